package app.auth

import android.content.Context
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.os.Build
import android.os.HandlerThread
import androidx.core.content.ContextCompat
import app.config3.AppConfig
import app.config3.ConfigAccess
import app.config3.ConfigInitListener
import app.keyword.KeywordManager
import app.sdk.Bootstrap
import app.stats.AppInfo
import app.stats2.ReportFacade
import app.telemetry.AssetFileLocator
import app.telemetry.AuthCheck
import app.telemetry.CacheEntry2
import app.telemetry.CheckTrigger
import app.telemetry.ConfigFetcher
import app.telemetry.EntryStore
import app.telemetry.ExperimentManager
import app.telemetry.PeriodicTicker
import app.telemetry.SdkInfoBundler
import app.telemetry.UpdateHandler
import app.telemetry.UpdateReceiver
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import org.json.JSONArray
import org.json.JSONObject
import java.io.File
import java.util.Properties
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit

/**
 * The cloud-config client behind ConfigAccess. A sync posts the package, version and user tags and
 * gets back top-level values and config files; values are kept in prefs, files are written to the
 * files directory under their asset names, so a file read finds the served copy first and the
 * bundled asset when nothing was served. Key and topic listeners hear what a sync changed.
 */
object CloudSync {
    const val SYNC_URL = "https://s.backend.example/v1/cloud/sync"
    private const val PREFS = "cloud_sync_values"
    private const val DEFAULT_POLL_MS = 60 * 60 * 1000L
    /** The sync ticker's window after each start and its base interval between ticks. */
    private const val TICKER_RUN_MS = 10 * 60 * 1000L
    private const val TICK_MS = 60 * 1000L

    private val client by lazy { OkHttpClient() }
    private val executor = Executors.newSingleThreadScheduledExecutor { r -> Thread(r, "cloud_sync").apply { isDaemon = true } }
    private val values = ConcurrentHashMap<String, String>()
    private val servedFiles = ConcurrentHashMap<String, Map<String, String>>()
    private val tags = LinkedHashSet<String>()
    private val keyListeners = CopyOnWriteArrayList<Pair<ConfigAccess.MapChangeListener, Set<String>>>()
    private val topicListeners = CopyOnWriteArrayList<Pair<ConfigAccess.KeyChangeListener, Set<String>>>()
    private val initListeners = CopyOnWriteArrayList<ConfigInitListener>()
    @Volatile private var loaded = false
    @Volatile private var synced = false
    @Volatile private var pollMs = DEFAULT_POLL_MS
    private var next: ScheduledFuture<*>? = null
    @Volatile private var callback: AppConfig? = null
    @Volatile private var ticker: PeriodicTicker? = null

    /** User tags sent with each sync. */
    @JvmStatic
    val extras: Set<String>
        get() = synchronized(tags) { LinkedHashSet(tags) }

    private fun context(): Context = AppInfo.getContext()

