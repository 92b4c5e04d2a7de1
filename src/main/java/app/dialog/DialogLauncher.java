/*
 * Chooses a prompt implementation for an update, wraps the caller's positive and negative
 * callbacks in handlers that also log click and view events, then builds and shows the dialog.
 * show runs three steps in order: createDialogHelper picks the provider, bindCallbacks stores the
 * wrappers, and createDialog builds and displays the dialog. Binding has to come before
 * createDialog, because the show listener fires during that call. Each logged click carries an
 * action type and action data, both derived once from the update payload.
 */
package app.dialog;

import app.notify.UpdateReceiver;

import app.update.Callback2;
import app.update.PromptProvider;

import app.install3.AppUpdateInfo;

import app.settings.UpdateSettings;

import app.throttle.DisplayThrottle;

import com.nox.update.UpdateInfoStore;
import com.nox.update.UpdateManager;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import app.adinfo.EventDispatcher;

import app.update3.EventBuilder;
import app.update3.EventLogger;

import java.io.File;

/**
 * Utility class for triggering dialogs in the update package.
 */
public abstract class DialogLauncher {

    /**
     * Creates and shows the update dialog.
     *
     * @param activity         activity context
     * @param appInfo          application update payload
     * @param triggerSource    source of the update trigger
     * @param positiveCallback callback for positive actions
     * @param negativeCallback callback for negative actions
     * @return the created dialog
     */
    public static Dialog show(Activity activity, AppUpdateInfo appInfo,
                              String triggerSource, Callback2 positiveCallback,
                              Callback2 negativeCallback) {
        // isPrimary is true here, so the built-in dialogs get singleInstance false and the
        // settings object is asked for its primary prompt.
        PromptProvider promptProvider = createDialogHelper(activity, appInfo, true);
        bindCallbacks(promptProvider, activity, triggerSource, positiveCallback, negativeCallback, appInfo);
        return promptProvider.createDialog(activity, appInfo);
    }

