/*
 * Turns plain text or a string resource into an ErrorMessage or TextMessage and hands it to a
 * MessagePresenter over the activity's content view.
 */
package app.snackbar

import androidx.annotation.StringRes
import androidx.fragment.app.FragmentActivity
import app.messaging.MessagePipe.MessageState.ErrorMessage
import app.messaging.MessagePipe.MessageState.TextMessage
import uk.co.valroro.disciple.core.kernel.model.value.BasicError

/** Shows errors and messages as snackbars over the activity's content; without an activity, nothing. */
class ErrorDialogBuilder(private val activity: FragmentActivity?) {

    /**
     * A getter, so every call builds a new presenter; a null activity yields null and makes each
     * show call a no-op.
     */
    private val presenter: MessagePresenter?
        get() = activity?.let { MessagePresenter(it, it.findViewById(android.R.id.content)) }

    fun showError(message: String) {
        presenter?.showMessage(ErrorMessage(BasicError(errorMessage = message)))
    }

    /**
     * Same as showError.
     */
    fun show(message: String) = showError(message)

    fun showMessage(message: String) {
        presenter?.showMessage(TextMessage(message))
    }

    fun showMessage(@StringRes message: Int) {
        // The resource is resolved first, then shown as plain text.
        activity?.let { showMessage(it.getString(message)) }
    }
}
