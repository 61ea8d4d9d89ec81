package sdk.b.a.a.task;

import com.igexin.sdk.GexinMainService;

import sdk.push.core.service.config.ConnectionState;
import sdk.framework.base.task.NetTask;
import sdk.framework.base.task.TaskCallback;
import sdk.push.service.core.task.heartbeat.HeartbeatEvent;
import sdk.push.service.core.task.heartbeat.HeartbeatManager;

public class ServiceRefreshTask extends TaskCallback
{
    GexinMainService service;

    public ServiceRefreshTask(GexinMainService paramGexinMainService)
    {
        this.active = true;
        this.service = paramGexinMainService;
    }

    public void complete()
    {
        super.complete();
    }

    public void onSuccess(NetTask paramNetTask)
    {
        if (ConnectionState.online)
        {
            GexinMainService.k.onIdle();
        }
        complete();
    }

    public void onFailure(NetTask paramNetTask)
    {
        HeartbeatManager.getInstance().onEvent(HeartbeatEvent.NETWORK_ERROR);
    }
}
