/*
 * Shows the user's profile page: a header with avatar, nickname and ID, a membership card, and a
 * paged list of the user's records in a RecyclerView. Records are fetched page by page on a
 * main-thread coroutine scope. Each record is mapped to a display item by its meta type and handed
 * to a multi-type adapter. An empty result swaps the grid for a linear list holding a placeholder
 * block. The header is redrawn from PersonalConfig and stored VIP preferences on every resume, and
 * a RecordsEvent on EventBus, or the fragment being shown again, rebuilds the list.
 */
package app.mypage

import android.annotation.SuppressLint
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.PointF
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import screens.LoginActivity
import screens.PreviewSheet
import screens.SettingsActivity
import screens.WorkDetailActivity
import screens.WorkGalleryActivity
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.google.android.material.appbar.AppBarLayout
import com.ai.account.PersonalConfig
import app.toast.UserInfo
import app.stats.AppInfo
import com.ai.app.R
import com.ai.app.databinding.MyPageBinding
import com.ai.app.vip.MemberInfoManager
import com.ai.binders.EmptyItemBinder
import com.ai.binders.LandscapeRecordBinder
import com.ai.binders.MarkerBinder
import com.ai.binders.RecordBinder
import com.ai.binders.VerticalRecordBinder
import com.ai.config.avatarUrl
import com.ai.config.prefs.PreferenceUtil
import com.ai.config.request.ApiException
import app.config.request.PageResult
import com.ai.config.util.ClickHelper
import com.ai.config.util.LoginHelper
import com.ai.constants.EmptyItem
import app.constants.Marker
import com.ai.constants.RecordItem
import app.constants.RecordType
import app.constants.RecordViewItem
import app.constants.RecordsEvent
import app.constants.VerticalRecordItem
import com.ai.data.AiHistoryRecord
import com.ai.data.EventParams
import com.ai.member.ui.showVipGuide
import com.ai.member.ui.toVipMember
import com.ai.popup.CustomPopupWindow
import com.ai.records.RecordsPresenter
import com.ai.report.ReportService
import app.resources.BaseFragment
import app.resources.HostActivity
import app.resources.LoadState
import app.speech.LoadMoreHelper
import app.speech.MessageToast
import com.ai.speech.NetStateHelper
import app.speech.ToastHelper
import com.ai.speech.ViewSnapshot
import app.constants.RecordAdapter
import com.common.user.api.UserPresenter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.math.abs

/**
 * Acts as its own click listener for header views and receives record clicks from the item binders
 * through onItemClick.
 */
