package app.binary;

/** The record builder (binary.BinaryWriter over com.google.flatbuffers) as the Odin reporters name it. */
public class BinaryWriter extends binary.BinaryWriter {

    public BinaryWriter() {
        super();
    }

    public BinaryWriter(int initialSize) {
        super(initialSize);
    }
}
