/*
 * Checks that the two reporters and the logger each pass their throwable to the global Sentry
 * client. Sentry is set up so beforeSend records each event's throwable and then drops the event,
 * and it is closed after each test.
 */
package uk.co.valroro.domain.wall

import io.sentry.Sentry
import io.sentry.SentryOptions
import java.io.IOException
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import uk.co.valroro.domain.wall.account.ErrorLogger

class ErrorReportersTest {

    @After
    fun close() = Sentry.close()

    @Test
    fun everyReporterHandsTheErrorToSentry() {
        val reported = mutableListOf<Throwable?>()
        // A DSN is set because the SDK stays disabled without one.
        Sentry.init { options: SentryOptions ->
            options.dsn = "https://key@sentry.invalid/1"
            // Keeps the events here instead of sending them.
            options.setBeforeSend { event, _ -> reported += event.throwable; null }
        }
        val errors = listOf(IOException("a"), IllegalStateException("b"), RuntimeException("c"))

        AppErrorReporter.accept(errors[0])
        GroupErrorReporter.accept(errors[1])
        ErrorLogger.accept(errors[2])

        // The same throwables must arrive, in call order.
        assertEquals(errors, reported)
    }
}
