package sdk.push.core.service.config;

/**
 * The push connection's state, shared by the service and its tasks.
 */
public class ConnectionState {
	public static volatile boolean online;
	public static boolean loginRequested;
	public static long lastSwitchTime;
	public static long lastAttemptTime;
	public static volatile String clientId;

	public static String getClientId() {
		return clientId;
	}

	public static void setLastAttemptTime(long time) {
		lastAttemptTime = time;
	}
}
