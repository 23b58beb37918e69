/*
 * Shows the comment thread for a post or a file and hosts a child fragment for writing comments.
 * Launch arguments built by newArgs and the injected repositories feed a CommentsViewModel.
 * onViewCreated binds the list adapter to that view model and observes its list, loading,
 * action-bar and click streams, routing clicks to WallNavigator before calling load(). When
 * commentingReady emits true, an AddCommentFragment is placed in the commenting bar, and its
 * edit-reset events go back to the view model. Rx work is split among addDisposables, a VIEW scope
 * released in onDestroyView and a CREATE scope released in onDestroy.
 */
package uk.co.valroro.domain.post

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.bottomnavigation.BottomNavigationView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import java.util.LinkedHashMap
import javax.inject.Inject
import uk.co.valroro.actionbar.ActionBarSettings
import uk.co.valroro.analytics.AnalyticsEventsFacade
import app.ui.injection.ActionBarHost
import uk.co.valroro.bildetbandendgb.R
import app.client.core.data.source.common.events.AppEventBus as DiscipleEventBus
import uk.co.valroro.disciple.core.common.rx.DisposableOwner
import uk.co.valroro.disciple.core.deeplink.DeepLinkExecutor
import login.vault.AccountRepository
import uk.co.valroro.disciple.core.repository.app.AppRepository
import uk.co.valroro.disciple.core.repository.comments.CommentsRepository
import uk.co.valroro.disciple.core.repository.posts.PostsRepository
import uk.co.valroro.disciple.core.repository.posts.cache.PostsV2Cache
import app.subscription.SubscriptionManager
import app.subscription.SubscriptionRepository
import uk.co.valroro.domain.SingleUseEvent
import app.client.core.platform.billing.AndroidBillingRepositoryFactory
import app.inject.paywall.SubscriptionDialog
import uk.co.valroro.domain.post.adapter.CommentsAdapter
import app.link.WallNavigator
import uk.co.valroro.disciple.core.repository.posts.NavigationHost
import app.ui.dialog.EmailConfirmationFragment
import app.feature.addcomment.AddCommentFragment
import app.haptics.Haptics
import uk.co.valroro.kernel.LifecycleScope
import uk.co.valroro.kernel.LifecycleScoped
import app.snackbar.MessagePresenter
import uk.co.valroro.kernel.observe
import uk.co.valroro.kernel.observeInScope
import app.subscription2.SubscriptionDialogType as SubscriptionVMEvents
import uk.co.valroro.kernel.toObserver
import uk.co.valroro.kernel.ui.ThemedScreen
import uk.co.valroro.common.di.ViewModelFactory
import uk.co.valroro.kernel.ui.applyScreenBackground
import uk.co.valroro.kernel.extensions.injector
import uk.co.valroro.model.AssetType
import uk.co.valroro.navigation.navigateBack
import uk.co.valroro.screen.BackPressHandler
import uk.co.valroro.hosts.BottomNavHost
import uk.co.valroro.theme.util.requireTheme
import uk.co.valroro.theme.util.themeOrNull
import uk.co.valroro.theme.widget.button.DFloatingActionButton
import uk.co.valroro.theme.widget.layout.DSwipeRefreshLayout
import uk.co.valroro.view.DiscipleRecyclerView

class CommentsFragmentV2 : Fragment(), LifecycleScoped, DisposableOwner, BottomNavHost, BackPressHandler, ThemedScreen {
    /**
     * Lazy, and first touched in onViewCreated, so the fragment's view already exists when its
     * error container is looked up.
     */
    private val messagePresenter by lazy { MessagePresenter(requireContext(), view?.findViewById<ConstraintLayout>(R.id.constraintErrorSnackbar), activity?.findViewById<View>(R.id.error_snackbar)) }

    override var trash: CompositeDisposable = CompositeDisposable()

    /**
     * Subscriptions grouped by lifecycle scope; disposeScope(VIEW) runs in onDestroyView and
     * disposeScope(CREATE) in onDestroy.
     */
    override val scopeSubscriptions: MutableMap<LifecycleScope, CompositeDisposable> = LinkedHashMap()

    @Inject
    lateinit var postsRepository: PostsRepository

    @Inject
    lateinit var commentsRepository: CommentsRepository

    @Inject
    lateinit var accountRepository: AccountRepository

    @Inject
    lateinit var deepLinkExecutor: DeepLinkExecutor

    @Inject
    lateinit var subscriptionRepository: SubscriptionRepository

    @Inject
    lateinit var appRepository: AppRepository

    @Inject
    lateinit var discipleEventBus: DiscipleEventBus

    @Inject
    lateinit var postsCache: PostsV2Cache

    @Inject
    lateinit var androidBillingRepositoryFactory: AndroidBillingRepositoryFactory

    @Inject
    lateinit var heptic: Haptics

