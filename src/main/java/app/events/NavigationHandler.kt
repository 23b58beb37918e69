/*
 * Routes in-app navigation for one FragmentActivity. Most methods send the activity's main
 * NavController along a graph action, with an argument Bundle built by the target screen's own
 * factory. The others start standalone activities through launchActivity or
 * launchActivityForResult. The init block injects the deep link executor and the repositories
 * through the activity's component, and captures the controller that every later call uses;
 * openEvent can swap in another controller. Deep links run through DeepLinkExecutor with a
 * DeepLinkCommand that pairs a DeepLinkNavigator with a fresh handler. openSection maps configured
 * section types onto the other open methods.
 */
package app.events

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import androidx.fragment.app.FragmentActivity
import androidx.navigation.NavController
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.gson.Gson
import javax.inject.Inject
import app.messages.ConversationArgs
import app.di.extensions.appComponent
import app.di.extensions.mainNavController
import app.navigation.navigateSafe
import app.navigation.navigateReplace
import app.analytics.PickRequestCode
import app.feature.addcomment.CommentSource
import app.feature.deeplink.DeepLinkCommand
import app.feature.player.WelcomeVideoMode
import login.vault.AccountRepository
import app.subscription.SubscriptionRepository
import app.ui.dialog.EmailConfirmationFragment
import uk.co.valroro.actionbar.LeftIconMode
import uk.co.valroro.activity.MagicLinkCodeActivity
import uk.co.valroro.activity.MagicLinkEmailActivity
import uk.co.valroro.activity.MainActivity
import uk.co.valroro.activity.PasswordresetActivity
import uk.co.valroro.activity.StartupActivity
import uk.co.valroro.bildetbandendgb.R
import uk.co.valroro.disciple.core.deeplink.DeepLinkArguments
import uk.co.valroro.disciple.core.deeplink.DeepLinkExecutor
import uk.co.valroro.disciple.core.deeplink.INavigationHandler
import uk.co.valroro.disciple.core.kernel.model.entity.Account
import uk.co.valroro.disciple.core.kernel.model.entity.CustomUserField
import uk.co.valroro.disciple.core.kernel.model.entity.CustomValue
import uk.co.valroro.disciple.core.kernel.model.entity.Friend
import uk.co.valroro.disciple.core.kernel.model.entity.Group
import uk.co.valroro.disciple.core.kernel.model.value.ImageVersions2
import uk.co.valroro.disciple.core.kernel.model.value.MembershipType
import uk.co.valroro.disciple.core.kernel.model.value.UserMembership
import uk.co.valroro.disciple.core.repository.app.AppRepository
import uk.co.valroro.disciple.core.repository.music.model.entity.MusicAlbum
import uk.co.valroro.disciple.core.repository.music.model.entity.MusicAlbumTrack
import uk.co.valroro.disciple.core.service.config.dto.LegalDto
import uk.co.valroro.disciple.core.service.config.dto.OnboardingWebviewDto
import uk.co.valroro.disciple.core.service.config.dto.SectionDto
import uk.co.valroro.disciple.core.service.config.dto.SectionDto.SectionType
import uk.co.valroro.disciple.core.service.subscription.dto.OwnedProductsDto
import uk.co.valroro.domain.account.EditAccountActivity
import uk.co.valroro.domain.account.UpdateAccountActivity
import uk.co.valroro.domain.archive.ArchiveFolderFragment
import uk.co.valroro.domain.article.ArticleFragment
import uk.co.valroro.domain.events.EventViewFragment
import uk.co.valroro.domain.friendsandfollowers.FriendsListType
import uk.co.valroro.domain.friendsandfollowers.FriendsPagerFragment
import uk.co.valroro.domain.groupInfo.GroupInfoFragment
import uk.co.valroro.domain.groupselect.SelectGroupActivity
import uk.co.valroro.domain.image.ImageViewActivity
import uk.co.valroro.domain.members.filters.FiltersActivity
import uk.co.valroro.domain.members.list.MembersFragment
import uk.co.valroro.domain.messages.ChatFragment2
import uk.co.valroro.domain.messages.ConversationMembersFragment
import uk.co.valroro.domain.music.player.MusicPlayerActivity
import uk.co.valroro.domain.music.trackview.MusicTrackFragment
import uk.co.valroro.domain.paywall.PayWallActivityV2
import uk.co.valroro.domain.paywall.PrePayWallActivity
import uk.co.valroro.domain.post.CommentsFragmentV2
import uk.co.valroro.domain.register.RegisterUserActivity
import uk.co.valroro.domain.search.SearchArticlesFragment
import uk.co.valroro.domain.search.SearchMembersFragment
import uk.co.valroro.domain.video.MediaItem
import uk.co.valroro.domain.video.MediaViewActivity2
import uk.co.valroro.domain.video.VideoPlayerFragment2
import uk.co.valroro.domain.wall.WallFragmentV2
import uk.co.valroro.domain.wall.addpost.PostOnWallFragment
import uk.co.valroro.domain.wall.immersive.WallPagerImmersiveFragment
import uk.co.valroro.domain.webview.WebViewFragment
import uk.co.valroro.domain.welcome.OnboardingWebActvity
import uk.co.valroro.domain.welcome.TermsPolicyActivity
import uk.co.valroro.domain.welcome.WelcomeImageActivity
import uk.co.valroro.domain.welcome.WelcomeVideoActivity

