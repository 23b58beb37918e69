package uk.co.valroro.domain

/** An event whose content is taken once. */
class SingleUseEvent<out T>(content: T) : Event<T>(content) {
    fun consume(): T? = getContentIfNotHandled()
}
