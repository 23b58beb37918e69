package app.ui.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.CheckBox
import android.widget.LinearLayout
import profile.widget.BadgeData
import app.config.ResourceIds
import app.util.hideIf
import app.config.core.repository.friend.remote.error.FriendRequestError
import app.image.ImageLoader
import app.theme.ColorUtils
import uk.co.valroro.bildetbandendgb.R
import uk.co.valroro.theme.widget.image.DImageView
import uk.co.valroro.theme.widget.layout.DRelativeLayout
import uk.co.valroro.theme.widget.text.DEditText
import uk.co.valroro.theme.widget.text.DTextView

/**
 * Simple dialog builder. If title is not blank it will be shown otherwise it will be hidden.
 * actionText is the label for the action button. If it is null the action button will be hidden.
 * cancelText is the label for the cancel button. If it is null the cancel button will be hidden.
 * Default is "close"
 * */
fun Context.createDiscipleDialog(title : String? = null, content: View, actionText: String? = null, cancelText: String? = "close",
                                 onActionClick: DialogInterface.OnClickListener? = null, onCancelClick: DialogInterface.OnClickListener? = null): Dialog {
    // Passing a null root means the layout params on the root of dialog_disciple are not applied;
    // the AlertDialog's window sizes the view.
    val view = LayoutInflater.from(this).inflate(R.layout.dialog_disciple, null)
    // The title panel is hidden for null or blank text, but the buttons below are hidden only for
    // null, so an empty label still shows an empty button.
    view.findViewById<LinearLayout>(ResourceIds.topPanel).hideIf(title.isNullOrBlank())
    view.findViewById<DRelativeLayout>(ResourceIds.actionButton).hideIf(actionText == null)
    view.findViewById<DRelativeLayout>(ResourceIds.cancelButton).hideIf(cancelText == null)
    view.findViewById<DTextView>(ResourceIds.title).text = title
    view.findViewById<DTextView>(ResourceIds.actionButtonText).text = actionText
    view.findViewById<DTextView>(ResourceIds.cancelButtonText).text = cancelText
    // A View can have only one parent, so content must not already be attached; addView throws
    // IllegalStateException otherwise.
    view.findViewById<LinearLayout>(ResourceIds.contentContainer).addView(content)

    val alertDialogBuilder = AlertDialog.Builder(this)
    alertDialogBuilder.setView(view)
    val alert = alertDialogBuilder.create()
    // The click listeners are set after create() so they can capture alert; the callback runs
    // before dismiss, so it can still read views inside the dialog.
    view.findViewById<DRelativeLayout>(ResourceIds.actionButton).setOnClickListener {
        onActionClick?.onClick(alert, DialogInterface.BUTTON_POSITIVE)
        alert.dismiss()
    }
    view.findViewById<DRelativeLayout>(ResourceIds.cancelButton).setOnClickListener {
        onCancelClick?.onClick(alert, DialogInterface.BUTTON_NEGATIVE)
        alert.dismiss()
    }
    // Installed on every dialog built here, so the back key never cancels them; the buttons are
    // the only way to close.
    alert.setOnKeyListener(BackKeyListener)
    return alert
}

/**
 * Standard dialog to show badge information.
 * */
@SuppressLint("InflateParams")
fun Context.showBadgeDialog(badge: BadgeData): Dialog {
    val view = LayoutInflater.from(this).inflate(R.layout.dialog_badge, null, false)
    with(view) {
        with(findViewById<DTextView>(ResourceIds.badge)) {
            text = badge.name
            // Icon is hidden for a null or blank URL, and the name label for a blank name; the
            // description is always set, even when empty.
            view.findViewById<DImageView>(ResourceIds.badgeIcon).let { icon ->
                icon.hideIf(badge.iconUrl.isNullOrBlank())
                this.hideIf(badge.name.isBlank())
                view.findViewById<DTextView>(ResourceIds.message).let { msg ->
                    msg.text = badge.description
                    if (badge.iconUrl!=null) {
                        // The image loads only when the URL is non-null, using the post_background
                        // theme colour and the icon view.
                        ImageLoader.load(badge.iconUrl, this@showBadgeDialog, ColorUtils.from(this@showBadgeDialog).getColor("post_background"), icon)
                    }
                }
            }
        }

    }
    // Uses showDiscipleDialog's defaults: no title, no action button and a "close" cancel button.
    return this.showDiscipleDialog(content = view)
}

/**
 * Simple dialog builder that also shows the dialog. If title is not blank it will be shown otherwise it will be hidden.
 * actionText is the label for the action button. If it is null the action button will be hidden.
 * cancelText is the label for the cancel button. If it is null the cancel button will be hidden.
 * Default is "close"
 * */
fun Context.showDiscipleDialog(title : String? = null, content: View, actionText: String? = null, cancelText: String? = "close",
                               onActionClick: DialogInterface.OnClickListener? = null, onCancelClick: DialogInterface.OnClickListener? = null): Dialog {
    val alert = createDiscipleDialog(title,content,actionText,cancelText, onActionClick, onCancelClick)
    alert.show()
    return alert
}

/**
 * Simple dialog builder with a text message.
 * If title is not blank it will be shown otherwise it will be hidden.
 * actionText is the label for the action button. If it is null the action button will be hidden.
 * cancelText is the label for the cancel button. If it is null the cancel button will be hidden.
 * Default is "close"
 * */
