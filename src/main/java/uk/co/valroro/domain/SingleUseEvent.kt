package uk.co.valroro.domain

/** An event whose content is taken once. */
typealias SingleUseEvent<T> = Event<T>

fun <T> Event<T>.consume(): T? = getContentIfNotHandled()
