package buffer;

/** The record builder (binary.BinaryWriter over com.google.flatbuffers) as the device probe names it. */
public class BinaryWriter extends binary.BinaryWriter {

    public BinaryWriter() {
        super();
    }

    public BinaryWriter(int initialSize) {
        super(initialSize);
    }
}
