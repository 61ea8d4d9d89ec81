/*
 * Downloads one page resource and writes the response bytes to filePath, keeping url, filePath,
 * key and retryCount so that a failed attempt can be rebuilt as a new task.
 */
package sdk.push.service.core.task.webcache;

import java.io.FileOutputStream;
import java.io.IOException;

import sdk.b.a.a.task.http.DownloadRequest;

class ResourceDownloadTask extends DownloadRequest {
	// 用于重下载
	String url;
	String filePath;

	// 所属会话的key
	String key;

	// 重试计数器
	int retryCount;

	public ResourceDownloadTask(String url, String filePath, String key, int retryCount) {
		super(url);

		this.url = url;
		this.filePath = filePath;
		this.key = key;
		this.retryCount = retryCount;
	}

	@Override
	public final int getTypeId() {
		return 559106;
	}

	@Override
	public void onResponse(byte[] data) throws IOException {
		// success becomes true only after the file is written and closed, so a failure to open or
		// write leaves it false.
		success = false;

		FileOutputStream out = new FileOutputStream(filePath);
		try {
			out.write(data);
			out.flush();
		} finally {
			out.close();
		}

		success = true;
		}
	}
