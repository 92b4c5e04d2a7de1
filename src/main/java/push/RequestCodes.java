package push;

public abstract class RequestCodes {
    /**
     * Shared and not synchronized, so calls from different threads can return the same value.
     */
    public static int requestCode = 1;

    // Wraps back to 1 before the sum would overflow.
    public static int generateId(int i) {
        // Example: with requestCode 1 and i 0, the counter becomes 2 and the call returns 2.
        int i2 = requestCode + 1;
        requestCode = i2;
        if (i2 + i < Integer.MAX_VALUE) {
            return i + i2;
        }
        requestCode = 1;
        return 1;
    }
}
