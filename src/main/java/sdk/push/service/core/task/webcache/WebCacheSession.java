/*
 * Coordinates caching of one web page. start creates the session directories and submits a
 * PageDownloadTask. When the page result arrives, handleResponse submits one ResourceDownloadTask
 * per collected resource and then counts each finished resource, while handleError retries failed
 * resources and maps page failures to error results. totalCount, doneCount and failedCount are
 * shared between the two handlers and decide when notifyResult reports to the listener and marks
 * the session finished.
 */
package sdk.push.service.core.task.webcache;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Iterator;

import sdk.framework.base.log.Logger;
import sdk.base.framework.task.ExecutionContext;
import sdk.framework.base.task.NetTask;
import sdk.base.framework.task.callback.NetResponse;
import sdk.framework.base.dispatch.TaskDispatcher;
import sdk.b.a.a.task.http.DownloadRequest;
import sdk.b.a.a.task.http.RequestWrapper;

class WebCacheSession {

	// 应用会话键
	String key;

	// 下载起始URL
	String url;

	// 本地缓存起始路径
	String localPath;

	// 会话结果回调接口
	ResultListener listener;

	// 下载资源任务调度器
	TaskDispatcher dispatcher;

	// 资源计数，完成数与失败数之和达到总数时，会话完毕
	int totalCount;
	int doneCount;
	int failedCount;

	// 资源任务默认等级
	int priority;

	// 完成标记，用于Manager回收之用
	boolean finished;

	// 缓存文件根路径
	static String cacheRoot = "/sdcard/Sdk/WebCache/";
	static String indexFileName = "1.html";

	WebCacheSession(String key, String url, TaskDispatcher dispatcher, int priority, ResultListener listener) {
		this.key = key;
		this.url = url;
		this.dispatcher = dispatcher;
		this.priority = priority;
		this.listener = listener;
	}

	// 派发事件到listener中
	void notifyResult(SessionResult result, Exception e) {
		// finished is set before the listener call, so the session counts as done even if the
		// listener throws.
		this.finished = true;
		this.listener.onResult(result, key, url, localPath, e);
	}

	boolean isFinished() {
		return finished;
	}

	boolean handleResponse(NetResponse response, ExecutionContext context) {
		switch (response.getTypeId()) {
		case -559105: {
			PageDownloadTask task = (PageDownloadTask) response;
			localPath = new File(task.cacheDir, indexFileName).getAbsolutePath();
			// With no resources the session ends at once as OK; otherwise the counters are reset
			// and the result waits for every subtask, each starting with retryCount 1.
			if (task.resources != null && task.resources.isEmpty() == false) {
				totalCount = task.resources.size();
				failedCount = 0;
				doneCount = 0;

				Iterator it = task.resources.iterator();
				while (it.hasNext()) {
					ResourceEntry bean = (ResourceEntry) it.next();

					Logger.debug("GexinSdk", "bean.filePath : " + bean.filePath);
					Logger.debug("GexinSdk", "bean.url : " + bean.url);

					ResourceDownloadTask subtask = new ResourceDownloadTask(bean.url, bean.filePath, key, 1);
					RequestWrapper wrapper = new RequestWrapper(subtask);
					dispatcher.submit(wrapper, false, true);
				}
			} else {
				notifyResult(SessionResult.OK, null);
			}

		}
			break;

		case 559106: {
			ResourceDownloadTask task = (ResourceDownloadTask) response;
			doneCount++;
			// Example: with totalCount 3, the third success gives 3 >= 3 and reports OK.
			if ((doneCount + failedCount) >= totalCount) {
				notifyResult(SessionResult.OK, null);
			}
		}
			break;

		} // - end of switch
		return true;
	} // - end of handleResponse

	boolean handleError(NetTask task, ExecutionContext context) {

		switch (task.getTypeId()) {
		case -2147483639: {
			// Resource downloads arrive wrapped in RequestWrapper, so the inner request's type id
			// selects the case.
			DownloadRequest request = ((RequestWrapper) task).httpRequest;
			if (request == null)
				break;

			switch (request.getTypeId()) {
			case 559106: {
				ResourceDownloadTask failed = (ResourceDownloadTask) request;
				// retryCount starts at 1, so a resource is tried at most three times: counts 1 and
				// 2 submit a retry, and count 3 marks it failed. A retried attempt changes no
				// counter.
				if (failed.retryCount < 3) {
					ResourceDownloadTask retry = new ResourceDownloadTask(failed.url, failed.filePath, key, failed.retryCount + 1);
					RequestWrapper wrapper = new RequestWrapper(retry);
					dispatcher.submit(wrapper, false, true);
				} else {
					failedCount++;
				}

				// Example: with totalCount 3 and doneCount 2, a resource failing its third attempt
				// gives 2 + 1 >= 3, so the session ends as OK_SOME_RES_FAILED.
				if ((doneCount + failedCount) >= totalCount) {
					notifyResult(SessionResult.OK_SOME_RES_FAILED, null);
				}
			}
				break;
			}

		}
			break;
		case -559105: {
			PageDownloadTask page = (PageDownloadTask) task;
			// A FileNotFoundException on the page task is reported as ERROR_FILE; any other
			// exception is reported as ERROR_HTTP.
			notifyResult(page.exception instanceof FileNotFoundException ? SessionResult.ERROR_FILE : SessionResult.ERROR_HTTP,
					page.exception);
		}
			break;
		} // - end of switch

		return true;
	} // - end of handleError

	// 开始缓存抓取
	void start() {

		// 会话子目录用key代替

		// 构造会话缓存目录和资源子目录
		File sessionDir = new File(cacheRoot, "" + key);
		// res/ must exist before any resource download runs, because FileOutputStream fails when
		// the parent directory is missing; mkdirs also creates sessionDir, where the index file
		// goes.
		File resDir = new File(sessionDir, "res/");
		if (resDir.exists() == false) {
			resDir.mkdirs();
		}

		PageDownloadTask pageTask = new PageDownloadTask(key, url, priority, sessionDir);

		// 自动调度下载网页任务
		dispatcher.submit(pageTask, false, true);
	}

}
