/*
 * Turns deep-link payloads into DeepLinkArguments and runs the screen-opening handler that matches
 * each one's request type. Callers build arguments with one of the create overloads and then pass
 * them to execute. When the arguments carry an id, execute first sends a notifications-opened
 * analytics event, then looks up the handler in a map that is built once at construction. Most
 * handlers call the deepLinkHandler or navigationHandler of the given DeepLinkNavigation directly.
 * Post and wall links first fetch group data on IO threads, then pick the immersive or regular
 * screen on the Android main thread.
 */
package uk.co.valroro.disciple.core.deeplink

import android.os.Build

import com.google.gson.Gson
import com.google.gson.JsonObject

import io.reactivex.Observable

import app.mobile.common.layers.domain.result.Result
import app.service.members.MembersService
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import shared.app.common.domain.core.service.posts.PostsService
import login.vault.AccountNotificationsRepository

import uk.co.valroro.disciple.core.repository.analytics.AnalyticsRepository
import uk.co.valroro.disciple.core.repository.analytics.model.EventType
import uk.co.valroro.disciple.core.service.analytics.dto.EventDto
import uk.co.valroro.disciple.core.service.members.dto.GroupDto

/**
 * The services and repositories are held for the object's lifetime and used by the handlers.
 * buildVersion defaults to "1.0" and is only sent along with the analytics event in execute.
 */
