package sdk.push.core.service.model;

/**
 * Holds a notification's text, link, display options and timestamp on top of the BaseParams
 * fields. It derives a read flag, a display line, a package prefix and an intent-or-body value
 * from them. The getters for summary, url and actionType are absent, so those values are read only
 * through the derived methods.
 */
public class NotificationPayload extends BaseParams {

  String title;
  String summary;
  String body;
  String actionType;
  String intentUri;
  String url;

  boolean silent;
  boolean clearable;
  boolean ongoing;
  boolean vibrate;
  long timestamp;

  String packageName = "@email";

  public NotificationPayload() {
    super();
  }

  public String getBody() {
    return this.body;
  }

  public void setBody(String body) {
    this.body = body;
  }

  public void setClearable(boolean clearable) {
    this.clearable = clearable;
  }

  public void setTimestamp(long timestamp) {
    this.timestamp = timestamp;
  }

  public String getTitle() {
    return this.title;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public void setOngoing(boolean ongoing) {
    this.ongoing = ongoing;
  }


  public long getTimestamp() {
    // A zero timestamp becomes the current time on first read and is kept, so repeated reads
    // agree. Setting 0 makes the next read stamp it again.
    if (this.timestamp == 0) {
      this.timestamp = System.currentTimeMillis();
    }
    return this.timestamp;
  }

  public void setSummary(String summary) {
    this.summary = summary;
  }

  public void setSilent(boolean silent) {
    this.silent = silent;
  }

  public int getReadFlag() {
    // Gives 1 only for an actionType of "read" in any letter case. Null or any other value gives
    // 0.
    return "read".equalsIgnoreCase(this.actionType) ? 1 : 0;
  }

  public void setActionType(String actionType) {
    this.actionType = actionType;
  }

  public void setVibrate(boolean vibrate) {
    this.vibrate = vibrate;
  }

  public void setUrl(String url) {
    this.url = url;
  }

  public boolean isClearable() {
    return this.clearable;
  }

  public void setIntentUri(String intentUri) {
    this.intentUri = intentUri;
  }

  public boolean isOngoing() {
    return this.ongoing;
  }

  public void setPackageName(String packageName) {
    // A null or empty argument leaves the stored name as it was.
    if (packageName != null && !packageName.equals("")) {
      int index = packageName.lastIndexOf(".");
      if (index != -1) {
        // Keeps everything before the last dot, so "a.b.c" becomes "a.b".
        this.packageName = packageName.substring(0, index);
      } else {
        this.packageName = packageName;
      }
    }

  }

  public boolean isSilent() {
    return this.silent;
  }

  public boolean isVibrate() {
    return this.vibrate;
  }

  public String getIntentUri() {
    return this.intentUri;
  }

  public String getPackageName() {
    return this.packageName;
  }

  public String getDisplayText() {
    // Preference order is url, then summary, then title. An empty string counts as missing, and ""
    // is returned when all three are missing.
    if (this.url != null && !this.url.equals("")) {
      return this.url;
    } else if (this.summary != null && !this.summary.equals("")) {
      return this.summary;
    } else {
      return this.title != null && !this.title.equals("") ? this.title : "";
    }
  }

  public String getIntentOrBody() {
    // Prefers a non-empty intentUri, then a non-empty body, and otherwise returns "" rather than
    // null.
    if (this.intentUri != null && !this.intentUri.equals("")) {
      return this.intentUri;
    }
    if (this.body != null && !this.body.equals("")) {
      return this.body;
    }
    return "";
  }
}
