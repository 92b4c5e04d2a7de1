/*
 * Resolves named resources by looking first for a file of that name directly under the app's
 * private files directory and otherwise opening the packaged asset. findFile is the shared lookup
 * that openStream and deleteFiles both go through, so only files that already exist are opened or
 * deleted.
 */
package app.telemetry;

import app.files.FileUtils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public final class AssetFileLocator {

	public static final AssetFileLocator INSTANCE = new AssetFileLocator();

	private AssetFileLocator() {
	}

	public static File getFilesDir(Context context) {
		return context.getFilesDir();
	}

	// prefers a downloaded copy in the files directory, falls back to the bundled asset
	public static InputStream openStream(Context context, String name) {
		try {
			File file = findFile(context, name);
			if (file != null) {
				return new FileInputStream(file);
			}
			try {
				// A missing asset yields null rather than an exception, so callers must check for
				// null; whoever receives a stream must close it.
				return context.getAssets().open(name);
			} catch (IOException e) {
				return null;
			}
		} catch (Throwable thrown) {
			// Checked exceptions from the file branch, such as FileNotFoundException, pass through
			// unchanged instead of being wrapped.
			throw rethrow(thrown);
		}
	}

	public static void deleteFiles(Context context, List list) {
		// Each element must be a CacheFileInfo or the cast fails with ClassCastException; names
		// with no existing file are skipped.
		for (CacheFileInfo info : (List<CacheFileInfo>) list) {
			File file = findFile(context, info.fileName);
			if (file != null) {
				FileUtils.deleteFile(file);
			}
		}
	}

	public static File findFile(Context context, String name) {
		File file = new File(context.getFilesDir(), name);
		if (file.exists()) {
			return file;
		}
		return null;
	}

	/**
	 * T is inferred as an unchecked type, so any Throwable escapes without a throws clause; the
	 * RuntimeException return type only lets callers write throw rethrow(t).
	 */
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
