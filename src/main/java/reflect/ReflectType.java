/*
 * Type marker that carries annotations but declares no members of its own.
 */
package reflect;

public interface ReflectType extends ReflectAnnotated {
}
