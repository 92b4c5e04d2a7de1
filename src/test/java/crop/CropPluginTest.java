package crop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.os.Environment;

import app.plugin.Dart;

import com.ai.aigc_avatars.MainActivity;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.StandardMessageCodec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CropPluginTest {

    @Test
    public void cropViewMadeForDartCropsToTheRatioAndRepliesWithTheSavedFile() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        FlutterEngine engine = activity.getFlutterEngine();
        File image = new File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "photo.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        Map<String, Object> args = new HashMap<>();
        args.put("imagePath", image.getPath());
        args.put("WHRatio", 1.0);
        assertNotNull(engine.getPlatformViewsController().createForDart(activity, "com.xd.croper/AndroidCropView", 7,
                StandardMessageCodec.INSTANCE.encodeMessage(args)));

        Dart.Reply reply = Dart.invoke(engine, "com.xd.croper", "cropped", null);
        Map<?, ?> result = (Map<?, ?>) reply.value;
        assertTrue(result.toString(), new File((String) result.get("path")).isFile());
        assertEquals(result.get("width"), result.get("height"));
    }
}
