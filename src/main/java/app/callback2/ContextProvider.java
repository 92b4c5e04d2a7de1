/*
 * Callback type that hands out an Android Context through getContext.
 */
package app.callback2;

import android.content.Context;

public abstract interface ContextProvider
{
  public abstract Context getContext();
}