    private fun ensureLoaded() {
        if (loaded) return
        synchronized(this) {
            if (loaded) return
            for ((k, v) in context().getSharedPreferences(PREFS, Context.MODE_PRIVATE).all) {
                if (v != null) values[k] = v.toString()
            }
            loaded = true
        }
        // The experiment SDK starts with the config client: its store, receiver and report.
        EntryStore.initialize()
        ExperimentManager.register()
        Bootstrap.addCallback(SdkInfoBundler())
        // The receiver's requests run on their own thread; the ticker drives the timed tasks.
        val updates = HandlerThread("cloud_update").apply { start() }
        val filter = IntentFilter("").apply {
            addAction(getNetworkAction())
            addAction(KeywordManager.EMPTY)
            addAction(ReportFacade.sdkKey)
        }
        val receiver = UpdateReceiver(UpdateHandler(updates.looper))
        if (Build.VERSION.SDK_INT >= 33) {
            context().registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED)
        } else {
            ContextCompat.registerReceiver(context(), receiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED)
        }
        postEvent(CheckTrigger.INIT)
        // Nothing in the app calls init, so the first read starts syncing.
        executor.execute { runSync() }
    }

    /** The host's settings for the SDK; null until the host gives them. */
    @JvmStatic
    fun getCallback(): AppConfig? = callback

    @JvmStatic
    fun setCallback(config: AppConfig?) {
        callback = config
    }

    /** The broadcast that hands a trigger (its serialized extra) to the ticker. */
    @JvmStatic
    fun getNetworkAction(): String = ConnectivityManager.CONNECTIVITY_ACTION

    /** Hands [trigger] to the sync ticker, starting a new one when the last has run out. */
    @JvmStatic
    fun postEvent(trigger: CheckTrigger) {
        synchronized(this) {
            val current = ticker
            if (current != null && current.sendMessage(current.obtainMessage(6, trigger))) return
            val started = PeriodicTicker.Companion.create("cloud_ticker",
                arrayOf(AuthCheck(context()), ConfigFetcher(context())), TICKER_RUN_MS, TICK_MS)
            ticker = started
            started.sendMessage(started.obtainMessage(6, trigger))
        }
    }

    /** A trigger that came by broadcast. */
    @JvmStatic
    fun dispatchEvent(trigger: CheckTrigger) = postEvent(trigger)

    /** Syncs the config again now. */
    @JvmStatic
    fun refresh() {
        executor.execute { runSync() }
    }

    /** Values handed in as if served. */
    @JvmStatic
    fun applyValues(served: Map<*, *>) = apply(JSONObject().put("values", JSONObject(served)))

    /** Config files (name to its values) handed in as if served. */
    @JvmStatic
    fun applyFiles(served: Map<*, *>) = apply(JSONObject().put("files", JSONObject(served)))

    private fun raw(key: String?): String? {
        if (key == null) return null
        ensureLoaded()
        return values[key]
    }

    @JvmStatic
    fun getStringValue(key: String?, defVal: String?): String? = raw(key) ?: defVal

    @JvmStatic
    fun getInt(key: String?, defVal: Int): Int = raw(key)?.trim()?.toIntOrNull() ?: defVal

    @JvmStatic
    fun getLong(key: String?, defVal: Long): Long = raw(key)?.trim()?.toLongOrNull() ?: defVal

    @JvmStatic
    fun getDouble(key: String?, defVal: Double): Double = raw(key)?.trim()?.toDoubleOrNull() ?: defVal

    /** Reads [key] from the config file [file]: the served copy, else the bundled asset. */
    @JvmStatic
    fun getString(key: String?, file: String?, defVal: String?): String? {
        if (file == null || key == null) return defVal
        return readFile(file)?.getProperty(key) ?: defVal
    }

    @JvmStatic
    fun getIntValue(file: String?, key: String?, defVal: Int): Int =
        getString(key, file, null)?.trim()?.toIntOrNull() ?: defVal

    @JvmStatic
    fun getLongValue(file: String?, key: String?, defVal: Long): Long =
        getString(key, file, null)?.trim()?.toLongOrNull() ?: defVal

    private fun readFile(file: String): Properties? {
        ensureLoaded()
        val stream = try {
            AssetFileLocator.openStream(context(), file)
        } catch (e: Exception) {
            null
        } ?: return null
        val props = Properties()
        stream.use { props.load(java.io.InputStreamReader(it, Charsets.UTF_8)) }
        return props
    }

    /** Drops served values (a finished experiment's keys); readers get their defaults again. */
    @JvmStatic
    fun removeKeys(keys: Collection<String>) {
        ensureLoaded()
        val editor = context().getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
        for (key in keys) {
            values.remove(key)
            editor.remove(key)
        }
        editor.apply()
    }

    /** Module (file) listeners: told the file's values when a sync changes it. */
    @JvmStatic
    fun registerKeyListener(listener: ConfigAccess.MapChangeListener, vararg names: String?) {
        keyListeners.add(listener to names.filterNotNull().toSet())
    }

    /** Topic listeners: told the name of each changed key or file they asked for. */
    @JvmStatic
    fun registerTopicListener(listener: ConfigAccess.KeyChangeListener, vararg names: String?) {
        topicListeners.add(listener to names.filterNotNull().toSet())
    }

    @JvmStatic
    fun addTags(vararg newTags: String?) {
        synchronized(tags) { newTags.filterNotNull().forEach { tags.add(it) } }
    }

    /** Sets the interval between syncs. */
    @JvmStatic
    fun updateTime(ms: Long) {
        pollMs = ms
        if (synced) schedule(ms)
    }

    /** Syncs now; [listener] hears when that sync has finished. */
    @JvmStatic
    fun init(listener: ConfigInitListener?) {
        if (listener != null) initListeners.add(listener)
        executor.execute { runSync() }
    }

    private fun schedule(delay: Long) {
        synchronized(this) {
            next?.cancel(false)
            next = if (delay > 0) executor.schedule({ runSync() }, delay, TimeUnit.MILLISECONDS) else null
        }
    }

    private fun runSync() {
        try {
            sync()
        } catch (e: Exception) {
            // Served values stay as they were; the next poll tries again.
        }
        synced = true
        for (l in initListeners) {
            initListeners.remove(l)
            l.onInitFinished()
        }
        schedule(pollMs)
    }

    /** One request/answer round with the config server; applies what it served. */
    @JvmStatic
    fun sync() {
        val ctx = context()
        val request = JSONObject()
            .put("pkg", ctx.packageName)
            .put("vc", AppInfo.getBuildCode())
            .put("tags", JSONArray(extras.toList()))
        val body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), request.toString())
        client.newCall(Request.Builder().url(SYNC_URL).post(body).build()).execute().use { response ->
            if (!response.isSuccessful) return
            apply(JSONObject(response.body()!!.string()))
        }
    }

    private fun apply(answer: JSONObject) {
        ensureLoaded()
        val changed = LinkedHashSet<String>()
        // Experiments served with the config: fid/lid/vid, expiry, the keys they cover, flags 1 = begun.
        // They go first, so an ended one's dropped keys take what the values below serve, if anything.
        val experiments = answer.optJSONArray("experiments")
        if (experiments != null) {
            val list = ArrayList<CacheEntry2>()
            for (i in 0 until experiments.length()) {
                val e = experiments.getJSONObject(i)
                val cfg = e.optJSONArray("cfg") ?: JSONArray()
                val keys = HashSet<String>()
                for (j in 0 until cfg.length()) keys.add(cfg.getString(j))
                list.add(CacheEntry2(e.getString("fid"), e.getString("lid"), e.getString("vid"), keys,
                    e.getLong("et"), false, false, e.optInt("flags").toByte()))
            }
            ExperimentManager.updateEntries(list)
        }
        val served = answer.optJSONObject("values")
        if (served != null) {
            val editor = context().getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
            for (key in served.keys()) {
                val value = served.optString(key)
                if (values.put(key, value) != value) changed.add(key)
                editor.putString(key, value)
            }
            editor.apply()
        }
        val files = answer.optJSONObject("files")
        val changedFiles = LinkedHashMap<String, Map<String, String>>()
        if (files != null) {
            for (name in files.keys()) {
                val entries = files.optJSONObject(name) ?: continue
                val props = Properties()
                val map = LinkedHashMap<String, String>()
                for (k in entries.keys()) {
                    props.setProperty(k, entries.optString(k))
                    map[k] = entries.optString(k)
                }
                // A file served again unchanged is neither rewritten nor reported.
                if (servedFiles[name] == map) continue
                servedFiles[name] = map
                File(AssetFileLocator.getFilesDir(context()), name).outputStream().use { props.store(it, null) }
                changedFiles[name] = map
                changed.add(name)
            }
        }
        for ((listener, names) in topicListeners) {
            changed.filter { it in names }.forEach { listener.onKeyChanged(it) }
        }
        for ((listener, names) in keyListeners) {
            changedFiles.filterKeys { it in names }.forEach { (name, map) -> listener.onMapChanged(name, map) }
        }
    }
}
