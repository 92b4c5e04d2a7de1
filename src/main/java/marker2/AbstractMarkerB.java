/*
 * Empty abstract class with no fields, methods or constructors declared.
 */
package marker2;

public abstract class AbstractMarkerB {

}
