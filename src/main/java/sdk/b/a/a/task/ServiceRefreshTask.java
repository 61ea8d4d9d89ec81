package sdk.b.a.a.task;

import com.igexin.sdk.GexinMainService;

import sdk.push.core.service.config.ConnectionState;
import sdk.framework.base.task.NetTask;
import sdk.framework.base.task.TaskCallback;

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
    }
}
