package login.vault

import uk.co.valroro.disciple.core.deeplink.DeepLinkArguments

/**
 * Hands a push message to the screen that has attached itself, so that it shows the news at
 * once; without one the push receiver posts a notification.
 */
class AccountNotificationsRepository {

    @Volatile
    private var view: ((DeepLinkArguments) -> Unit)? = null

    fun attachView(onMessage: (DeepLinkArguments) -> Unit) {
        view = onMessage
    }

    /** Detaches [onMessage] only if it is still the attached one. */
    fun detachView(onMessage: (DeepLinkArguments) -> Unit) {
        if (view === onMessage) view = null
    }

    fun isViewAttached(): Boolean = view != null

    fun sendGcmToView(args: DeepLinkArguments) {
        view?.invoke(args)
    }
}
