/*
 * Adds a version string, the EntryStore entry count and a file count to the bundle handed over by
 * the SDK bootstrap. It does nothing for a null bundle or for a device outside the sample.
 */
package app.telemetry;

import android.content.Context;
import android.os.Bundle;

import app.adinfo.RangeSampler;
import app.sdk.Bootstrap;
import app.stats.AppInfo;

public final class SdkInfoBundler implements Bootstrap.ResultCallback {

	public static final Companion COMPANION = new Companion((byte) 0);

	@Override
	public final void onResult(Bundle bundle, Context context) {
		if (bundle == null) {
			return;
		}
		if (!RangeSampler.isInSample(AppInfo.getContext(), 1)) {
			return;
		}
		bundle.putString("CV_s", "1.7.2");
		bundle.putInt("CS_AC_l", EntryStore.countEntries());
		// number of files in the app's private files directory
		String[] files = AssetFileLocator.getFilesDir(AppInfo.getContext()).list();
		// File.list returns null when the directory is missing or cannot be read, and that case is
		// reported as 0.
		bundle.putInt("CS_FC_l", files != null ? files.length : 0);
	}

	public static final class Companion {

		private Companion() {
		}

		public Companion(byte marker) {
			this();
		}
	}
}
