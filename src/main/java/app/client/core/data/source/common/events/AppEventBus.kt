/*
 * Broadcasts app-wide events through one serialized PublishSubject. Both post and send push onto
 * it, and events exposes it, so a subscriber receives only what is posted after it subscribes.
 * GroupEvent carries membership changes and newly created comments.
 */
package app.client.core.data.source.common.events

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/** The app's one event bus: what is posted reaches every current subscriber of [events]. */
open class AppEventBus {
    private val subject = PublishSubject.create<Any>().toSerialized()

    fun post(event: Any) = subject.onNext(event)

    fun send(event: Any) = post(event)

    fun events(): Observable<Any> = subject
}

enum class GroupEventType { JOIN, LEAVE, CANCEL, ACCEPT, DECLINE }

sealed class GroupEvent {
    data class GroupEventMessage(val type: GroupEventType, val groupId: String, val userId: String? = null) : GroupEvent()

    data class CommentCreated<C>(val postId: String, val comment: C, val hasLazyMedia: Boolean) : GroupEvent()
}
