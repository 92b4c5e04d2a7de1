/*
 * Shows a two-column staggered list of discovery content: tag entries and a banner item from the
 * remote discover config form a header, followed by promotions loaded from a repository.
 * onViewCreated builds the header into items, creates the adapter, appends ten placeholder
 * promotions and starts a load. loadData fetches on the IO dispatcher and hands the result to
 * showBanners, which rebuilds items and swaps between a scrolling and a non-scrolling layout
 * manager. Each time scrolling stops, visible rows are reported as shown once per id and the
 * adapter is told the visible range. Every setItems call passes the shared items list.
 */
package com.ai.fragment

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.ai.adapter.AICreateAdapter
import com.ai.analytics.event.EventReporter
import com.ai.base.BaseFragment
import com.ai.common.route.core.DeeplinkRouter
import com.ai.config.remote.DiscoverConfig
import com.ai.data.BannerInfoBean
import com.ai.data.PromotionInfo
import com.ai.data.TagInfoBean
import com.ai.repository.remote.PromotionRepository
import com.ai.widget.DebouncingClickListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Fragment created through Factory.create so that the title arrives in its arguments.
 */
class MainAICreateFragment : BaseFragment() {

    private var recyclerView: RecyclerView? = null
    private var adapter: AICreateAdapter?=null
    private var swipeRefresh: SwipeRefreshLayout? = null
    /**
     * Last promotion list loaded by loadData; it is written on the IO dispatcher and then read
     * back on the main thread.
     */
    private var banners: ArrayList<PromotionInfo>? = null
    private var emptyView: View? = null
    private var footerView: View? = null
    private var titleView: TextView?=null
    private var title: String?=null

    /**
     * Rows handed to the adapter: headerItems first, then placeholders, promotions or a single
     * empty-state row.
     */
    private val items=mutableListOf<Any>()
    /**
     * Tag entries in config order, then the banner info if there is one; rebuilt only by
     * loadInitialItems and copied to the front of items on every showBanners.
     */
    private val headerItems = mutableListOf<Any>()

    private val noScrollLayoutManager = NoScrollLayoutManager()
    private val staggeredLayoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
    /**
     * Reused as the output array for last visible positions, one slot per column of the two-column
     * grid.
     */
    private val positionBuffer = IntArray(2)
    /**
     * Ids already reported as shown, so each id is reported at most once while this fragment
     * instance lives; promotion and tag ids share the set.
     */
    private val shownBannerIds = HashSet<String>()

    /**
     * Same two-column grid, but with vertical scrolling turned off for the empty state.
     */
    private class NoScrollLayoutManager : StaggeredGridLayoutManager(2, VERTICAL) {
        override fun canScrollVertically() = false
    }
    
    companion object Factory {
        fun create(title: String): MainAICreateFragment {
            return MainAICreateFragment().apply {
                arguments = Bundle().apply {
                    // Read back under the same key in onViewCreated.
                    putString("extra_title", title)
                }
            }
        }
    }
    override fun onInit(bundle: Bundle?) {
        super.onInit(bundle)
        setContentLayout(R.layout.ai_create_fragment)
    }

    /**
     * An exception from the repository falls through to showBanners(null), so a failed load shows
     * the empty state just like an empty result.
     */
    private fun loadData(isRefresh: Boolean) {
        lifecycleScope.launch {
            try {
                withContext(Dispatchers.IO) {
                    banners = PromotionRepository.loadPromotions(isRefresh)
                }
                showBanners(banners)
            } catch (e: Exception) {
                showBanners(null)
            }
        }
    }

    /**
     * Ten PromotionInfo rows with a null argument and position -1 fill the grid until the first
     * load replaces them; the full items list, headers included, is pushed to the adapter here.
     */
    private fun addPlaceholderItems() {
        val placeholderItems = ArrayList<Any>()
        repeat(10) {
            val item = PromotionInfo(null).apply {
                position = -1
            }
            placeholderItems.add(item)
        }
        items.addAll(placeholderItems)
        adapter?.setItems(items)
    }
    private fun loadInitialItems(){
        // Config is read without a network call; a null config leaves both the tag list and the
        // banner info null, giving an empty header.
        val helper= DiscoverConfig.manager().currentConfig();
        val list: ArrayList<TagInfoBean>?= helper?.tagList();
        val bannerInfo = DiscoverConfig.manager().currentConfig()?.bannerInfo()

        headerItems.clear()
        items.clear()
        if (list != null && list.isNotEmpty()) {
            headerItems.addAll(list)
        }
        if(bannerInfo!=null){
            headerItems.add(bannerInfo)
        }

        // items is not sent to the adapter here; the adapter does not exist yet and
        // addPlaceholderItems sends it later.
        items.addAll(headerItems)
    }

