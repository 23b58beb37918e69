package uk.co.valroro.disciple.core.deeplink

/**
 * The two routers a link is opened through: links by their deeplink:// address, and screens by
 * their navigation routes.
 */
interface DeepLinkNavigation {
    fun deepLinkHandler(): IDeepLinkHandler

    fun navigationHandler(): INavigationHandler
}
