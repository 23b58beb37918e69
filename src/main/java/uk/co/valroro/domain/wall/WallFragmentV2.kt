/*
 * Shows a scrolling wall of posts inside a fragment, with a pull-to-refresh list, a new-post
 * button, a membership-requests banner and a filter widget. The companion builds the argument
 * bundles that the lazy properties later read back. Those values and the injected repositories go
 * into one BaseWallViewModel built by WallViewModelBuilder. onViewCreated then wires the list,
 * adapter, LiveData observers and view-scoped Rx subscriptions, and each event from the view model
 * becomes navigation, a dialog or a view change. Injection must happen in onCreate before any lazy
 * property is read. onDestroyView undoes the view wiring while the view model, adapter and
 * navigator objects stay with the fragment.
 */
package uk.co.valroro.domain.wall

import android.content.DialogInterface
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.bottomnavigation.BottomNavigationView

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action

import javax.inject.Inject

import org.jetbrains.anko.image
import org.jetbrains.anko.onClick

import uk.co.valroro.actionbar.ActionBarSettings
import uk.co.valroro.actionbar.LeftIconMode
import uk.co.valroro.analytics.AnalyticsEventsFacade
import app.ui.injection.ActionBarHost
import uk.co.valroro.bildetbandendgb.R
import app.ui.dialog.EmailConfirmationFragment
import app.ui.dialog.showInfoDialog
import app.mobile.common.layers.domain.services.settings.LocalDataStorage
import uk.co.valroro.disciple.core.deeplink.DeepLinkExecutor
import app.client.core.data.source.common.events.DiscipleEventBus
import uk.co.valroro.disciple.core.kernel.model.entity.Group
import uk.co.valroro.disciple.core.kernel.model.value.MembershipType
import uk.co.valroro.disciple.core.kernel.model.value.UserMembership
import login.vault.AccountNotificationsRepository
import login.vault.AccountRepository
import uk.co.valroro.disciple.core.repository.app.AppRepository
import app.config.data.repository.conversations.ConversationRepository
import app.mobile.common.layers.domain.services.friendaccount.FriendAccountRepository
import app.mobile.client.domain.core.data.friends.FriendRequestsRepository
import app.client.core.data.source.repository.groups.GroupsRepository
import uk.co.valroro.disciple.core.repository.groups.model.entity.GroupMembershipRequestsResponse
import uk.co.valroro.disciple.core.repository.hashtags.HashtagsRepository
import uk.co.valroro.disciple.core.repository.posts.NavigationHost
import uk.co.valroro.disciple.core.repository.posts.cache.PostsV2Cache
import app.subscription.SubscriptionManager
import app.subscription.SubscriptionRepository
import uk.co.valroro.domain.Event
import app.client.core.platform.billing.AndroidBillingRepositoryFactory
import app.members.filters.FiltersDataSource
import uk.co.valroro.domain.members.list.MembersFragment
import app.inject.paywall.SubscriptionDialog
import uk.co.valroro.domain.wall.adapter.WallAdapter
import app.mobile.client.ui.wall.items.WallItem
import uk.co.valroro.domain.wall.model.LoadingState
import uk.co.valroro.domain.wall.model.NewPostData
import app.link.WallNavigator
import app.haptics.Haptics
import uk.co.valroro.kernel.LifecycleScope
import uk.co.valroro.kernel.LifecycleScoped
import uk.co.valroro.kernel.PagingScrollListener
import uk.co.valroro.common.di.ViewModelFactory as WallViewModelFactory
import uk.co.valroro.kernel.extensions.injector
import uk.co.valroro.kernel.extensions.setStatusBarColor
import uk.co.valroro.kernel.observeLive
import uk.co.valroro.kernel.observerOf
import uk.co.valroro.kernel.observerOrDefault
import app.snackbar.MessagePresenter
import uk.co.valroro.kernel.subscribeScoped
import uk.co.valroro.kernel.subscribeScopedDelayed
import uk.co.valroro.kernel.subscribeScopedEvent
import app.subscription2.SubscriptionDialogType as SubscriptionVMEvents
import app.events.NavigationHandler
import uk.co.valroro.theme.ThemeManager
import uk.co.valroro.theme.widget.button.DFloatingActionButton
import uk.co.valroro.theme.widget.layout.DConstraintLayout
import uk.co.valroro.theme.widget.text.DTextView
import app.analytics.events.AnalyticsEvents
import app.analytics.events.InviteTracker
import uk.co.valroro.hosts.BottomNavHost
import uk.co.valroro.hosts.TrackingHost
import uk.co.valroro.util.RecyclerViewListener
import uk.co.valroro.util.setVisibleIf
import uk.co.valroro.view.DiscipleRecyclerView
import uk.co.valroro.widgets.wall.filter.HottestLatestWidget
import uk.co.valroro.widgets.wall.members.OpenMembersData

