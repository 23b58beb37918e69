/*
 * Sends every error it receives to Sentry; usable as an RxJava error callback.
 */
package uk.co.valroro.domain.wall

import io.reactivex.functions.Consumer
import io.sentry.Sentry

object AppErrorReporter : Consumer<Throwable> {

    override fun accept(e: Throwable) {
        Sentry.captureException(e)
    }
}
