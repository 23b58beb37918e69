/*
 * Turns MessageState values into user-visible messages: a Snackbar on container when one was
 * given, otherwise a Toast built from context. observeMessages attaches one shared observer to the
 * pipe's message LiveData for a lifecycle owner. stopObservingMessages resets the pipe and then
 * detaches that same observer. Both display paths log ErrorMessage errors and show nothing for
 * EmptyMessage.
 */
package app.snackbar

import android.content.Context
import android.graphics.Color
import android.text.Html
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import app.mobile.common.shared.core.util.logging.Logger
import app.messaging.MessagePipe
import app.messaging.MessagePipe.MessageState
import app.messaging.MessagePipe.MessageState.EmptyMessage
import app.messaging.MessagePipe.MessageState.ErrorMessage
import app.messaging.MessagePipe.MessageState.NoInternetMessage
import app.messaging.MessagePipe.MessageState.TextMessage
import app.messaging.MessagePipe.MessageState.TextResMessage
import app.messaging.MessagePipe.MessageStyle
import app.theme.themeOf
import app.theme.withAlpha
import com.google.android.material.snackbar.Snackbar
import uk.co.valroro.bildetbandendgb.R
import uk.co.valroro.disciple.core.kernel.model.value.BasicError

class MessagePresenter(
    private val context: Context,
    private val container: View? = null,
    private val fallbackContainer: View? = null
) {

    /**
     * Returns whatever observe returns; each emitted state goes through showMessage.
     */
    fun observeMessages(owner: LifecycleOwner, messagePipe: MessagePipe) =
        messagePipe.message.observe(owner, messageObserver)

    fun stopObservingMessages(messagePipe: MessagePipe) {
        messagePipe.reset()
        messagePipe.message.removeObserver(messageObserver)
    }

    /**
     * A single instance is kept so that removeObserver can match the observer added in
     * observeMessages.
     */
    private val messageObserver = Observer<MessageState> { showMessage(it) }

    /**
     * The choice is fixed at construction: a null container always means toasts.
     */
    fun showMessage(message: MessageState) {
        if (container != null) {
            showSnackbar(container, message)
        } else {
            showToast(message)
        }
    }

    private fun showSnackbar(root: View, message: MessageState) {
        // The when yields a Snackbar or null; only EmptyMessage gives null, in which case no
        // action is added and nothing is shown.
        when (message) {
            is EmptyMessage -> null
            is ErrorMessage -> {
                Logger.e("MessagePipeHandler", message.error.errorMessage, message.error.exception)
                createErrorSnackbar(root, message.error)
            }
            is TextMessage -> when (message.style) {
                MessageStyle.REGULAR -> createPlainSnackbar(root, message.text)
                MessageStyle.GREEN -> createTintedSnackbar(root, message.text)
                MessageStyle.POST_TINT -> createHtmlSnackbar(root, message.text)
            }
            is TextResMessage -> createErrorSnackbar(root, BasicError(errorMessage = root.context.getString(message.textRes)))
            is NoInternetMessage ->
                createErrorSnackbar(fallbackContainer ?: root, BasicError(-1, root.context.getString(R.string.no_internet_connection)))
        }?.apply {
            // Every shown snackbar gets a DISMISS action that closes it through
            // DismissClickListener.
            setAction("DISMISS", DismissClickListener(this))
            show()
        }
    }

    private fun createErrorSnackbar(root: View, error: BasicError): Snackbar {
        // Short duration and a red background, with one fixed colour at full alpha for both the
        // message text and the action text.
        val snackbar: Snackbar = Snackbar.make(root, error.errorMessage, Snackbar.LENGTH_SHORT)

        val snackbarView: View = snackbar.view
        snackbarView.setBackgroundColor(Color.RED)
        val textView = snackbarView.findViewById(R.id.snackbar_text) as TextView
        textView.setTextColor(16055029.withAlpha(1.0f))
        snackbar.setActionTextColor(16055029.withAlpha(1.0f))
        return snackbar
    }

    private fun createPlainSnackbar(root: View, text: String): Snackbar {
        return Snackbar.make(root, text, Snackbar.LENGTH_SHORT)
    }

    /**
     * Same styling steps as the error snackbar, but with a different fixed background colour.
     */
    private fun createTintedSnackbar(root: View, text: String): Snackbar {
        val snackbar = Snackbar.make(root, text, Snackbar.LENGTH_SHORT)

        val snackbarView: View = snackbar.view
        snackbarView.setBackgroundColor(103998.withAlpha(1.0f))
        val textView = snackbarView.findViewById(R.id.snackbar_text) as TextView
        textView.setTextColor(16055029.withAlpha(1.0f))
        snackbar.setActionTextColor(16055029.withAlpha(1.0f))
        return snackbar
    }

    private fun createHtmlSnackbar(root: View, text: String): Snackbar {
        // Text is parsed as HTML and shown for the long duration; colours come from the theme's
        // post_tint and post_background entries.
        val snackbar = Snackbar.make(root, Html.fromHtml(text), Snackbar.LENGTH_LONG)
        snackbar.setBackgroundTint(root.context.themeOf().colorOf("post_tint"))
        snackbar.setTextColor(root.context.themeOf().colorOf("post_background"))
        snackbar.setActionTextColor(root.context.themeOf().colorOf("post_background"))
        return snackbar
    }

    /**
     * Every toast uses the short duration, and unlike snackbars there is no action button.
     */
    fun showToast(message: MessageState) {
        when (message) {
            is EmptyMessage -> null
            is ErrorMessage -> {
                Logger.e("MessagePipeHandler", message.error.errorMessage, message.error.exception)
                Toast.makeText(context, message.error.errorMessage, Toast.LENGTH_SHORT)
            }
            is TextMessage -> Toast.makeText(context, message.text, Toast.LENGTH_SHORT)
            is TextResMessage -> Toast.makeText(context, context.getString(message.textRes), Toast.LENGTH_SHORT)
            is NoInternetMessage -> Toast.makeText(
                context,
                context.getString(R.string.no_internet_connection) ?: "No internet connection",
                Toast.LENGTH_SHORT
            )
        }?.show()
    }

    /**
     * Keeps the snackbar it was created for, so a tap on the action closes that exact instance.
     */
    private class DismissClickListener(private val snackbar: Snackbar) : View.OnClickListener {
        override fun onClick(view: View?) {
            snackbar.dismiss()
        }
    }
}