open class WallFragmentV2 : Fragment(), LifecycleScoped, BottomNavHost, TrackingHost {

    /**
     * Argument builders for the wall variants. Every key written here is read back by the lazy
     * properties or the group getter below.
     */
    companion object {
        /**
         * If leftIconMode is passed as null, a null is stored, and the leftIconMode property then
         * falls back to BACK.
         */
        fun createGroupArgs(group: Group, leftIconMode: LeftIconMode? = LeftIconMode.BACK, isTopLevel: Boolean = false) =
                Bundle().apply {
                    putParcelable("ARG_GROUP", group)
                    putSerializable("ARG_LEFT_ICON_MODE", leftIconMode)
                    putBoolean("ARG_IS_TOP_LEVEL", isTopLevel)
                    putString("WALL_TYPE", WallTab.FEED.name)
                }

        /**
         * A null groupKey is stored as is, and the groupKey property then reads it as "". The key
         * "onefeed" makes the group getter build a synthetic Group instead of reading ARG_GROUP.
         */
        fun createGroupKeyArgs(groupKey: String?, leftIconMode: LeftIconMode? = LeftIconMode.BACK, isTopLevel: Boolean = false) =
                Bundle().apply {
                    putString("ARG_GROUP_KEY", groupKey)
                    putSerializable("ARG_LEFT_ICON_MODE", leftIconMode)
                    putBoolean("ARG_IS_TOP_LEVEL", isTopLevel)
                    putString("WALL_TYPE", WallTab.FEED.name)
                }

        /**
         * Friend walls are always top level with a BACK icon. USER_ID feeds the userId property
         * passed to the view-model builder.
         */
        fun createFriendArgs(userId: String, requestFriendshipOnStart: Boolean, badgeKey: String?) =
                Bundle().apply {
                    putSerializable("ARG_LEFT_ICON_MODE", LeftIconMode.BACK)
                    putBoolean("ARG_IS_TOP_LEVEL", true)
                    putString("WALL_TYPE", WallTab.FRIEND.name)
                    putString("USER_ID", userId)
                    putBoolean("REQUEST_FRIENDSHIP_ON_START", requestFriendshipOnStart)
                    putString("BADGE_KEY", badgeKey)
                }

        /**
         * Badge walls carry no group or user, so groupKey and userId resolve to "" and group to
         * null.
         */
        fun createBadgeArgs(badgeKey: String? = null) =
                Bundle().apply {
                    putSerializable("ARG_LEFT_ICON_MODE", LeftIconMode.BACK)
                    putBoolean("ARG_IS_TOP_LEVEL", true)
                    putString("WALL_TYPE", WallTab.ACCOUNT.name)
                    putString("BADGE_KEY", badgeKey)
                }
    }

    @Inject
    lateinit var typeface: Typeface

    @Inject
    lateinit var postsV2Cache: PostsV2Cache

    @Inject
    lateinit var subscriptionRepository: SubscriptionRepository

    @Inject
    lateinit var appRepository: AppRepository

    @Inject
    lateinit var localDataStorage: LocalDataStorage

    @Inject
    lateinit var postsRepositoryV2: NavigationHost

    @Inject
    lateinit var heptic: Haptics

    @Inject
    lateinit var postTracker: AnalyticsEvents

    @Inject
    lateinit var accountRepository: AccountRepository

    @Inject
    lateinit var friendAccountRepository: FriendAccountRepository

    @Inject
    lateinit var hashtagsRepository: HashtagsRepository

    @Inject
    lateinit var filtersDataSource: FiltersDataSource

    @Inject
    lateinit var accountNotificationsRepository: AccountNotificationsRepository

    @Inject
    lateinit var groupsRepository: GroupsRepository

