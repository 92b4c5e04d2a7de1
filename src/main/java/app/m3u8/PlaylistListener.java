/*
 * Declares an interface with no methods, so it adds no behavior to implementers.
 */
package app.m3u8;

public interface PlaylistListener {
}
