/*
 * Supplies fixed settings to the timed-task base class and writes cached records into a binary
 * buffer. The overrides report data type 4 and flags 2, and return null for the minimum duration,
 * the maximum duration and the tag name. encodeCachedRecords reads list 2 of the cached load
 * result, rebuilds each MixedRecord in the given writer, and gathers the record offsets into one
 * vector.
 */
package app.signals;

import android.content.Context;

import anticheat.core.DeviceProbe;
import app.buffer.MixedRecord;
import app.buffer.TableWriter;
import app.odin.update.UpdateCheckTask;
import app.storage2.CacheDatabase;
import binary.BinaryWriter;
import org.elrotec.OdinSettings;
import beldeTia.AbstractTimedTask;

import java.util.ArrayList;

public class PayPlugin extends AbstractTimedTask {
    /**
     * The context and the update-check task go straight to the base constructor, since this class
     * keeps no fields of its own.
     */
    PayPlugin(Context context, UpdateCheckTask iProvider) {
        super(context, iProvider);
    }

    @Override // beldeTia.AbstractTimedTask
    protected int getDataType() {
        return 4;
    }

    @Override // beldeTia.AbstractTimedTask
    public int getFlags() {
        return 2;
    }

    @Override // beldeTia.AbstractTimedTask
    protected OdinSettings.DurationConfig getMinDuration() {
        return null;
    }

    @Override // beldeTia.AbstractTimedTask
    protected OdinSettings.DurationConfig getMaxDuration() {
        return null;
    }

    @Override // beldeTia.AbstractTimedTask
    protected String getTagName() {
        return null;
    }

    // Writes the cached records of list 2 and returns the offset of their vector, or 0 when there are none.
    @Override // beldeTia.AbstractTimedTask
    protected int encodeCachedRecords(BinaryWriter settingsFactory) {
        // A missing result, a missing list or an empty list each fall through to the final return
        // of 0, so 0 means nothing was written.
        CacheDatabase.LoadResult cachedResult = getRequestId().getCachedResult();
        if (cachedResult != null) {
            ArrayList records = (ArrayList) cachedResult.getLists().get(2);
            if (records != null) {
                int size = records.size();
                if (size > 0) {
                    // Holds one offset per record, filled in list order, so the written vector
                    // keeps the cached order.
                    int[] offsets = new int[size];
                    for (int i = 0; i < size; i++) {
                        MixedRecord entry = (MixedRecord) records.get(i);
                        // Slot 6 is read as the number of items to copy out of the record's int
                        // vector.
                        int valueCount = entry.readIntSlot6();
                        int[] values = new int[valueCount];
                        for (int i2 = 0; i2 < valueCount; i2++) {
                            values[i2] = entry.readIntVectorItem(i2);
                        }
                        String firstText = entry.readStringSlot4();
                        long longValue = entry.readLongSlot8();
                        String secondText = entry.readStringSlot10();
                        // Java evaluates the arguments first, so both strings go through
                        // DeviceProbe.parseOrZero and the ints through createIntVector before
                        // buildRecord receives their offsets.
                        int recordOffset = MixedRecord.buildRecord(settingsFactory, DeviceProbe.parseOrZero(settingsFactory, firstText), MixedRecord.createIntVector(settingsFactory, values), longValue, DeviceProbe.parseOrZero(settingsFactory, secondText));
                        offsets[i] = recordOffset;
                    }

                    // The collected record offsets become one vector, and that vector's offset is
                    // the method's result.
                    return TableWriter.createOffsetVectorF(settingsFactory, offsets);
                }
            }
        }
        return 0;
    }

}
