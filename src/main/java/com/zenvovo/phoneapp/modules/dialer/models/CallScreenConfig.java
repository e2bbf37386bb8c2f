package com.zenvovo.phoneapp.modules.dialer.models;

import android.net.Uri;
import app.backup.RingtoneUtils;
import java.io.File;
import java.util.Objects;

/**
 * What the incoming-call screen shows and plays: a category of images ("CB_CATEGORY") or one
 * picked medium ("CB_SINGLE": "MEDIA_IMAGE", "MEDIA_VIDEO" or "MEDIA_AUDIO"), and the ringing
 * source ("RINGING_TYPE_SYSTEM", "RINGING_TYPE_AUDIO" or "RINGING_TYPE_VIDEO"). Rows of the
 * CallScreenConfig table keep the configs used before (see CallScreenConfigDaoImpl). Java, as
 * Kotlin callers use both getType() and the type property.
 */
public class CallScreenConfig {
  private int db_id = 0;
  private String type = "CB_CATEGORY";
  private String categoryName = "";
  private String mediaPath = "";
  private String mediaType = "";
  private String ringingType = "RINGING_TYPE_SYSTEM";
  private String ringingMediaPath = "";
  private long lastUpdatedOn = System.currentTimeMillis();

  // Not stored in the table: set while the config of one call is resolved.
  private transient boolean customAssigned = false;
  private transient boolean contactImageBackground = false;
  private transient boolean group = false;
  private transient boolean videoCategory = false;
  private String previewImage = "";

  public CallScreenConfig() {}

  public int getDb_id() { return db_id; }
  public void setDb_id(int v) { db_id = v; }
  public String getType() { return type; }
  public void setType(String v) { type = v; }
  public String getCategoryName() { return categoryName; }
  public void setCategoryName(String v) { categoryName = v; }
  public String getMediaPath() { return mediaPath; }
  public void setMediaPath(String v) { mediaPath = v; }
  public String getMediaType() { return mediaType; }
  public void setMediaType(String v) { mediaType = v; }
  public String getRingingType() { return ringingType; }
  public void setRingingType(String v) { ringingType = v; }
  public String getRingingMediaPath() { return ringingMediaPath; }
  public void setRingingMediaPath(String v) { ringingMediaPath = v; }
  public long getLastUpdatedOn() { return lastUpdatedOn; }
  public void setLastUpdatedOn(long v) { lastUpdatedOn = v; }
  public boolean getCustomAssigned() { return customAssigned; }
  public void setCustomAssigned(boolean v) { customAssigned = v; }
  public boolean getContactImageBackground() { return contactImageBackground; }
  public void setContactImageBackground(boolean v) { contactImageBackground = v; }
  public boolean isGroup() { return group; }
  public void setGroup(boolean v) { group = v; }
  public boolean isVideoCategory() { return videoCategory; }
  public void setVideoCategory(boolean v) { videoCategory = v; }
  public String getPreviewImage() { return previewImage == null ? "" : previewImage; }
  public void setPreviewImage(String v) { previewImage = v; }

  /** The category's name (empty for a single-media config). */
  public String getTypeCategory() { return categoryName; }

  /** Makes this a category config of the given category. */
  public void setTypeCategory(String name) {
    type = "CB_CATEGORY";
    categoryName = name;
    mediaType = "";
    mediaPath = "";
  }

  /** Makes this a single-media config of the given media type and file. */
  public void setTypeMedia(String type, String path) {
    this.type = "CB_SINGLE";
    this.mediaType = type;
    this.mediaPath = path;
    this.categoryName = "";
    if (!"MEDIA_AUDIO".equals(type)) {
      this.previewImage = path;
    }
  }

  /**
   * The sound to ring with. The system type takes the stored uri, or the SIM's own ringtone on a
   * second SIM, or the default; audio and video play their file (a video rings with its sound
   * track). Null when the configured file is gone, so the caller falls back to the default.
   */
  public Uri getRingtoneUri(RingtoneUtils ringtoneHelper, String accountHandleId, boolean isSecondarySim) {
    if ("RINGING_TYPE_AUDIO".equals(ringingType)) {
      return fileUri(ringingMediaPath);
    }
    if ("RINGING_TYPE_VIDEO".equals(ringingType)) {
      return fileUri(isEmpty(ringingMediaPath) ? mediaPath : ringingMediaPath);
    }
    if (!isEmpty(ringingMediaPath)) {
      return Uri.parse(ringingMediaPath);
    }
    if (isSecondarySim && accountHandleId != null) {
      return ringtoneHelper.uriFor(accountHandleId);
    }
    return ringtoneHelper.defaultRingtoneUri();
  }

  private static boolean isEmpty(String s) { return s == null || s.isEmpty(); }

  private static Uri fileUri(String path) {
    if (isEmpty(path)) return null;
    if (path.contains("://")) return Uri.parse(path);
    File file = new File(path);
    return file.exists() ? Uri.fromFile(file) : null;
  }

  @Override
  public boolean equals(Object o) {
    if (!(o instanceof CallScreenConfig)) return false;
    CallScreenConfig c = (CallScreenConfig) o;
    return db_id == c.db_id && lastUpdatedOn == c.lastUpdatedOn && Objects.equals(type, c.type)
        && Objects.equals(categoryName, c.categoryName) && Objects.equals(mediaPath, c.mediaPath)
        && Objects.equals(mediaType, c.mediaType) && Objects.equals(ringingType, c.ringingType)
        && Objects.equals(ringingMediaPath, c.ringingMediaPath);
  }

  @Override
  public int hashCode() {
    return Objects.hash(db_id, type, categoryName, mediaPath, mediaType, ringingType, ringingMediaPath, lastUpdatedOn);
  }
}
