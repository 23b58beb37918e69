/*
 * Checks MessagePresenter, which shows MessagePipe states as snackbars in a given container or,
 * without a container, as toasts. The first test observes a pipe's LiveData with the activity as
 * lifecycle owner, pushes states into it, and reads the newest snackbar added to the content view.
 * Stopping must reset the pipe to EmptyMessage and show nothing further. The second test calls
 * showMessage directly and reads the toasts through ShadowToast.
 */
package app.snackbar

import android.graphics.drawable.ColorDrawable
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.MutableLiveData
import app.messaging.MessagePipe
import app.messaging.MessagePipe.MessageState
import app.messaging.MessagePipe.MessageStyle
import com.google.android.material.snackbar.Snackbar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import uk.co.valroro.bildetbandendgb.R
import uk.co.valroro.disciple.core.kernel.model.value.BasicError

@RunWith(RobolectricTestRunner::class)
class MessagePresenterTest {

    /**
     * The activity is set up to the resumed state, so LiveData observers bound to it receive
     * values as soon as they are set.
     */
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
    private val content = activity.findViewById<android.view.ViewGroup>(android.R.id.content)

    /**
     * An anonymous pipe over a plain MutableLiveData, so the test can set states directly.
     */
    private val pipe = object : MessagePipe {
        override val message = MutableLiveData<MessageState>()
    }

    /** The snackbar last added to the content, with its text. */
    private fun shownSnackbar(): Pair<Snackbar.SnackbarLayout, String> {
        // The main looper is idled first, so posted work such as showing the snackbar has run
        // before the last child is read.
        ShadowLooper.idleMainLooper()
        // The newest snackbar is taken to be the content's last child; the cast fails the test if
        // that child is not a snackbar.
        val bar = content.getChildAt(content.childCount - 1) as Snackbar.SnackbarLayout
        return bar to bar.findViewById<TextView>(R.id.snackbar_text).text.toString()
    }

    @Test
    fun showsWhatThePipeCarriesAsSnackbarsUntilStopped() {
        val presenter = MessagePresenter(activity, content)
        presenter.observeMessages(activity, pipe)

        pipe.emitError(BasicError(errorMessage = "Upload failed"))
        val (error, errorText) = shownSnackbar()
        assertEquals("Upload failed", errorText)
        // Errors show on a red background; a green-styled text message gets the colour checked
        // below.
        assertEquals(android.graphics.Color.RED, (error.background as ColorDrawable).color)

        pipe.message.value = MessageState.TextMessage("Saved", MessageStyle.GREEN)
        val (saved, savedText) = shownSnackbar()
        assertEquals("Saved", savedText)
        assertEquals(0xFF01963E.toInt(), (saved.background as ColorDrawable).color)

        pipe.message.value = MessageState.NoInternetMessage
        assertEquals("No Internet Connection", shownSnackbar().second)

        presenter.stopObservingMessages(pipe)
        // Stopping must put back the EmptyMessage object itself, not just an equal value.
        assertSame(MessageState.EmptyMessage, pipe.message.value)
        // The child count is taken now, so any snackbar added after stopping would show up as a
        // change.
        val children = content.childCount
        pipe.message.value = MessageState.TextMessage("Unseen")
        ShadowLooper.idleMainLooper()
        assertEquals(children, content.childCount)
    }

    @Test
    fun withoutAContainerEachMessageIsAToast() {
        val presenter = MessagePresenter(activity)
        // A string-resource message is resolved against the activity before it is shown.
        presenter.showMessage(MessageState.TextResMessage(R.string.error_generic))
        assertEquals(activity.getString(R.string.error_generic), ShadowToast.getTextOfLatestToast())
        presenter.showMessage(MessageState.ErrorMessage(BasicError(errorMessage = "Offline")))
        assertEquals("Offline", ShadowToast.getTextOfLatestToast())

        // After the reset no toast is recorded, so a null latest toast shows that EmptyMessage
        // displayed nothing.
        ShadowToast.reset()
        presenter.showMessage(MessageState.EmptyMessage)
        assertNull(ShadowToast.getLatestToast())
    }
}
