package uk.co.valroro.domain.members.list

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import javax.inject.Inject
import app.theme.ColorUtils
import app.ui.injection.BaseFragment
import uk.co.valroro.bildetbandendgb.R
import app.di.injection.InjectionHelper
import uk.co.valroro.common.di.ViewModelFactory
import app.snackbar.MessagePresenter
import uk.co.valroro.disciple.core.kernel.model.entity.Friend
import app.events.NavigationHandler
import app.mobile.client.domain.core.data.friends.FriendRequestsRepository
import app.members.impl.MembersRepository
import app.client.core.data.source.common.events.DiscipleEventBus
import common.data.DataResult
import app.analytics.PickRequestCode
import app.group.members.ACTION_ACCEPT
import app.group.members.ACTION_DECLINE
import app.group.members.ACTION_OPEN
import app.group.members.ACTION_REMOVE
import app.group.members.MemberActionsPresenter
import app.group.members.MemberListEntry
import app.group.members.MembersAdapter
import uk.co.valroro.actionbar.ActionBarSettings.ToolbarConfig

class MembersFragment : BaseFragment() {

    private var entityId = ""

    private var userId = 0L

    private var listType = MemberListType.GROUP

    private var sectionTitle : String? = null

    @Inject lateinit var membersRepository: MembersRepository

    @Inject lateinit var friendsRepository: FriendRequestsRepository

    @Inject lateinit var discipleEventBus: DiscipleEventBus

    /**
     * Lazy, so requireContext runs only once the fragment is attached.
     */
    private val snackbarHelper : MessagePresenter by lazy { MessagePresenter(requireContext(), null, activity?.findViewById(R.id.error_snackbar)) }

    /**
     * Built on first use after injection. ViewModelProviders keeps the presenter across
     * configuration changes, so the factory lambda runs only when none is stored yet.
     */
    private val viewModel by lazy { ViewModelProviders.of(this, ViewModelFactory({
        MemberActionsPresenter(membersRepository, friendsRepository, discipleEventBus)
    })).get(MemberActionsPresenter::class.java) }

    private val adapter : MembersAdapter by lazy {
        MembersAdapter(appRepository().appFeatures().friendsAndMessagingEnabled()) { element, action ->
            elementClicked(element, action)
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must run before fetchData, because the lazy viewModel builds its presenter
        // from the injected repositories.
        inject()

        arguments?.run {
            entityId = getString(MEMBERS_ARG_ID) ?: ""
            // The list type travels as an enum ordinal, so reordering MemberListType changes what
            // existing arguments mean. A missing value gives ordinal 0 (GROUP), and an ordinal
            // past the last constant throws.
            listType = MemberListType.values()[getInt(MEMBER_ARG_LIST_TYPE, 0)]
            userId = getLong(MEMBER_ARG_USER_ID)
            sectionTitle = getString(MEMBER_ARG_SECTION_TITLE)
        }

        // Loading starts in onCreate, before any view exists. Results reach the list through the
        // observer registered in onCreateView.
        fetchData()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val root = super.onCreateView(inflater, container, savedInstanceState)
        // The layout from getLayoutId must supply recyclerView, otherwise !! throws here.
        recyclerView!!.adapter = adapter
        swipeRefresh?.setColorSchemeColors(ColorUtils.fromFragment(this).color("post_tint"))

        // Scoping to viewLifecycleOwner removes this observer when the view is destroyed, so
        // recreated views do not add duplicate observers.
        viewModel.memberStore.items.observe(viewLifecycleOwner, Observer { members ->
            members?.run {
                updateList(DataResult.Success(this))
            }
        })

        snackbarHelper.observeMessages(this, viewModel)

        return root
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun inject() {
        InjectionHelper.getComponent(this).inject(this)
    }

    private fun elementClicked(element: MemberListEntry, actionId: Int) {

        // Action ids: 0 opens the profile, 1 accepts, 2 declines and 4 removes a friend. Any other
        // id is ignored.
        when (actionId) {
            ACTION_OPEN -> {
                onElementClicked(element)
            }

            ACTION_ACCEPT -> {
                viewModel.acceptRequest(entityId, element)
            }

            ACTION_DECLINE -> {
                viewModel.declineRequest(entityId, element)
            }

            ACTION_REMOVE -> {
                viewModel.removeFriend(element)
            }
        }

    }

    private fun onElementClicked(element: MemberListEntry) {
        when (element) {
            is MemberListEntry.Friend -> {
                openProfile(element.friend)
            }
            is MemberListEntry.Request -> {
                openProfile(element.request.user)
            }
            else -> {}
        }
    }

    private fun openProfile(participant: Friend) {
        NavigationHandler(requireActivity()).openAccountFor(PickRequestCode.PROFILE_CHANGED, participant.id.toLong(), this.userId)
    }

    private fun updateList(list: DataResult<MemberListEntry>) {
        adapter.submitList(list)
        swipeRefresh?.isRefreshing = false
    }

    override fun refreshContent() {
        // Only GROUP refreshes by entityId. Every other list type loads its list again.
        when (listType) {
            MemberListType.GROUP -> viewModel.memberStore.refreshGroupFriends(entityId)

            else -> fetchData()
        }
    }

    fun fetchData() {
        // Each list type needs its own branch here, otherwise nothing is fetched for it.
        when (listType) {
            MemberListType.GROUP -> viewModel.memberStore.loadGroupFriends(entityId)
            MemberListType.REQUESTS -> viewModel.memberStore.loadGroupRequests(entityId)
            MemberListType.EVENT -> viewModel.memberStore.loadEventFriends(entityId)
            MemberListType.LIKES -> viewModel.memberStore.loadPostFriends(entityId)
            MemberListType.APP_NEW -> viewModel.memberStore.loadAppNewFriends()
            MemberListType.GROUP_NEW -> viewModel.memberStore.loadGroupNewFriends(entityId)
            MemberListType.ADMINS -> viewModel.memberStore.loadAdmins(entityId)
        }
    }

    override fun layoutResId(): Int = R.layout.fragment_group_info_members
    override fun actionBarSettings(): ToolbarConfig = ToolbarConfig(sectionTitle)
    override fun getDefaultTabIndex(): Int = 8

    enum class MemberListType {
        GROUP, REQUESTS, EVENT, LIKES, APP_NEW, GROUP_NEW, ADMINS
    }

    companion object {
        private const val MEMBERS_ARG_ID : String = "ARG_ID"
        private const val MEMBERS_ARG_NAME : String = "ARG_NAME"
        private const val MEMBER_ARG_LIST_TYPE : String = "ARG_TYPE"
        private const val MEMBER_ARG_SECTION_TITLE : String = "ARG_SECTION_TITLE"
        private const val MEMBER_ARG_USER_ID : String = "ARG_USER_ID"

        fun createArguments(id: String, name: String?, userId: Long, type: MemberListType, sectionTitle: String?) : Bundle {
            val args = Bundle()

            args.putString(MEMBERS_ARG_ID, id)
            args.putString(MEMBERS_ARG_NAME, name)
            args.putLong(MEMBER_ARG_USER_ID, userId)
            // Stored as the ordinal and read back by index in onCreate.
            args.putInt(MEMBER_ARG_LIST_TYPE, type.ordinal)
            args.putString(MEMBER_ARG_SECTION_TITLE, sectionTitle)

            return args
        }
    }
}
