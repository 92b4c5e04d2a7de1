/*
 * Empty interface that declares no methods, so implementers have nothing to provide.
 */
package app.callback2;

public abstract interface Marker
{
}
