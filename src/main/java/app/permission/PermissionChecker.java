package app.permission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

/**
 * Checker for app permissions.
 */
public interface PermissionChecker {

	/**
	 * Return whether the app has permission {@code perm}.
	 */
	boolean hasPermission(@NonNull Context ctx, @NonNull String perm);

	/**
	 * Create the settings intent for permission {@code perm}.
	 */
	Intent createSettingsIntent(@NonNull Context ctx, @NonNull String perm);

	/**
	 * Return whether the request permission should show rationale.
	 */
	boolean shouldShowRationale(@NonNull Activity activity, @NonNull String perm);
}
