package app.odin.update;

import android.content.Context;

import anticheat.core.AppMonitor;
import anticheat.core.DeviceProbe;
import anticheat.core.EventHandler;

import app.binary.BinaryWriter;
import app.prefs2.PrefsStore;
import app.storage2.CacheDatabase;

import beldeTia.AbstractTimedTask;

import java.util.ArrayList;
import java.util.List;

import org.elrotec.IOdinConfig;

/**
 * One of Odin's collectors: an upload to one of the host's URLs (IOdinConfig), built from the parts
 * its timed tasks write. EventHandler asks each stale collector to upload (through RequestId and
 * UpdateLauncher); a successful upload drops the stored records its tasks took and restarts its
 * max-age window.
 */
public abstract class UpdateCheckTask {
    private final Context context;
    private final IOdinConfig odinConfig;
    private final List<AbstractTimedTask> tasks = new ArrayList<>();
    /** Record kinds whose loaded records went into the upload being built. */
    private final List<Integer> pending = new ArrayList<>();
    private CacheDatabase.LoadResult cachedResult;

    protected UpdateCheckTask(Context context, EventHandler handler) {
        this.context = context;
        this.odinConfig = handler.getConfig();
    }

    protected void addTask(AbstractTimedTask task) {
        this.tasks.add(task);
    }

    public IOdinConfig getOdinConfig() {
        return this.odinConfig;
    }

    /**
     * The URL this collector uploads to, or null/empty when the host gives none.
     */
    protected abstract String getUrl();

    /**
     * Prefs key of the last successful upload's time.
     */
    public abstract String getCacheKey();

    /**
     * Milliseconds an upload stays current.
     */
    public abstract long getMaxAge();

    public boolean isStale() {
        return DeviceProbe.isOutsideWindow(getMaxAge(), PrefsStore.loadLong(this.context, getCacheKey()));
    }

    /**
     * Forgets the last upload time, so the next flag uploads again.
     */
    public void clearCache(Context context) {
        PrefsStore.removeKeys(context, getCacheKey());
    }

    /**
     * The stored records as loaded for the upload being built, null outside a build.
     */
    public CacheDatabase.LoadResult getCachedResult() {
        return this.cachedResult;
    }

    /**
     * Marks the loaded records of one kind as sent with this upload.
     */
    public void collectPending(int kind) {
        if (!this.pending.contains(kind)) {
            this.pending.add(kind);
        }
    }

    /**
     * The upload body: a table whose slot 0 is the request key and slot 1+i the part task i wrote
     * (0 when it wrote none); null when no task wrote a part.
     */
    byte[] buildRequest(String requestKey) {
        this.pending.clear();
        this.cachedResult = AppMonitor.getInstance().getDatabase().load();
        BinaryWriter builder = new BinaryWriter();
        int size = this.tasks.size();
        int[] parts = new int[size];
        boolean written = false;
        for (int i = 0; i < size; i++) {
            parts[i] = this.tasks.get(i).execute(builder);
            written |= parts[i] != 0;
        }
        if (!written) {
            this.cachedResult = null;
            return null;
        }
        int keyOffset = DeviceProbe.parseOrZero(builder, requestKey);
        builder.startTable(size + 1);
        builder.addOffset(0, keyOffset, 0);
        for (int i = 0; i < size; i++) {
            builder.addOffset(i + 1, parts[i], 0);
        }
        builder.finish(builder.endTable());
        return builder.sizedByteArray();
    }

    /**
     * After the upload: on success the sent records go and the upload time is kept; each task
     * keeps its own run time either way.
     */
    void finishRequest(boolean success) {
        if (success) {
            CacheDatabase database = AppMonitor.getInstance().getDatabase();
            for (Integer kind : this.pending) {
                database.remove(this.cachedResult, kind);
            }
            PrefsStore.saveLong(this.context, getCacheKey(), System.currentTimeMillis());
        }
        for (AbstractTimedTask task : this.tasks) {
            task.saveState(success);
        }
        this.pending.clear();
        this.cachedResult = null;
    }
}
