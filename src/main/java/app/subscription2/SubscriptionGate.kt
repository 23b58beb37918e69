/*
 * Guards actions behind a subscription check and an optional email-confirmation check. Each failed
 * check is reported by sending a SubscriptionDialogType to the subscriptionEvents callback. The
 * subscription check runs first, and the email check runs only when the subscription check passes
 * or is not required.
 */
package app.subscription2

import app.subscription.SubscriptionRepository
import login.vault.AccountRepository
import uk.co.valroro.disciple.core.repository.app.AppRepository

class SubscriptionGate(
    private val subscriptionRepository: SubscriptionRepository,
    private val accountRepository: AccountRepository,
    private val appRepository: AppRepository,
    private val subscriptionEvents: (type: SubscriptionDialogType) -> Unit
) {

    fun runIfSubscribed(
        action: () -> Unit,
        requiresSubscription: Boolean,
        requiresEmailConfirmation: Boolean
    ): Boolean {
        // This is the only path that returns false. A failed email check skips the action but
        // still returns true: with requiresSubscription false, requiresEmailConfirmation true and
        // an unconfirmed email, CONFIRM_EMAIL_DIALOG is emitted and true is returned.
        if (!subscriptionRepository.isSubscribed() && requiresSubscription) {
            subscriptionEvents(SubscriptionDialogType.SUBSCRIPTION_DIALOG)
            return false
        } else {
            if (!requiresEmailConfirmation || checkEmailConfirmed()) {
                action()
            }
        }
        return true
    }

    fun runIfSubscribedOrElse(
        action: () -> Unit,
        elseAction: () -> Unit,
        requiresSubscription: Boolean,
        requiresEmailConfirmation: Boolean
    ): Boolean {
        if (!subscriptionRepository.isSubscribed() && requiresSubscription) {
            subscriptionEvents(SubscriptionDialogType.SUBSCRIPTION_DIALOG)
            // elseAction runs only after a subscription failure and its dialog event, never when
            // the email check fails.
            elseAction()
            return false
        } else {
            if (!requiresEmailConfirmation || checkEmailConfirmed()) {
                action()
            }
        }
        return true
    }

    fun checkEmailConfirmed(): Boolean {
        // Requires a current account, and a null one throws here. The app's email-confirmation
        // feature flag is passed to the account, which decides whether the check passes.
        val account = accountRepository.currentAccount()!!
        val passesEmailCheck = account.isEmailConfirmed(appRepository.appFeatures().isEmailConfirmationEnabled)

        return if (!passesEmailCheck) {
            subscriptionEvents(SubscriptionDialogType.CONFIRM_EMAIL_DIALOG)
            false
        } else true
    }
}
