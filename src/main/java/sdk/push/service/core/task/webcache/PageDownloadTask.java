/*
 * Downloads one page with jsoup, rewrites it for offline use and saves it as the session's index
 * file. downloadPage fetches the document, then collectResources points link, img and script URLs
 * at numbered res/ paths and queues a ResourceEntry for each rewritten reference.
 * normalizeAttributes makes anchor hrefs absolute, and fixContentType sets the meta charset to
 * utf-8. process runs these steps, writes the html under cacheDir and then posts the task back to
 * the dispatcher, where WebCacheSession reads cacheDir and resources.
 */
package sdk.push.service.core.task.webcache;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.LinkedList;
import java.util.Queue;

import org.apache.http.HttpException;

import sdk.framework.base.log.Logger;
import sdk.framework.base.task.NetTask;
import sdk.framework.base.dispatch.TaskDispatcher;

/**
 * 
 * 本任务负责下载网页html源码，并生成缓存文件。 另外，本任务还负责收集网页中外部引用资源的URL地址，
 * 供会话生成下载资源任务。
 * 
 */
class PageDownloadTask extends NetTask {
	
	// 会话识别key
	String key;
	String url;
	File cacheDir;

	/**
	 * Shared by all three collect passes, so names stay unique within one page: the first
	 * rewritten reference gets prefix 1_, the next 2_, whatever its tag.
	 */
	int resourceCounter; // 资源计数，给出文件名前缀用
	/**
	 * Created in downloadPage, so it is null until a page has been fetched.
	 */
	Queue resources;
	
	PageDownloadTask(String key, String url, int priority, File cacheDir) {
		super(priority);
		this.resourceCounter = 1;

		this.key = key;
		this.url = url;
		this.cacheDir = cacheDir;
	}

	@Override
	public final int getTypeId() {
		return -559105;
	}

	private String toLocalPath( String url) {

		int pos1 = url.lastIndexOf('/') + 1;

		String res_output = null;
		if (pos1 > 0) {
			String filename = url.substring(pos1);
			
			String ext = "";
			int pos_dot = filename.lastIndexOf('.') + 1;
			if (pos_dot >= 0) {
				int question = filename.indexOf('?', pos_dot);
				ext = (question >= 0 ? filename.substring(pos_dot, question)
						: filename.substring(pos_dot));
			}

			filename = "" + resourceCounter ++ + "_" + ext; 
			res_output = "res/" + filename;

		}

		return res_output;
	}
	
	private void fixContentType(Document doc) {
		Elements list = doc.getElementsByTag("meta");
		
		Logger.error("GexinSdk", "meta size:" + list.size()); 
		
		int size = list.size();
		for (int i = 0; i < size; i++) {
			Element element = list.get(i);
			
			if (element.hasAttr("content") && "content-type".equalsIgnoreCase(element.attr("http-equiv"))) {
				element.attr("content", "text/html;charset=utf-8");
			}
			
		}
	}

	private void collectResources(Document doc, String tagName, String attributeName) {
		Elements list = doc.getElementsByTag(tagName);

		Logger.error("GexinSdk", "size:" + list.size());

		int size = list.size();
		for (int i = 0; i < size; i++) {
			Element element = list.get(i);

			if (element.attr(attributeName) != null) {
				// absUrl resolves against the document's base URI, so both the download URL and
				// the local name come from the absolute form.
				String value = element.absUrl(attributeName);
				
				// 将html文件中的相对文件路径修改为本地路径
				String filePath = toLocalPath(value);
				if ( filePath != null) {
					
					//　资源文件统一存放在res目录下 （e.g. /sdcard/Sdk/WebCache/1/res/1_js)
					element.attr(attributeName, filePath);
					
					// The queued path is the same res/ path joined to cacheDir's absolute path, so
					// the file is written where the rewritten html will look for it.
					filePath = cacheDir.getAbsolutePath() + '/' + filePath;
					resources.add(new ResourceEntry(filePath, value) ); 
				} 
			}
		}
	}

	private Document fetchPage( String url) {
		Document doc = null;

		try {
			// 60000 is jsoup's timeout in milliseconds; any failure leaves doc null, and
			// downloadPage turns that into an exception.
			doc =  Jsoup.parse( new URL( url ), 60000);
			
		} catch (MalformedURLException mue) {
			mue.printStackTrace();
			
		} catch (IOException ioe) {
			ioe.printStackTrace();
		}

		return doc;
	}

	private void normalizeAttributes( Document doc, String tagName, String attrName) {
		Elements list = doc.getElementsByTag( tagName);
		Logger.error("GexinSdk", "size:" + list.size());

		int size = list.size();
		for (int i = 0; i < size; i++) {
			
			Element element = list.get(i);
			String value = element.attr( attrName);
			if (value != null) {
				
				// javascript: hrefs stay as they are; other hrefs become absolute so links still
				// resolve when the page is opened from the local file.
				if (! value.startsWith("javascript:"))	{ 
					String absoluteUrl = element.absUrl( attrName);
				
					if ( absoluteUrl != value) {
						element.attr( attrName, absoluteUrl);
					}
				}
			}
		}
	}

	// HttpException 为受检异常，此处不经声明直接抛出
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
		// Never returns normally; the RuntimeException return type lets callers write throw
		// sneakyThrow(...) so the compiler sees the path end.
		throw (T) t;
	}
	
	private String downloadPage( ) {
		String html;
		Document doc;
		
		doc = fetchPage( url);
		if (doc == null) {
			Logger.error("GexinSdk", "连不上");
			throw sneakyThrow(new HttpException("连不上 : " + url));
		}
		
		// ///////////////////////////////////////////////////////////////////////
		// (一) 收集所有外部引用资源，转换为本地引用资源
		// ///////////////////////////////////////////////////////////////////////
		resources = new LinkedList();
		// These passes edit attributes in place, so they must run before outerHtml serializes the
		// document.
		collectResources( doc, "link", "href");
		collectResources( doc, "img", "src");
		collectResources( doc, "script", "src");

		// ///////////////////////////////////////////////////////////////////////
		// (二) 处理a标签的href属性
		// ///////////////////////////////////////////////////////////////////////
		normalizeAttributes( doc, "a", "href");

		// ///////////////////////////////////////////////////////////////////////
		// (三) meta 标签 为utf-8编码
		// ///////////////////////////////////////////////////////////////////////
		fixContentType( doc );
		
		html = doc.outerHtml( );
		return html;
	} // - end of downloadPage

	@Override
	protected void onCancel() {
	}

	@Override
	public void process() throws IOException, InterruptedException {
		super.process();
		
		android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
		String html = downloadPage( );
		
		// 1.html只存放下载的网页
		// 资源存放在res 子目录下（自动生成）
		FileOutputStream out = new FileOutputStream(new File(cacheDir,
				WebCacheSession.indexFileName));
		try {
			out.write(html.getBytes());
			out.flush();
		} finally {
			out.close();
		}

	    // The posted task carries the filled resources queue that the session turns into resource
	    // downloads.
	    TaskDispatcher.getInstance().post( this);
	    
	    TaskDispatcher.getInstance().wakeUp();
	} 



} // - end of class
