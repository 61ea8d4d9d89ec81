/*
 * Adds an enabled flag, a host name and a signature to the shared BaseParams fields. The flag
 * starts false until setEnabled changes it.
 */
package sdk.push.core.service.model;

import java.io.Serializable;

public class AuthInfo extends BaseParams implements Serializable {
	private boolean enabled = false;
	private String hostName;
	private String signature;

	public AuthInfo() {
		super();
	}

	public String getSignature() {
		return signature;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public void setEnabled(boolean value) {
		enabled = value;
	}

	public String getHostName() {
		return hostName;
	}

	public void setHostName(String hostName) {
		this.hostName = hostName;
	}

	public boolean isEnabled() {
		return enabled;
	}
}