/**
 * Construction has side effects: it injects the fields below and looks up the main nav controller,
 * so each instance is bound to the activity it was built with. The interface methods
 * startAccountActivity, startFriendAccountActivity and startMusicPagerActivity are overridden
 * here.
 */
class NavigationHandler(private val activity: FragmentActivity) : INavigationHandler {
    /**
     * Filled by the inject call in init; reading any of these lateinit fields before that call
     * throws UninitializedPropertyAccessException.
     */
    @Inject lateinit var deepLinkExecutor: DeepLinkExecutor
    @Inject lateinit var appRepository: AppRepository
    @Inject lateinit var accountRepository: AccountRepository
    @Inject lateinit var subscriptionRepository: SubscriptionRepository

    /**
     * Read once in init and replaced only by openEvent when it gets a non-null controller. Because
     * every use goes through a safe call, a null here turns each graph navigation into a silent
     * no-op.
     */
    private var navController: NavController? = null

    init {
        // Injection runs before the controller lookup, and before any method can run, so the
        // repositories are ready for openMessages and openSection.
        activity.appComponent().inject(this)
        navController = activity.mainNavController()
    }

    fun navigateUp() {
        // Pops one level in the graph through the stored controller; nothing happens when there is
        // no controller.
        navController?.navigateUp()
    }

