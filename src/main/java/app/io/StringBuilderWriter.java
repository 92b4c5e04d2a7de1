/*
 * A Writer that appends everything to an in-memory StringBuilder, whose content toString returns.
 * close and flush do nothing, so writing still works after close.
 */
package app.io;

import java.io.Serializable;
import java.io.Writer;

public class StringBuilderWriter extends Writer implements Serializable {

    private final StringBuilder builder;

    public StringBuilderWriter(int capacity) {
        this.builder = new StringBuilder(capacity);
    }

    public void close() {
    }

    public void flush() {
    }

    public String toString() {
        return builder.toString();
    }

    /**
     * Null strings and arrays are skipped, whereas the append overloads pass null to
     * StringBuilder, which appends the text null.
     */
    public void write(String value) {
        if (value != null) {
            builder.append(value);
        }
    }

    public void write(char[] value, int offset, int length) {
        if (value != null) {
            builder.append(value, offset, length);
        }
    }

    @Override
    public Writer append(char c) {
        builder.append(c);
        return this;
    }

    @Override
    public Writer append(CharSequence csq) {
        builder.append(csq);
        return this;
    }

    @Override
    public Writer append(CharSequence csq, int start, int end) {
        builder.append(csq, start, end);
        return this;
    }
}
