/*
 * Decodes every nested row of a root record into CacheEntry2 values, in index order, and hands the
 * whole list to ExperimentManager in one call; with no rows an empty list is passed.
 */
package app.telemetry;

import java.util.ArrayList;

public abstract class StatsFlusher {
    public static final void loadItems(RootReader rootReader) {
        ArrayList arrayList = new ArrayList();
        int readItemCount = rootReader.readItemCount();
        for (int i = 0; i < readItemCount; i++) {
            CacheEntry2.Companion companion = CacheEntry2.Companion;
            arrayList.add(CacheEntry2.Companion.read(rootReader.readNested(i)));
        }
        ExperimentManager.INSTANCE.updateEntries(arrayList);
    }
}
