/*
 * Keeps one WebCacheSession per key and routes dispatcher callbacks to it. The constructor
 * registers the manager as a dispatcher listener; startCache starts a session only for a free key.
 * onResponse and onError pick the session by type id and the key carried on the task, forward the
 * callback, and drop the session once isFinished is true, freeing its key.
 */
package sdk.push.service.core.task.webcache;

import java.util.HashMap;
import java.util.Map;

import sdk.base.framework.task.ExecutionContext;
import sdk.framework.base.task.NetTask;
import sdk.base.framework.task.callback.NetResponse;
import sdk.base.framework.task.callback.ResponseListener;
import sdk.framework.base.dispatch.TaskDispatcher;
import sdk.b.a.a.task.http.DownloadRequest;
import sdk.b.a.a.task.http.RequestWrapper;

public class WebCacheManager implements ResponseListener {

	private static WebCacheManager instance;

	private Map sessions;
	private TaskDispatcher dispatcher;

	public WebCacheManager(TaskDispatcher dispatcher) {
		this.dispatcher = dispatcher;
		this.sessions = new HashMap();
		dispatcher.addListener(this);
	}

	/**
	 * The dispatcher argument is used only on the first call; later calls return the existing
	 * instance.
	 */
	public synchronized static WebCacheManager getInstance(TaskDispatcher dispatcher) {
		if (instance == null) {
			instance = new WebCacheManager(dispatcher);
		}
		return instance;
	}

	public boolean startCache(String key, String url, int priority, ResultListener listener) {
		boolean acceptable = false;

		// Built even for a duplicate key, but then it is neither stored nor started and startCache
		// returns false.
		WebCacheSession session = new WebCacheSession(key, url, dispatcher, priority, listener);

		if (null == sessions.get(key)) { // 非会话中,　可加
			sessions.put(key, session);
			session.start();
			acceptable = true;
		}
		return acceptable;
	}

	
	// ///////////////////////////////////////////////////////////////////////
	// - 按会话进行消息派发
	// - 处理成功，返回true ; 处理失败，返回false 
	// ///////////////////////////////////////////////////////////////////////

	@Override
	public boolean onResponse(NetResponse response, ExecutionContext context) {
		boolean processed = false;

		WebCacheSession session = null;

		// Type -559105 is cast to PageDownloadTask, 559106 to ResourceDownloadTask; any other type
		// leaves session null, so false is returned.
		switch (response.getTypeId()) {
		case -559105:
			session = (WebCacheSession) sessions.get(((PageDownloadTask) response).key);
			break;

		case 559106:
			session = (WebCacheSession) sessions.get(((ResourceDownloadTask) response).key);
			break;
		}

		if (session != null) {
			processed = session.handleResponse(response, context);
			// Removing the finished session lets later callbacks for the key be ignored and a new
			// startCache for it succeed.
			if (session.isFinished()) {
				this.sessions.remove(session.key);
			}
		}

		return processed;
	} // - end of onResponse

	@Override
	public boolean onError(NetTask task, ExecutionContext context) {
		WebCacheSession session = null;
		boolean processed =false ;
		
        // Page errors carry the task itself, while resource errors arrive as a RequestWrapper of
        // type -2147483639 whose httpRequest, of type 559106, holds the key.
        switch ( task.getTypeId()) {
        case -559105:
            session = (WebCacheSession) sessions.get( ((PageDownloadTask)task).key);
            break;

        case -2147483639:
        	DownloadRequest request = ((RequestWrapper) task).httpRequest;
        	if (request != null) {
        		switch (request.getTypeId()) {
        		case 559106:
        			session = (WebCacheSession) sessions.get( ((ResourceDownloadTask)request).key );
        			break;
        		}
        	}
        	break;
        }
		
        if (session != null) {
       	  	processed = session.handleError( task, context);
       	  	
			if (session.isFinished()) {
				this.sessions.remove(session.key);
			}
        }
        
        return processed;
	}

	
	@Override
	public boolean isRunning() {
		return true;
	}

	@Override
	public long getId() {
		return 79225L;
	}
}
