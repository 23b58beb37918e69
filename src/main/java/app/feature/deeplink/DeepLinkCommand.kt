/*
 * Pairs a deep-link handler with a navigation handler and hands each back unchanged through the
 * DeepLinkNavigation getters.
 */
package app.feature.deeplink

import uk.co.valroro.disciple.core.deeplink.DeepLinkNavigation
import uk.co.valroro.disciple.core.deeplink.IDeepLinkHandler
import uk.co.valroro.disciple.core.deeplink.INavigationHandler

/**
 * The routers one link is executed with.
 */
class DeepLinkCommand(
    private val handler: IDeepLinkHandler,
    private val navigator: INavigationHandler
) : DeepLinkNavigation {

    /**
     * Returns the very instance given to the constructor.
     */
    override fun deepLinkHandler(): IDeepLinkHandler = handler

    override fun navigationHandler(): INavigationHandler = navigator
}
