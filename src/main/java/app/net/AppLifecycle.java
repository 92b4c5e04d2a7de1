/*
 * Holds one shared, eagerly created instance of a subclass of IIiiJl_2.
 */
package app.net;

import androidx.lifecycle.IIiiJl_2;

public final class AppLifecycle extends IIiiJl_2 {

    public static final AppLifecycle instance = new AppLifecycle();

}
