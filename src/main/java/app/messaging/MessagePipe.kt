package app.messaging

import android.os.Looper
import androidx.lifecycle.MutableLiveData
import uk.co.valroro.disciple.core.kernel.model.value.BasicError

/** Carries the messages that a screen shows to the user, one at a time. */
interface MessagePipe {
    val message: MutableLiveData<MessageState>

    /** Safe from any thread: off the main thread the message is posted to it. */
    fun emitError(error: BasicError) {
        val state = MessageState.ErrorMessage(error)
        if (Looper.myLooper() == Looper.getMainLooper()) message.value = state else message.postValue(state)
    }

    fun onError(throwable: Throwable) = emitError(BasicError(throwable))

    /** Clears the last message, so an observer attached later is not shown it again. */
    fun reset() {
        message.value = MessageState.EmptyMessage
    }

    sealed class MessageState {
        object EmptyMessage : MessageState()
        object NoInternetMessage : MessageState()
        class ErrorMessage(val error: BasicError) : MessageState()
        class TextMessage(val text: String, val style: MessageStyle = MessageStyle.REGULAR) : MessageState()
        class TextResMessage(val textRes: Int) : MessageState()
    }

    enum class MessageStyle { REGULAR, GREEN, POST_TINT }
}
