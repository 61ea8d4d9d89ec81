/*
 * Keeps a single shared holder for a main service object, created lazily on the first request and
 * returned on every later call.
 */
package sdk.b.a.a.task;

import com.igexin.sdk.GexinMainService;

import java.util.concurrent.ConcurrentHashMap;

public class ServiceHolder
{
    private static ServiceHolder instance = null;

    private ConcurrentHashMap cache = new ConcurrentHashMap();
    private GexinMainService service;

    private ServiceHolder(GexinMainService service)
    {
        this.service = service;
    }

    public static ServiceHolder getInstance(GexinMainService service)
    {
        // Only the first call's service is stored; arguments passed on later calls are ignored.
        if (instance == null)
            instance = new ServiceHolder(service);
        return instance;
    }
}