    private static void bindCallbacks(PromptProvider promptProvider,
                                      final Context context,
                                      final String triggerSource,
                                      final Callback2 positiveCallback,
                                      final Callback2 negativeCallback,
                                      final AppUpdateInfo appInfo) {
        // For BaseDialog providers, getDelay returns the time the provider object was created, so
        // every event below reports that same start time.
        final long startTime = promptProvider.getDelay();

        String actionType;
        final String actionData;
        // The file is looked up before the branch, but only the last two branches use it; they
        // prefer its absolute path over intentUri when a file exists.
        File downloadFile = UpdateManager.getInstance(context).getDownloadFile(appInfo.packageName);
        // The branches are tested in order and the first match wins. For example, a payload with
        // both a details prefix and flag 1 is reported as gp with intentUri, not as install.
        if (appInfo.hasDetailsPrefix()) {
            actionType = "gp";
            actionData = appInfo.intentUri;
        } else if (appInfo.hasSearchPrefix()) {
            actionType = "webview";
            actionData = appInfo.intentUri;
        } else if (appInfo.isPlainUrl()) {
            actionType = "dp";
            actionData = appInfo.intentUri;
        } else if (appInfo.isFlag1Set() || appInfo.isFlag64Set()) {
            // The choice between install and non_install depends only on
            // EventDispatcher.isInstalled, not on whether a download file was found.
            actionType = EventDispatcher.isInstalled(context) ? "install" : "non_install";
            actionData = (downloadFile == null) ? appInfo.intentUri : downloadFile.getAbsolutePath();
        } else {
            actionData = (downloadFile == null) ? appInfo.intentUri : downloadFile.getAbsolutePath();
            actionType = "unknown";
        }

        // Final copies let the anonymous callbacks below capture the values, since actionType is
        // assigned on several paths.
        final String finalizedActionData = actionData;
        final String finalizedActionType = actionType;

        Callback2 positiveCallback2 = new Callback2() {
            @Override
            public boolean call(Object o) {
                return handlePositive((Context) o);
            }

            public boolean handlePositive(Context context) {
                // The timestamp is stored before the caller's callback runs, so it is recorded
                // whatever that callback returns.
                UpdateInfoStore.setTimestamp(context, appInfo.packageName);
                // The boolean becomes 1 or 0 because the click bundle takes an int result; the
                // same value decides the return.
                int result = positiveCallback.call(context) ? 1 : 0;

                // A display time is recorded only for flag-128 payloads whose trigger source is
                // exactly auto or pending.
                if (appInfo.isFlag128Set() &&
                        ("auto".equals(triggerSource) || "pending".equals(triggerSource))) {
                    DisplayThrottle.recordFailedDisplayTime(context, appInfo);
                }

                EventLogger.reportNeptune(67305333, EventBuilder.buildClickBundle(startTime,
                        triggerSource,
                        finalizedActionType,
                        "dialog",
                        "install",
                        result,
                        finalizedActionData,
                        appInfo.versionCode,
                        appInfo.packageName,
                        appInfo.getInstallState(context)), true);

                return result != 0;
            }
        };

        // This handler and cancelCallback below run identical code: both call the caller's
        // negative callback and log a cancel click, so the negative button and a cancel are
        // reported alike.
        Callback2 negativeCallback2 = new Callback2() {
            @Override
            public boolean call(Object o) {
                return handleCancel((Context) o);
            }

            public boolean handleCancel(Context context) {
                int result = negativeCallback.call(context) ? 1 : 0;

                EventLogger.reportNeptune(67305333, EventBuilder.buildClickBundle(startTime,
                        triggerSource,
                        finalizedActionType,
                        "dialog",
                        "cancel",
                        result,
                        finalizedActionData,
                        appInfo.versionCode,
                        appInfo.packageName,
                        appInfo.getInstallState(context)), true);

                return result != 0;
            }
        };

        Callback2 cancelCallback = new Callback2() {
            @Override
            public boolean call(Object o) {
                return handleCancel((Context) o);
            }

            public boolean handleCancel(Context context) {
                int result = negativeCallback.call(context) ? 1 : 0;

                EventLogger.reportNeptune(67305333, EventBuilder.buildClickBundle(startTime,
                        triggerSource,
                        finalizedActionType,
                        "dialog",
                        "cancel",
                        result,
                        finalizedActionData,
                        appInfo.versionCode,
                        appInfo.packageName,
                        appInfo.getInstallState(context)), true);

                return result != 0;
            }
        };

        // Logs a view event and always returns true; it calls neither of the caller's callbacks.
        Callback2 dismissCallback = new Callback2() {
            @Override
            public boolean call(Object o) {
                return handleShow((Context) o);
            }

            public boolean handleShow(Context context) {
                EventLogger.reportNeptune(67305333, EventBuilder.buildViewBundle(startTime, triggerSource, "dialog"), true);
                return true;
            }
        };

        // In BaseDialog these four setters store, in this order, the positive, cancel, negative
        // and show callbacks, whatever their names.
        promptProvider.removeCallback(positiveCallback2);
        promptProvider.registerCallback(cancelCallback);
        promptProvider.clearCallbacks(negativeCallback2);
        promptProvider.addCallback(dismissCallback);
    }

    /**
     * isPrimary is inverted into the singleInstance argument, and it selects between the settings'
     * primary and fallback prompts. The second argument is always true, so the built-in dialogs
     * are tracked for later dismissal.
     */
    private static PromptProvider createDialogHelper(Activity activity, AppUpdateInfo appInfo, boolean isPrimary) {
        PromptProvider promptProvider;

        // Flag 512 takes precedence. A payload with both flags gets an AlertStyleDialog, flag 128
        // alone gets an ImageDialog, and otherwise the settings object may supply a prompt.
        if (appInfo.isFlag512Set()) {
            promptProvider = new AlertStyleDialog(!isPrimary, true);
        } else if (appInfo.isFlag128Set()) {
            promptProvider = new ImageDialog(!isPrimary, true);
        } else {
            UpdateSettings settings = UpdateReceiver.getInstance().getImageLoader();
            if (isPrimary) {
                promptProvider = settings.createPrimaryPrompt(activity, appInfo);
            } else {
                promptProvider = settings.createFallbackPrompt(activity, appInfo);
            }

            // An ImageDialog is the fallback whenever the settings object returns no prompt.
            if (promptProvider == null) {
                promptProvider = new ImageDialog(!isPrimary, true);
            }
        }

        return promptProvider;
    }
}
