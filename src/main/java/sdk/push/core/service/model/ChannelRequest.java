package sdk.push.core.service.model;

/**
 * Carries a channel request's session key, device token, command, addresses and on/off options on
 * top of the BaseParams fields. Every flag starts false, and command and both addresses start
 * null.
 */
public class ChannelRequest extends BaseParams {
	private String sessionKey;
	private String deviceToken;
	private boolean enabled = false;
	private boolean autoRetry = false;
	private String command = null;
	private boolean secure = false;
	private String remoteAddr = null;
	private String localAddr = null;

	public String getSessionKey() {
		return sessionKey;
	}

	/**
	 * The value is stored as given, with no check.
	 */
	public void setSessionKey(String str) {
		this.sessionKey = str;
	}

	public void setEnabled(boolean value) {
		enabled = value;
	}


	public String getDeviceToken() {
		return deviceToken;
	}

	public void setDeviceToken(String deviceToken) {
		this.deviceToken = deviceToken;
	}

	public void setAutoRetry(boolean autoRetry) {
		this.autoRetry = autoRetry;
	}



	public void setCommand(String command) {
		this.command = command;
	}

	public void setSecure(boolean secure) {
		this.secure = secure;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setRemoteAddr(String remoteAddr) {
		this.remoteAddr = remoteAddr;
	}

	public boolean isAutoRetry() {
		return autoRetry;
	}

	public void setLocalAddr(String localAddr) {
		this.localAddr = localAddr;
	}

	public boolean isSecure() {
		return secure;
	}

	/**
	 * A null command is read back as an empty string, so callers never receive null from this
	 * getter.
	 */
	public String getCommand() {
		return command == null ? "" : command;
	}

	public String getRemoteAddr() {
		return remoteAddr;
	}

	public String getLocalAddr() {
		return localAddr;
	}
}
