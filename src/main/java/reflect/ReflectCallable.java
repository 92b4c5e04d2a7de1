/*
 * Describes a reflectively invocable element: positional call, call by parameter map, plus
 * signature and modifier queries.
 */
package reflect;

import java.util.List;
import java.util.Map;

public interface ReflectCallable extends ReflectAnnotated {
    Object call(Object... objArr);

    Object callBy(Map map);

    List getParameters();

    ReflectType getReturnType();

    List getTypeParameters();

    Visibility getVisibility();

    boolean isAbstract();

    boolean isFinal();

    boolean isOpen();
}
