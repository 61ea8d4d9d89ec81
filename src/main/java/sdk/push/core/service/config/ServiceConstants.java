package sdk.push.core.service.config;

public class ServiceConstants {
	// The push server; the system property "push.server" points it elsewhere.
	public static String serverAddress = System.getProperty("push.server", "socket://127.0.0.1:5224");
}
