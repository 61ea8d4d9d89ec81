/*
 * Holds app and server settings as plain properties, and only setServerPath does work, splitting
 * the server value into a scheme and a path. scheme starts empty and is recomputed on every
 * setServerPath call.
 */
package sdk.push.core.service.model;

public class AppConfig extends BaseParams {
  private String token;
  private String serverPath;
  private String appSecret;
  private String appKey;
  private String userName;
  private String region;
  private String scheme;
  private String debug;

  public AppConfig() {
    super();
    scheme = "";
  }

  public String getToken() {
    return token;
  }

  public void setToken(String token) {
    this.token = token;
  }

  public String getScheme() {
    return scheme;
  }

  public void setAppKey(String appKey) {
    this.appKey = appKey;
  }

  public String getAppKey() {
    return appKey;
  }

  public void setAppSecret(String appSecret) {
    this.appSecret = appSecret;
  }

  public String getAppSecret() {
    return appSecret;
  }

  public void setServerPath(String serverPath) {
    // Reset first, so a value with no separator, or a null or empty one, leaves scheme empty.
    scheme = "";
    if (serverPath != null && !"".equals(serverPath)) {
      int k = serverPath.indexOf("://");
      if (k == -1) {
        // The literal is a colon and two backslashes, also three characters, so k + 3 skips either
        // separator.
        k = serverPath.indexOf(":\\\\");
      }
      if (k != -1) {
        scheme = serverPath.substring(0, k);
        if (!scheme.startsWith("http")) {
          serverPath = serverPath.substring(k + 3);
          int j = serverPath.lastIndexOf(".");
          if (j != -1) {
            serverPath = serverPath.substring(0, j);
          }
        }
      }
    }
    this.serverPath = serverPath;
  }

  public String getServerPath() {
    return serverPath;
  }

  public void setUserName(String userName) {
    this.userName = userName;
  }

  public String getUserName() {
    return userName;
  }

  public void setDebug(String debug) {
    this.debug = debug;
  }

  public String getDebug() {
    return debug;
  }

  public void setRegion(String region) {
    this.region = region;
  }

  public String getRegion() {
    return region;
  }
}
