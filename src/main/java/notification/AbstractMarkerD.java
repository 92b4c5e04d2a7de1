/*
 * Empty abstract class with no fields, methods or constructors declared.
 */
package notification;

public abstract class AbstractMarkerD {

}
