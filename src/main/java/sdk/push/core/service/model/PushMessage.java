package sdk.push.core.service.model;

/**
 * Holds one push message's payload, identifiers, delivery settings and status. It marks itself
 * dirty when identity or state fields change.
 */
public class PushMessage {
  private byte flags = 0;
  private int mode = -1;
  /**
   * payload and extra start as "" rather than null, so their getters return empty text until set.
   */
  private String payload = "";
  private String extra = "";

  private String messageId;
  private long timestamp;
  /**
   * Defaults are qos 1, errorCode 0 and retryLimit -1.
   */
  private int qos = 1;
  private int ttl;
  private String taskId;

  private int status;
  private int errorCode = 0;
  private int retryLimit = -1;
  private String groupId;
  private boolean dirty;
  private int contentLength;

  public PushMessage() {
  }

  public int getQos() {
    return this.qos;
  }

  public void setQos(int qos) {
    this.qos = qos;
  }

  public void setTimestamp(long timestamp) {
    this.timestamp = timestamp;
    // Only the setters for timestamp, status, messageId, taskId and groupId set dirty. The other
    // setters leave the flag as it is.
    this.setDirty(true);
  }

  public void setExtra(String extra) {
    this.extra = extra;
  }

  /**
   * Lets a caller clear the flag, for example after the changes have been handled.
   */
  public void setDirty(boolean dirty) {
    this.dirty = dirty;
  }


  public String getExtra() {
    return this.extra;
  }

  public void setStatus(int status) {
    this.status = status;
    this.setDirty(true);
  }

  public void setMessageId(String messageId) {
    this.messageId = messageId;
    this.setDirty(true);
  }

  public int getMode() {
    return this.mode;
  }

  public void setTtl(int ttl) {
    this.ttl = ttl;
  }

  public void setTaskId(String taskId) {
    this.taskId = taskId;
    this.setDirty(true);
  }

  public long getTimestamp() {
    return this.timestamp;
  }

  public void setErrorCode(int errorCode) {
    this.errorCode = errorCode;
  }

  public void setGroupId(String groupId) {
    this.groupId = groupId;
    this.setDirty(true);
  }

  public String getMessageId() {
    return this.messageId;
  }


  public void setPayload(String payload) {
    this.payload = payload;
  }

  public int getStatus() {
    return this.status;
  }

  public byte getFlags() {
    return this.flags;
  }

  public String getGroupId() {
    return this.groupId;
  }

  public String getPayload() {
    return this.payload;
  }

  public int getTtl() {
    return this.ttl;
  }

  public void setContentLength(int contentLength) {
    this.contentLength = contentLength;
  }

  public int getErrorCode() {
    return this.errorCode;
  }
}
