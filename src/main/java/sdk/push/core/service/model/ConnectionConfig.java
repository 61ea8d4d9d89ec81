/*
 * Snapshots an AppConfig into the settings a connection uses, copying the values once in the
 * constructor so that later changes to the AppConfig are not seen. target and closed are the only
 * fields with setters and are changed after construction.
 */
package sdk.push.core.service.model;

public class ConnectionConfig {
  private ConnectionParams target;
  private String appKey;
  private String appSecret;
  private String serverPath;
  private String accessToken;
  private int connType;
  private String scheme;
  private String region;

  private boolean debug = false;
  private String deviceId = "";

  private boolean encrypted = true;
  private boolean closed = false;

  public ConnectionConfig(AppConfig config) {
    this.appKey = config.getAppKey();
    this.appSecret = config.getAppSecret();
    this.serverPath = config.getServerPath();
    this.accessToken = config.getToken();
    // Always overwrites the default of true: encrypted needs getAutoConnect() to equal "true"
    // exactly, while debug below accepts any letter case, and otherwise both are false.
    this.encrypted = "true".equals(config.getAutoConnect());
    this.deviceId = config.isStopped();
    this.debug = "true".equalsIgnoreCase(config.getDebug());
    this.connType = 0;
    // connType is 1 for schemes starting with "http", such as "https", and 0 for all others,
    // including the empty scheme AppConfig keeps when no separator is found.
    if (config.getScheme() != null && config.getScheme().startsWith("http")) {
      this.connType = 1;
    }

    this.scheme = config.getScheme();
    this.region = config.getRegion();
  }

  public String getAccessToken() {
    return this.accessToken;
  }

  public void setTarget(ConnectionParams target) {
    this.target = target;
  }

  public void setClosed(boolean closed) {
    this.closed = closed;
  }

  public String getDeviceId() {
    return this.deviceId;
  }

  public boolean isDebug() {
    return this.debug;
  }

  public boolean isEncrypted() {
    return this.encrypted;
  }

  public ConnectionParams getTarget() {
    return this.target;
  }

  public String getAppSecret() {
    return this.appSecret;
  }

  public String getAppKey() {
    return this.appKey;
  }

  public String getServerPath() {
    return this.serverPath;
  }

  public int getConnType() {
    return this.connType;
  }

  public String getScheme() {
    return this.scheme;
  }

  public String getRegion() {
    return this.region;
  }

  public boolean isClosed() {
    return this.closed;
  }
}