    /**
     * With clearTop true, MainActivity starts as the root of a new task and the current task is
     * cleared. Any deep link arguments travel as the JSON of arguments.root under the "PN" extra.
     * With clearTop false, no activity starts: the home tab of this activity's bottom bar is
     * selected, and the arguments are not forwarded.
     */
    fun openMainActivity(arguments: DeepLinkArguments? = null, clearTop: Boolean = true) {
        if (clearTop) {
            val intent = Intent(activity, MainActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            if (arguments != null) {
                intent.putExtra("PN", Gson().toJson(arguments.root))
            }
            activity.startActivity(intent)
        } else {
            // findViewById returns null when the current layout has no bottom bar, so that case is
            // logged rather than dereferenced.
            val navView: BottomNavigationView? = activity.findViewById(R.id.bottom_nav_view)

            if (navView != null) {
                navView.selectedItemId = R.id.home
            } else {
                Log.e("NavigationHandler", "Bottom Navigation is NULL")
            }
        }
    }

    /**
     * The checks run in a fixed order. A non-null account whose profile is incomplete always goes
     * to the update screen, even when deep link arguments are present. Otherwise, arguments run
     * the deep link, and with neither the main activity opens in a cleared task. For example,
     * account null and arguments set runs the deep link; an incomplete account with arguments
     * opens UpdateAccountActivity.
     */
    fun openAccountOrDeepLink(account: Account?, avatarUrl: String?, arguments: DeepLinkArguments? = null, fromPushNotification: Boolean = false) {
        if (account != null && !account.isProfileComplete) {
            openUpdateAccount(account.displayName, avatarUrl)
        } else if (arguments != null) {
            // The command gets a new NavigationHandler for the same activity. That handler reruns
            // injection and re-reads the main controller, while the navigator is given this
            // instance's current controller.
            deepLinkExecutor.execute(
                DeepLinkCommand(
                    DeepLinkNavigator(activity, navController),
                    NavigationHandler(activity)
                ),
                fromPushNotification,
                arguments
            )
        } else {
            openMainActivity()
        }
    }

    /**
     * finishAffinity runs before the update screen starts, so back from it does not return to the
     * activities of the current task.
     */
    fun openUpdateAccount(displayName: String?, avatarUrl: String?) {
        val intent = Intent(activity, UpdateAccountActivity::class.java)
        intent.putExtra(UpdateAccountActivity.displayNameExtra, displayName)
        intent.putExtra(UpdateAccountActivity.avatarUrlExtra, avatarUrl)
        activity.finishAffinity()
        activity.startActivity(intent)
    }

    fun openSettings() {
        navController?.navigateSafe(R.id.action_to_settings)
    }

    fun openFilters() {
        // Request code of the members filter screen
        launchActivityForResult(2341, FiltersActivity::class.java, null)
    }

    fun openSearch() {
        navController?.navigateSafe(R.id.action_to_searchFragment)
    }



    fun openMembersDirectory() {
        // An empty Bundle is sent as the destination arguments rather than null.
        navController?.navigateSafe(R.id.action_to_membersDirectory, Bundle.EMPTY)
    }

    /**
     * Same destination as openMembersDirectory.
     */
    fun openNewMembersList() = openMembersDirectory()

    /**
     * openSection calls this with fromMainNav true, passing the section's archiveFolderId as
     * resultKey and -1 when folderId is null.
     */
    fun openArchiveFolder(resultKey: String?, folderId: Long, singleFolderLevel: Boolean = false, fromMainNav: Boolean = false) {
        navController?.navigateSafe(R.id.action_to_archiveFolderFragment,
            ArchiveFolderFragment.createArguments(resultKey, folderId, singleFolderLevel, fromMainNav))
    }


    /**
     * A non-null newController replaces the stored one for good, so every later call on this
     * instance navigates on it too. A null keeps the current controller.
     */
    fun openEvent(eventId: String, newController: NavController?) {
        if (newController != null) {
            navController = newController
        }
        navController?.navigateSafe(R.id.action_to_eventViewFragment, EventViewFragment.createArguments(eventId))
    }

    fun openEvents() {
        navController?.navigateSafe(R.id.action_to_events)
    }

    fun openLiveStream() {
        navController?.navigateSafe(R.id.action_to_viewLiveStreamFragment)
    }

    /**
     * All five values go to VideoPlayerFragment2.createArguments in the same order;
     * openVideoPlayerForResult also ends up here.
     */
    fun openVideoPlayer(videoId: Long, ignoreVideoPositionMap: Boolean, archiveId: Long, isFromMainNav: Boolean, loadFullScreen: Boolean) {
        navController?.navigateSafe(R.id.action_to_videoPlayerFragment,
            VideoPlayerFragment2.createArguments(videoId, ignoreVideoPositionMap, archiveId, isFromMainNav, loadFullScreen))
    }

    fun openRegisterUser() {
        launchActivity(RegisterUserActivity::class.java)
    }

    fun openWelcomeImage() {
        launchActivity(WelcomeImageActivity::class.java)
    }

    fun openWelcomeVideo(mode: WelcomeVideoMode, url: String, isLocalResource: Boolean) {
        // The extras are built by WelcomeVideoActivity.createArguments from the url, the mode and
        // the local-resource flag.
        launchActivity(WelcomeVideoActivity::class.java, WelcomeVideoActivity.createArguments(url, mode, isLocalResource))
    }

    fun openTermsPolicy(legalType: TermsPolicyActivity.LegalType, dto: LegalDto?, isAuthorized: Boolean, isVisible: Boolean = true) {
        launchActivity(TermsPolicyActivity::class.java, TermsPolicyActivity.createArguments(legalType, dto, isAuthorized, isVisible))
    }

    fun openMagicLinkEmail() {
        launchActivity(MagicLinkEmailActivity::class.java)

    }

    /**
     * No group key is sent; instead a Group is built in place as public, already a member and
     * accessible, and passed through createGroupArgs with a back icon.
     */
    fun openOnefeed() {
        navController?.navigateSafe(R.id.action_to_group, WallFragmentV2.createGroupArgs(
            Group(
                membershipType = MembershipType.PUBLIC,
                userMembership = UserMembership.MEMBER,
                isAccessible = true),
            LeftIconMode.BACK))
    }

    /**
     * A null key means no navigation. leftIcon defaults to BACK, but a caller may still pass null
     * explicitly.
     */
    fun openGroup(groupKey: String?, leftIcon: LeftIconMode? = LeftIconMode.BACK) {
        if(groupKey != null) {
            navController?.navigateSafe(R.id.action_to_group, WallFragmentV2.createGroupKeyArgs(groupKey, leftIcon))
        }
    }

    /**
     * Same null check and arguments as openGroup, but goes through navigateReplace instead of
     * navigateSafe.
     */
    fun openGroupReplacing(groupKey: String?, leftIcon: LeftIconMode? = LeftIconMode.BACK) {
        if (groupKey != null) {
            navController?.navigateReplace(R.id.action_to_group, WallFragmentV2.createGroupKeyArgs(groupKey, leftIcon))
        }
    }

    /**
     * Unlike openGroup, there is no null check here; a null groupKey is handed to createArguments
     * as is.
     */
    fun openImmersiveWall(groupKey: String?) {
        navController?.navigateSafe(
            R.id.action_to_wallPagerImmersiveFragment,
            WallPagerImmersiveFragment.createArguments(groupKey)

        )
    }

    fun openGroups() {
        navController?.navigateSafe(R.id.action_to_groupsFragment)
    }

    /**
     * Entries in extras are merged into the intent's extras. The result comes back to the host
     * activity's onActivityResult under requestCode.
     */
    private fun launchActivityForResult(requestCode: Int, activityClass: Class<out Activity>, extras: Bundle?, makeFlagsRequired: Boolean = false) {
        val intent = Intent(activity, activityClass)

        extras?.let {
            // putExtras copies the bundle's entries into the intent, so keys already on the intent
            // with the same name are overwritten.
            intent.putExtras(extras)
        }

        if (makeFlagsRequired) {
            // CLEAR_TOP means that if the target activity already runs in this task, the
            // activities above it are finished instead of a second copy being stacked.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        }

        // The result returns to the host activity, not to this handler. The request code is the
        // only thing that tells the results apart, for example 2341 for the filters screen.
        activity.startActivityForResult(intent, requestCode)
    }

    /**
     * Starts an activity with optional extras. With noHistory, the caller is finished after the
     * transition, so back from the new screen does not lead to it.
     */
    private fun launchActivity(activityClass: Class<out Activity>, extras: Bundle? = null, noHistory: Boolean = false) {
        val intent = Intent(activity, activityClass)

        if (noHistory) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        }

        extras?.let {
            intent.putExtras(extras)
        }
        activity.startActivity(intent)
        // Runs only after startActivity, so the calling activity stays alive until the new one has
        // been launched.
        if (noHistory) activity.finishAfterTransition()
    }

    /**
     * Finishes the task's activities first, then starts StartupActivity as the new entry point;
     * the process itself keeps running.
     */
    fun restartApp() {
        val mStartActivity = Intent(activity, StartupActivity::class.java)
        activity.finishAffinity()
        activity.startActivity(mStartActivity)
    }

    fun openGroupInfo(group: Group, isEditEnabled: Boolean) {
        navController?.navigateSafe(R.id.action_to_groupInfoFragment, GroupInfoFragment.newInstance(group, isEditEnabled))

    }

    fun openSelectGroup(group: Group) {
        // The request code is the enum's ordinal, so reordering the PickRequestCode constants
        // changes the number the host activity receives.
        launchActivityForResult(PickRequestCode.SELECT_GROUP.ordinal, SelectGroupActivity::class.java, SelectGroupActivity.createArguments(group))
        // Called right after the launch so the select screen slides up, while the current screen
        // uses the blank exit animation.
        activity.overridePendingTransition(R.anim.slide_in_up, R.anim.blank)
    }

    fun openUrlExternally(url: String?) {
        // ACTION_VIEW with the parsed URI lets the system choose the app that handles it, such as
        // a browser for an https link.
        val intent = Intent(Intent.ACTION_VIEW)
        intent.data = Uri.parse(url)
        activity.startActivity(intent)
        activity.overridePendingTransition(R.anim.slide_in_up, 0)
    }

    /**
     * The target is always PostTarget.POST. The defaults describe a new post: CREATE, postId 0, no
     * poll, content type 0 and subscription 0.
     */
    fun openPostOnWall(groupKey: String?, actionType: PostOnWallFragment.ActionType = PostOnWallFragment.ActionType.CREATE, postId: Long = 0L, title: String? = null, showPoll: Boolean = false, contentType:  Int = 0, subscriptionId: Int = 0, askAQuestion: String? = null, pollList: List<Long>? = null) {
        navController?.navigateSafe(R.id.action_to_postOnWallActivity,
            PostOnWallFragment.createArguments(groupKey, PostOnWallFragment.PostTarget.POST,
                actionType, postId, title, showPoll, contentType, subscriptionId, askAQuestion, pollList))
    }

    fun openOwnAccount(requestCode: PickRequestCode) {
        // Opening one's own account reduces to the graph navigation in startAccountActivity.
        startAccountActivity()
    }

    fun openFriendAccount(requestCode: PickRequestCode, accountId: Long?) {
        // Forwards only the account id to startFriendAccountActivity.
        startFriendAccountActivity(accountId)
    }

    fun openOnboardingWeb(onboarding: OnboardingWebviewDto, simpleWebView: Int, isAuthorized: Boolean) {
        launchActivity(OnboardingWebActvity::class.java, OnboardingWebActvity.createArguments(onboarding, simpleWebView, isAuthorized))
    }

    /**
     * Already on the own profile (no USER_ID) means no navigation, so repeated taps don't stack
     * copies of it; a member's profile on the same destination gives way to the own one.
     */
    override fun startAccountActivity() {
        val currentDestination = navController?.currentDestination

        when {
            currentDestination?.id == R.id.navigation_profile && navController?.currentBackStackEntry?.arguments?.getString("USER_ID") == null -> { return }
            else -> {
                // Any other case, including a member profile on the same destination, navigates to
                // the profile with createBadgeArgs.
                navController?.navigateSafe(R.id.action_to_profile, WallFragmentV2.createBadgeArgs())
            }
        }

    }

    /**
     * The destination label works as a marker of the profile on display. After navigating, the
     * label is set to the profile id as text. A later call for the same id while on
     * navigation_profile returns early. For example, showing 42 sets the label to "42": a second
     * call with 42 does nothing, and a call with 43 navigates.
     */
    override fun startFriendAccountActivity(profileId: Long?, isRemoved: Boolean, friendRequest: String?) {
        val currentDestination = navController?.currentDestination
        // A null profileId compares as the text "null", while the label is set to null, so a
        // repeated null call does not match and navigates again.
        val currentDestinationIsSameId = currentDestination?.label?.equals(profileId.toString())

        when (currentDestination?.id) {
            R.id.navigation_profile -> {
                if(currentDestinationIsSameId == true) return
            }
        }

        navController?.navigateSafe(R.id.action_to_profile, WallFragmentV2.createFriendArgs(profileId?.toString()
            ?: "", isRemoved, friendRequest))
        // The label is written on the destination object reached after navigating, so it keeps the
        // last profile id shown there until the next write.
        navController?.currentDestination?.label = profileId?.toString()
    }

    override fun startMusicPagerActivity() {
        navController?.navigateSafe(R.id.action_to_musicPagerFragment)
    }

    fun openMusicTrack(musicTrack: MusicAlbumTrack?, isPreview: Boolean) {
        // Returns early when the host already is the player, so a second player is not stacked on
        // top of itself.
        if (activity is MusicPlayerActivity) return

        // The first createArguments value is null and the last flag is false; only the track and
        // the preview flag come from the caller.
        launchActivity(MusicPlayerActivity::class.java,
            MusicPlayerActivity.createArguments(null, musicTrack, isPreview, false))
    }

    fun openMusicAlbum(album: MusicAlbum) {
        // The album goes to MusicTrackFragment through its argument factory.
        navController?.navigateSafe(R.id.action_to_musicTrackFragment, MusicTrackFragment.createArguments(album))
    }

    fun openMusicPlayer() {
        // Same guard as openMusicTrack; here the player starts without extras.
        if (activity is MusicPlayerActivity) return
        launchActivity(MusicPlayerActivity::class.java)
    }

    fun openEmailDigestSettings() {
       navController?.navigateSafe(R.id.action_to_email_digest_settings)
    }

    fun openNotificationSettings() {
        // The intent has no explicit target; the system settings screen is picked through the
        // action string.
        val intent = Intent()

        intent.action = "android.settings.APP_NOTIFICATION_SETTINGS"
        // Up to API 25 the package name and uid are passed in these extras
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1) {
            intent.putExtra("app_package", activity.packageName)
            intent.putExtra("app_uid", activity.applicationInfo.uid)
        } else {
            // From API 26 on, only the package name is sent, under the platform's app package
            // extra key.
            intent.putExtra("android.provider.extra.APP_PACKAGE", activity.packageName)
        }
        activity.startActivity(intent)
    }