    @Inject
    lateinit var navigationHost: NavigationHost

    /**
     * Falls back to 0 when the argument is absent.
     */
    private val itemId: Long by lazy { requireArguments().getLong(KEY_ID, 0L) }
    /**
     * The string "-1" means no highlight: newArgs(commentId = "-1") and a null commentId both
     * leave this null, so no comment is scrolled to on load.
     */
    private val highlightCommentId: String? by lazy {
        requireArguments().getString(KEY_COMMENT_ID, null)?.let { if (it == "-1") null else it }
    }
    /**
     * Bundle.getString with a default also returns "" when newArgs stored a null title.
     */
    private val title by lazy { requireArguments().getString(KEY_TITLE, "") }
    /**
     * Stored as the enum name by newArgs; a missing key falls back to POST, while an unknown name
     * makes valueOf throw IllegalArgumentException.
     */
    private val commentType: CommentType by lazy { CommentType.valueOf(requireArguments().getString(KEY_TYPE, CommentType.POST.name)!!) }

    private var addCommentFragment: AddCommentFragment? = null
    /**
     * Built only on the first subscription dialog, from the hosting activity.
     */
    private val subscriptionManager: SubscriptionManager by lazy { androidBillingRepositoryFactory.create(activity as FragmentActivity) }
    /**
     * Prefers the theme's "post_text" colour; the resource colour is used when there is no
     * context, no theme, or the theme lookup returns null.
     */
    private val postTextColor by lazy {
        context?.let { context ->
            themeOrNull(context)?.color("post_text") ?: resources.getColor(R.color.post_text)
        } ?: resources.getColor(R.color.post_text)
    }

    /**
     * The factory lambda runs only when this fragment's ViewModelStore holds no CommentsViewModel
     * yet; after recreation the existing instance, with the arguments it was built from, is
     * returned.
     */
    private val viewModel by lazy {
        val factory = ViewModelFactory {
            CommentsViewModel(
                requireContext(), AnalyticsEventsFacade(requireContext()), postsCache, heptic, discipleEventBus, postsRepository,
                accountRepository, commentsRepository, subscriptionRepository, appRepository, itemId, postTextColor,
                threadedCommentsEnabled = appRepository.appFeatures().threadedCommentsEnabled(), commentType, title, highlightCommentId, true
            )
        }
        ViewModelProviders.of(this, factory).get(CommentsViewModel::class.java)
    }

    /**
     * Handles hashtag, mention, link, media and profile clicks; started in onViewCreated and
     * stopped in onDestroyView.
     */
    val wallNavigator by lazy {
        WallNavigator(this, viewModel.feedController, viewModel, deepLinkExecutor, { requireActivity() }, resources, accountRepository)
    }

    private val adapter = CommentsAdapter()
    override fun getBackgroundColor(): Int = requireTheme(this)
        .color("post_background")

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection comes before super.onCreate so the lateinit fields, several of which the view
        // model factory reads, are set before anything later in the lifecycle can use them.
        injector(this).inject(this)
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Clearing this window flag keeps the layout inside the system bars; onResume clears it
        // again.
        activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
        return inflater.inflate(R.layout.activity_comments_v2, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.findViewById<DiscipleRecyclerView>(R.id.comment_list_view_recycler).apply {
            layoutManager = LinearLayoutManager(view.context)
            adapter = this@CommentsFragmentV2.adapter
        }

        // The adapter gets the view model before the first list data is submitted.
        adapter.attachViewModel(viewModel)
        messagePresenter.observeMessages(this, viewModel)

        observe(this, viewModel.listData, toObserver(::refreshList))
        observe(this, viewModel.loadingState, toObserver(::loadingStateChange))
        observe(this, viewModel.actionBarSettings, toObserver(::setActionBarSettings))
        // The VIEW-scoped subscriptions from here on are released together by disposeScope in
        // onDestroyView.
        observeInScope(this, LifecycleScope.VIEW, viewModel.wallEvents.hashTagClicks, wallNavigator::openHashTag, viewModel)
        observeInScope(this, LifecycleScope.VIEW, viewModel.wallEvents.mentionClicks, wallNavigator::openMention, viewModel)
        observeInScope(this, LifecycleScope.VIEW, viewModel.wallEvents.externalLinkClicks, wallNavigator::openExternalLink, viewModel)
        observeInScope(this, LifecycleScope.VIEW, viewModel.wallEvents.imageClicks, wallNavigator::openImages, viewModel)
        observeInScope(this, LifecycleScope.VIEW, viewModel.wallEvents.videoClicks, wallNavigator::openVideo, viewModel)
        observeInScope(this, LifecycleScope.VIEW, viewModel.wallEvents.gifClicks, wallNavigator::openGif, viewModel)
        observeInScope(this, LifecycleScope.VIEW, viewModel.wallEvents.profileClicks, wallNavigator::openProfile, viewModel)
        observeInScope(this, LifecycleScope.VIEW, viewModel.focusInputEvents, ::focusOnTextInput, viewModel)
        observeInScope(this, LifecycleScope.VIEW, viewModel.subscriptionEvents, ::handleSubscriptionEvent, viewModel)
        observeInScope(this, LifecycleScope.VIEW, viewModel.scrollToCommentEvents, ::observerScrollToComment, viewModel)
        observe(this, viewModel.highlightCommentEvents, toObserver(::observerHighlightComment))
        // load() runs only after every observer above is registered, so what it emits reaches
        // these handlers.
        viewModel.load()

        wallNavigator.start()
        // Deleting the shown post pops this screen; the subscription is released with the other
        // disposables in onDestroyView.
        addDisposables(viewModel.feedController.postDeleted.subscribe {
            findNavController().navigateUp()
        })

        view.findViewById<DSwipeRefreshLayout>(R.id.swipe_refresh).apply {
            setColorSchemeColors(requireTheme(this@CommentsFragmentV2).color("post_text"))
            setProgressBackgroundColorSchemeColor(requireTheme(this@CommentsFragmentV2).color("post_background"))

            // A pull refresh reloads through the view model; loadingStateChange turns the spinner
            // off.
            setOnRefreshListener {
                viewModel.refresh()
            }
        }

        // A false or null value does nothing; each true value calls attachCommentInput, which
        // reuses an existing child fragment.
        observe(this, viewModel.commentingReady, Observer {
            if (it == true) {
                attachCommentInput()
            }
        })

        // Hides the activity's new-post button while comments are shown.
        activity?.findViewById<DFloatingActionButton>(R.id.newPostButton)?.apply {
            visibility = View.GONE
        }

        // A change in subscription state reloads the comments on the main thread.
        addDisposables(
            subscriptionRepository.subscriptionEvents
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { viewModel.refresh() }
        )
    }

