package pushconfig;

import android.app.Activity;
import android.os.Bundle;

import push.PushClickHandler;

/**
 * Receives a push notification's click, lets PushClickHandler open its link, and finishes.
 */
public class PushActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PushClickHandler.handleNotificationClick(this);
    }
}
