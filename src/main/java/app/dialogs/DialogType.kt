/*
 * Names two kinds of dialog: subscription and email confirmation.
 */
package app.dialogs

enum class DialogType {
    SUBSCRIPTION_DIALOG, CONFIRM_EMAIL_DIALOG
}
