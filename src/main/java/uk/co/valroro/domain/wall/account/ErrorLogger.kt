package uk.co.valroro.domain.wall.account

import io.reactivex.functions.Consumer
import io.sentry.Sentry

/**
 * Used as the onError consumer so stream errors are sent to Sentry instead of going unhandled.
 */
object ErrorLogger : Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
        Sentry.captureException(throwable)
    }
}
