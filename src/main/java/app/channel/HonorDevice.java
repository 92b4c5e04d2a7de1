/*
 * Checks the device manufacturer against one fixed name. isEmui additionally requires the EMUI
 * version system property to be non-empty, and reads that property by reflection on the hidden
 * SystemProperties class.
 */
package app.channel;

import android.os.Build;

public abstract class HonorDevice
{
  public static boolean isEmui()
  {
    if (!Build.MANUFACTURER.equalsIgnoreCase("HONOR")) {
      return false;
    }
    // treated as EMUI when the system property cannot be read
    boolean emui = true;
    try
    {
      Class propertiesClass = Class.forName("android.os.SystemProperties");
      // The Class object is passed as the invoke target and ignored, because get is static. Any
      // reflection failure leaves emui at true.
      String version = (String)propertiesClass.getDeclaredMethod("get", new Class[] { String.class }).invoke(propertiesClass, new Object[] { "ro.build.version.emui" });
      emui = (version != null) && (version.length() != 0);
    }
    catch (Throwable ignored) {}
    return emui;
  }
  
  public static boolean isHonor()
  {
    return Build.MANUFACTURER.equalsIgnoreCase("HONOR");
  }
}
