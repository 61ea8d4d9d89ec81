package sdk.push.service.core.task.webcache;

// A resource of a cached page: where it is saved and where it is fetched from.
class ResourceEntry {
	String filePath;
	String url;

	ResourceEntry(String filePath, String url) {
		this.filePath = filePath;
		this.url = url;
	}
}