    /**
     * Returns the child's result. When the comment input does not consume the press, this screen
     * navigates back itself and still returns false, e.g. with no child fragment the result is
     * false after navigateBack.
     */
    override fun handleBackPress(): Boolean {
        val backPressHandled = addCommentFragment?.handleBackPress() ?: false
        if (!backPressHandled) {
            navigateBack(this)
        }
        return backPressHandled
    }

    /**
     * Focuses the input on every event, whatever the flag; it does nothing until
     * attachCommentInput has set the child fragment.
     */
    private fun focusOnTextInput(focus: Boolean) {
        addCommentFragment?.focusCommentInput()
    }

    override fun onPause() {
        super.onPause()

        viewModel.pause()
    }

    override fun onResume() {
        activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
        super.onResume()
        viewModel.resume()
        // The bottom navigation is hidden again each time the screen resumes.
        updateBottomNav()
    }

    /**
     * The view model outlives the view, so its reference to the child fragment is dropped here
     * with the view-bound subscriptions.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        messagePresenter.stopObservingMessages(viewModel)
        wallNavigator.stop()
        viewModel.setAddCommentFragment(null)
        disposeScope(LifecycleScope.VIEW)
        clearDisposables()
    }

    override fun onDestroy() {
        super.onDestroy()
        disposeScope(LifecycleScope.CREATE)
    }

    /**
     * Passes permission results to every child fragment, including the comment input.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        childFragmentManager.fragments.forEach { fragment ->
            fragment.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    /**
     * Offset 0 puts the target comment at the top of the list; view!! throws if this runs without
     * a view.
     */
    private fun observerScrollToComment(commentId: String) {
        (view!!.findViewById<DiscipleRecyclerView>(R.id.comment_list_view_recycler).layoutManager as? LinearLayoutManager)?.scrollToPositionWithOffset(adapter.positionOf(commentId), 0)
    }

    private fun refreshList(listData: UIReadyListData) {
        adapter.submitItems(listData.items, false)
    }

    /**
     * Only a non-null id from consume() leads to a scroll.
     */
    private fun observerHighlightComment(highlightEvent: SingleUseEvent<String>) {
        val commentId = highlightEvent.consume()
        commentId?.let {
            observerScrollToComment(it)
        }
    }

