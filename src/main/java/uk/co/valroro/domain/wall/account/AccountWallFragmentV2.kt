/*
 * Shows an account's wall on top of WallFragmentV2 and turns the view model's subject emissions
 * into navigation, dialogs, toasts and avatar-upload feedback. onCreate runs injection before
 * super and builds the avatar helper, and onViewCreated binds every subject and wires the
 * activity's settings and edit-profile buttons. An avatar change runs from accountSubject to
 * imageClicked, then the system chooser, then onActivityResult, which hands the picked data to the
 * view model's uploadAvatar, whose progress, bitmap and error subjects drive the loader overlay.
 * onResume refreshes the account on every resume, and the fragment arguments choose the wall type
 * and whether a friendship request is sent on start.
 */
package uk.co.valroro.domain.wall.account

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import android.widget.Toast

import com.lsjwzh.widget.materialloadingprogressbar.CircleProgressBar

import org.jetbrains.anko.onClick

import uk.co.valroro.bildetbandendgb.R
import app.ui.dialog.showBadgeDialog
import app.ui.dialog.showInfoDialogNoStatusBar
import app.ui.dialog.showSendFriendRequestDialog
import uk.co.valroro.disciple.core.kernel.model.entity.Account
import uk.co.valroro.disciple.core.kernel.model.entity.CustomUserField
import uk.co.valroro.disciple.core.kernel.model.entity.CustomValue
import uk.co.valroro.disciple.core.repository.conversation.model.Conversation
import uk.co.valroro.domain.friendsandfollowers.FriendsListType
import uk.co.valroro.domain.upload.AvatarUploadHelper
import uk.co.valroro.domain.wall.WallFragmentV2
import uk.co.valroro.domain.wall.WallType
import uk.co.valroro.hosts.BottomNavHost
import uk.co.valroro.hosts.ErrorDialogHost
import uk.co.valroro.hosts.TrackingHost
import uk.co.valroro.kernel.LifecycleScope
import uk.co.valroro.kernel.LifecycleScoped
import uk.co.valroro.kernel.bind
import app.di.injection.InjectionHelper
import uk.co.valroro.navigation.ImagePickerCallback
import app.events.ImagePickerLauncher
import app.events.NavigationHandler
import app.theme.ColorUtils
import app.analytics.PickRequestCode
import uk.co.valroro.view.DiscipleRecyclerView
import profile.widget.BadgeData

open class AccountWallFragmentV2() : WallFragmentV2(), LifecycleScoped, BottomNavHost, TrackingHost {

    /**
     * One launcher serves both the pick in imageClicked and onRequestPermissionsResult, so
     * permission answers reach the same object that asked for them.
     */
    private val permissionHelper = ImagePickerLauncher()

    /**
     * Assigned in onCreate; imageClicked or onActivityResult running before that would throw
     * UninitializedPropertyAccessException.
     */
    private lateinit var imageUploadHelper: AvatarUploadHelper

    /**
     * Read once; missing arguments or a missing key give false.
     */
    private val requestFriendshipOnStart: Boolean by lazy {
        arguments?.getBoolean("REQUEST_FRIENDSHIP_ON_START") ?: false
    }

    /**
     * A missing key falls back to ACCOUNT, and a string matching no WallType constant makes
     * valueOf throw IllegalArgumentException on first read.
     */
    private val wallTypeLazy: WallType by lazy {
        val wallType = arguments?.getString("WALL_TYPE") ?: WallType.ACCOUNT.name
        WallType.valueOf(wallType)
    }

    override val layoutId: Int
        get() = R.layout.wall_account_fragment_v2

    override val wallType: WallType
        get() = wallTypeLazy

    override fun onDestroyView() {
        super.onDestroyView()
        // The activity's buttons outlive this view: unless a profile shown since has taken them,
        // they no longer call it.
        val settings = activity?.findViewById<View>(R.id.settings_button)
        if (settings?.tag !== this) return
        settings.tag = null
        settings.setOnClickListener(null)
        // The edit button carries no tag of its own, so it is cleared only together with a
        // settings button this fragment still owns.
        activity?.findViewById<View>(R.id.edit_profile_button)?.setOnClickListener(null)
    }

