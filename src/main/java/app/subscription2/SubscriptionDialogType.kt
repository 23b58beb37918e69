/*
 * Lists the dialogs that SubscriptionGate asks its callback to show.
 */
package app.subscription2

enum class SubscriptionDialogType {
    SUBSCRIPTION_DIALOG,
    CONFIRM_EMAIL_DIALOG
}
