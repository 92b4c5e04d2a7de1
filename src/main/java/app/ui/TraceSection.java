/*
 * Forwards trace section calls to Tracer with names capped in length; beginScope opens a section
 * in its constructor and close ends it, so try-with-resources pairs each begin with an end.
 */
package app.ui;

import trace.Tracer;

public final class TraceSection implements AutoCloseable {
    private TraceSection(String str) {
        beginSection(str);
    }

    public static void beginAsyncSection(String str, int i) {
        Tracer.beginAsyncSection(truncateName(str), i);
    }

    public static TraceSection beginScope(String str) {
        return new TraceSection(str);
    }

    public static void endAsyncSection(String str, int i) {
        Tracer.endAsyncSection(truncateName(str), i);
    }

    public static void beginSection(String str) {
        Tracer.beginSection(truncateName(str));
    }

    public static void endSection() {
        Tracer.endSection();
    }

    private static String truncateName(String str) {
        // Names of up to 123 characters pass unchanged; 124 or more keep the first 124 plus "...",
        // so 200 characters become 127.
        if (str.length() < 124) {
            return str;
        }
        return str.substring(0, 124) + "...";
    }

    @Override
    public void close() {
        endSection();
    }
}