    fun openMessages(conversationId: Int) {
        // When there is a current account that fails the email check, the confirmation dialog is
        // shown instead of navigating. With no current account, navigation goes ahead.
        accountRepository.currentAccount()?.let { account ->
            if (!account.isEmailConfirmed(appRepository.appFeatures().isEmailConfirmationEnabled())) {
                EmailConfirmationFragment.showEmailConfirmation(account.email, activity.supportFragmentManager)
                return
            }
        }

        // Navigates by destination id rather than by an action, and no arguments are sent.
        navController?.navigateSafe(R.id.navigation_messages)
    }

    fun openChat(conversationId: Long, userName: String = "") {
        // userName defaults to an empty string and goes to ChatFragment2's argument factory
        // together with the conversation id.
        navController?.navigateSafe(R.id.action_to_fmChatFragment, ChatFragment2.createArguments(conversationId, userName))
    }

    fun showNewConversation(limit: Int, conversationId: Int) {
        // ConversationArgs.create bundles the limit and the conversation id.
        navController?.navigateSafe(R.id.action_to_fmNewConversationFragment, ConversationArgs.create(limit, conversationId))
    }

    fun openArticleComments(articleId: Long, sessionId: String?) {
        // Article comments pass isArticle true, the caller's session id and CommentSource.ARTICLE,
        // with null as the second argument.
        navController?.navigateSafe(R.id.action_to_commentsFragment, CommentsFragmentV2.newArgs(articleId, null, true, sessionId, CommentSource.ARTICLE))
    }

