package org.interlaken.device;

import android.app.Activity;
import android.os.Bundle;

import app.device3.DeviceIdCollector;

/**
 * Transparent activity DeviceIdCollector starts to ask for READ_PHONE_STATE; it notes the prompt
 * time (DeviceIdCollector asks at most once every 15 minutes) and closes on the answer.
 */
public class PhonePermissionActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DeviceIdCollector.setLastPromptTime(System.currentTimeMillis());
        requestPermissions(new String[]{"android.permission.READ_PHONE_STATE"}, 1);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        finish();
    }
}