class DeepLinkExecutor(val postsService: PostsService,
 val membersService: MembersService,
 var accountNotificationsRepository: AccountNotificationsRepository,
 var analyticsRepository: AnalyticsRepository,
 private val buildVersion: String = "1.0"
) {

    /**
     * Every handler shares the signature (navigation, arguments, appWasDead), so execute can call
     * any of them the same way. A request type with no entry here is ignored by execute without
     * error.
     */
    private val executors: Map<DeepLinkRequestType, (DeepLinkNavigation, DeepLinkArguments, Boolean) -> Unit>

    init {
        executors = mapOf(
                DeepLinkRequestType.LIVE to ::live,
                DeepLinkRequestType.HTTP to ::http,
                DeepLinkRequestType.POSTS to ::posts,
                DeepLinkRequestType.WALLS to ::walls,
                DeepLinkRequestType.ONEFEED to ::onefeed,
                DeepLinkRequestType.FAN_WALLS to ::fanWalls,
                DeepLinkRequestType.GROUPS to ::groups,
                DeepLinkRequestType.IMMERSIVE to ::immersive,
                DeepLinkRequestType.PURCHASES_PREMIUM to ::purchasesPremium,
                DeepLinkRequestType.PROFILE to ::profile,
                DeepLinkRequestType.MUSIC to ::music,
                DeepLinkRequestType.ARCHIVE to ::archive,
                DeepLinkRequestType.EVENTS to ::events,
                DeepLinkRequestType.FRIENDS to ::friends,
                DeepLinkRequestType.MESSAGES to ::messages,
                DeepLinkRequestType.MEMBERS to ::membersDirectory,
                DeepLinkRequestType.ARTICLES to ::articles,
                DeepLinkRequestType.HASH_TAGS to ::hashTags,
                DeepLinkRequestType.USERS to ::users,
                DeepLinkRequestType.GROUP_DASHBOARD to ::groupDashboard,
                DeepLinkRequestType.LANDING_SECTION to ::landingSection,
                DeepLinkRequestType.SEARCH to ::search,
                DeepLinkRequestType.SEARCH_MEMBERS to ::searchMembers,
                DeepLinkRequestType.LANDING_SECTION to ::landingSection,
                DeepLinkRequestType.UNKNOWN to ::unknown
        )

    }

    /**
     * Parsing is delegated entirely to DeepLinkArguments.create, so both overloads end up with
     * arguments built the same way.
     */
    fun create(jsonObject: JsonObject): DeepLinkArguments {
        return DeepLinkArguments.create(jsonObject)
    }

    /**
     * Wraps a bare URL so it takes the same parsing path as a JSON payload.
     */
    fun create(url: String, sharable:Boolean): DeepLinkArguments {

        val root = JsonObject()
        val cont = JsonObject()
        cont.addProperty("path", url)
        cont.addProperty("shareable", sharable)

        // The inner object is stored as a serialized JSON string, not as a nested object, under
        // the first of DeepLinkArguments' root keys. For example, path "x" and sharable true
        // become {"<first root key>": "{\"path\":\"x\",\"shareable\":true}"}.
        root.addProperty(DeepLinkArguments.JSON_ROOT_KEYS[0], Gson().toJson(cont))

        return create(root)
    }


    /**
     * appWasDead is passed through unchanged so each handler can tell the navigation layer whether
     * the app was started by this link.
     */
    fun execute(deepLinkNavigation: DeepLinkNavigation, appWasDead: Boolean, args: DeepLinkArguments) {

        // Only arguments with an id produce the event. It is sent with an empty event id, a map
        // holding push_notification_id, the current time in milliseconds, the notifications-opened
        // type value, the build version and the device SDK level as a string.
        args.id?.let {
            val pushEvent = HashMap<String, String>()
            pushEvent.put("push_notification_id", it)
            analyticsRepository.sendEventWithoutId(EventDto(
                    "",
                    pushEvent,
                    System.currentTimeMillis(),
                    EventType.NOTIFICATIONNS_OPENED.value), buildVersion, Build.VERSION.SDK_INT.toString())

        }

        // A null lookup result skips dispatch, so unmapped types do nothing after the analytics
        // step.
        val executor = executors[args.type]
        executor?.let { it(deepLinkNavigation, args, appWasDead) }
    }

    fun isViewAttached(): Boolean {
        return accountNotificationsRepository.isViewAttached()
    }

    fun sendGcmToView(args: DeepLinkArguments) {
        accountNotificationsRepository.sendGcmToView(args)
    }

    /**
     * Does nothing when the params carry no id. commentId is only read from Post params, so other
     * param kinds always open the post or group view.
     */
    private fun posts(deepLinkNavigation: DeepLinkNavigation, args: DeepLinkArguments, appWasDead: Boolean) {

        args.params?.id?.let {
            val postId: Long = it
            var commentId: String? = null
            if (args.params is DeepLinkParams.Post) {
                commentId = args.params.commentId

            }
            // Load the post's group to choose between the immersive and the regular view
            postsService.getPost(it.toString()).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).flatMap {
                result ->
                result.fold({ error -> Observable.just(Result.Error(error)) }, {
                    post ->
                    var key: String? = null
                    post.post.group?.let {
                        key = it.key
                    }
                    // A post without a group has no group layout, so it opens as a regular post.
                    (key?.let(membersService::getGroup) ?: Observable.just(Result.Success(GroupDto()))).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                })
            }
                    .subscribe { result -> result.handle({ error -> error?.exception?.printStackTrace() }, {
                        response ->

                        if (response.layout.equals("immersive")) {
                            deepLinkNavigation.deepLinkHandler().openGroupImmersive(response?.key.orEmpty(), appWasDead)
                        } else if (commentId != null) {
                            // commentId is a captured local var that is only assigned before the
                            // subscription, so it is still non-null here after the check above.
                            deepLinkNavigation.deepLinkHandler().openComment(postId.toString(), commentId!!, appWasDead)
                        } else {
                            deepLinkNavigation.deepLinkHandler().openPost(postId.toString(), appWasDead)

                        }
                    }) }

        }

    }


    /**
     * Only Wall params supply a key; any other params, or a null key, produce no navigation. The
     * group is fetched on an IO thread and handled on the main thread. A failed fetch only prints
     * the stack trace, so the user stays where they were.
     */
    private fun walls(deepLinkNavigation: DeepLinkNavigation, args: DeepLinkArguments, appWasDead: Boolean) {
        val wall = args.params
        val key = (wall as? DeepLinkParams.Wall)?.key
        if (key != null) {
            membersService.getGroup(key).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe { result ->
                        result.handle({ error -> error?.exception?.printStackTrace() },
                                { response ->
                                    if (response.layout.equals("immersive")) {
                                        deepLinkNavigation.deepLinkHandler().openGroupImmersive(key, appWasDead)
                                    } else {
                                        deepLinkNavigation.deepLinkHandler().openGroup(key, appWasDead)
                                    }
                                })
                    }

        }

    }


    private fun onefeed(deepLinkNavigation: DeepLinkNavigation, args: DeepLinkArguments, appWasDead: Boolean) {
        deepLinkNavigation.deepLinkHandler().openOneFeed(appWasDead)
    }

    /**
     * Fan walls reuse the same group lookup and immersive check as walls.
     */
    private fun fanWalls(deepLinkNavigation: DeepLinkNavigation, args: DeepLinkArguments, appWasDead: Boolean) {
        walls(deepLinkNavigation, args, appWasDead)
    }

    /**
     * Groups are routed through walls and behave exactly like wall links.
     */
    private fun groups(deepLinkNavigation: DeepLinkNavigation, args: DeepLinkArguments, appWasDead: Boolean) {
        walls(deepLinkNavigation, args, appWasDead)
    }

    /**
     * Opens the immersive group view directly, without fetching the group's layout as walls does.
     */
    private fun immersive(deepLinkNavigation: DeepLinkNavigation, args: DeepLinkArguments, appWasDead: Boolean) {
        val wall = args.params
        val key = (wall as? DeepLinkParams.Wall)?.key
        if (key != null) {
            deepLinkNavigation.deepLinkHandler().openGroupImmersive(key, appWasDead)
        }
    }

    private fun purchasesPremium(deepLinkNavigation: DeepLinkNavigation, args: DeepLinkArguments, appWasDead: Boolean) {
        deepLinkNavigation.deepLinkHandler().openPremium(appWasDead)
    }

    /**
     * The badges branch needs the third path segment to be "badges" and a fourth segment to exist.
     * For example, path params [a, b, "badges", "c"] call startFriendAccountActivity(id, false,
     * "c") even when id is null. Otherwise an id opens that friend's account, and no id opens the
     * user's own account.
     */
    private fun profile(deepLinkNavigation: DeepLinkNavigation, args: DeepLinkArguments, appWasDead: Boolean) {

        val id = args.params.id
        val paramsBadges = if (args.path.params.getOrNull(2) == "badges") true else false
        val customId = args.path.params.getOrNull(3)

        if (paramsBadges && customId != null) {
            deepLinkNavigation.navigationHandler().startFriendAccountActivity(id, false, customId)
        } else if (id!=null) {
            deepLinkNavigation.navigationHandler().startFriendAccountActivity(id)
        } else {
            deepLinkNavigation.navigationHandler().startAccountActivity()
        }

    }

    /**
     * Handled exactly like profile: path segments 2 and 3 select the badges view, and a missing id
     * falls back to the user's own account.
     */
    private fun users(deepLinkNavigation: DeepLinkNavigation, args: DeepLinkArguments, appWasDead: Boolean) {
        val id = args.params.id
        val paramsBadges = if (args.path.params.getOrNull(2) == "badges") true else false
        val customId = args.path.params.getOrNull(3)

        if (paramsBadges && customId != null) {
            deepLinkNavigation.navigationHandler().startFriendAccountActivity(id, false, customId)
        } else if (id!=null) {
            deepLinkNavigation.navigationHandler().startFriendAccountActivity(id)
        } else {
            deepLinkNavigation.navigationHandler().startAccountActivity()
        }

    }

    /**
     * The second path segment, when present, becomes customId. For example, params [a, "b"] give
     * "b", while a single segment gives null. appWasDead is not forwarded here, and false is
     * always passed as the first argument.
     */
    private fun live(deepLinkNavigation: DeepLinkNavigation, args: DeepLinkArguments, appWasDead: Boolean) {
        var customId : String? = null
        if ( args.path.params.size > 1 ) {
            customId = args.path.params[1]
        }
        deepLinkNavigation.deepLinkHandler().openLive(false, customId)
    }

    /**
     * A missing "query" entry in the query map becomes an empty string, so search always opens,
     * possibly with no query.
     */
    private fun search(deepLinkNavigation: DeepLinkNavigation, args: DeepLinkArguments, appWasDead: Boolean) {
        var query = args.path.queryMap["query"] ?: ""
        println("search opening " + query)
        deepLinkNavigation.deepLinkHandler().openSearch(query, appWasDead)
    }

    /**
     * Same query extraction as search, but opens the members search screen instead.
     */
    private fun searchMembers(deepLinkNavigation: DeepLinkNavigation, args: DeepLinkArguments, appWasDead: Boolean) {

        var query = args.path.queryMap["query"] ?: ""
        println("search opening " + query)
        deepLinkNavigation.deepLinkHandler().openMembersSearch(query, appWasDead)
    }

    private fun landingSection(deepLinkNavigation: DeepLinkNavigation, args: DeepLinkArguments, appWasDead: Boolean) {
        deepLinkNavigation.deepLinkHandler().openLanding(appWasDead)
    }

    /**
     * Unrecognised links fall back to the landing screen instead of being dropped.
     */
    private fun unknown(deepLinkNavigation: DeepLinkNavigation, args: DeepLinkArguments, appWasDead: Boolean) {
        deepLinkNavigation.deepLinkHandler().openLanding(appWasDead)
    }

    /**
     * An id opens that track. A null params or id falls through to the music pager screen.
     */
    private fun music(deepLinkNavigation: DeepLinkNavigation, args: DeepLinkArguments, appWasDead: Boolean) {
        args.params?.id?.let {
            deepLinkNavigation.deepLinkHandler().openMusicTrack(it, appWasDead)
        } ?: let {
            deepLinkNavigation.navigationHandler().startMusicPagerActivity()
        }

    }

    /**
     * Params that are not Archive open nothing. Both the all-content case and the no-id case open
     * the whole archive with -1 and "archive"; only a specific id is passed with an empty string.
     */
    private fun archive(deepLinkNavigation: DeepLinkNavigation, args: DeepLinkArguments, appWasDead: Boolean) {
        var params = args.params
        if (params is DeepLinkParams.Archive) {
            if (params.allContent()) deepLinkNavigation.deepLinkHandler().openArchive(-1, "archive", appWasDead)
            else if (params.id != null) deepLinkNavigation.deepLinkHandler().openArchive(params.id!!, "", appWasDead)
            else deepLinkNavigation.deepLinkHandler().openArchive(-1, "archive", appWasDead)
        }
    }

    /**
     * The id is converted to Long before opening the article. Without an id nothing happens.
     */
    private fun articles(deepLinkNavigation: DeepLinkNavigation, args: DeepLinkArguments, appWasDead: Boolean) {
        args.params?.id?.let {
            deepLinkNavigation.deepLinkHandler().openArticle(it.toLong(), appWasDead)
        }
    }

    /**
     * A hashtag link opens the group named by the tag's hash. Non-HashTag params, or a null hash,
     * open nothing.
     */
    private fun hashTags(deepLinkNavigation: DeepLinkNavigation, args: DeepLinkArguments, appWasDead: Boolean) {
        var params = args.params

        if (params is DeepLinkParams.HashTag) {
            params.hash()?.let {
                deepLinkNavigation.deepLinkHandler().openGroup(it, appWasDead )
            }

        }

    }

    /**
     * Only GenericId params with an id of zero or more open a single event. For example, an id of
     * -1, a null id or any other params type opens the events list instead.
     */
    private fun events(deepLinkNavigation: DeepLinkNavigation, args: DeepLinkArguments, appWasDead: Boolean) {

        var params = args.params
        if (params is DeepLinkParams.GenericId) {
            if ((params.id != null) && (params.id!! >= 0)) {
                deepLinkNavigation.deepLinkHandler().openEvent(params.id!!, appWasDead)
                return
            }
        }
        deepLinkNavigation.deepLinkHandler().openEvents(appWasDead)
    }


    /**
     * A conversationId opens that conversation without passing appWasDead. Otherwise the messages
     * tab opens. Non-Messages params do nothing.
     */
    private fun messages(deepLinkNavigation: DeepLinkNavigation, args: DeepLinkArguments, appWasDead: Boolean) {
        var params = args.params
        if (params is DeepLinkParams.Messages) {

            params.conversationId?.let {
                deepLinkNavigation.deepLinkHandler().openFMConversation(it)
            } ?: let{
                deepLinkNavigation.deepLinkHandler().openFM(TAB_MESSAGES, appWasDead)
            }

        }
    }

    /**
     * A friendId in Friends params wins and returns early. Otherwise a second path segment equal
     * to "requests" opens the requests tab, and anything else opens the followers list.
     */
    private fun friends(deepLinkNavigation: DeepLinkNavigation, args: DeepLinkArguments, appWasDead: Boolean) {

        var params = args.params
        if (params is DeepLinkParams.Friends) {
            params.friendId?.let {
                deepLinkNavigation.navigationHandler().startFriendAccountActivity(it)
                return
            }
        }

        if (args.path.params.size > 1 && args.path.params[1] == "requests") {
            deepLinkNavigation.deepLinkHandler().openFM(TAB_REQUESTS, appWasDead)
        } else {
            deepLinkNavigation.deepLinkHandler().openFriendsAndFollowersFollowers()
        }
    }


    /**
     * The whole path is turned back into a string and opened in a web view, with the shareable
     * flag taken from the arguments.
     */
    private fun http(deepLinkNavigation: DeepLinkNavigation, args: DeepLinkArguments, appWasDead: Boolean) {
        deepLinkNavigation.deepLinkHandler().openWebView(args.path.toString(), args.shareable)
    }

    private fun membersDirectory(deepLinkNavigation: DeepLinkNavigation, args: DeepLinkArguments, appWasDead: Boolean) {
        deepLinkNavigation.deepLinkHandler().openMembersDirectory(appWasDead)
    }

    private fun groupDashboard(deepLinkNavigation: DeepLinkNavigation, args: DeepLinkArguments, appWasDead: Boolean) {
        deepLinkNavigation.deepLinkHandler().openGroupDashboard(appWasDead)
    }

    /**
     * Tab indices passed to openFM to choose which tab of that screen is shown.
     */
    companion object {
        const val TAB_MESSAGES = 0
        const val TAB_FRIENDS = 1
        const val TAB_REQUESTS = 2
    }
}
