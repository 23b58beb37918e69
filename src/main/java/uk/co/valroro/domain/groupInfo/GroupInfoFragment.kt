/*
 * Shows one group's details and membership buttons, and turns taps into join, request, cancel and
 * leave calls on a GroupMembersViewModel built in onCreateView. The group comes from the fragment
 * arguments and is reloaded by key on every resume. Each LiveData result either replaces or
 * changes the held group and then calls updateView, which picks one membership button from the
 * group's membershipType and userMembership. Taps on member cards write a filter through
 * FiltersDataSource and open the members directory once that write completes. Injection, argument
 * reading and view lookups must all happen in onCreateView before any observer or click can fire.
 */
package uk.co.valroro.domain.groupInfo

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.Observer
import uk.co.valroro.actionbar.ActionBarSettings
import app.analytics.events.AnalyticsTracker
import app.client.core.data.source.common.events.AppEventBus as DiscipleEventBus
import app.client.core.data.source.repository.groups.GroupsRepository
import app.members.impl.MembersRepository
import app.di.injection.InjectionHelper
import app.ui.dialog.showInfoDialogNoStatusBar
import app.group.members.viewmodel.GroupMembersViewModel
import app.members.filters.FiltersDataSource
import app.events.NavigationHandler
import app.events.ResourceStrings
import app.analytics.events.AnalyticsEvents
import app.ui.injection.BaseFragment
import app.theme.ColorUtils
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.sentry.Sentry
import java.io.IOException
import javax.inject.Inject
import uk.co.valroro.bildetbandendgb.R
import uk.co.valroro.disciple.core.kernel.model.entity.Group
import uk.co.valroro.disciple.core.kernel.model.value.MembershipType
import uk.co.valroro.disciple.core.kernel.model.value.UserMembership
import uk.co.valroro.domain.members.list.MembersFragment
import uk.co.valroro.widgets.wall.members.MembersCardWidget

class GroupInfoFragment : BaseFragment() {

    companion object {
        /**
         * Builds the argument bundle that onCreateView reads, so these keys must match the ones
         * read there; it returns only the Bundle, which the caller attaches as the fragment's
         * arguments.
         */
        fun newInstance(group: Group, useCloseButton: Boolean) = Bundle().apply {
            putParcelable("ARG_GROUP", group)
            putBoolean("ARG_USE_CLOSE_BUTTON", useCloseButton)
        }
    }

    override fun bottomBarVisibility() = View.GONE

    override fun actionBarSettings(): ActionBarSettings {
        // Before a group is set the title is empty; updateView later calls refreshToolbar so the
        // group name appears.
        return ActionBarSettings.titled(group?.name ?: "", useCloseButton)
    }

    private lateinit var navigationHandler: NavigationHandler
    private lateinit var groupInfoButtonCancel: View
    private lateinit var groupInfoButtonRequestJoin: View
    private lateinit var groupInfoButtonJoin: View
    private lateinit var groupInfoButtonLeave: View
    private lateinit var groupInfoButtonLoading: View
    private lateinit var progressBar: View
    private lateinit var contentContainer: View
    private lateinit var groupAdmins: MembersCardWidget
    private lateinit var groupNewMembers: MembersCardWidget
    private lateinit var groupMembers: MembersCardWidget
    private lateinit var extraInfoView: TextView
    private lateinit var descriptionView: TextView
    /**
     * Holds the filter-write subscriptions started by member-card taps so that onDestroyView can
     * cancel them.
     */
    private val disposables = CompositeDisposable()

    @Inject
    lateinit var membersRepository: MembersRepository

    @Inject
    lateinit var groupsRepository: GroupsRepository

    @Inject
    lateinit var resourceStrings: ResourceStrings

    @Inject
    lateinit var postTracker: AnalyticsEvents

    @Inject
    lateinit var discipleEventBus: DiscipleEventBus

    @Inject
    lateinit var filtersDataSource: FiltersDataSource

    /**
     * Built in onCreateView from the injected repositories, so every newly created view gets a
     * fresh instance.
     */
    lateinit var viewModel: GroupMembersViewModel

