/*
 * Minimal contract for reflective elements that expose a raw-typed annotation list.
 */
package reflect;

import java.util.List;

public interface ReflectAnnotated {
    List getAnnotations();
}
