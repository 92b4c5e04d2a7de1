package app.buffer;

/** Base of the packet writers that build with app.buffer.BinaryWriter (static helpers only). */
public abstract class FlatTableBase {
}
