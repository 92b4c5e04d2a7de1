/*
 * Copies string resource ids from R into mutable static int fields so other code can refer to them
 * by these names. The values are generated ids, not the text itself, which has to be loaded
 * through a Context or Resources. Assigning a field changes which string later readers get.
 */
package crash;

public abstract class ResourceIds {

    public static int path = R.string.path;
    public static int hostUrl = R.string.host_url;
    public static int restoreDialogTimeoutMessage = R.string.restore_dialog_timeout_message;
    public static int sizeUnitGb = R.string.size_unit_gb;
    public static int restoreDialogFailedMessage = R.string.restore_dialog_failed_message;
    public static int uninstallDeleteConfirmTitle = R.string.uninstall_delete_confirm_title;
    public static int msgToastUpgradeFailure = R.string.msg_toast_upgrade_failure;
    public static int upgradeOnlineFailed = R.string.upgrade_online_failed;
    public static int dialogDefaultPositiveLabel = R.string.dialog_default_positive_label;
    public static int sizeUnitMb = R.string.size_unit_mb;
    public static int restoreDialogDifferentMessage = R.string.restore_dialog_different_message;
    public static int uninstallDeleteConfirmFinalLabel = R.string.uninstall_delete_confirm_final_label;
    public static int uninstallDeleteConfirmSuggestionMessage = R.string.uninstall_delete_confirm_suggestion_message;

}
