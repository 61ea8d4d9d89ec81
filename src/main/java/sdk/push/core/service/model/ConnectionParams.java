package sdk.push.core.service.model;

import java.util.List;

/**
 * Holds connection settings: host, proxy host and user, certificate, path prefix, tag list, retry
 * count and a connected flag. Nothing is checked or derived; each setter stores its argument as
 * given.
 */
public class ConnectionParams {
  private String host;
  private String proxyHost;
  private String proxyUser;
  private int retries;
  private String user;
  private String cert;
  private List tags;
  private String pathPrefix;
  /**
   * Starts false until setConnected is called.
   */
  private boolean connected = false;

  public ConnectionParams() {
  }

  public String getHost() {
    return host;
  }

  public void setRetries(int retries) {
    this.retries = retries;
  }

  public void setHost(String host) {
    this.host = host;
  }

  /**
   * Keeps the caller's list reference, so later changes to that list are seen through getTags.
   */
  public void setTags(List tags) {
    this.tags = tags;
  }


  public void setConnected(boolean connected) {
    this.connected = connected;
  }


  public String getPathPrefix() {
    return pathPrefix;
  }


  public void setUser(String user) {
    this.user = user;
  }


  /**
   * Returns the stored reference itself, so callers that modify it change this object's tags.
   */
  public List getTags() {
    return tags;
  }

  public void setPathPrefix(String pathPrefix) {
    this.pathPrefix = pathPrefix;
  }


  public String getCert() {
    return cert;
  }

  public void setCert(String cert) {
    this.cert = cert;
  }


  public String getProxyHost() {
    return proxyHost;
  }


  public void setProxyHost(String proxyHost) {
    this.proxyHost = proxyHost;
  }


  public String getProxyUser() {
    return proxyUser;
  }


  public void setProxyUser(String proxyUser) {
    this.proxyUser = proxyUser;
  }

  public boolean isConnected() {
    return connected;
  }


}
