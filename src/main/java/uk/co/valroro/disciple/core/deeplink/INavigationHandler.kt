package uk.co.valroro.disciple.core.deeplink

/**
 * The navigation routes that links open directly.
 */
interface INavigationHandler {
    fun startAccountActivity()

    fun startFriendAccountActivity(profileId: Long?, isRemoved: Boolean = false, friendRequest: String? = null)

    fun startMusicPagerActivity()
}
