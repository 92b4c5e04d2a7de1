/*
 * Encodes a Bundle as a list of string key/value pairs for EncodedBody.getData, reported under the
 * name ALEX_STATES.
 */
package analytics2;

import android.os.Bundle;

import analytics.eventlog.binary.BinaryWriter;

import app.schema3.IntList;
import app.schema3.Pair2;

public class StatesBody extends EncodedBody {
    private Bundle states;

    public StatesBody(Bundle states) {
        this.states = states;
    }

    @Override
    public String getName() {
        return "ALEX_STATES";
    }

    @Override
    protected void encodeInto(BinaryWriter writer) {
        int[] allPairs = new int[states.size()];
        int i = 0;
        for (String k : states.keySet()) {
            // Every value is turned to text with String.valueOf, so null becomes "null" and other
            // types are stored as their toString() text.
            String v = String.valueOf(states.get(k));
            // Key and value strings are written first because the pair stores the offsets they
            // return.
            allPairs[i++] = Pair2.createPair(writer, writer.createString(k), writer.createString(v));
        }
        int list = IntList.createIntList(writer, IntList.createIntVector(writer, allPairs));
        writer.finish(list);
    }
}
