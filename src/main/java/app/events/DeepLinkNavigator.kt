package app.events

import android.net.Uri
import android.os.Handler
import android.view.View

import androidx.fragment.app.FragmentActivity
import androidx.navigation.NavController

import com.google.android.material.bottomnavigation.BottomNavigationView

import javax.inject.Inject

import app.common.core.di.injection.AppInjector
import app.client.base.navigation.navigateTo
import app.snackbar.ErrorDialogBuilder

import app.subscription.SubscriptionRepository

import uk.co.valroro.actionbar.LeftIconMode
import uk.co.valroro.bildetbandendgb.R
import uk.co.valroro.disciple.core.deeplink.IDeepLinkHandler
import uk.co.valroro.disciple.core.repository.app.AppRepository
import uk.co.valroro.disciple.core.service.config.dto.SectionDto
import uk.co.valroro.domain.friendsandfollowers.FriendsListType

/**
 * Opens deep links through the given NavController, or through the activity's one when none is given.
 */
class DeepLinkNavigator(
    context: FragmentActivity,
    private val navController: NavController? = null
) : IDeepLinkHandler {

    private val activity: FragmentActivity? = context

    init {

        // This runs before baseDeeplinkUrl is set in the later init block, because Kotlin runs
        // initializers and init blocks in source order; the injected fields are filled here.
        AppInjector
            .from(context)
            .component()
            .inject(this)
    }

    /**
     * Assigned only in the init block at the end of the class, and every path built below starts
     * with it.
     */
    private var baseDeeplinkUrl: String

    @Inject
    lateinit var appRepository: AppRepository

    @Inject
    lateinit var subscriptionRepository: SubscriptionRepository

    fun getActivity(): FragmentActivity? {
        return activity
    }


    fun openNotificationsDeepLink(uri: Uri) {
        // The notifications tab is selected first, and the navigation is posted to the calling
        // thread's Looper 10 ms later, so it runs after the tab change has been handled.
        val bottomNavigationView = activity?.findViewById<View>(R.id.bottom_nav_view) as BottomNavigationView?
        bottomNavigationView?.selectedItemId = R.id.notifications
        // Navigate after a small delay
        Handler().postDelayed({
            // The controller is looked up when the delayed task runs, not when it is posted.
            val navController = navController ?: activity?.let { AppInjector.findNavController(it) }
            navController?.navigateTo(uri)
        }, 10)
    }


    fun openDeepLink(deeplink: Uri, fromNotification: Boolean = false) {
        if (fromNotification) {
            openNotificationsDeepLink(deeplink)
        } else {
            val navController = navController ?: activity?.let { AppInjector.findNavController(it) }
            navController?.navigateTo(deeplink)

        }
    }

    fun openPremiumScreen(auto: Boolean) {
        activity?.let {
            NavigationHandler(it).openPayWall(auto)
        }
    }


    override fun openArchive(archiveId: Long, archiveSectionTag: String, fromNotification: Boolean) {
        val deeplink = baseDeeplinkUrl + "archive/$archiveSectionTag/$archiveId/${LeftIconMode.BACK}"
        val uri = Uri.parse(deeplink)
        openDeepLink(uri, fromNotification)
    }

    override fun openArticle(articleId: Long, fromNotification: Boolean) {
        val deeplink = baseDeeplinkUrl + "articles/$articleId//true"
        val uri = Uri.parse(deeplink)
        openDeepLink(uri, fromNotification)
    }

    override fun openComment(postId: String, commentId: String, fromNotification: Boolean) {
        val deeplink = baseDeeplinkUrl + "post/$postId/comments/$commentId"
        val uri = Uri.parse(deeplink)
        openDeepLink(uri, fromNotification)
    }

    override fun openEvent(eventId: Long, fromNotification: Boolean) {
        val deeplink = baseDeeplinkUrl + "event/$eventId"
        val uri = Uri.parse(deeplink)
        openDeepLink(uri, fromNotification)
    }

    override fun openEvents(fromNotification: Boolean) {
        val deeplink = baseDeeplinkUrl + "events"
        val uri = Uri.parse(deeplink)
        openDeepLink(uri, fromNotification)
    }

    override fun openFM(currentTab: Int, fromNotification: Boolean) {
        val deeplink = baseDeeplinkUrl + "fm/$currentTab"
        val uri = Uri.parse(deeplink)
        openDeepLink(uri, fromNotification)
    }

    override fun openFMConversation(conversationId: Long, fromNotification: Boolean) {
        val deeplink = baseDeeplinkUrl + "messages/$conversationId"
        val uri = Uri.parse(deeplink)
        openDeepLink(uri, fromNotification)
    }

    override fun openFriendsAndFollowersFollowers() {
        val deeplink = baseDeeplinkUrl + "friendsAndFollowers/${FriendsListType.FOLLOWERS}"
        val uri = Uri.parse(deeplink)
        // This always takes the non-notification path, since the fromNotification flag of
        // openDeepLink defaults to false.
        openDeepLink(uri)
    }

    override fun openGroup(groupId: String, fromNotification: Boolean) {
        val deeplink = baseDeeplinkUrl + "group/$groupId"
        val uri = Uri.parse(deeplink)
        openDeepLink(uri, fromNotification)
    }

    override fun openGroupDashboard(fromNotification: Boolean) {
        val deeplink = baseDeeplinkUrl + "groupdashboard"
        val uri = Uri.parse(deeplink)
        openDeepLink(uri, fromNotification)
    }

    override fun openGroupImmersive(groupId: String, fromNotification: Boolean) {
        val deeplink = baseDeeplinkUrl + "groupImmersive/$groupId"
        val uri = Uri.parse(deeplink)
        openDeepLink(uri, fromNotification)
    }

    /**
     * Only selects the home tab; fromNotification is not used and no deep link is built.
     */
    override fun openLanding(fromNotification: Boolean) {
        val bottomNavigationView =
            activity?.findViewById<View>(R.id.bottom_nav_view) as BottomNavigationView?
        bottomNavigationView?.selectedItemId = R.id.home
    }

    override fun openLive(fromNotification: Boolean, streamId: String?) {
        if (streamId == null || streamId.isEmpty()) {
            val deeplink = baseDeeplinkUrl + "live"
            val uri = Uri.parse(deeplink)
            openDeepLink(uri, fromNotification)
        } else {
            val deeplink = baseDeeplinkUrl + "live/$streamId"
            val uri = Uri.parse(deeplink)
            openDeepLink(uri, fromNotification)
        }
    }

    override fun openMembersDirectory(fromNotification: Boolean) {
        val deeplink = baseDeeplinkUrl + "members"
        val uri = Uri.parse(deeplink)
        openDeepLink(uri, fromNotification)
    }

    override fun openMembersSearch(query: String, fromNotification: Boolean) {
        if (query.isEmpty()) {
            val deeplink = baseDeeplinkUrl + "search/members"
            val uri = Uri.parse(deeplink)
            openDeepLink(uri, fromNotification)
        } else {
            // Uri.encode escapes the query so it stays one path segment: a b/c becomes a%20b%2Fc.
            val deeplink = baseDeeplinkUrl + "search/members/${Uri.encode(query)}"
            val uri = Uri.parse(deeplink)
            openDeepLink(uri, fromNotification)
        }
    }

    override fun openMusicTrack(albumId: Long, fromNotification: Boolean) {
        val deeplink = baseDeeplinkUrl + "music/$albumId"
        val uri = Uri.parse(deeplink)
        openDeepLink(uri, fromNotification)
    }

    override fun openOneFeed(fromNotification: Boolean) {
        val deeplink: String
        val innerSection = appRepository.appSections().run { home() }
        deeplink = if (innerSection != null && innerSection.type == SectionDto.SectionType.onefeed) {
            openLanding(fromNotification)
            return
        } else {
            baseDeeplinkUrl + "group/onefeed"
        }
        val uri = Uri.parse(deeplink)
        openDeepLink(uri, fromNotification)
    }

    override fun openPost(postId: String, fromNotification: Boolean) {
        val deeplink = baseDeeplinkUrl + "post/$postId/comments/-1"
        val uri = Uri.parse(deeplink)
        openDeepLink(uri, fromNotification)
    }

    override fun openPremium(fromNotification: Boolean) {
        // Subscribed users are sent to the home tab and shown a message instead of the paywall,
        // which openPremiumScreen opens with auto set to false.
        if (subscriptionRepository.isSubscribed()) {
            openLanding(fromNotification)
            ErrorDialogBuilder(activity).showMessage("You're already a premium user")
        } else {
            openPremiumScreen(false)
        }
    }

    override fun openSearch(query: String, fromNotification: Boolean) {
        if (query.isEmpty()) {
            val deeplink = baseDeeplinkUrl + "search"
            val uri = Uri.parse(deeplink)
            openDeepLink(uri, fromNotification)
        } else {
            val deeplink = baseDeeplinkUrl + "search/${Uri.encode(query)}"
            val uri = Uri.parse(deeplink)
            openDeepLink(uri, fromNotification)
        }
    }

    override fun openWebView(url: String?, fromNotification: Boolean) {
        // A null url is passed on as an empty string, and nothing opens when there is no activity.
        activity?.let { NavigationHandler(it).openWebView(url ?: "", false, false, fromNotification, true, true, "") }
    }

    init {
        baseDeeplinkUrl = "deeplink://"

    }
}
