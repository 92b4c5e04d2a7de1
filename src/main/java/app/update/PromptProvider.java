/*
 * Update-prompt contract: a delay value, a Dialog built for an Activity and an update record, and
 * four methods that take a Callback2.
 */
package app.update;

import android.app.Activity;
import android.app.Dialog;

import app.install3.AppUpdateInfo;

public interface PromptProvider {
    long getDelay();

    void addCallback(Callback2 callback2);

    void removeCallback(Callback2 callback2);

    void clearCallbacks(Callback2 callback2);

    Dialog createDialog(Activity activity, AppUpdateInfo appUpdateInfo);

    void registerCallback(Callback2 callback2);
}
