package app.framesync;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The app's activity base under BaseActivity: an AppCompat activity (support fragments, themes).
 */
public abstract class FrameSyncActivity extends AppCompatActivity {
}