    @Inject
    lateinit var deepLinkExecutor: DeepLinkExecutor

    @Inject
    lateinit var inviteTracker: InviteTracker

    @Inject
    lateinit var discipleEventBus: DiscipleEventBus

    @Inject
    lateinit var conversationsRepository: ConversationRepository

    @Inject
    lateinit var friendRequestsRepository: FriendRequestsRepository

    @Inject
    lateinit var androidBillingRepositoryFactory: AndroidBillingRepositoryFactory

    /**
     * Set in onViewCreated. openNewMembers relies on it, while the other open methods create their
     * own NavigationHandler per call.
     */
    private lateinit var navigationHandler: NavigationHandler
    /**
     * Holds the completion subscriptions started in openNewMembers. onDestroyView clears it, which
     * disposes them and leaves the container reusable for the next view.
     */
    val trash = CompositeDisposable()
    override var disposable: Disposable? = null

    /**
     * Created per view in onViewCreated. onDestroyView stops it observing the view model before
     * the view goes away.
     */
    private var snackbarHelper: MessagePresenter? = null

    /**
     * Returns "" when there are no arguments or the key is absent, as with friend and badge
     * bundles.
     */
    private val groupKey by lazy {
        arguments?.getString("ARG_GROUP_KEY") ?: ""
    }

    /**
     * The safe cast yields null for a missing or null entry, and then BACK is used.
     */
    private val leftIconMode by lazy {
        arguments?.getSerializable("ARG_LEFT_ICON_MODE") as LeftIconMode? ?: LeftIconMode.BACK
    }

    /**
     * Returns false both when arguments are missing and when the key is absent, since getBoolean
     * defaults to false.
     */
    private val topLevel by lazy {
        arguments?.getBoolean("ARG_IS_TOP_LEVEL") ?: false
    }

    private val userId by lazy {
        arguments?.getString("USER_ID") ?: ""
    }

    /**
     * The view model is built from this value, not from the WALL_TYPE argument. It is FEED here,
     * and a subclass changes the wall kind by overriding it.
     */
    open val wallType: WallTab = WallTab.FEED

    // The combined feed has no group argument, so a public group with member access stands in for it
    private val group: Group?
        get() = if (arguments?.getString("ARG_GROUP_KEY") == "onefeed") {
            Group(membershipType = MembershipType.PUBLIC, featured = false, userMembership = UserMembership.MEMBER,
                    canPost = true, hideMembers = false)
        } else {
            // Any other key returns the parcelled group. Bundles from createGroupKeyArgs,
            // createFriendArgs and createBadgeArgs hold none, so the result is null. This is a
            // getter, so every read re-evaluates.
            arguments?.getParcelable("ARG_GROUP")
        }

    private val badgeKey: String? by lazy {
        arguments?.getString("BADGE_KEY")
    }

    /**
     * Created on first use, which is the subscription dialog. The non-null cast needs the fragment
     * to be attached at that moment.
     */
    private val subscriptionManager: SubscriptionManager by lazy {
        androidBillingRepositoryFactory.create(activity as FragmentActivity)
    }

    /**
     * Uses the theme's post_text colour when a context exists. When the safe-call chain yields
     * null, as it does without a context, the colour resource is used instead.
     */
    private val postTextColor by lazy {
        context?.let { ThemeManager.themeFor(it) }?.colorOf("post_text")
                ?: resources.getColor(R.color.post_text)
    }

    /**
     * The factory lambda only runs when ViewModelProviders has no BaseWallViewModel stored for
     * this fragment. A retained instance keeps the argument values and repositories it was first
     * built with. The first read needs injection done and an attached context.
     */
    protected val wallViewModel by lazy {
        val factory = WallViewModelFactory {
            // The positional order must match WallViewModelBuilder.build, because several
            // neighbouring parameters share a type. Examples are the String groupKey and userId,
            // and the repeated repository arguments.
            WallViewModelBuilder.build(
                    wallType,
                    requireContext(),
                    AnalyticsEventsFacade(requireContext()),
                    postsV2Cache,
                    heptic,
                    subscriptionRepository,
                    appRepository,
                    postsRepositoryV2,
                    groupsRepository,
                    accountRepository,
                    accountNotificationsRepository,
                    discipleEventBus,
                    hashtagsRepository,
                    localDataStorage,
                    groupKey,
                    group,
                    postTextColor,
                    typeface,
                    leftIconMode,
                    appRepository.appFeatures().invitationFeedCard(),
                    topLevel,
                    friendAccountRepository,
                    conversationsRepository,
                    friendRequestsRepository,
                    userId,
                    postTracker,
                    badgeKey)
        }

        // Keyed by class, so this fragment has at most one wall view model.
        ViewModelProviders.of(this, factory).get(BaseWallViewModel::class.java)
    }