class MyPageFragment : BaseFragment(), ClickHelper.OnItemClickListener ,View.OnClickListener {
    private lateinit var binding: MyPageBinding
    /**
     * MainScope runs on the main dispatcher, so code after withContext(Dispatchers.IO) can touch
     * views directly. onDestroy cancels it, which also cancels loads that are still running.
     */
    private val scope: CoroutineScope = MainScope()
    /**
     * Page number sent with the next fetch. It is reset to 1 for a fresh list and moved to the
     * result's next value while more pages exist. A value of 1 also tells onRecordsLoaded to drop
     * existing rows before appending.
     */
    private var pageNumber: Long = 1
    /**
     * Display items given to the adapter, built alongside records. appendRecords adds exactly one
     * entry here per record, and both lists are cleared together, so they keep the same length.
     */
    private val items = mutableListOf<Any>()
    /**
     * Raw records in display order. Item clicks pass this whole list on to the detail, preview and
     * gallery screens together with the clicked position.
     */
    val records = mutableListOf<AiHistoryRecord>()
    /**
     * Each display item class is bound to its own binder. The three record binders route clicks
     * back to onItemClick, while empty and marker items get no click callback.
     */
    private val adapter = RecordAdapter().apply {
        register(RecordViewItem::class.java, LandscapeRecordBinder(this@MyPageFragment::onItemClick))
        register(RecordItem::class.java, RecordBinder(this@MyPageFragment::onItemClick))
        register(VerticalRecordItem::class.java, VerticalRecordBinder(this@MyPageFragment::onItemClick))
        register(EmptyItem::class.java, EmptyItemBinder())
        register(Marker::class.java, MarkerBinder())
    }
    /**
     * A single Marker instance is added twice around the empty block, so the same object sits at
     * two adapter positions.
     */
    private val placeholderItem = Marker()
    /**
     * Page value reported by the last result. It is shown in the work count label, lowered by one
     * when a non-refresh event supplies its own records, and reset to 0 after a failed fetch.
     */
    private var currentPage = 0
    /**
     * Whether the last non-empty page reported more pages; it is passed to the gallery screen
     * together with pageNumber.
     */
    private var hasMore = false
    /**
     * Set by showVipStatus: true for status 1 or 2 and false for any other value. It chooses where
     * a tap on the VIP card leads.
     */
    private var isVip = false
    /**
     * Countdown time left in ms. Each tick subtracts one second, so the default 3000 shows "2s",
     * then "1s", and hides the container on the third tick when it reaches 0.
     */
    private var countdownMillis: Long = 3000
    private var countdownContainer: ViewGroup? = null
    private var countdownText: TextView? = null
    @SuppressLint("HandlerLeak")
    private var handler: Handler? = object : Handler(Looper.getMainLooper()){
        @SuppressLint("SetTextI18n")
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            msg.apply {
                if (what == 1000){
                    countdownMillis -= 1000
                    if (countdownMillis <= 0){
                        countdownContainer?.visibility = View.GONE
                    }else{
                        countdownText?.text = "${countdownMillis / 1000}s"
                        sendEmptyMessageDelayed(1000, 1000)
                    }
                }
            }
        }
    }
    private var popupWindow: CustomPopupWindow? = null
    /**
     * Views found by id through findCachedView. The cache is cleared in onDestroyView so that a
     * recreated view hierarchy does not get views from the old one.
     */
    private var viewCache: MutableMap<Int, View> = LinkedHashMap()
    /**
     * Created in initViews and attached as the RecyclerView's scroll listener. Its onLoadMore
     * callback fetches whatever page pageNumber holds at that moment.
     */
    private var loadMoreHelper: LoadMoreHelper? = null
    /**
     * Login state seen at the last onResume. A change from it to the current state forces the list
     * to reload.
     */
    private var wasLoggedIn = PersonalConfig.isLoggedIn
    /**
     * User last shown in the header. onResume compares its id with the current user's id to detect
     * an account switch.
     */
    private var userInfo: UserInfo? = null

    override fun onCreateContent(savedInstanceState: Bundle?) {
        super.onCreateContent(savedInstanceState)
        // The binding is inflated here, before onViewCreated runs, so initViews and the loaders
        // can use it.
        binding = MyPageBinding.inflate(inflater)
        setContentView(binding.root)
        // Subscribes deleteWorkRefreshDataList to RecordsEvent posts on the default bus until
        // onDestroyView unregisters it.
        EventBus.getDefault().register(this)

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Views and the adapter must be set up first, because loadUserInfo and loadRecords write
        // into them.
        initViews()
        loadUserInfo()
        loadRecords()
    }

    private fun initViews() {
        ReportService.showPage("MyPage","MyPage")
        // The count label starts at page 0 until the first result replaces it.
        binding.workCount.text = getString(R.string.fragment_mine_refresh_time,0)
        loadMoreHelper = LoadMoreHelper()
        // Pull to refresh fetches page 1 without clearing first. onRecordsLoaded drops the old
        // rows only when that page comes back non-empty.
        binding.swipeRefresh.setOnRefreshListener {
            pageNumber = 1
            loadRecords()
        }
        binding.recyclerView.apply {
            // Three-column staggered grid for records. renderItems switches to a linear list when
            // there is nothing to show and back to this grid when records arrive.
            layoutManager = StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL)
            adapter = this@MyPageFragment.adapter
            loadMoreHelper?.apply {
                onLoadMore = {
                    loadRecords()
                }
                addOnScrollListener(this)
            }
        }
        val toolbar = findViewById(R.id.toolbar) as Toolbar
        val appBarLayout = findViewById(R.id.appBar) as AppBarLayout
        val titleView = findViewById(R.id.titleView)
        val settingButton = findViewById(R.id.rl_setting) as ImageView
        // The hosting activity must be a HostActivity, because the cast throws otherwise; it pads
        // the toolbar for the status bar.
        activity?.let {
            (it as HostActivity).setStatusBarHeight(toolbar)
        }
        settingButton.setOnClickListener(this)
        // Header views fade and the work count label slides as the app bar collapses; see
        // ToolbarScrollListener.
        appBarLayout.addOnOffsetChangedListener(ToolbarScrollListener(toolbar,titleView, binding.workCount, binding.userInfoLayout, binding.loginLayout, settingButton))
        // These lookups go through the view cache and use !!, so the layout must contain all three
        // ids.
        findCachedView<AppCompatImageView>(R.id.ivMyCenterInfoPhoto)!!.setOnClickListener(this)
        findCachedView<RelativeLayout>(R.id.rl_login_layout)!!.setOnClickListener(this)
        findCachedView<ConstraintLayout>(R.id.vipInfo)!!.setOnClickListener(this)
    }
    override fun onClick(v: View?) {
        // Clicks are ignored while the guard rejects them
        if (!NetStateHelper.isOnline()){
            return
        }
        when(v?.id){
            // The avatar and the login row open the login screen only while signed out. When
            // signed in they do nothing.
            R.id.ivMyCenterInfoPhoto, R.id.rl_login_layout -> {
                if (!PersonalConfig.isLoggedIn) {
                    LoginActivity.start(v!!.context,"MyPage", null)
                    ReportService.clickBtn("Login","MyPage")

                }
            }
            R.id.rl_setting -> {
                activity?.let { SettingsActivity.startActivity(it,"MyPage") }
                ReportService.clickBtn("Settings","MyPage")
            }
            // Non-members are sent to the VIP guide. Members, including the expired status 2,
            // which also sets isVip, go to the member page.
            R.id.vipInfo -> {
                if (!isVip) {
                    showVipGuide(v!!.context,"MyPage")
                    ReportService.clickBtn("VIPGuidePage","MyPage")
                } else {
                    toVipMember(v!!.context)
                    ReportService.clickBtn("PurchaseHistory","MyPage")
                }
            }
        }
    }

    /**
     * Pending countdown messages are dropped and the scope is cancelled, so no tick or running
     * fetch writes to views after destruction.
     */
    override fun onDestroy() {
        super.onDestroy()
        handler?.removeCallbacksAndMessages(null)
        handler = null
        popupWindow?.dismiss()
        scope.cancel()
    }

    /**
     * Returns the cached view, or finds it in the fragment's current view and caches it. It
     * returns null, caching nothing, when there is no view or no such id. The cast to T is
     * unchecked, so a wrong type argument fails only where the result is used.
     */
    fun <T : View> findCachedView(id: Int): T? {
        var view = viewCache[id]
        if (view == null) {
            view = getView()?.findViewById(id) ?: return null
            viewCache[id] = view
        }
        @Suppress("UNCHECKED_CAST")
        return view as T
    }

    fun clearViewCache() {
        viewCache.clear()
    }

    /**
     * Unregisters from EventBus and drops cached views, so a view hierarchy created later is
     * looked up fresh.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
        clearViewCache()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // An empty RecordsEvent goes through the same handler as posted events, so its default
        // fields decide whether the list is reloaded from page 1.
        if (!hidden) {
            deleteWorkRefreshDataList(RecordsEvent())
        }
    }

    /**
     * Reads login state and user again on every resume. If the login state changed, or the user id
     * differs from the one shown, the header is redrawn and the list reloads from page 1;
     * otherwise only the header is redrawn. For example, signing out flips isLoggedIn, while
     * switching accounts keeps it true but changes the id. The VIP card is then drawn from stored
     * preferences, not fetched.
     */
    override fun onResume() {
        super.onResume()
        val isLoginNow = PersonalConfig.isLoggedIn
        val currentUser = PersonalConfig.getUser()
        if (wasLoggedIn != isLoginNow) {
            wasLoggedIn = isLoginNow
            showUserInfo(currentUser)
            refreshRecords()
        } else {
            // Equal ids, including both being null, count as the same account, so only the header
            // is refreshed.
            if (userInfo?.id == currentUser?.id) {
                showUserInfo(currentUser)
            }else{
                wasLoggedIn = isLoginNow
                showUserInfo(currentUser)
                refreshRecords()
            }
        }
        userInfo = currentUser
        // The defaults 0L and 0 fall into the non-member branch of showVipStatus.
        val endTime = PreferenceUtil.getLong("vip_status_sp", AppInfo.getContext(), "key_vip_end_time",0L)
        val status = PreferenceUtil.getInt("vip_status_sp", AppInfo.getContext(),"key_vip_status", 0)
        showVipStatus(status,endTime)
    }

    /**
     * Clears both lists before fetching, so the result starts a new list even if the fetch fails.
     */
    private fun refreshRecords() {
        pageNumber = 1
        records.clear()
        items.clear()
        loadRecords()
    }

    private fun showUserInfo(userInfo: UserInfo?) {
        // The membership layout follows PersonalConfig.isVip, separately from the stored status
        // that showVipStatus uses.
        if (PersonalConfig.isVip) {
            binding.vipLayout.visibility = View.VISIBLE
        }else{
            binding.vipLayout.visibility = View.GONE
        }
        val userId = PersonalConfig.getUserId()
        binding.userId.apply {
            // Without a user id, the edit button is hidden and a default label is shown. Otherwise
            // both the edit button and the ID text copy the id when tapped.
            this.text = if (userId.isNullOrEmpty()) {
                binding.editButton.visibility = View.GONE
                this@MyPageFragment.getString(R.string.userInfo_default_id)
            } else {
                binding.editButton.visibility = View.VISIBLE
                binding.editButton.setOnClickListener {
                    copyToClipboard(userId.toString())
                }
                setOnClickListener { copyToClipboard(userId.toString()) }
                String.format(this@MyPageFragment.getString(R.string.userInfo_id),userId)
            }
        }
        // Signed out: default nickname text and no badge. The null check below does the same and
        // also clears the avatar.
        if (!PersonalConfig.isLoggedIn){
            binding.nicknameText.setText(R.string.default_login_text)
            binding.vipBadge.visibility = View.GONE
        }
        // With no user object the method stops here, leaving the ID label set above.
        if (userInfo == null) {
            binding.nicknameText.setText(R.string.default_login_text)
            binding.avatar.setImageDrawable(null)
            binding.vipBadge.visibility = View.GONE
            return
        }
        val requestOptions =
            RequestOptions.circleCropTransform()
        // A non-empty avatar path is loaded as a circle crop with the default avatar as
        // placeholder; an empty or null path shows a fixed user icon.
        if (userInfo.getAvatar() != null && userInfo.getAvatar().isNotEmpty()) {
            Glide.with(this).load(avatarUrl(userInfo.getAvatar()))
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .placeholder(R.drawable.ic_default_avatar)
                .dontAnimate()
                .apply(requestOptions)
                .into(binding.avatar)
        } else {
            binding.avatar.setImageResource(R.drawable.ic_user)
        }
        binding.nicknameText.text =userInfo.getNickname()
        // The ID text is rewritten from userInfo.id, replacing the value set from getUserId above.
        binding.userId.text = String.format(this@MyPageFragment.getString(R.string.userInfo_id),userInfo.id)
        binding.editButton.visibility = View.VISIBLE
        binding.vipBadge.visibility = View.VISIBLE
        // The badge opens the nickname editor. The badge, clear, save, content and overlay
        // listeners are set again each time the header is shown, replacing the earlier ones.
        binding.vipBadge.setOnClickListener {
            showNicknameEditor(userInfo)
        }
        binding.clearButton.setOnClickListener {
            binding.nickname.setText(null)
        }
        binding.saveButton.setOnClickListener {
            onNicknameSave(userInfo, it)
        }
        binding.editorContent.setOnClickListener {
            // Taps on the editor content go to this listener, while taps on nicknameEditor itself
            // close the editor.
            ignoreClick(it)
        }
        binding.nicknameEditor.setOnClickListener {
            onCancelEditClick(it)
        }
    }

    private fun ignoreClick(view: View) {

    }

    /**
     * Hides the editor overlay and the soft keyboard; the keyboard is hidden only while a context
     * is attached.
     */
    private fun onCancelEditClick(it: View) {
        binding.nicknameEditor.visibility = View.GONE
        context?.let {
            val inputMethodManager = it.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputMethodManager.hideSoftInputFromWindow(binding.nickname.windowToken, 0)
        }
    }

    /**
     * Shows the overlay, fills the field with the current nickname with the cursor at its end, and
     * asks for the soft keyboard.
     */
    private fun showNicknameEditor(userInfo: UserInfo) {
        binding.nicknameEditor.visibility = View.VISIBLE
        binding.nickname.visibility = View.VISIBLE
        binding.nickname.requestFocus()
        binding.nickname.setText(userInfo.getNickname())
        binding.nickname.setSelection(userInfo.getNickname().length)
        context?.let {
            val inputMethodManager = it.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputMethodManager.showSoftInput(binding.nickname, InputMethodManager.SHOW_IMPLICIT)
        }

    }

    /**
     * Accepts 1 to 10 characters. A valid name updates the label, the in-memory user and the
     * server through UserPresenter, then closes the editor. For example, an 11-character name
     * shows the length hint, an empty one shows the nickname hint, and in both cases the editor
     * stays open.
     */
    private fun onNicknameSave(userInfo: UserInfo, view: View) {
        val nickname = binding.nickname.text.toString()
        if (nickname.isNotEmpty() && nickname.length<=10) {
            binding.nicknameText.text = nickname
            userInfo.setNickname(nickname)
            UserPresenter.instance.updateNickname(userInfo.id, nickname)
            binding.nicknameEditor.visibility = View.GONE
            context?.let {
                val inputMethodManager = it.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                inputMethodManager.hideSoftInputFromWindow(binding.nickname.windowToken, 0)
            }
        } else {
            if (nickname.length > 10){
                context?.let { ToastHelper.show(it,R.string.user_nickname_length_hint) }
            }else{
                context?.let { ToastHelper.show(it,R.string.userInfo_nickname_hint) }
            }
        }

    }

    /**
     * When signed in, loads member info on the IO dispatcher and shows it. A null result or any
     * exception falls back to the stored status and end time read at the start. Signed-out users
     * get a message, and the card is left unchanged.
     */
    private fun loadVipStatus() {
        scope.launch {
            val endTime = PreferenceUtil.getLong("vip_status_sp", AppInfo.getContext(), "key_vip_end_time",0L)
            val status = PreferenceUtil.getInt("vip_status_sp", AppInfo.getContext(),"key_vip_status", 0)
            try {
                if (!LoginHelper.isLoggedIn(AppInfo.getContext())) {
                    MessageToast.show(AppInfo.getContext(), AppInfo.getContext().getString(R.string.vip_info_unlogged))
                    return@launch
                }
                val memberInfo = withContext(Dispatchers.IO) {
                    MemberInfoManager.load()
                }
                if (memberInfo == null) {
                    showVipStatus(status, endTime)
                    return@launch
                }
                showVipStatus(memberInfo.status, memberInfo.endTime)
            } catch (e: ApiException) {
                showVipStatus(status, endTime)
            } catch (e: Exception) {
                showVipStatus(status, endTime)
            }
        }
    }

    /**
     * Updates the VIP card from a status code and an end time in epoch milliseconds. Status 1
     * shows the end date and the VIP icon, status 2 shows the date with the expired label and
     * hides the icon, and any other value shows the non-member texts. It returns early when the
     * fragment has no context or view.
     */
    private fun showVipStatus(status: Int,endTime:Long) {
        val context = context?:return
        if (view == null) return
        when(status){
            1-> {
                isVip = true
                // The date is formatted with the device locale and default time zone.
                val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
                findCachedView<AppCompatTextView>(R.id.tv_vip_time_tips)?.text = String.format(
                    context.getString(R.string.fragment_mine_vip_end_time_string),
                    dateFormat.format(Date(endTime))
                )
                findCachedView<AppCompatTextView>(R.id.tv_vip_time_tips)?.visibility = View.VISIBLE
                findCachedView<AppCompatImageView>(R.id.iv_my_center_info_vip)?.visibility = View.VISIBLE
                findCachedView<AppCompatTextView>(R.id.member_status)!!.text = context.getString(R.string.vip_info)
                findCachedView<AppCompatTextView>(R.id.member_action)!!.text = context.getString(R.string.purchase_history)

            }
            2 -> {
                isVip = true
                val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
                findCachedView<AppCompatTextView>(R.id.tv_vip_time_tips)?.visibility = View.VISIBLE
                findCachedView<AppCompatImageView>(R.id.iv_my_center_info_vip)?.visibility = View.GONE
                findCachedView<AppCompatTextView>(R.id.tv_vip_time_tips)?.text = String.format(
                    context.getString(R.string.fragment_mine_vip_end_time_string),
                    dateFormat.format(Date(endTime))
                )
                findCachedView<AppCompatTextView>(R.id.member_status)!!.text = context.getString(R.string.vip_expired)
                findCachedView<AppCompatTextView>(R.id.member_action)!!.text = context.getString(R.string.purchase_history)

            }
            else -> {
                isVip = false
                findCachedView<AppCompatTextView>(R.id.member_status)!!.text = context.getString(R.string.vip_status)
                findCachedView<AppCompatTextView>(R.id.tv_vip_time_tips)!!.text = context.getString(R.string.fragment_mine_vip_des)
                findCachedView<AppCompatTextView>(R.id.member_action)!!.text = context.getString(R.string.member_action)

            }
        }
    }

    /**
     * Shows the locally stored user right away, then starts the asynchronous VIP status load.
     */
    private fun loadUserInfo() {
        userInfo = PersonalConfig.getUser()
        showUserInfo(userInfo)
        loadVipStatus()
    }

    /**
     * Copies the text as a plain-text clip and shows a short confirmation toast.
     */
    private fun copyToClipboard(string: String) {
        val clipboard = context?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clip = ClipData.newPlainText("label", string)
        clipboard.setPrimaryClip(clip)
        android.widget.Toast.makeText(getContext(),"ID已复制到剪贴板", Toast.LENGTH_SHORT).show()
    }

    /**
     * Fetches page pageNumber with a page size of 30 on the IO dispatcher, using the current user
     * id or an empty id when there is none, then handles the result on the main thread. On any
     * failure the load-more state becomes a network error, a toast is shown, currentPage resets to
     * 0 and the empty placeholder is rendered. records and items themselves are left as they were.
     */
    private fun loadRecords() {
        scope.launch {
            try {
                val pageResult = withContext(Dispatchers.IO) {
                    val userId = PersonalConfig.getUserId()
                    RecordsPresenter.fetchRecords(pageNumber, 30, userId ?: "")
                }
                onRecordsLoaded(pageResult)
            } catch (e: Exception) {
                if (!binding.swipeRefresh.isEnabled) {
                    binding.swipeRefresh.isEnabled = true
                }
                loadMoreHelper?.setState(LoadState.NET_ERROR)
                context?.let {
                    MessageToast.show(it, "数据获取失败")
                }
                currentPage = 0
                renderItems(ArrayList())
            }
        }
    }

    /**
     * Ends the refresh spinner first, then ignores a null result. An empty list on page 1 renders
     * the placeholder, while on a later page it marks load-more as having no data. A non-empty
     * page 1 clears earlier rows, and when more pages exist pageNumber moves to result.next before
     * the records are appended.
     */
    private fun onRecordsLoaded(pageResult: PageResult<AiHistoryRecord>?) {
        binding.swipeRefresh.isRefreshing = false
        if (!binding.swipeRefresh.isEnabled) {
            binding.swipeRefresh.isEnabled = true
        }
        if (pageResult == null) {
            return
        }
        this@MyPageFragment.currentPage = pageResult.page
        if (pageResult.list.isEmpty()){
            if (pageNumber == 1L) {
                renderItems(ArrayList())
            }else{
                loadMoreHelper?.isLoading = true
                loadMoreHelper?.setState(LoadState.NO_DATA)
            }
        }else{
            this.hasMore = pageResult.hasMore()
            if (pageNumber == 1L) {
                // Clearing only on page 1 keeps a refresh from duplicating rows, while later pages
                // append.
                this.items.clear()
                this.records.clear()
            }
            if (pageResult.hasMore()){
                pageNumber = pageResult.next
                loadMoreHelper?.setState(LoadState.COMPLETE)
            } else {
                loadMoreHelper?.isLoading = false
                loadMoreHelper?.setState(LoadState.NO_DATA)
            }
            appendRecords(pageResult.list)
        }
    }

    /**
     * Maps each record by meta type, compared with the enum value as a string. Landscape and
     * vertical records get their own item classes; any other type, including a missing meta, uses
     * the plain record item. The whole items list is then rendered, not just the new page.
     */
    private fun appendRecords(pageItems: List<AiHistoryRecord>) {
        for (record in pageItems) {
            records.add(record)
            when (record.meta?.type) {
                RecordType.LANDSCAPE.value().toString() -> items.add(
                    RecordViewItem(record)
                )
                RecordType.VERTICAL.value().toString() -> items.add(
                    VerticalRecordItem(record)
                )
                else -> items.add(RecordItem(record))
            }
        }
        renderItems(items)
    }

    /**
     * Replaces the adapter's contents with the given items. An empty list switches to a linear
     * layout and becomes marker, empty block, marker; a non-empty one restores the three-column
     * grid. The adapter is attached again whenever the layout manager changes.
     */
    private fun renderItems(items: MutableList<Any>) {
        binding.swipeRefresh.isRefreshing = false
        // Stops before touching the label or the adapter once the fragment has no activity.
        if (activity == null) {
            return
        }
        // The label shows currentPage, not the number of records.
        binding.workCount.text = getString(R.string.fragment_mine_refresh_time,currentPage)
        if (items.isEmpty()){
            if (binding.recyclerView.layoutManager !is LinearLayoutManager) {
                activity?.let {
                    binding.recyclerView.layoutManager = LinearLayoutManager(it)
                    binding.recyclerView.adapter = this.adapter
                }
            }
            items.add(placeholderItem)
            items.add(EmptyItem()) // 添加占位区块
            items.add(placeholderItem)
        }else{
            if (binding.recyclerView.layoutManager !is StaggeredGridLayoutManager) {
                binding.recyclerView.layoutManager = StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL)
                binding.recyclerView.adapter = this.adapter
            }
        }
        adapter.items().clear()
        adapter.items().addAll(items)
        adapter.notifyDataSetChanged()
    }

    /**
     * Collapsing-header effect. Header views fade out past 80% of the scroll range, and the count
     * view moves down by half the height difference between the title view and itself. For
     * example, a title 120 px high and a count 40 px high give a 40 px move at full collapse.
     */
    class ToolbarScrollListener(
        toolbar: Toolbar,
        private val titleView: View,
        private val scrollFraction: View,
        private val fadeViewOne: View,
        private val fadeViewTwo: View,
        settingView: ImageView
    ) : AppBarLayout.OnOffsetChangedListener {
        /**
         * The start and end points are captured once, at the first callback with offset 0, so
         * later layout changes do not move them.
         */
        private var hasStarted = false
        private var scrollFractionValue = 0f

        init {
            toolbar.navigationIcon
            settingView.drawable
        }

        private val startPoint = PointF()
        private val endPoint = PointF()


        override fun onOffsetChanged(appBarLayout: AppBarLayout?, verticalOffset: Int) {
            if (verticalOffset == 0 && !hasStarted){
                hasStarted = true

                startPoint.x = scrollFraction.x
                startPoint.y = scrollFraction.y

                endPoint.x = titleView.width/2f - scrollFraction.width
                endPoint.y = (titleView.height-scrollFraction.height)/2f+ scrollFraction.y

                Log.d("MineFragment","startPoint.y = ${startPoint.y}")
                Log.d("MineFragment","endPoint.y = ${endPoint.y}")

            }

            val totalScrollRange = appBarLayout?.totalScrollRange ?: 0

            // Fraction of collapse from 0 to 1; for example, offset -150 with a range of 300 gives
            // 0.5.
            scrollFractionValue = abs(verticalOffset).toFloat() / totalScrollRange.toFloat()
            // The fade is a step: alpha jumps from 1 to 0 once the fraction passes 0.8.
            titleView.alpha = if (scrollFractionValue > 0.8) 0.0f else 1.0f
            fadeViewOne.alpha = if (scrollFractionValue > 0.8) 0.0f else 1.0f
            fadeViewTwo.alpha = if (scrollFractionValue > 0.8) 0.0f else 1.0f

            // A linear move: with a start y of 100 and an end y of 140, a fraction of 0.5 places
            // the view at 120.
            scrollFraction.y = startPoint.y + (endPoint.y - startPoint.y) *scrollFractionValue
        }

    }

    /**
     * Runs on the main thread for each posted RecordsEvent. Both branches clear the lists, then
     * either reload from page 1 when the event carries no records or show the event's records
     * directly. For non-refresh events an error only redraws the adapter with the lists untouched,
     * and supplied records also turn pull to refresh back on and lower currentPage by one.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun deleteWorkRefreshDataList(event: RecordsEvent) {
        if (!event.isRefresh){
            if (event.error ==null){
                records.clear()
                items.clear()
                // This local shadows the field; the field list was already cleared above.
                val records = event.records
                if (records == null || records.isEmpty()) {
                    pageNumber = 1
                    loadRecords()
                } else {
                    if (!binding.swipeRefresh.isEnabled){
                        binding.swipeRefresh.isEnabled = true
                    }
                    currentPage -= 1
                    appendRecords(records)
                }
            }else{
                adapter.notifyDataSetChanged()
            }
        }else{
            records.clear()
            items.clear()
            val records = event.records
            if (records == null || records.isEmpty()) {
                pageNumber = 1
                loadRecords()
            }else {
                appendRecords(records)
            }
        }

    }

    /**
     * Opens the clicked record according to its type. Detail captures a snapshot of the window's
     * decor view before starting the detail screen, preview passes the records and position, and
     * gallery passes pageNumber, position and hasMore. Detail and gallery first copy all records
     * into WorkSheet.workIds. The click is reported whatever the type.
     */
    private fun onItemClick(position: Int, record: AiHistoryRecord) {
        val type = record.type
        when (type) {
            OpenMode.detail -> activity?.let {
                // A new MainScope is created here, so this launch is not cancelled together with
                // the fragment's scope.
                MainScope().launch {
                    WorkDetailActivity.setView(ViewSnapshot.capture(it.window?.decorView))
                    val params = EventParams()
                    params.setSource("MyPage")
                    WorkSheet.workIds.clear()
                    WorkSheet.workIds.addAll(records)
                    WorkDetailActivity.start(
                        it, record.mode, record.meta, record.title,
                        url = record.output?.url, extra = null, params = params, position = position
                    )
                }
            }
            OpenMode.preview -> activity?.let {
                PreviewSheet.startActivity(it,records, position)
            }
            OpenMode.gallery -> activity?.let {
                WorkSheet.workIds.clear()
                WorkSheet.workIds.addAll(records)
                WorkGalleryActivity.start(it, pageNumber, position, hasMore, false, null)
            }
        }
        ReportService.clickBtn("MyWorkClick","MyPage")
    }
}
