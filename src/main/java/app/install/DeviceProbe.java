package app.install;

/**
 * Interface with two device queries: an emulator check and getFakeIp.
 */
public interface DeviceProbe {
    boolean isEmulator();

    String getFakeIp();
}
