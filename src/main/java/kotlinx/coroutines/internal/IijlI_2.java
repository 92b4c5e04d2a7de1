/*
 * Abstract element that returns a JLLLLliJ_2 from il() and orders itself against another element
 * by the jII() values of the two. I1LjL returns true only when both il() results are non-null and
 * this one's value is smaller, and it returns false when either is null. toString prints the
 * simple class name and a hex identity.
 */
package kotlinx.coroutines.internal;

import debug.DebugStrings;

public abstract class IijlI_2 {
    public final boolean I1LjL(IijlI_2 other) {
        JLLLLliJ_2 priorityQueue = il();
        if (priorityQueue == null) return false;
        JLLLLliJ_2 otherPriorityQueue = other.il();
        if (otherPriorityQueue == null) return false;
        return priorityQueue.jII() < otherPriorityQueue.jII();
    }

    public abstract JLLLLliJ_2 il();

    public abstract Object JLLLLliJ(Object queue);

    @Override
    public String toString() {
        return DebugStrings.classSimpleName(this) + '@' + DebugStrings.hexAddress(this);
    }
}
