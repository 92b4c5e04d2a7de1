/*
 * Supplies one shared emitter that discards every value and returns the unit value at once, never
 * suspending.
 */
package coroutine;

import coroutine.base.Continuation;
import coroutine.flow.Emitter;

import unit.UnitValue;

public final class UnitEmitter implements Emitter {
    public static final UnitEmitter INSTANCE = new UnitEmitter();

    private UnitEmitter() {
    }

    @Override
    public Object emit(Object value, Continuation p1) {
        return UnitValue.INSTANCE;
    }
}