    /**
     * This is the state that updateView renders; selectedGroup and joinedGroup results replace it,
     * while the leave and cancel results change its userMembership in place.
     */
    private var group: Group? = null
    /**
     * Used only by onResume, as a fallback key when no group object is held.
     */
    private var groupKey: String? = null

    private var useCloseButton = true
    /**
     * Set only after a non-secret group is left; onBackPressed reads it together with the current
     * membership.
     */
    private var shouldCloseOnBack = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Injection must run first, because the view model built below and several observers use
        // the injected fields.
        InjectionHelper.appComponent(this).inject(this)
        val view = inflater.inflate(R.layout.activity_group_info, null, false)
        navigationHandler = NavigationHandler(requireActivity())

        viewModel = GroupMembersViewModel(membersRepository, groupsRepository, postTracker, discipleEventBus)

        group = arguments?.getParcelable("ARG_GROUP")
        groupKey = arguments?.getString("ARG_GROUP_KEY")
        // Bundle.getBoolean returns false for a missing key, so the true fallback applies only
        // when the fragment has no arguments at all.
        useCloseButton = arguments?.getBoolean("ARG_USE_CLOSE_BUTTON") ?: true

        groupInfoButtonJoin = view.findViewById(R.id.group_info_button_join)
        groupInfoButtonRequestJoin = view.findViewById(R.id.group_info_button_request_to_join)
        groupInfoButtonCancel = view.findViewById(R.id.group_info_button_cancel)
        groupInfoButtonLeave = view.findViewById(R.id.group_info_button_leave)
        groupInfoButtonLoading = view.findViewById(R.id.group_info_button_loading)
        progressBar = view.findViewById(R.id.info_progress_bar)
        contentContainer = view.findViewById(R.id.info_content_container)

        extraInfoView = view.findViewById(R.id.group_info_extra_info)
        descriptionView = view.findViewById(R.id.group_description)

        groupAdmins = view.findViewById(R.id.groupAdmins)
        groupNewMembers = view.findViewById(R.id.groupNewMembers)
        groupMembers = view.findViewById(R.id.groupMembers)

        // Each handler asserts that a group is held and first swaps the buttons for the loading
        // one; a result observer later restores a button through updateView.
        groupInfoButtonCancel.setOnClickListener {
            showLoading()
            viewModel.cancelMembershipRequest(group?.key!!)
        }
        // Request-to-join and join make the same call; the joinedGroup result's membershipType
        // decides whether the user ends up REQUESTED or MEMBER.
        groupInfoButtonRequestJoin.setOnClickListener {
            showLoading()
            viewModel.joinGroup(group?.key!!)
        }
        groupInfoButtonJoin.setOnClickListener {
            showLoading()
            viewModel.joinGroup(group?.key!!)
        }
        groupInfoButtonLeave.setOnClickListener {
            showLeaveConfirmation()
        }

        // All three cards are coloured from the same three theme keys, resolved for this fragment.
        groupAdmins.setTitleTextColor(ColorUtils.forFragment(this).colorFor("post_text"))
        groupAdmins.setSeeAllTextColor(ColorUtils.forFragment(this).colorFor("post_tint"))
        groupAdmins.setUsernameColor(ColorUtils.forFragment(this).colorFor("post_detail"))
        groupNewMembers.setTitleTextColor(ColorUtils.forFragment(this).colorFor("post_text"))
        groupNewMembers.setSeeAllTextColor(ColorUtils.forFragment(this).colorFor("post_tint"))
        groupNewMembers.setUsernameColor(ColorUtils.forFragment(this).colorFor("post_detail"))
        groupMembers.setTitleTextColor(ColorUtils.forFragment(this).colorFor("post_text"))
        groupMembers.setSeeAllTextColor(ColorUtils.forFragment(this).colorFor("post_tint"))
        groupMembers.setUsernameColor(ColorUtils.forFragment(this).colorFor("post_detail"))

        // Null results are ignored, so the group already held stays on screen.
        viewModel.selectedGroup.observe(viewLifecycleOwner, Observer {
            if (it != null) {
                group = it
                updateView()
            }
        })

        viewModel.leftGroupKey.observe(viewLifecycleOwner, Observer {
            if (it != null) {
                // Only non-secret groups are switched to NOT_MEMBER here and flagged so that back
                // also closes the group screen; for a SECRET group this observer changes nothing.
                if (group?.membershipType != MembershipType.SECRET) {
                    group?.userMembership = UserMembership.NOT_MEMBER
                    updateView()
                    shouldCloseOnBack = true
                }
            }
        })