    fun openPostComments(postId: Long, isArticle: Boolean) {
        // Post comments pass an empty session id and CommentSource.POST; isArticle comes from the
        // caller.
        navController?.navigateSafe(R.id.action_to_commentsFragment, CommentsFragmentV2.newArgs(postId, null, isArticle, "", CommentSource.POST))
    }

    fun openPostCommentsForResult(postId: Long, isArticle: Boolean, requestCode: PickRequestCode, controller: NavController? = null) {
        // Builds the same destination and arguments as openPostComments.
        navController?.navigateSafe(R.id.action_to_commentsFragment, CommentsFragmentV2.newArgs(postId, null, isArticle, "", CommentSource.POST))
    }

    fun openMagicLinkCode(email: String) {
        // The email goes along so the code screen knows which address it belongs to.
        launchActivity(MagicLinkCodeActivity::class.java, MagicLinkCodeActivity.createArguments(email))
    }

    fun openFriends(accountId: Long, username: String, tab: FriendsListType) {
        // The tab decides which list the pager shows first.
        navController?.navigateSafe(R.id.action_to_friendsPagerFragment,
            FriendsPagerFragment.createArguments(accountId, username, tab))
    }

    fun openInviteFriends() {
        navController?.navigateSafe(R.id.action_to_inviteFriendsFragment)
    }

