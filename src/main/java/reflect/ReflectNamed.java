/*
 * Combines the classifier and annotation contracts and adds a name accessor.
 */
package reflect;

public interface ReflectNamed extends ReflectClassifier, ReflectAnnotated {
    String getName();
}