        viewModel.joinedGroup.observe(viewLifecycleOwner, Observer {
            if (it != null) {
                group = it
                // Joining a PRIVATE group only records a pending request, so this screen stays and
                // shows the cancel button. Any other type becomes MEMBER: navigateUp pops this
                // screen, then openGroup opens the joined group by its key.
                if (it.membershipType == MembershipType.PRIVATE) {
                    it.userMembership = UserMembership.REQUESTED
                    updateView()
                } else {
                    it.userMembership = UserMembership.MEMBER
                    updateView()
                    navigationHandler.navigateUp()
                    navigationHandler.openGroup(it.key)
                }
            }
        })

        viewModel.cancelledGroupKey.observe(viewLifecycleOwner, Observer {
            // The emitted key is not checked; any emission marks the held group as NOT_MEMBER.
            group?.userMembership = UserMembership.NOT_MEMBER
            updateView()
        })

        viewModel.actionFailed.observe(viewLifecycleOwner, Observer {
            // Every failed action goes to the shared error handler as an IOException, and
            // updateView puts back the button for the unchanged membership in place of the loading
            // one.
            errorHandler().onError(IOException())
            updateView()
        })

        // Each card is made visible when its result arrives and is bound to the view lifecycle, so
        // its own observers stop with the view.
        viewModel.adminsResult.observe(viewLifecycleOwner, Observer {
            val groupAdmins = view.findViewById<MembersCardWidget>(R.id.groupAdmins)
            groupAdmins.visibility = View.VISIBLE
            view.findViewById<MembersCardWidget>(R.id.groupAdmins).bind(viewLifecycleOwner, it)
        })

        viewModel.newMembersResult.observe(viewLifecycleOwner, Observer {
            val groupNewMembers = view.findViewById<MembersCardWidget>(R.id.groupNewMembers)
            groupNewMembers.visibility = View.VISIBLE
            view.findViewById<MembersCardWidget>(R.id.groupNewMembers).bind(viewLifecycleOwner, it)
        })

        viewModel.membersResult.observe(viewLifecycleOwner, Observer {
            val groupMembers = view.findViewById<MembersCardWidget>(R.id.groupMembers)
            groupMembers.visibility = View.VISIBLE
            view.findViewById<MembersCardWidget>(R.id.groupMembers).bind(viewLifecycleOwner, it)
        })

        viewModel.moreInfoData.observe(viewLifecycleOwner, Observer {
            // Does nothing until a group is held. Otherwise it stores the group-admin filter and
            // opens the members directory only after the write completes; on error the exception
            // goes to Sentry and no navigation happens.
            val groupKey = group?.key ?: return@Observer
            disposables.add(
                    filtersDataSource.setGroupAdmin(groupKey)
                            .subscribe(Action {
                                navigationHandler.openMembersDirectory()
                            }, Consumer {
                                Sentry.captureException(it)
                            })
            )
        })

        viewModel.avatarData.observe(viewLifecycleOwner, Observer {
            val groupKey = group?.key ?: return@Observer
            disposables.add((
                    if (it.listType == MembersFragment.MemberListType.GROUP_NEW) {
                        filtersDataSource.markNewToGroup(groupKey)
                    } else {
                        filtersDataSource.setGroupKey(groupKey)
                    }
                    ).subscribe(Action {
                    navigationHandler.openMembersDirectory()
                }, Consumer {
                    Sentry.captureException(it)
                })
            )
        })

        viewModel.avatarKey.observe(viewLifecycleOwner, Observer {
            // The member key is parsed with toLong, so it must be numeric, and a current account
            // is asserted to exist.
            navigationHandler.openOwnAccountOrFriend(it.toLong(), accountRepository().currentAccount()!!.id.toLong())
        })