    fun openChatMembers(members: List<Friend>) {
        navController?.navigateSafe(R.id.action_to_chatMembers, ConversationMembersFragment.createArguments(members))
    }

    fun openPayWallV2(reAuth: Boolean) {
        // Always the second-version paywall, with no pre-paywall check.
        launchActivity(PayWallActivityV2::class.java, PayWallActivityV2.createArguments(reAuth))
    }

    fun openPayWall(reAuth: Boolean) {
        // PrePayWallActivity decides from the activity whether it should show. Both branches send
        // the same PayWallActivityV2 bundle, so reAuth travels either way.
        if (PrePayWallActivity.shouldShowPrePayWall(activity)) {
            launchActivity(PrePayWallActivity::class.java, PayWallActivityV2.createArguments(reAuth))
        } else {
            launchActivity(PayWallActivityV2::class.java, PayWallActivityV2.createArguments(reAuth))
        }
    }

    fun openWebView(url: String, isBadge: Boolean, fromFAQ: Boolean, fromFormSheet: Boolean, fromTwitter: Boolean, shouldRegisterTrackers: Boolean, shareTitle: String, fromWelcome: Boolean = false) {
        // All flags go to WebViewFragment.createArguments in order; fromWelcome defaults to false.
        val bundle = WebViewFragment.createArguments(url, isBadge, fromFAQ, fromFormSheet, fromTwitter, shouldRegisterTrackers, shareTitle, fromWelcome)
        navController?.navigateSafe(R.id.action_to_webViewFragment, bundle)
    }

