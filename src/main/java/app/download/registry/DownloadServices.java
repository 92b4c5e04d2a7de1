/*
 * Returns the Class objects of the download library's receiver, its service and its two job
 * services, so other code can refer to those components through these static accessors.
 */
package app.download.registry;

import com.syrenor.downloadlibrary.DownloadJobService;
import com.syrenor.downloadlibrary.DownloadReceiver;
import com.syrenor.downloadlibrary.DownloadRetryJobService;
import com.syrenor.downloadlibrary.DownloadService;

public abstract class DownloadServices
{
   public static Class receiverClass()
   {
      return DownloadReceiver.class;
   }

   public static Class retryJobServiceClass()
   {
      return DownloadRetryJobService.class;
   }

   public static Class serviceClass()
   {
      return DownloadService.class;
   }

   public static Class jobServiceClass()
   {
      return DownloadJobService.class;
   }
}
