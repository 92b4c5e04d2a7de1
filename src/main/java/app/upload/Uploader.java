package app.upload;

import app.device2.DeviceLabelManager;

/**
 * Sends what the activation SDK has waiting: the device label request.
 */
public abstract class Uploader {
    public static void flush() {
        DeviceLabelManager.fetchDeviceLabel(null);
    }
}