        // When the arguments carry a group the content shows at once; otherwise it waits for
        // selectedGroup from the load started in onResume.
        if (group != null) {
            updateView()
        }

        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cancels pending filter calls so they cannot navigate after the view is gone; clear keeps
        // the container usable for the view made on the way back.
        disposables.clear()
    }

    override fun onResume() {
        super.onResume()

        // The held group's key wins over the argument key, so the group shown is the one
        // refreshed; with neither key, nothing is loaded.
        val groupKey = group?.key ?: groupKey
        if (groupKey != null) {
            viewModel.loadGroup(groupKey)
        }
    }

    private fun updateView() {
        // With no group held, only the toolbar refresh and the visibility changes below run.
        group?.let {
            setDescription(it.description)
            // A null membershipType is labelled as PUBLIC here.
            setExtraInfo(it.membershipType ?: MembershipType.PUBLIC)
            when (it.userMembership) {
                UserMembership.MEMBER -> {
                    // For members of a MANDATORY group no button method runs, so the buttons keep
                    // whatever state they were in.
                    if (it.membershipType != MembershipType.MANDATORY) {
                        showLeaveState()
                    }
                }
                UserMembership.NOT_MEMBER -> {
                    // Only PUBLIC shows Join; any other type, including a null one (which is not
                    // equal to PUBLIC), shows request-to-join.
                    if (it.membershipType == MembershipType.PUBLIC) {
                        showJoinState()
                    } else {
                        showRequestJoinState()
                    }
                }
                UserMembership.REQUESTED -> showRequestedState()
                else -> {
                }
            }
        }

        // The toolbar title comes from the group, so it is rebuilt once a group is present. Before
        // that, actionBarSettings gives an empty title.
        refreshToolbar()
        progressBar.visibility = View.GONE
        contentContainer.visibility = View.VISIBLE
    }

    private fun setDescription(text: String?) {
        descriptionView.text = text
    }

    private fun setExtraInfo(membershipType: MembershipType) {
        // The label is the type's value followed by " group", and the view is made visible on
        // every update.
        extraInfoView.text = membershipType.value + " group"
        extraInfoView.visibility = View.VISIBLE
    }

    /**
     * Every show*State helper and showLoading call this first, so at most one of the five buttons
     * is visible afterwards.
     */
    private fun hideAllButtons() {
        groupInfoButtonLeave.visibility = View.GONE
        groupInfoButtonCancel.visibility = View.GONE
        groupInfoButtonRequestJoin.visibility = View.GONE
        groupInfoButtonJoin.visibility = View.GONE
        groupInfoButtonLoading.visibility = View.GONE
    }

    private fun showJoinState() {
        hideAllButtons()
        groupInfoButtonJoin.visibility = View.VISIBLE
    }

    private fun showLeaveState() {
        hideAllButtons()
        groupInfoButtonLeave.visibility = View.VISIBLE
    }

    private fun showRequestedState() {
        hideAllButtons()
        groupInfoButtonCancel.visibility = View.VISIBLE
    }

    private fun showRequestJoinState() {
        hideAllButtons()
        groupInfoButtonRequestJoin.visibility = View.VISIBLE
    }

    override fun onBackPressed(): Boolean {
        // After leaving the group, going back also closes the group screen below this one
        if (shouldCloseOnBack) {
            // Membership must still be NOT_MEMBER, so a later join or request turns off the double
            // pop. The two navigateUp calls remove this screen and the one beneath it.
            if(group?.userMembership == UserMembership.NOT_MEMBER) {
                navigationHandler.navigateUp()
                navigationHandler.navigateUp()
                return true
            }
        }
        return super.onBackPressed()
    }

    private fun showLoading() {
        // Buttons are only swapped while AnalyticsTracker reports the activity as alive; otherwise
        // the current buttons stay.
        if (AnalyticsTracker.isActivityAlive(activity)) {
            hideAllButtons()
            groupInfoButtonLoading.visibility = View.VISIBLE
        }
    }

    private fun showLeaveConfirmation() {
        // Leaving happens only from the dialog's listener, which shows the loading button and
        // asserts that a group is held; the leftGroupKey result then updates the screen.
        requireActivity().showInfoDialogNoStatusBar(
                null,
                getString(R.string.leave_group_dialog_warning),
                getString(R.string.ok_button),
                null,
                DialogInterface.OnClickListener { _, _ ->
                    showLoading()
                    viewModel.leaveGroup(group?.key!!)
                })
    }
}
