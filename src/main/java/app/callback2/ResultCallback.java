/*
 * Callback that receives a VipState result through onResult.
 */
package app.callback2;

import app.vip.VipState;

public abstract interface ResultCallback
{
  public abstract void onResult(VipState state);
}
