/*
 * Keeps an in-memory set of experiment entries, loaded from EntryStore and replaced by
 * updateEntries, and turns begin, finish and reload events into broadcasts addressed to this app's
 * own package, which ExperimentReceiver handles once register has run. Readers copy the set under
 * its lock into a snapshot before filtering, but the snapshot holds the same entry objects, so
 * flag changes made through it change the stored entries. A begin makes a matching entry
 * persistent. buildReportJson, served to Bootstrap through ExperimentIdProvider, lists persistent
 * unexpired entries as JSON and sends finish for expired ones.
 */
package app.telemetry

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import androidx.core.content.ContextCompat
import app.sdk.Bootstrap
import app.stats.AppInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject

object ExperimentManager {
    /**
     * Every access in this object happens under this set's own monitor; getEntries returns the
     * same instance, so outside code must lock it too, as the receiver does.
     */
    private val entries = HashSet<ExperimentEntry>()

    fun getEntries(): HashSet<ExperimentEntry> = entries

    /**
     * Handles the three actions this object broadcasts; name, scope and region travel as the
     * ext_fid, ext_lid and ext_vid extras.
     */
    class ExperimentReceiver : BroadcastReceiver() {
        override fun onReceive(ctx: Context, intent: Intent?) {
            if (intent == null) return
            if ("action_experiment_begin" == intent.action) {
                markBegun(
                    intent.getStringExtra("ext_fid"),
                    intent.getStringExtra("ext_lid"),
                    intent.getStringExtra("ext_vid")
                )
            } else if ("act_exper_data_reload" == intent.action) {
                requestReload()
            } else if ("action_experiment_finish" == intent.action) {
                val fid = intent.getStringExtra("ext_fid")
                val lid = intent.getStringExtra("ext_lid")
                val vid = intent.getStringExtra("ext_vid")
                val matched = HashSet<ExperimentEntry>()
                synchronized(getEntries()) { matched.addAll(getEntries()) }
                // An entry matches only when all three extras equal its name, scope and region;
                // with no match nothing is cleared or persisted.
                val found = matched.firstOrNull { it.name == fid && it.scope == lid && it.region == vid }
                if (found != null) {
                    found.fromCache = false
                    found.persistent = false
                    RemoteConfig.removeKeys(found.tags)
                }
                // Writing the cleared flags back and syncing the tags happens on the IO
                // dispatcher, and only in debuggable builds.
                if (found != null && AppInfo.isDebuggable()) {
                    GlobalScope.launch(Dispatchers.IO) {
                        EntryStore.setFlags(listOf(found), false)
                        EntryStore.synchronizeSet(found.tags)
                    }
                }
            }
        }
    }

