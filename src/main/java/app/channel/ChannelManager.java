/*
 * Manages the install channel string kept in ReferrerPrefs. fetchChannel reads it from
 * ChannelStore, falls back to a DeviceLabelManager query id, and caches the result; getChannel
 * returns the cache and refreshes it in the background when it is empty. updateChannel decides
 * whether an incoming channel replaces the stored one and reports the change. activateChannel
 * stores click attribution strings.
 */
package app.channel;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import bolts.Task;

import adinfo.ChannelStore;
import app.analytics2.EventReporter;
import app.device2.DeviceLabelManager;
import app.install.ChannelReader;
import app.install.ReferrerPrefs;
import app.stats.AppInfo;

import java.util.concurrent.Callable;

public abstract class ChannelManager
{
  private static String cachedChannel = "";
  
  public static String fetchChannel(Context context)
  {
    String channel = ChannelStore.read(context);
    if (TextUtils.isEmpty(channel)) {
      // An empty store value is replaced by an id derived from the referrer channel code. The
      // result is cached even when it is also empty, so getChannel will try again.
      channel = DeviceLabelManager.getQueryId(context, ReferrerPrefs.getChannelCode(), null);
    }
    cachedChannel = channel;
    return channel;
  }
  
  public static String getChannel()
  {
    // With an empty cache, the first call returns the empty string while the background fetch
    // fills the field for later calls.
    if (TextUtils.isEmpty(cachedChannel)) {
      Task.call(new Callable()
      {
        public Object call()
        {
          ChannelManager.cachedChannel = ChannelManager.fetchChannel(AppInfo.getContext());
          return null;
        }
      }, Task.BACKGROUND_EXECUTOR);
    }
    return cachedChannel;
  }
  
  public static void updateChannel(Context context, String channel, String label)
  {
    // A null or empty incoming channel leaves the prefs untouched.
    if (TextUtils.isEmpty(channel)) {
      return;
    }
    String channelCode = ReferrerPrefs.getChannelCode();
    String currentChannel = ChannelReader.getChannel(context);
    boolean changed;
    // If the reader's current channel equals the referrer channel code, a different incoming
    // channel reports update_dtl. Otherwise any incoming channel that differs from the code
    // reports update_ctl. For example, current A, code A, incoming B gives update_dtl; current A,
    // code C, incoming B gives update_ctl. An incoming channel equal to the code never updates.
    if (currentChannel.equals(channelCode))
    {
      if (!channel.equals(channelCode))
      {
        EventReporter.reportActivation("activate", "update_dtl", currentChannel, channelCode, channel);
        changed = true;
      }
      else
      {
        changed = false;
      }
    }
    else
    {
      changed = false;
      if (!channelCode.equals(channel))
      {
        EventReporter.reportActivation("activate", "update_ctl", currentChannel, channelCode, channel);
        changed = true;
      }
    }
    if (changed)
    {
      ReferrerPrefs.setChannel(channel);
      Log.d("contoso.act.utils", label + "激活的渠道号更新流程: 客户端渠道号更新成 " + channel);
    }
  }
  
  public static void activateChannel(String clickInfo, String regClickInfo, boolean overwrite)
  {
    // With no clickInfo, nothing is written. With clickInfo, a missing stored click is always
    // written, and an existing one is replaced only when the caller passed overwrite as true.
    if (!TextUtils.isEmpty(clickInfo))
    {
      if (!ReferrerPrefs.hasClick()) {
        overwrite = true;
      }
    }
    else
    {
      overwrite = false;
    }
    if (overwrite) {
      ReferrerPrefs.setClickInfo(clickInfo);
    }
    // regClickInfo is written only when it is non-empty and ReferrerPrefs.hasRegClickInfo returns
    // true.
    if ((!TextUtils.isEmpty(regClickInfo)) && (ReferrerPrefs.hasRegClickInfo())) {
      ReferrerPrefs.setRegClickInfo(regClickInfo);
    }
  }
}
