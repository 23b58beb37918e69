/*
 * Gives ChatState a second name; both refer to one enum.
 */
package app.chat.repository.model

typealias ChatConnectionStatus = ChatState
