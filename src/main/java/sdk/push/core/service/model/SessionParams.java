package sdk.push.core.service.model;

/**
 * Redirects the session id accessors to its own sessionKey field, so the inherited sessionId field
 * is left unset by them.
 */
public class SessionParams extends BaseParams {
  private String sessionKey;

  @Override
  public void setSessionId(String sessionKey) {
    this.sessionKey = sessionKey;
  }

  @Override
  public String getSessionId() {
    return sessionKey;
  }
}
