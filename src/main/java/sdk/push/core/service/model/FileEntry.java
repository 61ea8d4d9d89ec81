package sdk.push.core.service.model;

import sdk.push.core.service.support.StringCodec;

/**
 * Describes a file by path, name, creation time and size, and compares two entries by location
 * only.
 */
public class FileEntry {
  String path;
  String name;
  long createdAt;
  long size;

  public FileEntry(long createdAt, String path, String name, long size) {
    this.createdAt = createdAt;
    this.path = path;
    this.name = name;
    this.size = size;
  }

  /**
   * Returns 1 when both paths match after StringCodec.normalize and the names are exactly equal,
   * otherwise 0. Size and creation time are ignored.
   */
  public int matches(FileEntry other) {
    return StringCodec.normalize(this.path).equals(StringCodec.normalize(other.getPath())) && this.name.equals(other.getName())?1:0;
  }

  public String getName() {
    return this.name;
  }

  public long getCreatedAt() {
    return this.createdAt;
  }

  public String getPath() {
    return this.path;
  }

  public long getSize() {
    return this.size;
  }
}
