/*
 * Declares the callback that receives text to send, with its view model.
 */
package app.livechat.input

interface MessageInputListener {

    fun sendMessage(messageInputWidgetVM: MessageInputViewModel, content: String)
}