@SuppressLint("InflateParams")
fun Context.showInfoDialog(title: String? = null, message: CharSequence, actionText: String? = null, cancelText: String? = "close",
                           onActionClick: DialogInterface.OnClickListener? = null, onCancelClick: DialogInterface.OnClickListener? = null): Dialog {
    val view = LayoutInflater.from(this).inflate(R.layout.dialog_disciple_message, null)
    view.findViewById<DTextView>(ResourceIds.messageLabel).text = message
    // A blank message hides the whole message view, leaving only the title and buttons.
    view.hideIf(message.isBlank())
    return this.showDiscipleDialog(title, view, actionText, cancelText, onActionClick, onCancelClick)
}

/**
 * Shows Info dialog using the activity's system UI visibility.
 */
fun Activity.showInfoDialogNoStatusBar(title: String? = null, message: CharSequence, actionText: String? = null, cancelText: String? = "close",
                          onActionClick: DialogInterface.OnClickListener? = null, onCancelClick: DialogInterface.OnClickListener? = null): Dialog {
    val view = LayoutInflater.from(this).inflate(R.layout.dialog_disciple_message, null)
    view.findViewById<DTextView>(ResourceIds.messageLabel).text = message
    view.hideIf(message.isBlank())
    // Built as showInfoDialog builds it, but not shown yet. The window is made not focusable
    // around show() and the copy of the activity's systemUiVisibility below, so the dialog does
    // not pull focus from the activity while its system UI state is applied. The flag is cleared
    // afterwards so the dialog takes touch and key input again.
    val dialog = createDiscipleDialog(title, view, actionText, cancelText, onActionClick, onCancelClick)
    dialog.window?.setFlags(
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
    )
    dialog.show()
    dialog.window?.decorView?.systemUiVisibility = window.decorView.systemUiVisibility
    dialog.window?.clearFlags(
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
    )
    return dialog
}


@SuppressLint("InflateParams")
fun Context.showReportDialog(title: String?, message: CharSequence, hint: String,
                          onReportClicked: (text: String) -> Unit): Dialog {
    val view = LayoutInflater.from(this).inflate(R.layout.dialog_disciple_report, null)
    view.findViewById<DTextView>(ResourceIds.message).text = message
    view.findViewById<DEditText>(ResourceIds.editText).apply {
        this.hint = hint
    }
    // The EditText is read when the report button is tapped, before the dialog is dismissed; an
    // untouched field gives an empty string. The cancel button keeps its "close" default.
    return showDiscipleDialog(title = title, content = view, actionText = getString(R.string.report),
            onActionClick = DialogInterface.OnClickListener { _, _ ->
                onReportClicked(view.findViewById<DEditText>(ResourceIds.editText).text.toString())
            })
}

/**
 * Show friend request message.
 * @param errorCode the error code from friendship
 **/
fun Context.showSendFriendRequestDialog(errorCode : FriendRequestError, onActionClick: DialogInterface.OnClickListener): Dialog {
    // Any error without a mapping gives an empty message, which showInfoDialog hides, leaving only
    // the OK and "close" buttons.
    val msg = when (errorCode) {
        FriendRequestError.IGNORED -> this.resources.getString(R.string.user_friend_request_error_ignored)
        FriendRequestError.ALREADY_EXISTS -> this.resources.getString(R.string.user_friend_request_error_already_exists)
        FriendRequestError.DISABLED -> this.resources.getString(R.string.user_friend_request_error_disabled)
        FriendRequestError.CANNOT_BE_ANONYMOUS -> this.resources.getString(R.string.user_friend_request_error_anonymous)
        FriendRequestError.CANNOT_SEND_TO_ITSELF -> this.resources.getString(R.string.user_friend_request_error_itself)
        FriendRequestError.ERROR_404 -> this.resources.getString(R.string.user_friend_request_error_404)
        FriendRequestError.ERROR_400 -> this.resources.getString(R.string.user_friend_request_error_400)
        else -> ""
    }
    return this.showInfoDialog(message = msg, actionText = resources.getString(R.string.ok_button), onActionClick = onActionClick)
}

@SuppressLint("InflateParams")
fun Activity.showStandbyDialog(message: CharSequence, showCheckbox: Boolean, onStandby: (enable_sleep:Boolean) -> Unit): Dialog{
    val view = LayoutInflater.from(this).inflate(R.layout.dialog_disciple_standby, null)
    view.findViewById<DTextView>(ResourceIds.message).text = message
    if (showCheckbox) {
        view.findViewById<CheckBox>(ResourceIds.checkbox).hideIf(false)
        view.findViewById<CheckBox>(ResourceIds.checkbox).isChecked = true
    }
    // The checkbox state is read when standby is tapped, and passed to onStandby as enable_sleep.
    val dialog = createDiscipleDialog(title = getString(R.string.standby_title) ,content = view, actionText = getString(R.string.standby), cancelText = getString(R.string.cancel_button),
        onActionClick = DialogInterface.OnClickListener { _, _ ->
            onStandby(view.findViewById<CheckBox>(ResourceIds.checkbox).isChecked)
        })
    // Same focus handling as in showInfoDialogNoStatusBar: the dialog is only created above, and
    // the flag is held only across show() and the copy of the activity's system UI flags.
    dialog.window?.setFlags(
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
    )
    dialog.show()
    dialog.window?.decorView?.systemUiVisibility = window.decorView.systemUiVisibility
    dialog.window?.clearFlags(
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
    )
    return dialog
}

/** Asks [activity]'s user to confirm: [yesText] runs [onYes], [noText] only closes. */
fun showConfirmDialog(activity: Activity, title: String?, message: CharSequence, yesText: String, noText: String,
                      onYes: DialogInterface.OnClickListener): Dialog =
        activity.showInfoDialog(title, message, yesText, noText, onYes)
