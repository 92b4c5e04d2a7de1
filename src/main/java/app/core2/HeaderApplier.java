/*
 * Copies each entry of the map that DeviceParams.buildPsParams builds from the context onto the
 * OkHttp request builder, using addHeader, so existing headers with the same name are kept.
 */
package app.core2;

import android.content.Context;

import java.util.Map;

import app.stats.DeviceParams;
import okhttp3.Request;

public abstract class HeaderApplier
{
   public static void applyHeaders(Context context, Request.Builder builder)
   {
      Map<String, String> stringStringMap = DeviceParams.buildPsParams(context);

      for(Map.Entry<String, String> item : stringStringMap.entrySet())
      {
         builder.addHeader(item.getKey(), item.getValue());
      }
   }
}
