package app

/** A value that is handled once, such as a screen to open: later readers get null. */
class Event<T>(private val content: T) {
    private var handled = false

    fun getContentIfNotHandled(): T? = if (handled) null else content.also { handled = true }
}
