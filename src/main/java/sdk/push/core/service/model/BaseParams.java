/*
 * Holds the session, user and state values shared by several parameter models. Its three state
 * values are strings rather than booleans.
 */
package sdk.push.core.service.model;

public class BaseParams {
  private String sessionId;
  private String userId;
  /**
   * The default is the four-letter text "null", not a null reference.
   */
  private String channel = "null";
  private String stopped = "false";
  private String autoConnect = "true";

  public void setSessionId(String sessionId) {
    this.sessionId = sessionId;
  }

  public String getSessionId() {
    return sessionId;
  }

  public void setUserId(String userId) {
    this.userId = userId;
  }

  public String getUserId() {
    return userId;
  }

  public void setChannel(String channel) {
    this.channel = channel;
  }

  public String getChannel() {
    return channel;
  }

  public void setStopped(String stopped) {
    this.stopped = stopped;
  }

  /**
   * Returns the stored string, "false" by default, rather than a boolean.
   */
  public String isStopped() {
    return stopped;
  }

  public void setAutoConnect(String autoConnect) {
    this.autoConnect = autoConnect;
  }

  public String getAutoConnect() {
    return autoConnect;
  }
}