    fun openGroupMembers(title: String?, searchPrefix: String?, parentId: Long, isAwaitList: Boolean = false, sessionId: String? = null) {
        // A null title means no navigation.
        if (title != null) {
            // isAwaitList picks between pending membership requests and the group's member list.
            val type = if (isAwaitList) {
                MembersFragment.MemberListType.REQUESTS
            } else {
                MembersFragment.MemberListType.GROUP
            }

            navController?.navigateSafe(
                R.id.action_to_membersFragment,
                MembersFragment.createArguments(title, searchPrefix, parentId, type, sessionId)
            )
        }
    }

    /**
     * The event id takes the first argument of createArguments, the place where the other member
     * lists pass a title. There is no search prefix, and the type is EVENT.
     */
    fun openEventMembers(eventId: String, parentId: Long, sessionId: String?) {
        navController?.navigateSafe(
            R.id.action_to_membersFragment,
            MembersFragment.createArguments(eventId, null, parentId, MembersFragment.MemberListType.EVENT, sessionId)
        )
    }

    fun openLikes(title: String?, parentId: Long, sessionId: String? = null) {
        // As with openGroupMembers, a null title skips navigation. The list type is LIKES, with no
        // search prefix.
        if (title != null) {
            navController?.navigateSafe(
                R.id.action_to_membersFragment,
                MembersFragment.createArguments(title, null, parentId, MembersFragment.MemberListType.LIKES, sessionId)
            )
        }
    }

    fun openNotificationSettingsScreen() {
        navController?.navigateSafe(R.id.action_to_notification_settings)
    }

    fun navigateToPostMedia(archiveItems: List<MediaItem>, ownedProducts: OwnedProductsDto, selectedPostId: Int) {
        // The media screen is reached through a graph action, with the items, owned products and
        // selected post id in its arguments.
        navController?.navigateSafe(R.id.action_to_mediaViewActivity, MediaViewActivity2.createArguments(archiveItems, ownedProducts, selectedPostId))
    }

    fun openSearchArticles(groupKey: String?, sessionId: String) {
        // The search screen gets the group key, which may be null, and the session id.
        navController?.navigateSafe(R.id.action_to_searchArticlesFragment, SearchArticlesFragment.newInstance(groupKey, sessionId))
    }

    fun openSearchMembers(groupKey: String?, sessionId: String) {
        navController?.navigateSafe(R.id.action_to_searchMembersFragment, SearchMembersFragment.createArguments(groupKey, sessionId))
    }


    fun openArticle(articleId: Long, isUpdating: Boolean, shareTitle: String, sessionId: String?) {
        // Opens the article screen through a graph action, with the article id, update flag, share
        // title and session id.
        navController?.navigateSafe(R.id.action_to_articleFragment, ArticleFragment.createArguments(articleId, isUpdating, shareTitle, sessionId))
    }

    fun openImageViewer(url: ArrayList<String>, selectedPosition: Int, fullScreen: Boolean = false) {
        // The selected position picks which of the given URLs is shown first.
        launchActivity(ImageViewActivity::class.java, ImageViewActivity.createArguments(url, selectedPosition, fullScreen))
    }

    fun openImage(imageVersions2: ImageVersions2) {
        // Uses the createArguments overload that takes an ImageVersions2 value instead of a URL
        // list.
        launchActivity(ImageViewActivity::class.java, ImageViewActivity.createArguments(imageVersions2))
    }

    fun openVideoPlayerForResult(requestCode: PickRequestCode, mediaId: Long, ignoreVideoPosition: Boolean, archiveId: Long, fromMainNav: Boolean, showAds: Boolean) {
        // Forwards to openVideoPlayer in the same argument order.
        openVideoPlayer(mediaId, ignoreVideoPosition, archiveId, fromMainNav, showAds)
    }

