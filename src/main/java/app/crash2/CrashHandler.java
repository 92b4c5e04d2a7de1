/*
 * Marker type that lets CrashHandlers recognise chains it already built.
 */
package app.crash2;

interface CrashHandler extends Thread.UncaughtExceptionHandler {
}
