/*
 * Writes data items into an index file's sections for a section-based writer. Each item read from
 * the input buffer is appended to the index file's data section, and the position that write
 * returns is also stored in its index section; both sections' counts rise together. Writing a
 * count only marks the total on the mapping, and a range is mapped only when its deltas differ.
 * The cursors and maps are set only when an index file is given, and appendIndex relies on them.
 */
package app.codec.index;

import app.codec.binary.common.patch.input.PatchInput;
import app.codec.binary.common.patch.mapping.IndexMapping;
import app.codec.binary.core.io.DataItem;
import app.codec.binary.core.io.SectionFile;
import app.codec.binary.core.io.SectionTable;
import app.codec.binary.core.io.buffer.ItemBuffer;

public class IndexedValueWriter extends SectionWriter<DataItem> {
    public SectionTable.Section startCursor = null;
    public SectionTable.Section endCursor = null;
    public SectionFile.SectionBuffer startMap = null;
    public SectionFile.SectionBuffer endMap = null;

    @Override
    public void writeCount(IndexMapping encoder, int totalCount, int distinctCount) {
        encoder.markIndex(totalCount);
    }

    @Override
    public void writeRange(IndexMapping encoder, int indexDelta, int totalCountDelta, int distinctCountDelta, int currentLength) {
        // Equal deltas need no mapping entry: with indexDelta 3 and distinctCountDelta 3, nothing
        // is recorded.
        if (indexDelta != distinctCountDelta) {
            encoder.mapIndex(indexDelta, distinctCountDelta);
        }
    }

    @Override
    public DataItem getValue(ItemBuffer input) {
        return input.readItem();
    }

    @Override
    public int appendIndex(DataItem value) {
        // The data write yields the item's index, and that same index is written as an int to the
        // index section, so the two sections stay aligned entry by entry.
        int index = startMap.writeItem(value);
        endMap.writeInt(index);
        // Both counts grow by one per item so they keep matching the number of entries written.
        startCursor.count += 1;
        endCursor.count += 1;
        return index;
    }

    @Override
    public SectionTable.Section getCursor(SectionFile reader) {
        return reader.getSectionTable().dataSection;
    }

    public IndexedValueWriter(PatchInput encoder, SectionFile reader, SectionFile indexReader, IndexMapping encoderOptions) {
        super(encoder, reader, encoderOptions);
        if (indexReader != null) {
            this.startCursor = indexReader.getSectionTable().dataSection;
            this.endCursor = indexReader.getSectionTable().indexSection;
            this.startMap = indexReader.openSection(this.startCursor);
            this.endMap = indexReader.openSection(this.endCursor);
        }
    }
}
