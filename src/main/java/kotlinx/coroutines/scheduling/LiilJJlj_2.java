/*
 * Abstract class that declares no members.
 */
package kotlinx.coroutines.scheduling;

public abstract class LiilJJlj_2 {
}
