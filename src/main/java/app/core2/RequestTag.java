/*
 * Declares an empty marker type, taken as a tag by the requester's async call.
 */
package app.core2;

public interface RequestTag { }
