package app.report;

import android.content.Context;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.util.List;

import okhttp3.Connection;
import okhttp3.Response;

import app.network3.NetworkUtils;
import app.telemetry2.DeviceUtils;

/**
 * This class extends DeflatedReportBody and includes additional functionality specific to local addresses.
 */

public abstract class LocalAddressReportBody extends DeflatedReportBody {

    /**
     * This shadows the parent's context field; getContext() is final and returns this one.
     */
    private Context appContext;


    private String localIp;

    /**
     * Holds the value from the latest intercept() and resets to 0 when the connection or its local
     * address is not available.
     */
    private int networkType = 0;

    /**
     * Constructs a new LocalAddressReportBody object with the provided context and an empty id.
     *
     * @param appContext The application context.
     */
    public LocalAddressReportBody(Context appContext) {
        super(appContext, "");
        this.appContext = appContext;
    }

    /**
     * Returns the local IP address.
     *
     * @return local IP address.
     */
    public final String getLocalIp() {
        return localIp;
    }

    /**
     * Returns the application context.
     *
     * @return application context.
     */
    @Override
    public final Context getContext() {
        return appContext;
    }

    /**
     * Returns the application name.
     *
     * @return application name.
     */
    public abstract String getAppName();

    /**
     * Returns the application key.
     *
     * @return application key.
     */
    public abstract String getAppKey();

    /**
     * Returns the channel.
     *
     * @return channel.
     */
    public abstract String getChannel();

    /**
     * Returns the user ID.
     *
     * @return user ID.
     */
    public abstract String getUserId();

    /**
     * Returns the device ID.
     *
     * @return device ID.
     */
    public abstract String getDeviceId(Context context);

    /**
     * Returns the application version.
     *
     * @return application version.
     */
    public abstract String getAppVersion(Context context);

    /**
     * get carrier
     *
     */
    public abstract String getCarrier(Context context);

    public abstract List getSensors(Context context);

    /**
     * get signature
     */

    public abstract byte[] getSignature();

    /**
     * Overrides the intercept() method of the superclass to include local address information.
     *
     * @return the intercepted response
     * @throws IOException if an I/O error occurs
     */
    @Override
    public final Response intercept(Chain chain) throws IOException {
        // Locals are used so that a lookup that fails partway never leaves one field updated and
        // the other stale; both fields are written together after the try.
        String interfaceName = null;
        int networkType = 0;
        try {
            Connection connection = chain.connection();
            if (connection != null) {
                Socket socket = connection.socket();
                if (socket != null) {
                    InetAddress localAddress = socket.getLocalAddress();
                    if (localAddress != null) {
                        interfaceName = DeviceUtils.getInterfaceName(localAddress);
                        networkType = NetworkUtils.getNetworkTypeForAddress(appContext, localAddress);
                    }
                }
            }
        } catch (Exception ignore) {
        }
        // localIp holds the interface name from DeviceUtils, not the address text.
        this.localIp = interfaceName;
        this.networkType = networkType;
        return super.intercept(chain);
    }


    public final int getNetworkType() {
        return networkType;
    }

}
