package app.flatbuf;

import com.google.flatbuffers.FlatBufferBuilder;

/**
 * The FlatBuffers builder (com.google.flatbuffers) with the vector-element names the app's
 * table writers use: addVectorInt and addInt32 add one int element.
 */
public class BinaryWriter extends FlatBufferBuilder {

    public BinaryWriter() {
        super();
    }

    public BinaryWriter(int initialSize) {
        super(initialSize);
    }

    public void addVectorInt(int value) {
        addInt(value);
    }

    public void addInt32(int value) {
        addInt(value);
    }
}
