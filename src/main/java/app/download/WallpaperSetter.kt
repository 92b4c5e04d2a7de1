/*
 * Downloads an image with Glide, fits it to the device and sets it as the home, lock or both
 * wallpapers through WallpaperManager. When Glide delivers the bitmap, a main-scope coroutine
 * registers a ConfigManager with TaskRegistry, then on Dispatchers.IO runs updateBitmap followed
 * by the matching setter. The fields bitmap, cropRect and screenSize carry state between these
 * steps, so updateBitmap must run before a setter reads this.bitmap. A successful set shows a
 * toast, invokes the callback with the mode and records lastChangeTime.
 */
package app.download

import android.app.WallpaperManager
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Point
import android.graphics.Rect
import android.graphics.RectF
import android.os.Build
import android.view.WindowManager
import app.callback.CancelHandler
import app.process.CropConfig
import app.process.PolicyUtil
import app.process.TaskRegistry
import app.task.ConfigManager
import app.ui.Toaster
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import resids.GroupBIds
import kotlin.math.max

class WallpaperSetter {

	/**
	 * Coroutines start on the main thread; bitmap and wallpaper work is moved to Dispatchers.IO.
	 */
	private val scope = MainScope()
	private var job: ConfigManager? = null

	private var callback: CancelHandler? = null
	private var screenSize: Point? = null
	/**
	 * Working bitmap shared by the crop, scale and set steps; each may replace it.
	 */
	private var bitmap: Bitmap? = null
	/**
	 * Visible crop hint for setBitmap; null makes WallpaperManager use the whole bitmap.
	 */
	private var cropRect: Rect? = null

