package com.ai.viewmodel

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.core.store.FavoriteStore
import app.model.ClassifyInfo
import app.stats.AppInfo
import com.ai.config.request.ApiRequest
import com.ai.constants.EmptyState
import java.util.concurrent.Executors

/**
 * The wallpaper subjects, paged from the content API (api/wallpaper/subjects?page=N), and the
 * ids of the subjects the user subscribed to, kept in preferences.
 */
class WallpaperSubjectViewModel : ViewModel(), FavoriteStore {
    private val subjectList = MutableLiveData<List<ClassifyInfo>>()
    private val emptyState = MutableLiveData<EmptyState>()
    private val subscribed = LinkedHashSet<Long>()
    private val executor = Executors.newSingleThreadExecutor()
    private val subjects = mutableListOf<ClassifyInfo>()
    private var page = 1
    private var hasMore = false
    @Volatile
    private var loading = false

    private fun prefs() = AppInfo.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE)

    fun getSubjectList(): LiveData<List<ClassifyInfo>>? = subjectList

    fun getEmptyState(): LiveData<EmptyState>? = emptyState

    fun init() {
        loadSubscriptions()
    }

    fun loadSubscriptions() {
        synchronized(subscribed) {
            subscribed.clear()
            prefs().getStringSet(KEY_SUBSCRIBED, emptySet())!!.mapNotNullTo(subscribed) { it.toLongOrNull() }
        }
    }

    /** Loads the first page (refresh or not, the list starts over). */
    fun loadSubjects(refresh: Boolean) {
        load(1)
    }

    /** Loads the page after the last one loaded, while the server says there are more. */
    fun loadMore() {
        if (hasMore && !loading) load(page + 1)
    }

    private fun load(nextPage: Int) {
        loading = true
        executor.execute {
            try {
                val data = ApiRequest.get("wallpaper/subjects", mapOf("page" to nextPage))
                val array = data.optJSONArray("list")
                val loaded = (0 until (array?.length() ?: 0)).map { ClassifyInfo.fromJson(array!!.getJSONObject(it)) }
                val list = synchronized(subjects) {
                    if (nextPage == 1) subjects.clear()
                    subjects.addAll(loaded)
                    subjects.toList()
                }
                page = nextPage
                hasMore = data.optBoolean("hasMore")
                if (list.isEmpty()) emptyState.postValue(EmptyState.NO_DATA) else subjectList.postValue(list)
            } catch (e: Exception) {
                if (nextPage == 1) emptyState.postValue(EmptyState.NET_ERROR)
            } finally {
                loading = false
            }
        }
    }

    fun isSubscribed(id: Long): Boolean = synchronized(subscribed) { subscribed.contains(id) }

    override fun contains(id: Long): Boolean = isSubscribed(id)

    fun toggleSubscribe(id: Long) {
        val ids = synchronized(subscribed) {
            if (!subscribed.remove(id)) subscribed.add(id)
            subscribed.map { it.toString() }.toSet()
        }
        prefs().edit().putStringSet(KEY_SUBSCRIBED, ids).apply()
    }

    override fun onCleared() {
        executor.shutdown()
    }

    companion object {
        private const val PREFS = "wallpaper_subjects"
        private const val KEY_SUBSCRIBED = "subscribed"
    }
}
