/*
 * Receives the result of a heartbeat send. On success while online it calls onHeartbeatOk on the
 * static k and then completes; on failure it reports a network error to the heartbeat manager.
 */
package sdk.b.a.a.task;

import com.igexin.sdk.GexinMainService;

import sdk.push.core.service.config.ConnectionState;
import sdk.framework.base.task.NetTask;
import sdk.framework.base.task.TaskCallback;
import sdk.push.service.core.task.heartbeat.HeartbeatEvent;
import sdk.push.service.core.task.heartbeat.HeartbeatManager;

public class HeartbeatCallback extends TaskCallback
{
    GexinMainService service;

    /**
     * The callback is marked active as soon as it is built.
     */
    public HeartbeatCallback(GexinMainService service)
    {
        this.active = true;
        this.service = service;
    }

    public void complete()
    {
        super.complete();
    }

    public void onSuccess(NetTask task)
    {
        if (ConnectionState.online)
        {
            GexinMainService.k.onHeartbeatOk();
        }
        complete();
    }

    public void onFailure(NetTask task)
    {
        HeartbeatManager.getInstance().onEvent(HeartbeatEvent.NETWORK_ERROR);
    }
}