    private fun setupRecyclerView() {
        adapter = AICreateAdapter()
        adapter?.setHasStableIds(true)
        adapter?.setOnItemClickListener { view, position ->
            val item = adapter?.getData(position)
            when (item) {
                is PromotionInfo -> {
                    // Placeholder rows carry position -1, so a click on one reports "-1".
                    EventReporter.reportClick("BannerClick", null, item.position.toString(), title, null, "DiscoverPage")
                    item.openLink(view.context, "DiscoverPage")
                }
                is TagInfoBean -> {
                    activity?.let{
                        // A tag without a deeplink, or a fragment without an activity, makes the
                        // click do nothing and report nothing.
                        item.deeplink?.let { path ->
                            EventReporter.reportClick("BannerClick", null, "OnlineBanner", item.id, null, "DiscoverPage")
                            DeeplinkRouter.open(path, it, "DiscoverPage")
                        }
                    }
                }
                is BannerInfoBean -> {
                    activity?.let{
                        item.openBanner(it, "DiscoverPage")
                    }
                }
            }
        }

        swipeRefresh?.run {
            setOnRefreshListener {
                loadData(true)
            }

        }
        recyclerView?.run {
            adapter = this@MainAICreateFragment.adapter
            layoutManager = staggeredLayoutManager
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    // Exposure and the visible range are only recomputed once scrolling settles;
                    // while moving, the range -1 to -1 is sent.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        reportBannerExposure()
                        updateVisibleRange()
                    } else {
                        this@MainAICreateFragment.adapter?.setVisibleRange(-1, -1)
                    }
                }
            })
        }
    }

    /**
     * Uses column 0 for both ends; for first positions [0, 1] and last [6, 7] the adapter gets 0
     * to 6. Passing null makes the layout manager allocate the arrays.
     */
    private fun updateVisibleRange() {
        val visibleRange =
            (recyclerView?.layoutManager as? StaggeredGridLayoutManager)?.let { layoutManager ->
                layoutManager.findFirstVisibleItemPositions(null) to
                        layoutManager.findLastVisibleItemPositions(null)
            }

        visibleRange?.let { (first, last) ->
            if (first.isNotEmpty() && last.isNotEmpty()) {
                adapter?.setVisibleRange(first[0], last[0])
            }
        }
    }

    private fun reportBannerExposure() {
        val rv = recyclerView ?: return
        val layoutManager = rv.layoutManager as? StaggeredGridLayoutManager ?: return

        val firstVisiblePositions = layoutManager.findFirstVisibleItemPositions(null)
        val lastVisiblePositions = layoutManager.findLastVisibleItemPositions(positionBuffer)

        val first = firstVisiblePositions[0]
        // The last position comes from column 1 and the first from column 0.
        val last = lastVisiblePositions[1]

        // Positions run over header items plus banners.
        if (first < 0 || first > last || last >= items.size) return

        for (i in first..last) {
            when (val item = adapter?.getData(i)) {
                is PromotionInfo -> {
                    if (shownBannerIds.contains(item.bannerId)) continue
                    shownBannerIds.add(item.bannerId)
                    EventReporter.reportShow(
                        "BannerShow", null, "OnlineBanner",
                        item.bannerId, null, "DiscoverPage", null, null, null
                    )
                }
                is TagInfoBean -> {
                    if (shownBannerIds.contains(item.id)) continue
                    shownBannerIds.add(item.id)
                    EventReporter.reportShow(
                        "BannerShow", null, item.id,
                        item.title, null, "DiscoverPage", null, null, null
                    )
                }
            }
        }
    }

    /**
     * The refresh spinner is stopped first, whichever branch runs.
     */
    private fun showBanners(list: ArrayList<PromotionInfo>?) {
        swipeRefresh?.isRefreshing = false

        adapter?.let{ adapter->

            if (list.isNullOrEmpty()) {
                // Pull to refresh is off in the empty state, so a tap on the title is the way to
                // reload.
                swipeRefresh?.isEnabled = false
                items.clear()
                items.addAll(headerItems)
                // One extra plain row after the headers, next to the visible empty and footer
                // views.
                items.add(Any())
                emptyView?.visibility = View.VISIBLE
                footerView?.visibility = View.VISIBLE

                // The empty state must not scroll
                if (recyclerView?.layoutManager != null && staggeredLayoutManager == recyclerView?.layoutManager) {
                    recyclerView?.layoutManager = noScrollLayoutManager
                }else{
                    recyclerView?.layoutManager = noScrollLayoutManager
                }

                adapter?.setItems(items)
            } else {
                swipeRefresh?.isEnabled = true
                items.clear()
                items.addAll(headerItems)
                items.addAll(list)
                emptyView?.visibility = View.GONE
                footerView?.visibility = View.GONE

                if (recyclerView?.layoutManager != null && noScrollLayoutManager == recyclerView?.layoutManager) {
                    recyclerView?.layoutManager = staggeredLayoutManager
                }else{
                    recyclerView?.layoutManager = staggeredLayoutManager
                }


                adapter?.setItems(items)

                // Delayed so the RecyclerView can lay out the new rows before the visible
                // positions are read.
                Handler(Looper.getMainLooper()).postDelayed({
                    updateVisibleRange()
                }, 50)
            }
        }

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        title=arguments?.getString("extra_title");

        recyclerView = view.findViewById(R.id.recycler_view)
        swipeRefresh = view.findViewById(R.id.swipe_refresh)
        emptyView = view.findViewById(R.id.empty_view)
        footerView = view.findViewById(R.id.footer_view)
        titleView = view.findViewById(R.id.title_view)

        // Colours characters 2 and 3 of the title; the text must be at least four characters long
        // or setSpan throws.
        titleView?.let {titleView->
            DebouncingClickListener.bind(titleView){
                loadData(true)
            }
            val spannable = SpannableStringBuilder(titleView.text.toString())
            ForegroundColorSpan(
                ContextCompat.getColor(titleView.context,R.color.primary)
            ).let{colorSpan->
                spannable.setSpan(colorSpan, 2,4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            titleView.text=spannable
        }


        // Order matters: headers must be in items before placeholders are appended, and the
        // adapter must exist before addPlaceholderItems calls setItems.
        loadInitialItems()
        setupRecyclerView()
        addPlaceholderItems()

        loadData(false)
    }

    /**
     * The layout managers are fields that outlive the view; detaching the current one lets a
     * recreated RecyclerView take it, since a layout manager can be attached to only one
     * RecyclerView at a time.
     */
    override fun onDestroyView() {
        recyclerView?.layoutManager = null
        recyclerView = null
        super.onDestroyView()
    }
}