	private fun setLockWallpaper(context: Context, bitmap: Bitmap?): Boolean {
		try {
			val manager = WallpaperManager.getInstance(context)
			// With the policy on, the given bitmap is rescaled to cover the screen and replaces
			// this.bitmap; otherwise the bitmap prepared by updateBitmap is set unchanged.
			if (PolicyUtil.isEnabled() && bitmap != null) {
				this.bitmap = scaleToScreen(context, bitmap)
			}
			// The lock flag needs API 24, so older devices return false without setting anything.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				manager.setBitmap(this.bitmap, cropRect, true, WallpaperManager.FLAG_LOCK)
				return true
			}
		} catch (e: Exception) {
		}
		return false
	}

	private fun setHomeWallpaper(context: Context): Boolean {
		try {
			val manager = WallpaperManager.getInstance(context)
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				// API 24 and later target only the home screen; below that, the call without a
				// flag is used.
				manager.setBitmap(
					this.bitmap,
					cropRect,
					true,
					WallpaperManager.FLAG_SYSTEM
				)
			} else {
				manager.setBitmap(this.bitmap)
			}
			return true
		} catch (e: Exception) {
			return false
		}
	}

	private fun setBothWallpapers(context: Context, bitmap: Bitmap?): Boolean {
		// Only the home result is returned. setLockWallpaper may replace this.bitmap first, so
		// both screens get the same image.
		setLockWallpaper(context, bitmap)
		return setHomeWallpaper(context)
	}

	// Draws the bitmap onto a canvas of the wallpaper manager's desired size
	private fun cropToScreen(context: Context, bitmap: Bitmap?): Bitmap? {
		// With cropping off, the bitmap passes through and cropRect keeps its value.
		if (!CropConfig.isEnabled()) return bitmap
		cropRect = null

		if (bitmap == null) return bitmap

		val manager = WallpaperManager.getInstance(context)

		val newBitmap = Bitmap.createBitmap(
			manager.desiredMinimumWidth,
			manager.desiredMinimumHeight,
			Bitmap.Config.ARGB_8888
		)
		val canvas = Canvas(newBitmap)

		val bitmapRect = Rect(0, 0, bitmap.width, bitmap.height)
		val cropMode: String = CropConfig.mode()

		if ("" != cropMode && "" != cropMode) {
			val widthScreenRatio = (manager.desiredMinimumWidth * 1f) / manager.desiredMinimumHeight
			val widthImageRatio = (bitmap.width * 1f) / bitmap.height

			// Example: desired 2160x1920 (ratio 1.125) and image 1000x2000 (0.5): scale 2.16 gives
			// 2160x4320, offset by (1920-4320)/2 = -1200, cutting 1200 px from top and bottom.
			if (widthScreenRatio > widthImageRatio) {
				// Fill the width, centre vertically
				val screenImageScale = (manager.desiredMinimumWidth * 1f) / bitmap.width

				val canvasRect = RectF(0f, 0f, bitmap.width * screenImageScale, bitmap.height * screenImageScale)
				canvasRect.offset(0f, (canvas.height - (bitmap.height * screenImageScale)) / 2)

				canvas.drawBitmap(bitmap, bitmapRect, canvasRect, null)
			} else {
				// Fill the height, centre horizontally
				val screenImageScale = (manager.desiredMinimumHeight * 1f) / bitmap.height

				val canvasRect = RectF(0f, 0f, bitmap.width * screenImageScale, bitmap.height * screenImageScale)
				canvasRect.offset((canvas.width - (bitmap.width * screenImageScale)) / 2, 0f)

				canvas.drawBitmap(bitmap, bitmapRect, canvasRect, null)
			}
		} else {
			// Scales to cover the real screen size, then centres on the desired-size canvas.
			// Example: screen 1080x2400 and image 1000x1000 give scale max(1.08, 2.4) = 2.4.
			if (screenSize == null) screenSize = getScreenSize(context)

			val screenImageScale = max(
				(screenSize!!.x * 1f) / bitmap.width,
				(screenSize!!.y * 1f) / bitmap.height
			)

			val canvasRect = RectF(0f, 0f, bitmap.width * screenImageScale, bitmap.height * screenImageScale)
			canvasRect.offset(
				(manager.desiredMinimumWidth - (bitmap.width * screenImageScale)) / 2,
				(manager.desiredMinimumHeight - (bitmap.height * screenImageScale)) / 2
			)

			canvas.drawBitmap(bitmap, bitmapRect, canvasRect, null)
		}

		return newBitmap
	}

	private fun getScreenSize(context: Context): Point {
		val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
		val display = windowManager.defaultDisplay

		val size = Point()
		display.getRealSize(size)

		return size
	}

	// Scale the bitmap to cover the screen and centre it on a screen-sized bitmap
	private fun scaleToScreen(context: Context, bitmap: Bitmap?): Bitmap? {
		cropRect = null
		if (bitmap == null) return bitmap

		var workingBitmap: Bitmap = bitmap

		if (screenSize == null) screenSize = getScreenSize(context)

		val screenImageScale = max(
			(screenSize!!.x * 1f) / workingBitmap.width,
			(screenSize!!.y * 1f) / workingBitmap.height
		)

		if (screenImageScale != 1f) {
			val matrix = Matrix()
			matrix.setScale(screenImageScale, screenImageScale)

			workingBitmap = Bitmap.createBitmap(
				workingBitmap,
				0,
				0,
				workingBitmap.width,
				workingBitmap.height,
				matrix,
				true
			)
		}

		val newBitmap = Bitmap.createBitmap(
			screenSize!!.x,
			screenSize!!.y,
			Bitmap.Config.ARGB_8888
		)
		val canvas = Canvas(newBitmap)

		// Negative offsets trim the overflow evenly. Example: screen 1080x2400 and bitmap
		// 2160x1920 scale by 1.25 to 2700x2400, drawn at x = 540 - 1350 = -810.
		canvas.drawBitmap(
			workingBitmap,
			screenSize!!.x / 2f - workingBitmap.width / 2f,
			screenSize!!.y / 2f - workingBitmap.height / 2f,
			null
		)

		return newBitmap
	}

	private fun updateBitmap(context: Context, bitmap: Bitmap?) {
		try {
			// A null argument re-crops the bitmap already held; an exception leaves this.bitmap as
			// it was.
			if (bitmap == null) this.bitmap = cropToScreen(context, this.bitmap)
			else this.bitmap = cropToScreen(context, bitmap)
		} catch (e: Exception) {
		}
	}

	private fun launchSetWallpaper(context: Context, bitmap: Bitmap?) {
		scope?.launch {
			// Reuses a job still held by an earlier launch, otherwise creates one; it stays
			// registered only while the IO work runs.
			val safeJob = job ?: ConfigManager(context).also { job = it }
			safeJob.setState(GroupBIds.id5)
			TaskRegistry.register(safeJob)

			val changed = withContext(Dispatchers.IO) {
				updateBitmap(context, bitmap)
				setHomeWallpaper(context)
			}

			TaskRegistry.unregister(job)
			job = null
			if (changed) onWallpaperSet(context, 0)
		}
	}

	private fun onWallpaperSet(context: Context, mode: Int) {
		Toaster.show(context, GroupBIds.id4)
		callback?.invoke(mode)
		// Reached only after a successful set, so this records the last success in milliseconds.
		lastChangeTime = System.currentTimeMillis()
	}

	// mode: 0 = home screen, 1 = lock screen, anything else = both
	fun setFromUrl(context: Context, mode: Int, url: String) {
		scope.launch {
			Glide.with(context)
				.asBitmap()
				.load(url)
				.diskCacheStrategy(DiskCacheStrategy.DATA)
				.into(object : SimpleTarget<Bitmap>() {
					override fun onResourceReady(bitmap: Bitmap, transition: Transition<in Bitmap>?) {
						when (mode) {
							0 -> launchSetWallpaper(context, bitmap)
							1 -> scope?.launch {
								val safeJob = job ?: ConfigManager(context).also { job = it }
								safeJob.setState(GroupBIds.id5)
								TaskRegistry.register(safeJob)

								val changed = withContext(Dispatchers.IO) {
									updateBitmap(context, bitmap)
									// The raw download is passed, so with the policy on the lock
									// image is scaled from it rather than from the cropped copy.
									setLockWallpaper(context, bitmap)
								}

								TaskRegistry.unregister(job)
								job = null
								if (changed) onWallpaperSet(context, 1)
							}
							else -> scope?.launch {
								val safeJob = job ?: ConfigManager(context).also { job = it }
								safeJob.setState(GroupBIds.id5)
								TaskRegistry.register(safeJob)

								val changed = withContext(Dispatchers.IO) {
									updateBitmap(context, bitmap)
									// Passes the cropped copy; any mode other than 0 or 1 reports
									// 2 to the callback.
									setBothWallpapers(context, this@WallpaperSetter.bitmap)
								}

								TaskRegistry.unregister(job)
								job = null
								if (changed) onWallpaperSet(context, 2)
							}
						}
					}
				})
		}
	}

	companion object {
		/**
		 * Stays 0 until the first successful set in this process; written only by onWallpaperSet.
		 */
		var lastChangeTime: Long = 0
			private set
	}
}
