/*
 * Each method opens one destination, and most take the target's id. Post and comment ids are
 * Strings here, while DeepLinkParams holds ids as Long, so callers convert them. A few methods
 * take no id, and one takes no notification flag at all.
 */
package uk.co.valroro.disciple.core.deeplink

/**
 * Opens each kind of link; fromNotification is set when the link came with a push message.
 */
interface IDeepLinkHandler {
    /**
     * archiveSectionTag is a plain String that the handler decides how to use.
     */
    fun openArchive(archiveId: Long, archiveSectionTag: String, fromNotification: Boolean)

    fun openArticle(articleId: Long, fromNotification: Boolean)

    /**
     * Both ids are Strings, matching DeepLinkParams.Post's commentId but not its Long id.
     */
    fun openComment(postId: String, commentId: String, fromNotification: Boolean)

    fun openEvent(eventId: Long, fromNotification: Boolean)

    fun openEvents(fromNotification: Boolean)

    fun openFM(currentTab: Int, fromNotification: Boolean)

    /**
     * fromNotification defaults to false, so a call that leaves it out opens the conversation as
     * if from inside the app.
     */
    fun openFMConversation(conversationId: Long, fromNotification: Boolean = false)

    /**
     * This is the only method without a fromNotification flag.
     */
    fun openFriendsAndFollowersFollowers()

    fun openGroup(groupId: String, fromNotification: Boolean)

    fun openGroupDashboard(fromNotification: Boolean)

    fun openGroupImmersive(groupId: String, fromNotification: Boolean)

    fun openLanding(fromNotification: Boolean)

    /**
     * streamId may be null, in which case no particular stream is named.
     */
    fun openLive(fromNotification: Boolean, streamId: String?)

    fun openMembersDirectory(fromNotification: Boolean)

    fun openMembersSearch(query: String, fromNotification: Boolean)

    fun openMusicTrack(albumId: Long, fromNotification: Boolean)

    fun openOneFeed(fromNotification: Boolean)

    fun openPost(postId: String, fromNotification: Boolean)

    fun openPremium(fromNotification: Boolean)

    fun openSearch(query: String, fromNotification: Boolean)

    /**
     * url may be null, so the handler must cope with having no address.
     */
    fun openWebView(url: String?, fromNotification: Boolean)
}
