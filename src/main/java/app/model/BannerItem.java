/*
 * Holds one banner entry built from a JSON object. Six text fields are copied by key, and the
 * bgColor string is parsed into an int color. The no-argument constructor leaves every field at
 * its default: null for strings and 0 for color. The class implements Serializable.
 */
package app.model;

import android.graphics.Color;

import java.io.Serializable;

import org.json.JSONObject;

public final class BannerItem implements Serializable {
  public String deeplink;

  public String subTitle;

  public String iconLocal;

  public String itemId;

  public int color;

  public String iconUrl;

  public String title;

  public final String getDeeplink() {
    return this.deeplink;
  }

  public final String getSubTitle() {
    return this.subTitle;
  }

  public final String getIconLocal() {
    return this.iconLocal;
  }

  public final int getColor() {
    return this.color;
  }

  public final void setColor(int color) {
    this.color = color;
  }

  public final String getId() {
    return this.itemId;
  }

  public final String getIconUrl() {
    return this.iconUrl;
  }

  public final String getTitle() {
    return this.title;
  }

  /**
   * Calls the empty constructor first. optString falls back instead of throwing on a missing key,
   * so only the color parse can fail here.
   */
  public BannerItem(JSONObject json) {
    this();
    this.itemId = json.optString("id");
    this.title = json.optString("title");
    this.subTitle = json.optString("subTitle");
    this.iconLocal = json.optString("iconLocal");
    this.iconUrl = json.optString("iconUrl");
    this.deeplink = json.optString("deeplink");
    String colorStr = json.optString("bgColor");

    try {
      // Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB". For example, "#FF0000"
      // becomes 0xFFFF0000 (opaque red), and "#80FF0000" keeps alpha 0x80.
      this.setColor(Color.parseColor(colorStr));
    } catch (Throwable e) {
      // an invalid bgColor keeps the default color
    }

  }

  public BannerItem() {
  }

  @Override
  public String toString() {
    return "";
  }
}
