package app.livechat.input

import androidx.annotation.StringRes
import androidx.lifecycle.MutableLiveData

/**
 * The message input: the text typed, and why nothing can be sent, as a text or a string resource
 * (none when both are null). [send] hands the text to the listener.
 */
class MessageInputViewModel(private val listener: MessageInputListener) {

    val text = MutableLiveData<String>()
    val errorText = MutableLiveData<String?>()
    val errorRes = MutableLiveData<Int?>()

    fun send(content: String) = listener.sendMessage(this, content)

    fun showError(message: String?) {
        errorRes.postValue(null)
        errorText.postValue(message)
    }

    fun showErrorRes(@StringRes id: Int) {
        errorText.postValue(null)
        errorRes.postValue(id)
    }

    fun clear() = text.postValue("")
}
