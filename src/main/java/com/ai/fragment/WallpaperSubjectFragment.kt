/*
 * Shows a list of wallpaper subjects from an activity-scoped view model, with pull-to-refresh,
 * bottom-of-list paging, an empty/error screen and per-subject subscribe buttons. initView wires
 * the views and builds the adapter with two callbacks: a row click opens the detail activity, and
 * a subscribe click goes to subscribeSubject. Two LiveData streams decide what is shown. A list
 * emission shows the rows and installs a scrolling layout manager, while an empty-state emission
 * shows the placeholder and installs a non-scrolling one. Subscribing before the wallpaper service
 * is granted stores the row position and shows a guide. A later GrantWallpaperServiceEvent on the
 * EventBus finishes that subscription.
 */
package com.ai.fragment

import android.content.Intent
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import bzxq.SubjectDetailActivity
import bzxq.WallpaperServiceGuide
import com.ai.adapter.WallpaperSubjectAdapter
import com.ai.analytics.event.EventLogger
import com.ai.base.BaseFragment
import com.ai.constants.EmptyState
import app.model.ClassifyInfo
import com.ai.event.GrantWallpaperServiceEvent
import com.ai.utils.ClickUtils
import com.ai.viewmodel.WallpaperSubjectViewModel
import com.ai.wallpaper.helper.WallpaperServiceHelper
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class WallpaperSubjectFragment : BaseFragment() {
    var viewModel: WallpaperSubjectViewModel? = null

    var recyclerView: RecyclerView? = null

    var adapter: WallpaperSubjectAdapter? = null

    var loadingView: View? = null

    var emptyImage: ImageView? = null

    var emptyText: TextView? = null

    var actionText: TextView? = null

    var emptyView: View? = null

    var refreshLayout: SwipeRefreshLayout? = null

    // Layout manager that blocks vertical scrolling
    private val mNoScrollLayoutManager = object : LinearLayoutManager(context) {
        override fun canScrollVertically(): Boolean = false
    }

    /**
     * Scrolling manager installed when the first list arrives; showEmptyState swaps
     * mNoScrollLayoutManager back in.
     */
    private val linearLayoutManager = LinearLayoutManager(context)

    /**
     * Adapter position whose subscription waits for the wallpaper-service grant; -1 means nothing
     * is pending, and it is reset once the grant is handled.
     */
    private var pendingPosition = -1

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        setContentLayout(R.layout.fragment_wallpaper_subject)
        recyclerView = findView(R.id.recycler_view) as RecyclerView?
        refreshLayout = findView(R.id.refresh_layout) as SwipeRefreshLayout?
        emptyView = findView(R.id.layout_net_error)
        loadingView = findView(R.id.layout_loading_circle)
        emptyImage = findView(R.id.empty_image) as ImageView?
        emptyText = findView(R.id.empty_tips_text) as TextView?
        actionText = findView(R.id.empty_action_text) as TextView?
        actionText?.run {
            // Rebuilds the existing label so the characters at indexes 2 and 3 (end index 4 is
            // exclusive) are drawn in the accent color.
            val spannableString = SpannableStringBuilder(this.text.toString())
            val foregroundSpan =
                ForegroundColorSpan(ContextCompat.getColor(context, R.color.colorAccent))
            spannableString.setSpan(foregroundSpan, 2, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            this.text = spannableString
        }
        actionText?.let {
            // Tapping the action text retries exactly like a pull-to-refresh: subscriptions are
            // reloaded and subjects are reloaded with the forced flag.
            ClickUtils.setNoRepeatOnClickListener(it) {
                viewModel?.run {
                    loadSubscriptions()
                    loadSubjects(true)
                }
            }
        }
        refreshLayout?.setOnRefreshListener {
            viewModel?.run {
                loadSubscriptions()
                loadSubjects(true)
            }
        }
        // The ViewModel is scoped to the activity, so the loaded subjects and subscriptions
        // survive this fragment being recreated. Observers are tied to the fragment view
        // lifecycle.
        activity?.let { model ->
            viewModel = ViewModelProvider(model).get(WallpaperSubjectViewModel::class.java)
            // The adapter gets the view model plus two callbacks: one receives the clicked
            // ClassifyInfo, the other the row position and its ClassifyInfo.
            adapter = WallpaperSubjectAdapter(viewModel!!, {
                gotoSubjectDetail(it)
            }, { position, info ->
                subscribeSubject(position, info)
            }).apply {
                setHasStableIds(true)
            }
            recyclerView?.run {
                adapter = this@WallpaperSubjectFragment.adapter
                // Starts with the non-scrolling manager; the list observer switches to
                // linearLayoutManager when data arrives.
                layoutManager = mNoScrollLayoutManager
                addOnScrollListener(object : RecyclerView.OnScrollListener() {
                    override fun onScrollStateChanged(
                        recyclerView: RecyclerView,
                        newState: Int
                    ) {
                        super.onScrollStateChanged(recyclerView, newState)
                        // Paging only triggers once scrolling stops, more than two children are
                        // laid out, and the last fully visible row is the final item. For example,
                        // with 20 items a last position of 19 calls loadMore, while 18 returns
                        // early.
                        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                            val layoutManager = layoutManager as LinearLayoutManager
                            val childCount = layoutManager.childCount
                            val lastPosition = layoutManager.findLastCompletelyVisibleItemPosition()
                            if (childCount <= 2 || lastPosition < layoutManager.itemCount - 1) {
                                return
                            }
                            viewModel?.loadMore()
                        }
                    }
                })
            }
            viewModel?.run {
                // init runs before the first load, which is not forced, unlike the refresh and
                // retry paths.
                init()
                loadSubjects(false)
                getSubjectList()?.observe(viewLifecycleOwner, Observer {
                    // Each emission logs one show event per subject, so a list refresh logs every
                    // visible title again.
                    it.forEach { info ->
                        EventLogger.logShow(
                            eventName = "TopicsListShow",
                            location = info.title,
                            page = "TopicsPage"
                        )
                    }
                    refreshLayout?.isEnabled = true
                    refreshLayout?.isRefreshing = false
                    loadingView?.visibility = View.GONE
                    emptyView?.visibility = View.GONE
                    // Only swaps from the non-scrolling manager, so repeated emissions do not
                    // reinstall the same manager.
                    if (recyclerView?.layoutManager != null && mNoScrollLayoutManager == recyclerView?.layoutManager) {
                        recyclerView?.layoutManager = linearLayoutManager
                    }
                    adapter?.setData(it)
                })
                getEmptyState()?.observe(viewLifecycleOwner, Observer {
                    showEmptyState(it)
                })
            }
        }
    }

    private fun showEmptyState(it: EmptyState) {
        // Returns early when the fragment is detached, since getString needs a context.
        if (context == null) return
        emptyImage?.setImageResource(it.imageRes)
        emptyText?.text = getString(it.textRes)
        emptyView?.visibility = View.VISIBLE
        // Both the empty view and the loading view are made visible here, and the list observer
        // hides both again.
        loadingView?.visibility = View.VISIBLE
        // Pull-to-refresh stays disabled until a list emission re-enables it, leaving the action
        // text as the only way to retry.
        refreshLayout?.isEnabled = false
        refreshLayout?.isRefreshing = false
        if (recyclerView?.layoutManager != null && linearLayoutManager == recyclerView?.layoutManager) {
            recyclerView?.layoutManager = mNoScrollLayoutManager
        }
    }

    /**
     * Any result, whatever its request code, reloads subscriptions and redraws every row so the
     * subscribe buttons match the view model.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        viewModel?.run {
            loadSubscriptions()
            adapter?.notifyDataSetChanged()
        }
    }

    fun gotoSubjectDetail(info: ClassifyInfo?) {
        val activity = activity ?: return
        info ?: return
        EventLogger.logClick(
            eventName = "TopicsListClick",
            location = info.title,
            page = "TopicsPage"
        )
        // REQUEST_CODE makes the detail screen's result come back through onActivityResult.
        SubjectDetailActivity.startActivity(activity, info, REQUEST_CODE)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration spans the whole fragment lifetime, not the view's, and is paired with
        // unregister in onDestroy. Events can therefore arrive while no view exists, which is why
        // the handler checks the adapter first.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onDestroyView() {
        // Both layout managers are fragment fields that outlive the view. Detaching the current
        // one here lets it attach to the recreated RecyclerView, because a LayoutManager can be
        // attached to only one RecyclerView at a time.
        recyclerView?.layoutManager = null
        super.onDestroyView()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGrantWallpaperService(event: GrantWallpaperServiceEvent) {
        // Acts only when a position is pending and still inside the current item count. For
        // example, pending 3 with 10 items toggles item 3's id and redraws that row. If the item
        // at that position is null, the pending position is kept.
        if (adapter != null && pendingPosition >= 0 && pendingPosition < adapter!!.itemCount) {
            adapter!!.getData(pendingPosition)?.let { item ->
                viewModel?.toggleSubscribe(item.id)
                adapter!!.notifyItemChanged(pendingPosition)
                pendingPosition = -1
            }
        }
    }

    /**
     * Unsubscribing always happens at once. Subscribing happens at once only when the wallpaper
     * service is granted; otherwise it is deferred to onGrantWallpaperService. The click event is
     * logged before either branch, even when the subscription is deferred.
     */
    fun subscribeSubject(position: Int, info: ClassifyInfo) {
        activity?.run {
            viewModel?.apply {
                val id = info.id
                if (isSubscribed(id)) {
                    EventLogger.logClick(
                        eventName = "TopicsUnSubscribe",
                        location = info.title,
                        page = "TopicsPage"
                    )
                    // unsubscribe
                    toggleSubscribe(id)
                    adapter?.notifyItemChanged(position)
                } else {
                    EventLogger.logClick(
                        eventName = "TopicsSubscribe",
                        location = info.title,
                        page = "TopicsPage"
                    )
                    if (WallpaperServiceHelper.isServiceGranted()) {
                        toggleSubscribe(id)
                        adapter?.notifyItemChanged(position)
                    } else {
                        pendingPosition = position
                        // The guide is shown from the host activity, and the toggle waits for the
                        // grant event.
                        WallpaperServiceGuide.show(this@run)
                    }
                }
            }
        }
    }

    companion object {
        const val REQUEST_CODE = 1001
    }
}
