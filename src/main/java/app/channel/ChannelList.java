/*
 * Caches a list of device ids from DeviceIdCollector in a static field. getChannels returns the
 * cached list at once. When that list is null or empty, it also schedules a reload on the bolts
 * background executor, so a later call sees the new value.
 */
package app.channel;

import bolts.Task;

import app.device3.DeviceIdCollector;
import app.stats.AppInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public abstract class ChannelList
{
  private static List channels = new ArrayList();
  
  public static List loadChannels()
  {
    List loaded = DeviceIdCollector.getDeviceIds(AppInfo.getContext());
    // Stores the result as well as returning it, so the background task in getChannels fills the
    // cache through this call too.
    channels = loaded;
    return loaded;
  }
  
  public static List getChannels()
  {
    List current = channels;
    if ((current == null) || (current.isEmpty())) {
      // loads in the background; this call still returns the current list
      Task.call(new Callable()
      {
        public Object call()
        {
          ChannelList.channels = ChannelList.loadChannels();
          return null;
        }
      }, Task.BACKGROUND_EXECUTOR);
    }
    // Reads the field again instead of returning current. Usually this is still the old list
    // because the task runs asynchronously, but if the reload has already finished, the new list
    // comes back.
    return channels;
  }
}
