/*
 * Empty marker interface; ReflectNamed extends it to add a name.
 */
package reflect;

public interface ReflectClassifier {
}