    fun openEditAccount(customValues: ArrayList<CustomValue>, customFields: ArrayList<CustomUserField>) {
        // The edit screen is reached through a graph action, with both custom lists as arguments.
        navController?.navigateSafe(R.id.action_to_editAccountActivity, EditAccountActivity.createArguments(customValues, customFields))
    }

    fun openPasswordReset(token: String?) {
        // The token may be null; it is forwarded unchanged to
        // PasswordresetActivity.createArguments.
        launchActivity(PasswordresetActivity::class.java, PasswordresetActivity.createArguments(token))
    }

    fun openOwnAccountOrFriend(profileId: Long?, ownId: Long?) {
        // Compares nullable Longs by value. For example, ownId 7 with profileId 7 opens the own
        // profile, profileId 9 opens a member's profile, and two nulls also count as the own
        // profile.
        if (ownId == profileId) {
            startAccountActivity()
        } else {
            startFriendAccountActivity(profileId)
        }
    }

    fun openAccountFor(requestCode: PickRequestCode, profileId: Long?, ownId: Long?) {
        // Same comparison as openOwnAccountOrFriend, routed through openOwnAccount and
        // openFriendAccount.
        if (ownId == profileId) {
            openOwnAccount(requestCode)
        } else {
            openFriendAccount(requestCode, profileId)
        }
    }

    fun openEmailOrRegister(isDeprecated: Boolean) {
        // true leads to the magic link email screen; false leads to registration.
        if (isDeprecated) openMagicLinkEmail() else openRegisterUser()
    }

    fun openDeepLink(deepLink: String?) {
        // Builds the arguments from the raw link string. Unlike openAccountOrDeepLink, this path
        // has no profile check and always runs as not coming from a push notification.
        val arguments = DeepLinkArguments.create(deepLink)
        deepLinkExecutor.execute(
            DeepLinkCommand(
                DeepLinkNavigator(activity, navController),
                NavigationHandler(activity)
            ),
            false,
            arguments
        )

    }

    fun openSection(section: SectionDto) {
        // Types with no branch fall through to else and do nothing.
        when (section.type) {
            // fanwall and wall both open the section's wall id, and a null wall id leads to no
            // navigation.
            SectionType.fanwall -> openGroup(section.wallId)
            SectionType.wall -> openGroup(section.wallId)
            SectionType.home -> openGroups()
            SectionType.onefeed -> openOnefeed()
            SectionType.immersive_wall -> openImmersiveWall(section.wallId)
            SectionType.music -> startMusicPagerActivity()
            // The friends section opens the messages screen, with -1 as the conversation id.
            SectionType.friends -> openMessages(-1)
            SectionType.live -> openLiveStream()
            SectionType.events -> openEvents()
            // archiveFolderId fills the resultKey slot, and a missing folderId becomes -1.
            SectionType.archive -> openArchiveFolder(section.archiveFolderId, section.folderId
                ?: -1L, fromMainNav = true)
            SectionType.web -> {
                // A missing section URL becomes an empty string. Trackers are registered, and no
                // share title is set.
                openWebView(section.url ?: "", isBadge = false, fromFAQ = false,
                    fromFormSheet = false, fromTwitter = false,
                    shouldRegisterTrackers = true, shareTitle = "")
            }
            SectionType.support -> {
                // The FAQ address comes from the faqs_remote_url string resource, formatted with
                // the disciple_server resource.
                openWebView(
                    activity.getString(R.string.faqs_remote_url, activity.getString(R.string.disciple_server)),
                    isBadge = false, fromFAQ = true, fromFormSheet = false,
                    fromTwitter = false, shouldRegisterTrackers = true, shareTitle = ""
                )
            }
            SectionType.merchandise -> {
                val merchUrl = appRepository.storeUrl()

                // The repository's store URL wins when it is non-empty; otherwise the section URL
                // is used. For example, storeUrl "" and section url null give "".
                openWebView(if (merchUrl.isNullOrEmpty()) section.url ?: "" else merchUrl,
                    isBadge = true,
                    fromFAQ = false, fromFormSheet = false, fromTwitter = false,
                    shouldRegisterTrackers = true,
                    shareTitle = "")
            }
            // A section without a link is ignored; otherwise the link runs as a deep link.
            SectionType.deeplink -> section.link?.let { openDeepLink(it) }
            else -> Unit
        }
    }
}
