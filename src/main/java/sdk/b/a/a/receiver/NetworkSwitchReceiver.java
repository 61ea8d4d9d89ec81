/*
 * Each broadcast tells the heartbeat manager about a network switch. When online, it sends a
 * heartbeat packet at once through the task dispatcher; when offline, it zeroes TaskRunner's
 * reconnect delay. While online, switches closer than five seconds apart send nothing, throttled
 * by the shared ConnectionState.lastSwitchTime.
 */
package sdk.b.a.a.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.igexin.sdk.GexinMainService;

import sdk.net.packet.HeartbeatPacket;
import sdk.push.core.service.config.ConnectionState;
import sdk.push.core.service.config.ServiceConstants;
import sdk.b.a.a.task.HeartbeatCallback;
import sdk.push.service.core.task.heartbeat.HeartbeatEvent;
import sdk.push.service.core.task.heartbeat.HeartbeatManager;
import sdk.framework.base.dispatch.TaskDispatcher;
import sdk.push.core.service.task.TaskRunner;

/**
 * 网络切换监听接收器 能收到重拨/网络切换的广播信息
 * 
 */
public class NetworkSwitchReceiver extends BroadcastReceiver
{
    public void onReceive(Context context, Intent intent)
    {
        // Before the dispatcher singleton exists, nothing happens, and the heartbeat manager is
        // not told either.
        if (TaskDispatcher.getInstance() == null)
        {
            return;
        }

        HeartbeatManager.getInstance().onEvent(HeartbeatEvent.NETWORK_SWITCH);

        if (ConnectionState.online)
        {
            // With lastSwitchTime at 10000 ms, a broadcast at 14000 ms is ignored and one at 15001
            // ms goes on.
            if (System.currentTimeMillis() - ConnectionState.lastSwitchTime > 5000)
            {
                ConnectionState.lastSwitchTime = System.currentTimeMillis();
                // The send needs o(), its field a and a() all to be non-null. The timestamp was
                // already updated, so a skipped send is not retried for the next five seconds.
                if ((GexinMainService.o() != null) && (GexinMainService.o().a != null) && (GexinMainService.a() != null))
                {
                    TaskDispatcher.getInstance().send(ServiceConstants.serverAddress, 3, GexinMainService.a(), new HeartbeatPacket(), false,
                            15, new HeartbeatCallback(GexinMainService.o()));
                }
            }

        }
        else
        {
            TaskRunner.reconnectDelay = 0;
        }
    }
}