    @Suppress("ComplexMethod")
    private fun setActionBarSettings(actionBarSettings: ActionBarSettings) {
        val activity = activity

        if (activity is ActionBarHost) {
            activity.actionBarController().applySettings(activity, actionBarSettings)
        }

        var actionBarLayout = getActivity()?.findViewById<View>(R.id.actionbar_layout)
        actionBarLayout?.visibility = View.VISIBLE
        var navigationLayout = getActivity()?.findViewById<BottomNavigationView>(R.id.bottom_nav_view)
        navigationLayout?.visibility = hiddenVisibility()

        actionBarLayout?.visibility = if (actionBarSettings.showActionBar) View.VISIBLE else View.GONE

        applyScreenBackground(this, getBackgroundColor())
        var toolBar = getActivity()?.findViewById<Toolbar>(R.id.tb)
        val toolbarLayoutParams = toolBar?.layoutParams as AppBarLayout.LayoutParams?
        if (isWideLayout()) {
            toolbarLayoutParams?.scrollFlags = AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL or AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS
            toolBar?.layoutParams = toolbarLayoutParams
        } else {
            toolbarLayoutParams?.scrollFlags = AppBarLayout.LayoutParams.SCROLL_FLAG_NO_SCROLL
            toolBar?.layoutParams = toolbarLayoutParams
        }
    }

    /**
     * GONE removes the bottom navigation from layout instead of leaving empty space.
     */
    override fun hiddenVisibility(): Int {
        return View.GONE
    }

    private fun updateBottomNav() {
        var navigationLayout = getActivity()?.findViewById<BottomNavigationView>(R.id.bottom_nav_view)
        navigationLayout?.visibility = hiddenVisibility()
    }

    private fun commentingBarContainerId(): Int {
        return R.id.commenting_bar_container
    }

    // Attaches the comment input fragment and forwards its edit-reset events to the view model.
    private fun attachCommentInput() {
        // Child transactions need the fragment added, not being removed, and its activity present
        // and not finishing; if any of these fails, nothing is attached.
        if (activity != null && (activity == null || !activity!!.isFinishing) && !isRemoving && isAdded) {
            // Reuses a child already in the container, such as one the child FragmentManager
            // restored after recreation.
            addCommentFragment = childFragmentManager.findFragmentById(commentingBarContainerId()) as AddCommentFragment?
            if (addCommentFragment == null) {
                // POST comments map to the posts asset type; every other CommentType maps to
                // files.
                val type = if (commentType == CommentType.POST) AssetType.posts else AssetType.files
                addCommentFragment = AddCommentFragment.newInstance(itemId, type)
                val transaction = childFragmentManager.beginTransaction()
                transaction.replace(
                    commentingBarContainerId(),
                    addCommentFragment!!,
                    AddCommentFragment::class.java.simpleName
                )
                // commit() is asynchronous, so the fragment passed to the view model below may not
                // be attached yet.
                transaction.commit()
            }

            viewModel.setAddCommentFragment(addCommentFragment)
            addCommentFragment?.let { fragment ->
                addDisposables(
                    fragment.resetEditSubject
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe {
                            // Each reset from the input ends comment editing in the view model on
                            // the main thread.
                            viewModel.stopEditingComment(it.toString(), false)
                        }
                )
            }
        }
    }

    /**
     * A null event and any type other than the two dialogs are ignored.
     */
    private fun handleSubscriptionEvent(event: SubscriptionVMEvents?) {
        event?.let {
            when (it) {
                SubscriptionVMEvents.SUBSCRIPTION_DIALOG -> SubscriptionDialog.show(requireActivity(), subscriptionManager)
                SubscriptionVMEvents.CONFIRM_EMAIL_DIALOG -> {
                    // Null when there is no current account; it is passed on as is.
                    val emailAddress = accountRepository.currentAccount()?.email
                    EmailConfirmationFragment.showEmailConfirmation(emailAddress, childFragmentManager)
                }
                else -> {
                    // do nothing
                }
            }
        }
    }

    private fun loadingStateChange(isLoading: Boolean) {
        // view!! throws if a loading event arrives without a view.
        view!!.findViewById<DSwipeRefreshLayout>(R.id.swipe_refresh).isRefreshing = isLoading
    }

    /**
     * Always false, so setActionBarSettings always takes the no-scroll branch.
     */
    private fun isWideLayout(): Boolean {
        return false
    }

    /**
     * Argument keys shared by newArgs and the lazy properties that read them.
     */
    companion object Factory {
        const val KEY_ID = "ID"
        const val KEY_TITLE = "title"
        const val KEY_COMMENT_ID = "COMMENT_ID"
        const val KEY_TYPE = "type"

        private const val KEY_SCROLL_TO_COMMENTS_SECTION = "scrollToCommentsSection"

        /**
         * Builds this fragment's arguments; title and commentId may be null, and the readers above
         * turn them into "" and no highlight.
         */
        fun newArgs(
            id: Long,
            commentId: String?,
            scrollToComments: Boolean,
            title: String?,
            type: CommentType
        ) = Bundle().apply {
            putLong(KEY_ID, id)
            putString(KEY_COMMENT_ID, commentId)
            putBoolean(KEY_SCROLL_TO_COMMENTS_SECTION, scrollToComments)
            putString(KEY_TITLE, title)
            // Stored as the enum name so that CommentType.valueOf can read it back.
            putString(KEY_TYPE, type.name)
        }
    }
}
