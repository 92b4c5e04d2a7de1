/*
 * Resolves host names through OkHttp's system resolver, turning any exception into an
 * UnknownHostException with the same message so OkHttp receives an IOException.
 */
package app.network2;

import java.net.UnknownHostException;
import java.util.List;

import okhttp3.Dns;

public class SystemDns implements Dns {

    @Override
    public List lookup(String host) throws UnknownHostException {

        try {
            return Dns.SYSTEM.lookup(host);
        } catch (Exception ex) {
            throw new UnknownHostException(ex.getMessage());
        }


    }
}
