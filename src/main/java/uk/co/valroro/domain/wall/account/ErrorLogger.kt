package uk.co.valroro.domain.wall.account

import android.util.Log
import io.reactivex.functions.Consumer
import io.sentry.Sentry
import kotlin.reflect.KClass

/**
 * Used as the onError consumer so stream errors are sent to Sentry instead of going unhandled.
 */
object ErrorLogger : Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
        Sentry.captureException(throwable)
    }

    /** Logs what failed where, and sends the error to Sentry. */
    fun logError(source: KClass<*>, throwable: Throwable, hint: String) {
        Log.e(source.java.simpleName, hint, throwable)
        accept(throwable)
    }
}
