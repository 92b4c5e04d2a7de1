/*
 * Empty marker interface that declares no methods.
 */
package app.push3;

public interface PushMarker {

}
