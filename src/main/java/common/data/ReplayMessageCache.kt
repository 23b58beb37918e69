package common.data

import io.reactivex.subjects.BehaviorSubject

/**
 * Keeps the messages in memory; the stream replays the current list to each new subscriber.
 */
class ReplayMessageCache<T> : MessageCache<T> {

    private val items = mutableListOf<T>()
    private val subject = BehaviorSubject.create<DataResult<T>>()

    @Synchronized
    override fun set(items: List<T>) {
        this.items.clear()
        this.items.addAll(items)
        publish()
    }

    @Synchronized
    override fun add(item: T) {
        items.add(item)
        publish()
    }

    override fun clear() = set(listOf())

    override fun stream(): BehaviorSubject<DataResult<T>> = subject

    private fun publish() = subject.onNext(DataResult.Success(items.toList()))
}
