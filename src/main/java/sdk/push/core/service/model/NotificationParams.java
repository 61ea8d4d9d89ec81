package sdk.push.core.service.model;

/**
 * Holds a notification's text, image, link, display options and timestamp on top of the BaseParams
 * fields. It derives a read flag, a display line and a package prefix from those values.
 */
public class NotificationParams extends BaseParams {
  String title;
  String summary;
  String body;
  String image;
  String packageName = "@email";
  boolean silent;
  boolean clearable;
  boolean ongoing;
  boolean vibrate;
  String actionType;
  String intentUri;
  String url;
  long timestamp;

  public String getTitle() {
    return this.title;
  }

  public void setTimestamp(long timestamp) {
    this.timestamp = timestamp;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public void setClearable(boolean clearable) {
    this.clearable = clearable;
  }

  public String getBody() {
    return this.body;
  }

  public void setSummary(String summary) {
    this.summary = summary;
  }

  public void setOngoing(boolean ongoing) {
    this.ongoing = ongoing;
  }

  public String getImage() {
    return this.image;
  }

  public void setBody(String body) {
    this.body = body;
  }

  public void setSilent(boolean silent) {
    this.silent = silent;
  }

  public long getTimestamp() {
    // A zero timestamp is replaced by the current time on first read, so later reads return that
    // same value. Setting 0 again makes the next read stamp a new time.
    if(this.timestamp == 0L) {
      this.timestamp = System.currentTimeMillis();
    }

    return this.timestamp;
  }

  public void setImage(String image) {
    this.image = image;
  }

  public void setVibrate(boolean vibrate) {
    this.vibrate = vibrate;
  }

  public int getReadFlag() {
    // Gives 1 when actionType is "read" in any letter case. A null actionType gives 0.
    return "read".equalsIgnoreCase(this.actionType) ? 1 : 0;
  }

  public void setActionType(String actionType) {
    this.actionType = actionType;
  }

  public boolean isClearable() {
    return this.clearable;
  }

  public void setUrl(String url) {
    this.url = url;
  }

  public boolean isOngoing() {
    return this.ongoing;
  }

  public void setIntentUri(String intentUri) {
    this.intentUri = intentUri;
  }

  public boolean isSilent() {
    return this.silent;
  }

  public void setPackageName(String name) {
    // A null or empty name leaves the current value unchanged.
    if(name != null && !name.equals("")) {
      int index = name.lastIndexOf(".");
      // Drops the text after the last dot, so "a.b.c" is stored as "a.b". A name without a dot is
      // kept whole.
      this.packageName = index != -1?name.substring(0, index):name;
    }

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
    // Picks the first non-empty value among url, summary and title, and returns "" if all three
    // are null or empty.
    return this.url != null && !this.url.equals("")?this.url:(this.summary != null && !this.summary.equals("")?this.summary:(this.title != null && !this.title.equals("")?this.title:""));
  }

  public String getSafeIntentUri() {
    // Turns a null intentUri into "", so callers never receive null from this method.
    return this.intentUri != null && !this.intentUri.equals("")?this.intentUri:"";
  }
}
