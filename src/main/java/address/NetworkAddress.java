package address;

/**
 * A hardware (MAC) address, written as lower-case hex pairs joined by colons.
 */
public class NetworkAddress {
    private final byte[] bytes;

    private NetworkAddress(byte[] bytes) {
        this.bytes = bytes == null ? new byte[0] : bytes;
    }

    public static NetworkAddress fromName(byte[] bytes) {
        return new NetworkAddress(bytes);
    }

    public String toText() {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            if (sb.length() > 0) {
                sb.append(':');
            }
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