    /**
     * Takes a lambda for the activity, so the activity is resolved when it is needed rather than
     * at construction. start is called in onViewCreated and release in onDestroyView.
     */
    open val wallNavigator: WallNavigator by lazy {
        WallNavigator(this, wallViewModel.state(), wallViewModel, deepLinkExecutor, { requireActivity() }, resources, accountRepository)
    }

    /**
     * Lives as long as the fragment, not the view. That is why onDestroyView empties it and
     * detaches its presenter.
     */
    private val wallAdapter by lazy {
        WallAdapter(inviteTracker)
    }

    /**
     * Per-scope disposable storage required by LifecycleScoped. The VIEW-scoped subscriptions
     * opened in onViewCreated are ended by disposeScope(LifecycleScope.VIEW) in onDestroyView.
     */
    override val scopeSubscriptions: MutableMap<LifecycleScope, CompositeDisposable> = mutableMapOf()

    /**
     * Kept so onDestroyView can remove the exact instance that was added to the recycler.
     */
    private var scrollListener: PagingScrollListener? = null
    /**
     * Looked up in the activity's layout, not the fragment view, so it is null when the host has
     * no such button.
     */
    private var newPostButton: DFloatingActionButton? = null

    /**
     * Subclasses may swap the layout. Any replacement must contain the ids looked up below through
     * requireView().findViewById without null checks, such as the recycler, swipe_refresh and the
     * requests views.
     */
    open val layoutId: Int
        get() = R.layout.wall_fragment_v2

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate, so the lateinit fields are set before any
        // lifecycle callback or lazy property can read them.
        injector.inject(this)
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Clears FLAG_LAYOUT_NO_LIMITS on the host window. onResume repeats this, so the flag is
        // cleared again whenever the wall returns to the foreground.
        activity?.window?.apply {
            clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
        }
        return inflater.inflate(layoutId, container, false)
    }

    /**
     * Tears down everything bound to this view. The view model, adapter and navigator objects
     * outlive it and are reused by the next onViewCreated.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        wallViewModel.onViewDestroyed()
        wallAdapter.clear()
        trash.clear()
        snackbarHelper?.apply {
            stopObservingMessages(wallViewModel)
        }
        // Disposes the subscriptions opened with LifecycleScope.VIEW in onViewCreated.
        disposeScope(LifecycleScope.VIEW)
        wallNavigator.release()

        // A safe call, because the layout may lack the widget. This matches the optional bind in
        // onViewCreated.
        requireView().findViewById<HottestLatestWidget>(R.id.hottestLatestWidget)?.unsubscribe()

        // Detaches both listeners, so the recycler no longer calls back into this fragment or the
        // adapter after the view is gone.
        requireView().findViewById<DiscipleRecyclerView>(R.id.wall_list_view_recycler).apply {
            listener = null
            scrollListener?.apply(::removeOnScrollListener)
        }
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh).apply {
            setOnRefreshListener(null)
        }
        scrollListener = null
        // Done last: the adapter outlives the view, and a null presenter stops its items from
        // calling into the view model.
        wallAdapter.setPresenter(null)
    }

    override fun onPause() {
        super.onPause()
        // Paired with startTracking in onResume, so tracking covers only the resumed period.
        stopTracking()
    }

    override fun onResume() {
        activity?.window?.apply {
            clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
        }
        super.onResume()
        updateBottomNavVisibility()
        startTracking()

        // Settings are reloaded on every resume. The email opt-in dialog is driven by the
        // emailOptInEvent observed in onViewCreated.
        wallViewModel.settings().load()

        // When the navigator holds a pending post id, the cached post is restored into the posts
        // state. With id p1 cached, restorePost(p1, post) runs; with nothing cached, clearPost(p1)
        // runs. The pending id is then reset, so it is handled once.
        wallNavigator.pendingPostId()?.let {
            val post = postsV2Cache.get(wallNavigator.pendingPostId())
            if (post != null) {
                wallViewModel.postsState().restorePost(it, post)
            } else {
                wallViewModel.postsState().clearPost(it)
            }
            wallNavigator.setPendingPostId(null)
        }

        // Restores again only when the navigator still reports a pending id and the cache holds a
        // post for it.
        val pendingPostId = wallNavigator.pendingPostId()
        val cachedPost = postsV2Cache.get(wallNavigator.pendingPostId())
        if (pendingPostId != null && cachedPost != null) {
            wallViewModel.postsState().restorePost(pendingPostId, cachedPost)
        }
    }

    /**
     * Order matters here. The recycler and adapter are set up before the LiveData observers, and
     * onViewReady is called only after every observer and subscription is registered.
     */
    @Suppress("LongMethod")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must be assigned before openNewMembers can fire. That handler is only subscribed further
        // down in this method.
        navigationHandler = NavigationHandler(requireActivity())
        // Linear layout manager
        val linearLayoutManager = LinearLayoutManager(view.context)

        // Setting recycler
        requireView().findViewById<DiscipleRecyclerView>(R.id.wall_list_view_recycler).apply {
            layoutManager = linearLayoutManager
            adapter = wallAdapter
            // Paging listener. Reaching the end asks the posts state for more, and item-count
            // changes are forwarded to the adapter.
            scrollListener = object : PagingScrollListener(linearLayoutManager) {
                override fun onLoadMore() {
                    // Posted to the current thread's Handler rather than called directly. The
                    // refresh, and any adapter change it causes, then runs after the current
                    // scroll callback has finished.
                    Handler().post { wallViewModel.postsState().refresh() }
                }

                override fun onItemsChanged(oldItemsCount: Int, newItemsCount: Int) {
                    wallAdapter.onItemsChanged(oldItemsCount, newItemsCount)
                }

                override fun onItemRemoved(position: Int) {
                }
            }.also {
                addOnScrollListener(it)
            }
            // Reports item positions to the view model through the bounds-checked listener below.
            listener = createScrollListener()
        }

        // Adapter items call back into the view model through this presenter. It is set to null
        // again in onDestroyView.
        wallAdapter.setPresenter(wallViewModel)

        // Messages are shown over the fragment's container. The activity's error_snackbar view is
        // looked up with a safe call and may be null.
        snackbarHelper = MessagePresenter(requireContext(), requireView().findViewById<DConstraintLayout>(R.id.container), activity?.findViewById(R.id.error_snackbar))
        snackbarHelper?.observeMessages(this, wallViewModel)

        // The opt-in dialog is shown only when getContentIfNotHandled yields content.
        observeLive(this, wallViewModel.settings().emailOptInEvent(), Observer<Event<Boolean>> {
            it.getContentIfNotHandled()?.let { showEmailOptIn() }
        })
        observeLive(this, wallViewModel.posts(), observerOf(::updateList))
        observeLive(this, wallViewModel.postsState().loadingState(), observerOf(::loadingStateChange))
        // observerOrDefault is given false as its default. Create-post and filter visibility both
        // go through handlers that invert the flag.
        observeLive(this, wallViewModel.showCreatePost(), observerOrDefault(::showCreatePost, false))
        observeLive(this, wallViewModel.showFilters(), observerOrDefault(::showFilters, false))
        observeLive(this, wallViewModel.subscriptionChange(), observerOf(::subscriptionChange))
        observeLive(this, wallViewModel.actionBar().actionBarSettings(), Observer<ActionBarSettings> {
            it?.let { applyActionBarSettings(it) }
        })
        observeLive(this, wallViewModel.membershipRequests(), observerOf(::groupMembershipHandle))

        // Started after the observers are attached and before the view-scoped subscriptions.
        // release in onDestroyView ends it.
        wallNavigator.start()

        // Each subscription below uses the VIEW scope, so all of them end together in
        // onDestroyView.
        subscribeScoped(this, LifecycleScope.VIEW, wallViewModel.newPostData(), ::openNewPost, wallViewModel)

        subscribeScoped(this, LifecycleScope.VIEW, wallViewModel.subscriptionEvents(), ::handleSubscriptionEvent, wallViewModel)

        subscribeScoped(this, LifecycleScope.VIEW, wallViewModel.navigation().immersiveWall(), ::openImmersiveWall, wallViewModel)

        subscribeScoped(this, LifecycleScope.VIEW, wallViewModel.navigation().searchHashTag(), ::openSearchHashTag, wallViewModel)

        // The pair carries the group first and, second, whether the user may access it.
        subscribeScopedEvent(this, LifecycleScope.VIEW, wallViewModel.groupScreen(), { pair: Pair<Group, Boolean> ->
            openGroupScreen(pair.first, pair.second)
        }, wallViewModel)

        subscribeScoped(this, LifecycleScope.VIEW, wallViewModel.membershipRequestKey(), ::openMembershipRequest, wallViewModel)

        subscribeScoped(this, LifecycleScope.VIEW, wallViewModel.invites().inviteMember(), ::openInviteMember, wallViewModel)

        subscribeScoped(this, LifecycleScope.VIEW, wallViewModel.newMembers().newMembersData(), ::openNewMembers, wallViewModel)

        // The delayed variant with 500L postpones each scroll request instead of applying it at
        // once.
        subscribeScopedDelayed(this, LifecycleScope.VIEW, wallViewModel.scrollPosition(), ::scrollToPosition, 500L, wallViewModel)

        // Bound to viewLifecycleOwner and also unsubscribed in onDestroyView. The safe call allows
        // layouts without the widget.
        view.findViewById<HottestLatestWidget>(R.id.hottestLatestWidget)?.bind(viewLifecycleOwner, wallViewModel.widgetData())

        // Signals the view model only after every observer and subscription above is in place.
        wallViewModel.onViewReady()

        // The spinner colours come from the theme. A pull calls onRefresh, and loadingStateChange
        // later sets the isRefreshing flag.
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh).apply {
            progressCircleDiameter
            setColorSchemeColors(ThemeManager.themeOf(this@WallFragmentV2).colorOf("post_text"))
            setProgressBackgroundColorSchemeColor(ThemeManager.themeOf(this@WallFragmentV2).colorOf("post_background"))
            setOnRefreshListener {
                wallViewModel.onRefresh()
            }
        }

        // The button's click only notifies the view model. The actual screen opens when
        // newPostData emits and reaches openNewPost.
        newPostButton = activity?.findViewById<DFloatingActionButton?>(R.id.newPostButton)
        newPostButton?.apply {
            image = this@WallFragmentV2.resources.getDrawable(R.drawable.ref_artist_new_post_button_icon)
        }
        newPostButton?.onClick {
            wallViewModel.onNewPostClicked()
        }
        activity?.findViewById<ImageView>(R.id.info_indicator)?.onClick { wallViewModel.onInfoClicked() }
    }

    /**
     * Reports a visible position only when it indexes an existing item. With 10 items, position 9
     * is forwarded, while 10 and -1 (RecyclerView.NO_POSITION) are dropped.
     */
    private fun createScrollListener(): RecyclerViewListener = object : RecyclerViewListener {
        override fun onPosition(position: Int) {
            if (wallAdapter.items.size > position && position >= 0) {
                wallViewModel.onItemVisible(position)
            }
        }

        override fun onIdle() {

        }
    }

    /**
     * Also decides the toolbar scroll flags in applyActionBarSettings. Open, so subclasses may
     * answer differently.
     */
    open fun hasPendingUpdates() = wallViewModel.hasPendingUpdates()

    /**
     * LOADING turns on the spinner and interception, and NONE turns both off. Any other state sets
     * interceptTouchEvent true but leaves the spinner off.
     */
    private fun loadingStateChange(loadingState: LoadingState) {
        val isRefreshing = loadingState == LoadingState.LOADING
        val intercept = loadingState != LoadingState.NONE
        requireView().findViewById<DiscipleRecyclerView>(R.id.wall_list_view_recycler).interceptTouchEvent = intercept
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh).isRefreshing = isRefreshing
    }

    private fun showFilters(show: Boolean) {
        // The widget is visible only when show is false.
        requireView().findViewById<HottestLatestWidget>(R.id.hottestLatestWidget)?.apply { setVisibleIf(!show) }
    }

    private fun subscriptionChange(state: Boolean) {
    }

    private fun updateList(list: List<WallItem>) {
        // Hands the whole list to the adapter on every emission.
        wallAdapter.setItems(list, true)
    }

    /**
     * Applies the view model's bar settings. It shows or hides the action bar, sets the bottom nav
     * and status bar, passes the settings to the host's controller when the activity is an
     * ActionBarHost, and sets the toolbar scroll behaviour.
     */
    fun applyActionBarSettings(actionBarSettings: ActionBarSettings) {
        val bottomNav = activity?.findViewById<BottomNavigationView?>(R.id.bottom_nav_view)
        bottomNav?.visibility = bottomNavVisibility
        activity?.findViewById<View?>(R.id.actionbar_layout)?.visibility = if (actionBarSettings.showActionBar) {
            View.VISIBLE
        } else {
            View.GONE
        }
        val navVisibility = bottomNavVisibility
        bottomNav?.visibility = navVisibility
        // The status bar takes the theme's top_bar_background colour when the bottom nav is
        // visible, and black otherwise.
        setStatusBarColor(if (navVisibility == View.VISIBLE) {
            ThemeManager.themeOf(this).colorOf("top_bar_background")
        } else {
            Color.BLACK
        })
        val hostActivity = activity
        if (hostActivity is ActionBarHost) {
            hostActivity.actionBarController().applySettings(hostActivity, actionBarSettings)
        }

        val toolbar: Toolbar? = activity?.findViewById(R.id.tb)
        val params = toolbar?.layoutParams as AppBarLayout.LayoutParams?
        if (hasPendingUpdates()) {
            params?.scrollFlags = AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS or
                    AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL
            toolbar?.layoutParams = params
        } else {
            params?.scrollFlags = AppBarLayout.LayoutParams.SCROLL_FLAG_NO_SCROLL
            toolbar?.layoutParams = params
        }

    }

    private fun scrollToPosition(position: Int) {
        // Called by the delayed scrollPosition subscription and jumps without animation.
        requireView().findViewById<DiscipleRecyclerView>(R.id.wall_list_view_recycler).scrollToPosition(position)
    }

    /**
     * Runs only when the activity is attached, the activity's new-post button exists and data is
     * non-null. It opens the post screen for data.group's key, which is null when there is no
     * group, and the requested post type.
     */
    private fun openNewPost(data: NewPostData?) {
        activity?.let { activity ->
            newPostButton?.let { newPostButton ->
                if (data != null) {
                    val x = newPostButton.x + newPostButton.width / 2
                    val y = newPostButton.y + newPostButton.height / 2

                    NavigationHandler(activity).openPostOnWall(data.group?.key, contentType = data.postType)
                }
            }
        }
    }

    /**
     * For an inaccessible group, the wall first navigates up and then opens group info with
     * canAccess false. An accessible group opens group info directly.
     */
    fun openGroupScreen(group: Group, canAccess: Boolean) {
        if (!canAccess) {
            findNavController().navigateUp()
        }
        activity?.let { activity -> NavigationHandler(activity).openGroupInfo(group, canAccess) }
    }

    /**
     * A null key is ignored. The members screen is opened with an empty string, the current
     * account id as a Long and true, so a current account must exist.
     */
    private fun openMembershipRequest(groupKey: String?) {
        activity?.let { activity ->
            groupKey?.let {
                NavigationHandler(activity).openGroupMembers(it, "", accountRepository.currentAccount()!!.id.toLong(), true)
            }
        }
    }

    /**
     * The emitted flag is not read. The invite screen opens and the invite is tracked only while
     * an activity is attached.
     */
    private fun openInviteMember(state: Boolean) {
        activity?.let { activity ->
            NavigationHandler(activity).openInviteFriends()
            inviteTracker.trackInvite()
        }
    }

    /**
     * Returns the list to the first item, starts a refresh and shows the full app bar.
     */
    override fun scrollToTop() {
        requireView().findViewById<RecyclerView>(R.id.wall_list_view_recycler).layoutManager?.scrollToPosition(0)
        wallViewModel.onRefresh()
        expandAppBar()
    }

    fun expandAppBar() {
        // Expands the app bar immediately, because false disables the animation.
        activity?.findViewById<AppBarLayout>(R.id.appbar)?.setExpanded(true, false)
    }

    fun openImmersiveWall(key: String) {
        // requireActivity throws if the fragment is detached when the event arrives.
        NavigationHandler(requireActivity()).openImmersiveWall(key)
    }

    /**
     * GROUP_NEW with a key first marks the group's new members, then opens the list on completion;
     * a null key does nothing. APP_NEW does the same community-wide. If marking fails, the error
     * goes to the reporter and the list is not opened. Other types open at once.
     */
    private fun openNewMembers(data: OpenMembersData) {
        activity ?: return
        when (data.listType) {
            MembersFragment.MemberListType.GROUP_NEW -> { // NEW on Group Wall
                data.groupKey?.let { groupKey ->
                    filtersDataSource.markNewToGroup(groupKey)
                            .subscribe(Action { navigationHandler.openNewMembersList() }, GroupErrorReporter)
                            .also { trash.add(it) }
                }
            }
            MembersFragment.MemberListType.APP_NEW -> { // NEW on App Wall
                filtersDataSource.markNewToCommunity()
                        .subscribe(Action { navigationHandler.openNewMembersList() }, AppErrorReporter)
                        .also { trash.add(it) }
            }
            else -> navigationHandler.openNewMembersList()
        }
    }

    fun openSearchHashTag(key: String) {
        // Opens the search screen through a new NavigationHandler.
        NavigationHandler(requireActivity()).openSearch()
    }

    /**
     * A totalCount of 3 shows the banner with 3, and 0 hides it.
     */
    private fun groupMembershipHandle(response: GroupMembershipRequestsResponse) {
        if (response.meta.totalCount > 0) {
            showRequestsCount(response.meta.totalCount)
        } else {
            hideRequestsLayout()
        }
    }

    fun hideRequestsLayout() {
        requireView().findViewById<RelativeLayout>(R.id.requestsLayout_v2).visibility = View.GONE
    }

    /**
     * Each call formats the count into the banner text and replaces the previous click listener on
     * requestsAction.
     */
    fun showRequestsCount(count: Int) {
        requireView().findViewById<DTextView>(R.id.requests_label_v2).text = getString(R.string.membership_requests_message, count)
        requireView().findViewById<RelativeLayout>(R.id.requestsLayout_v2).visibility = View.VISIBLE

        requireView().findViewById<DTextView>(R.id.requestsAction).setOnClickListener { wallViewModel.onRequestsClicked() }
    }

    /**
     * A null event or any other event type does nothing.
     */
    private fun handleSubscriptionEvent(event: SubscriptionVMEvents?) {
        when (event) {
            SubscriptionVMEvents.SUBSCRIPTION_DIALOG -> SubscriptionDialog.show(requireActivity(), subscriptionManager)
            SubscriptionVMEvents.CONFIRM_EMAIL_DIALOG -> {
                // The email is null when there is no current account, and it is passed on as is.
                val email = accountRepository.currentAccount()?.email
                EmailConfirmationFragment.showEmailConfirmation(email, childFragmentManager)
            }
            else -> {
            }
        }
    }

    /**
     * Both choices record emailOptInShown = true. Only the action also enables emails and shows a
     * confirmation message through the view model.
     */
    private fun showEmailOptIn() {
        this@WallFragmentV2.requireActivity().showInfoDialog(
                title = getString(R.string.email_stay_in_touch),
                message = getString(R.string.email_stay_in_touch_text),
                actionText = getString(R.string.opt_in),
                cancelText = getString(R.string.not_now_text),
                onActionClick = DialogInterface.OnClickListener { dialog, which ->
                    wallViewModel.settings().update(emailOptInShown = true, allowEmails = true)
                    wallViewModel.showMessage(requireActivity().getString(R.string.email_updates_enabled))
                },
                onCancelClick = DialogInterface.OnClickListener { dialog, which ->
                    wallViewModel.settings().update(emailOptInShown = true)
                })
    }

    /**
     * Called on resume so the bottom nav matches bottomNavVisibility before any new action bar
     * settings arrive.
     */
    fun updateBottomNavVisibility() {
        val bottomNav = activity?.findViewById<BottomNavigationView?>(R.id.bottom_nav_view)
        bottomNav?.visibility = bottomNavVisibility
    }

    private fun showCreatePost(show: Boolean) {
        // The button is visible only when show is false. The safe call skips hosts without the
        // button.
        newPostButton?.setVisibleIf(!show)
    }
}
