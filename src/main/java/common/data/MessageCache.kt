package common.data

import io.reactivex.subjects.BehaviorSubject

/**
 * A list of messages kept in order, whose every change the stream sends as a whole list.
 */
interface MessageCache<T> {

    fun set(items: List<T>)

    fun add(item: T)

    fun clear()

    fun stream(): BehaviorSubject<DataResult<T>>
}
