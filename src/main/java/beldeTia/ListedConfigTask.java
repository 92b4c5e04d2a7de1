/*
 * Task type 29 with no time limit, count limit or prefix, so execute runs it every time the
 * min-version and condition gates pass, and no last-run time is saved. doRun takes the cached load
 * result from the config and copies list 20 and list 21 into the builder as two vectors. It wraps
 * them in a root table, and returns 0 when there is no cached result.
 */
package beldeTia;

import app.binary.BinaryWriter;

import android.content.Context;
import android.util.SparseArray;

import anticheat.core.DeviceProbe;

import app.buffer.BufferUtils;
import app.buffer.EntryView;
import app.buffer.RecordTable;
import app.odin.update.UpdateCheckTask;
import app.storage2.CacheDatabase;

import java.util.ArrayList;

import org.elrotec.OdinSettings;

public class ListedConfigTask extends AbstractTimedTask {
    public ListedConfigTask(Context context, UpdateCheckTask task) {
        super(context, task);
    }

    private int buildIdList(BinaryWriter builder, SparseArray lists) {
        ArrayList<?> ids = (ArrayList<?>) lists.get(21);
        // Returns 0 for an absent or empty list, and in that case pending entries of type 21 are
        // not collected.
        if (ids == null) return 0;
        int size = ids.size();
        if (size <= 0) return 0;

        int[] offsets = new int[size];
        for (int i = 0; i < size; i++) {
            EntryView entry = (EntryView) ids.get(i);
            long hashOffset = entry.getLongSlot4();
            // The string is written before the entry record, because the record holds its offset.
            int dataOffset = DeviceProbe.parseOrZero(builder, entry.getStringSlot6());
            offsets[i] = EntryView.writeRecord(builder, hashOffset, dataOffset);
        }
        // Pending entries are collected only after every entry has been copied into the builder.
        getRequestId().collectPending(21);
        return BufferUtils.createIdVector(builder, offsets);
    }

    /**
     * Copies each type-20 record field by field, slots 4 to 16, writing its two strings into the
     * builder first because createRecord takes their offsets.
     */
    private int buildDataList(BinaryWriter builder, SparseArray lists) {
        ArrayList<?> records = (ArrayList<?>) lists.get(20);
        if (records == null) return 0;
        int size = records.size();
        if (size <= 0) return 0;

        int[] offsets = new int[size];
        for (int i = 0; i < size; i++) {
            RecordTable record = (RecordTable) records.get(i);
            String contentStr = record.getStringSlot4();
            long startTime = record.getLongSlot6();
            long elapsed = record.getLongSlot8();
            long duration = record.getLongSlot10();
            int state = record.getIntSlot12();
            int level = record.getIntSlot14();
            String device = record.getStringSlot16();

            int contentOffset = DeviceProbe.parseOrZero(builder, contentStr);
            int deviceOffset = DeviceProbe.parseOrZero(builder, device);
            offsets[i] = RecordTable.createRecord(builder,
                    contentOffset,
                    startTime,
                    elapsed,
                    duration,
                    state,
                    level,
                    deviceOffset);
        }
        // As in buildIdList, collection happens only after a non-empty list was fully written.
        getRequestId().collectPending(20);
        return BufferUtils.createDataVector(builder, offsets);
    }

    @Override
    protected int getTaskType() {
        return 29;
    }

    @Override
    protected OdinSettings.DurationConfig getTimeLimit() {
        return null;
    }

    @Override
    protected OdinSettings.DurationConfig getCountLimit() {
        return null;
    }

    @Override
    protected String getPrefixKey() {
        return null;
    }

    @Override
    protected int doRun(BinaryWriter builder) {
        CacheDatabase.LoadResult cached = getRequestId().getCachedResult();
        if (cached == null) {
            return 0;
        } else {
            SparseArray lists = cached.getLists();
            // Both vectors are finished before createRootTable, which takes their offsets; an
            // absent or empty list passes 0 for that field.
            int dataVector = buildDataList(builder, lists);
            int idVector = buildIdList(builder, lists);
            return BufferUtils.createRootTable(builder, dataVector, idVector);
        }
    }
}
