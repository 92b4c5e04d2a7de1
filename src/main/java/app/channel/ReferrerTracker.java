/*
 * Derives an install channel from stored install-referrer data and writes it to ReferrerPrefs
 * while a countdown preference is positive. pickSource chooses one referrer string from the API
 * data and the referrer list. checkCampaignReferrer URL-decodes that string, splits it into
 * parameters with parseQuery, and maps utm_source, id or a campaign-type marker to a channel. It
 * then reports the change through EventReporter and uses up one count.
 */
package app.channel;

import android.text.TextUtils;

import app.adinfo.PackageUtils;
import app.analytics2.EventReporter;
import app.install.ChannelReader;
import app.install.ReferrerPrefs;
import app.stats.AppInfo;

import java.net.URLDecoder;
import java.util.HashMap;

public abstract class ReferrerTracker
{
  /**
   * Without API data, the choice is the first list entry, or null. With API data, an exact list
   * match wins first. Next comes the API string when the installer package equals the name checked
   * below, then the first list entry. Last is the API string, unless it contains the utm_source
   * marker tested below, in which case the result is null.
   */
  private static String pickSource(ReferrerPrefs.ApiData apiData, String[] referrers)
  {
    if ((apiData == null) || (TextUtils.isEmpty(apiData.appName)))
    {
      if ((referrers != null) && (referrers.length >= 1)) {
        return referrers[0];
      }
      return null;
    }
    if ((referrers != null) && (referrers.length > 0))
    {
      int count = referrers.length;
      for (int i = 0; i < count; i++)
      {
        String referrer = referrers[i];
        if (referrer.equals(apiData.appName)) {
          return referrer;
        }
      }
    }
    String installer = PackageUtils.getInstallerPackageName2(AppInfo.getContext());
    if ("com.android.vending".equals(installer)) {
      return apiData.appName;
    }
    if ((referrers != null) && (referrers.length > 0)) {
      return referrers[0];
    }
    if (apiData.appName.toLowerCase().contains("utm_source=google-play")) {
      return null;
    }
    return apiData.appName;
  }
  
  public static void checkCampaignReferrer()
  {
    // counts down the remaining referrer checks
    if (ReferrerPrefs.getLong6("sp_key_chl_c_cge_c", 0L) <= 0L) {
      return;
    }
    ReferrerPrefs.getApiData();
    ReferrerPrefs.getReferrerList();
    String referrer = pickSource(ReferrerPrefs.getApiData(), ReferrerPrefs.getReferrerList());
    String source;
    if (referrer != null)
    {
      try
      {
        // A failed decode keeps the raw string.
        referrer = URLDecoder.decode(referrer, "utf-8");
      }
      catch (Exception ignored) {}
      // Examples: "utm_source=abc&x=1" gives abc, and "id=7" gives 7. "a=1&campaigntype=a" gives
      // cls_adw, while "a=1" gives hl_todo. A string with no key=value pairs yields an empty map
      // and no update.
      HashMap params = parseQuery(referrer);
      if (!params.isEmpty())
      {
        source = (String)params.get("utm_source");
        if (TextUtils.isEmpty(source))
        {
          source = (String)params.get("id");
          if (TextUtils.isEmpty(source))
          {
            if (referrer.contains("campaigntype=a")) {
              source = "cls_adw";
            } else {
              source = "hl_todo";
            }
          }
        }
      }
      else
      {
        source = "";
      }
    }
    else
    {
      source = "";
    }
    if (!TextUtils.isEmpty(source))
    {
      EventReporter.reportActivation("pre_request", "update_dtl", ChannelReader.getChannel(AppInfo.getContext()), source, "not get");
      ReferrerPrefs.setChannel(source);
    }
    // The count drops by one whether or not a source was found, so each call uses up one remaining
    // check.
    ReferrerPrefs.putLong("sp_key_chl_c_cge_c", ReferrerPrefs.getLong6("sp_key_chl_c_cge_c", 0L) - 1L);
  }
  
  private static HashMap parseQuery(String query)
  {
    HashMap params = new HashMap();
    String[] pairs = query.split("&");
    int count = pairs.length;
    for (int i = 0; i < count; i++)
    {
      // Pieces without exactly one '=' separating two parts, such as "a", "a=" or "a=b=c", are
      // dropped. A later duplicate key overwrites an earlier one.
      String[] pair = pairs[i].split("=");
      if (pair.length == 2) {
        params.put(pair[0], pair[1]);
      }
    }
    return params;
  }
}
