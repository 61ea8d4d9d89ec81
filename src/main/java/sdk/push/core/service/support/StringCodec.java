package sdk.push.core.service.support;

public class StringCodec {

	// A path in one form: forward slashes, no trailing slash.
	public static String normalize(String path) {
		String result = path == null ? "" : path.replace('\\', '/');
		while (result.endsWith("/")) {
			result = result.substring(0, result.length() - 1);
		}
		return result;
	}
}