    private fun imageClicked(account: Account) {
        // Only onSuccess opens the chooser; a cancelled pick does nothing.
        imageUploadHelper.pick(permissionHelper, object : ImagePickerCallback {
            override fun onSuccess() {
                val intent = Intent()
                intent.type = "*/*"

                intent.putExtra(Intent.EXTRA_MIME_TYPES, arrayOf("image/x-ms-bmp", "image/gif", "image/jpeg", "image/png", "image/webp", "image/bmp"))
                intent.action = Intent.ACTION_GET_CONTENT
                // The request code is the CHANGE_AVATAR ordinal, which onActivityResult matches to
                // route the result back.
                startActivityForResult(Intent.createChooser(intent, "Select Picture"), PickRequestCode.CHANGE_AVATAR.ordinal)
            }

            override fun onCancel() {}
        })
    }

    private fun openConversation(conversation: Conversation) {
        val navigationHandler = NavigationHandler(requireActivity())
        // The conversation id must parse as a Long, or toLong throws NumberFormatException.
        navigationHandler.openChat(conversation.id.toLong())
    }

    private fun showCustomFields(customFields: ArrayList<CustomUserField>, customValues: ArrayList<CustomValue>) {
        val navigationHandler = NavigationHandler(requireActivity())
        navigationHandler.openEditAccount(customValues, customFields)
    }

    private fun openFollowers(data: Pair<String, String>) {
        val navigationHandler = NavigationHandler(requireActivity())
        // data.first must parse as a Long; data.second is passed through unchanged.
        navigationHandler.openFriends(data.first.toLong(), data.second, FriendsListType.FOLLOWERS)
    }

    private fun openFollowings(data: Pair<String, String>) {
        val navigationHandler = NavigationHandler(requireActivity())
        navigationHandler.openFriends(data.first.toLong(), data.second, FriendsListType.FOLLOWING)
    }

    private fun openLanding(displayName: String) {
        val navigationHandler = NavigationHandler(requireActivity())
        navigationHandler.startAccountActivity()
    }

    private fun openMembersDirectory(data: Pair<String, String>) {
        // Navigation happens only after setFieldValue succeeds; a failure goes to ErrorLogger,
        // which reports it to Sentry, and no navigation follows.
        trash.add(
                filtersDataSource.setFieldValue(data.first, data.second).subscribe(
                        { NavigationHandler(requireActivity()).openMembersDirectory() }, ErrorLogger))

    }

    private fun openSettings(accountAvatar: Any?) {
        val navigationHandler = NavigationHandler(requireActivity())
        navigationHandler.openSettings()
    }

    private fun openUrlIcon(icon: String) {
        val navigationHandler = NavigationHandler(requireActivity())
        navigationHandler.openWebView(icon, false, false, false, false, false, "", true)
    }

    /**
     * Clears the loader exactly as a success does, then adds a toast so the user knows the upload
     * failed.
     */
    fun setImageUploadError(error: Throwable) {
        requireView().findViewById<RelativeLayout>(R.id.image_loader).visibility = View.GONE
        requireView().findViewById<CircleProgressBar>(R.id.image_progress_bar).progress = 0
        Toast.makeText(context, "Please try again", Toast.LENGTH_LONG).show()
    }

    private fun setImageUploadSuccess(bitmap: Bitmap) {
        requireView().findViewById<RelativeLayout>(R.id.image_loader).visibility = View.GONE
        requireView().findViewById<CircleProgressBar>(R.id.image_progress_bar).progress = 0
    }

    private fun setLoaderProgress(progress: Int) {
        // A progress of 40 shows the overlay at 40; 0 or below hides it, so a reset to 0 also
        // hides the loader.
        requireView().findViewById<RelativeLayout>(R.id.image_loader).visibility =
                if (progress > 0) View.VISIBLE else View.GONE
        requireView().findViewById<CircleProgressBar>(R.id.image_progress_bar).progress = progress
    }

    private fun showBadgeDialog(badge: BadgeData) {
        // Scrolls the list to the top before the badge dialog opens.
        requireView().findViewById<DiscipleRecyclerView>(R.id.wall_list_view_recycler).scrollToPosition(0)
        requireContext().showBadgeDialog(badge)
    }

    private fun showNotificationsDialog(displayName: String) {
        requireActivity().showInfoDialogNoStatusBar(
                getString(R.string.fm_enable_notifications_dialog_title),
                getString(R.string.fm_enable_notifications_dialog, displayName),
                "Enable",
                "Cancel",
                DialogInterface.OnClickListener { _, _ -> NavigationHandler(requireActivity()).openNotificationSettingsScreen() }
        )
    }