    /**
     * Each call registers a new receiver instance and starts another load from EntryStore.
     */
    fun register() {
        val ctx = AppInfo.getContext()
        val filter = IntentFilter("action_experiment_begin").apply {
            addAction("act_exper_data_reload")
            addAction("action_experiment_finish")
        }
        // From API 33 a runtime receiver must state its export flag; not exported keeps these
        // actions to this app; below it ContextCompat does so by the app's own signature permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            ctx.registerReceiver(ExperimentReceiver(), filter, Context.RECEIVER_NOT_EXPORTED)
        } else {
            ContextCompat.registerReceiver(ctx, ExperimentReceiver(), filter, ContextCompat.RECEIVER_NOT_EXPORTED)
        }
        Bootstrap.setIdProvider(ExperimentIdProvider)
        GlobalScope.launch(Dispatchers.IO) {
            // Loaded entries are added rather than replacing the set, so entries put in by
            // updateEntries before the load finishes stay.
            val loaded = EntryStore.loadFlags()
            synchronized(entries) { entries.addAll(loaded) }
        }
    }

    private fun buildReportJson(): String? {
        val snapshot = HashSet<ExperimentEntry>()
        synchronized(entries) { snapshot.addAll(entries) }
        // broadcastFinish clears persistent on the shared objects, so expired entries are already
        // excluded when the next line filters; e.g. two persistent entries, one expired, give one
        // finish broadcast and a one-element array.
        snapshot.filter { it.persistent && it.isExpired() }.forEach(ExperimentManager::broadcastFinish)
        val active = snapshot.filter { it.persistent && !it.isExpired() }
        // Returns null, not an empty array, when nothing is active.
        if (active.isEmpty()) return null
        val arr = JSONArray()
        active.forEach { e ->
            arr.put(JSONObject().apply {
                put("fid", e.name)
                put("lid", e.scope)
                put("vid", e.region)
            })
        }
        return arr.toString()
    }

    fun reportJson(): String? = buildReportJson()

    /** Atualiza entradas novas e para as demais. */
    fun updateEntries(newEntries: ArrayList<ExperimentEntry>) {
        // removed keeps the old set to find finished entries later; current is reworked into the
        // new set.
        val removed = HashSet<ExperimentEntry>()
        val current = HashSet<ExperimentEntry>()
        synchronized(entries) {
            removed.addAll(entries)
            current.addAll(entries)
        }

        // A size difference alone counts as a change: three old entries and four incoming mark the
        // set modified before any diffing.
        var modified = current.size != newEntries.size
        val toDrop = current.subtract(newEntries)
        toDrop.filter { it.persistent }

        run {
            val b = current.removeAll(toDrop)
            // After toDrop is removed, every entry in current also appears in newEntries, so
            // indexOf finds its incoming copy; the old object is kept and only expiresAt and tags
            // are copied, so its persistent and fromCache flags survive.
            for (cur in current) {
                val incoming = newEntries[newEntries.indexOf(cur)]
                var m = false
                if (cur.expiresAt != incoming.expiresAt) { m = true; cur.expiresAt = incoming.expiresAt }
                if (cur.tags != incoming.tags) { m = true; cur.tags = incoming.tags }
                modified = modified || m
            }
            // Leaves only entries new to the set; those whose flags equal 1 start persistent and
            // log begin at once.
            newEntries.removeAll(current)
            newEntries.forEach { e ->
                if (e.flags.toInt() == 1) {
                    e.persistent = true
                    sendLogEvent(e.name, e.scope, e.region, "begin")
                }
            }
            val added = current.addAll(newEntries)
            modified = modified || added || b
        }

        // The caller's list is overwritten to hold the merged set.
        newEntries.clear()
        newEntries.addAll(current)

        // fromCache is set only when the store reports a successful insert.
        if (EntryStore.insertAll(newEntries)) {
            newEntries.forEach { it.fromCache = true }
        }

        if (modified) {
            // ExperimentReceiver answers this with requestReload.
            val reload = Intent("act_exper_data_reload").apply { setPackage(AppInfo.getContext().packageName) }
            try { AppInfo.getContext().sendBroadcast(reload) } catch (_: Throwable) { }

            // Finish is broadcast only for entries that were persistent and are gone from the new
            // set; dropped non-persistent entries vanish silently. Their keys are dropped here: the
            // receiver runs once the set below is replaced and no longer finds them.
            val persistedRemoved = removed.subtract(current).filter { it.persistent }
            persistedRemoved.forEach { RemoteConfig.removeKeys(it.tags); broadcastFinish(it) }
        }

        // The set is replaced only after the broadcasts, which is why the receiver no longer finds
        // finished entries.
        synchronized(entries) {
            entries.clear()
            entries.addAll(current)
        }
    }

    fun markBegun(name: String?, lid: String?, vid: String?) {
        // A begin missing any of the three values is ignored.
        if (name == null || lid == null || vid == null) return

        val snapshot = HashSet<ExperimentEntry>()
        synchronized(entries) { snapshot.addAll(entries) }

        // Only a not-yet-persistent entry matches, so a repeated begin changes no flags.
        val matched = snapshot.firstOrNull { !it.persistent && it.name == name && it.scope == lid && it.region == vid }
        if (matched != null) {
            matched.fromCache = false
            matched.persistent = true
        }

        if (AppInfo.isDebuggable()) {
            // Collects every persistent entry not yet stored, not just the one matched here;
            // fromCache is set only if setFlags succeeds.
            val toPersist = snapshot.filter { it.persistent && !it.fromCache }.toMutableList()
            GlobalScope.launch(Dispatchers.IO) {
                if (EntryStore.setFlags(toPersist, true)) {
                    toPersist.forEach { it.fromCache = true }
                }
            }
            // In debuggable builds begin is logged even when no entry matched.
            sendLogEvent(name, lid, vid, "begin")
        }
    }

    /**
     * Clearing both flags first drops the entry from reports at once; the receiver of the finish
     * broadcast then removes its RemoteConfig keys.
     */
    private fun broadcastFinish(e: ExperimentEntry) {
        e.persistent = false
        e.fromCache = false
        sendLogEvent(e.name, e.scope, e.region, "finish")
        val finishIntent = Intent("action_experiment_finish").apply {
            setPackage(AppInfo.getContext().packageName)
            putExtra("ext_fid", e.name)
            putExtra("ext_lid", e.scope)
            putExtra("ext_vid", e.region)
        }
        try { AppInfo.getContext().sendBroadcast(finishIntent) } catch (_: Throwable) { }
    }

    /**
     * True if any unexpired entry carries the tag, persistent or not.
     */
    fun isActiveFor(tag: String): Boolean {
        val snapshot = HashSet<ExperimentEntry>()
        synchronized(entries) { snapshot.addAll(entries) }
        return snapshot.any { tag in it.tags && !it.isExpired() }
    }

    fun requestReload() {
        // In debuggable builds the reload is skipped and the in-memory set is left as it is.
        if (AppInfo.isDebuggable()) return
        GlobalScope.launch(Dispatchers.IO) {
            synchronized(entries) {
                entries.clear()
                // Clear and load happen under one lock, so no reader sees the set empty midway,
                // but readers block until loadFlags returns.
                entries.addAll(EntryStore.loadFlags())
            }
        }
    }

    private object ExperimentIdProvider : Bootstrap.IdProvider {
        override fun getId() = ExperimentManager.reportJson()
    }

    /**
     * Sends one begin broadcast per unexpired, not yet persistent entry carrying the tag; the
     * receiver's markBegun then makes each persistent.
     */
    fun broadcastBegin(tag: String) {
        val snapshot = HashSet<ExperimentEntry>()
        synchronized(entries) { snapshot.addAll(entries) }
        val matched = snapshot.filter { !it.persistent && tag in it.tags && !it.isExpired() }
        matched.forEach { it.fromCache = false }
        matched.forEach { e ->
            val i = Intent("action_experiment_begin").apply {
                setPackage(AppInfo.getContext().packageName)
                putExtra("ext_fid", e.name)
                putExtra("ext_lid", e.scope)
                putExtra("ext_vid", e.region)
            }
            try { AppInfo.getContext().sendBroadcast(i) } catch (_: Throwable) { }
        }
    }

    /**
     * Packs the action and the three identifiers into the bundle sent under ExperimentReporter's
     * log key.
     */
    private fun sendLogEvent(fid: String, lid: String, vid: String, action: String) {
        val bundle = Bundle().apply {
            putString("action_s", action)
            putString("fid_s", fid)
            putString("lid_s", lid)
            putString("vid_s", vid)
        }
        AppInfo.sendEvent(ExperimentReporter.getLogKey(), 84017269, bundle)
    }
}
