/*
 * Wraps a UCropView as a Flutter platform view and passes crop work to its crop image view.
 * cropImage loads a source file and picks a fresh output target, and setAspectRatio sets the frame
 * ratio. cropAndSave asks the view to save as JPEG and turns the outcome into a path and size for
 * the given Kotlin callback.
 */
package crop

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.Environment
import android.view.View
import androidx.core.content.FileProvider
import app.crop.SaveCallback
import com.yalantis.ucrop.view.UCropView
import io.flutter.plugin.platform.PlatformView
import io.flutter.plugin.common.MethodChannel
import java.io.File

class CropView internal constructor(val context: Context, private val channel: MethodChannel) :
    PlatformView {
    private val cropView: UCropView

    override fun getView(): View {
        return cropView
    }

    override fun dispose() {}
    /**
     * Gives null when no file exists at the path. Otherwise it gives a content Uri whose authority
     * is the package name plus ".fileprovider", which must match a provider the app declares.
     */
    private fun getUriFromPath(path: String): Uri? {
        val file: File = File(path)
        if (!file.exists())
            return null
        return FileProvider.getUriForFile(
            context,
            context.packageName.toString() + ".fileprovider",
            file
        )
    }

    fun cropImage(imagePath: String) {
        val outputFile: File
        // If the source file is missing, nothing is loaded and no output file is chosen.
        var selectedImageUri: Uri? = this.getUriFromPath(path = imagePath)
        if (selectedImageUri != null) {
            val path: String = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES)!!.path
            // Naming the file by the current millisecond keeps one crop from overwriting another.
            val fileName = "crop_${System.currentTimeMillis()}.jpg"
            outputFile = File(path)
            val destinationFile = File(
                outputFile.absolutePath,
                fileName
            )
            val destinationUri = Uri.fromFile(destinationFile)

            cropView.cropImageView.iji(
                selectedImageUri!!,
                destinationUri,
                false
            )
        }
    }

    fun cropAndSave(callback: (String, Int, Int) -> Unit) {

        val cropCallback: SaveCallback = CropCallback(callback)

        // Saves at JPEG quality 90, and the result reaches the caller through CropCallback.
        cropView.cropImageView.IIiiJl(
            Bitmap.CompressFormat.JPEG,
            90, cropCallback
        )
    }

    fun setAspectRatio(WHRatio: Double) {
        cropView.cropImageView.setTargetAspectRatio(WHRatio.toFloat())
    }

    internal class CropCallback(private val callback: (String, Int, Int) -> Unit) :
        SaveCallback {
        override fun onSaved(resultUri: Uri, offsetX: Int, offsetY: Int, imageWidth: Int, imageHeight: Int) {
            // A Uri with no path part gives an empty path. A failed save also sends an empty path
            // with zero width and height.
            var path: String = ""
            resultUri.path?.let {
                path = it
            }
            callback(path, imageWidth, imageHeight)
        }

        override fun onSaveFailed(e: Throwable) {
            callback("", 0, 0)
        }
    }


    init {
        cropView = UCropView(context, null)
    }
}