    private fun showToast(title: String) {
        (ErrorDialogHost.hostOf(this))?.let {
            it.show(
                    requireView(),
                    title,
                    ColorUtils.themeOf(requireActivity()).colorOf("post_tint"),
                    ColorUtils.themeOf(requireActivity()).colorOf("post_background")
            )
        }
    }

    override fun hasPendingUpdates(): Boolean {
        return false
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK results are handled; cancelled picks and other request codes reach only
        // the super call.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                PickRequestCode.CHANGE_AVATAR.ordinal ->
                    imageUploadHelper.handleResult(
                            requestCode,
                            resultCode,
                            data,
                            true,
                            (wallViewModel as AccountWallFragmentV2VM)::uploadAvatar
                    )
            }
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        permissionHelper.handlePermissionResult(null, requireActivity(), requestCode, permissions, grantResults)
    }

    fun isRequestFriendshipOnStart(): Boolean {
        return requestFriendshipOnStart
    }

    override fun onResume() {
        super.onResume()
        // The cast throws ClassCastException if the base class supplies a view model of another
        // type.
        val profileViewModel = wallViewModel as AccountWallFragmentV2VM
        profileViewModel.refreshAccount()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection comes before super.onCreate, so injected members are set by the time the base
        // class's creation runs.
        InjectionHelper.injectorFor(this).inject(this)
        super.onCreate(savedInstanceState)
        imageUploadHelper = AvatarUploadHelper(requireActivity())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val profileViewModel = wallViewModel as AccountWallFragmentV2VM

        // Each binding uses VIEW scope and is made again whenever the view is recreated.
        bind(LifecycleScope.VIEW, profileViewModel.followingsOpenSubject, ::openFollowings, wallViewModel)
        bind(LifecycleScope.VIEW, profileViewModel.followersOpenSubject, ::openFollowers, wallViewModel)
        bind(LifecycleScope.VIEW, profileViewModel.accountSubject, ::imageClicked, wallViewModel)
        bind(LifecycleScope.VIEW, profileViewModel.customFieldValueSubject, ::openUrlIcon, wallViewModel)
        bind(LifecycleScope.VIEW, profileViewModel.avatarProgressSubject, ::setLoaderProgress, wallViewModel)
        bind(LifecycleScope.VIEW, profileViewModel.avatarBitmapSubject, ::setImageUploadSuccess, wallViewModel)
        bind(LifecycleScope.VIEW, profileViewModel.errorSubject, ::setImageUploadError, wallViewModel)
        bind(LifecycleScope.VIEW, profileViewModel.conversationSubject, ::openConversation, wallViewModel)
        bind(LifecycleScope.VIEW, profileViewModel.customFieldSaveSubject, ::openMembersDirectory, wallViewModel)
        bind(LifecycleScope.VIEW, profileViewModel.customFieldNameSubject, ::showToast, wallViewModel)
        bind(LifecycleScope.VIEW, profileViewModel.customFieldTitleSubject, ::showNotificationsDialog, wallViewModel)
        bind(LifecycleScope.VIEW, profileViewModel.customFieldErrorSubject, ::openLanding, wallViewModel)
        bind(LifecycleScope.VIEW, profileViewModel.badgeSelectedSubject, ::showBadgeDialog, wallViewModel)
        // These buttons belong to the activity rather than this view, so they outlive it and are
        // cleared in onDestroyView.
        activity?.findViewById<View>(R.id.settings_button)?.onClick { openSettings(null) }
        activity?.findViewById<View>(R.id.edit_profile_button)?.onClick { showCustomFields(profileViewModel.customFieldsList, profileViewModel.accountCustomValues) }
        // Tagging marks this fragment as the current owner; onDestroyView clears the listeners
        // only while the tag is still this fragment.
        activity?.findViewById<View>(R.id.settings_button)?.tag = this

        // Runs only when the argument asks for it and the view model implements
        // FriendshipRequester; refusals are bound before the request is sent, and the dialog's
        // button listener does nothing.
        if (isRequestFriendshipOnStart() && profileViewModel is FriendshipRequester) {
            bind(LifecycleScope.VIEW, profileViewModel.friendshipRefusals, { requireContext().showSendFriendRequestDialog(it, DialogInterface.OnClickListener { _, _ -> }) }, wallViewModel)
            profileViewModel.requestFriendship()
        }
    }
}
