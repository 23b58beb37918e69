/*
 * Exercises the events API from backend.api against the backend community. It covers past events
 * measured against the community clock, RSVP answer counts per event, and refusals turned into
 * Result.Error with the server's code and field messages. events is lazy, so it is created on
 * first use inside a test, after the rule has run.
 */
package app.events.remote

import app.mobile.common.layers.domain.result.Result
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import uk.co.valroro.application.BackendRule
import uk.co.valroro.disciple.backend.server.Event
import uk.co.valroro.disciple.core.service.events.dto.EventRsvpCountDto
import uk.co.valroro.disciple.core.service.events.dto.EventRsvpRequestDto

@RunWith(RobolectricTestRunner::class)
class EventsRemoteRepositoryTest {

    @get:Rule
    val backend = BackendRule()

    private val events by lazy { backend.api.provideEventsApi(backend.retrofit) }

    @Test
    fun pastEventsAndTheAnswerCounts() {
        val community = backend.community
        // The clock is fixed at 1,000,000, and only the event at 500,000 lies before it, so "past"
        // returns that one alone.
        community.now = { 1_000_000 }
        community.events += listOf(Event(1, "Run", 2_000_000), Event(2, "Swim", 3_000_000), Event(3, "Past", 500_000))
        // Event 1 gets one "going" and one "interested" answer. Event 2 has none, so its count
        // entry is expected to equal one built with the defaults.
        community.rsvps[1] = mutableMapOf(community.addUser("Ann").id to "going", community.addUser("Bo").id to "interested")

        assertEquals(listOf("Past"), events.getEvents("past").blockingFirst().getOrNull()!!.events.map { it.title })
        assertEquals(
            listOf(EventRsvpCountDto(1, going = 1, interested = 1), EventRsvpCountDto(2)),
            events.getEventRsvps(longArrayOf(1, 2)).blockingFirst().getOrNull()!!.rsvps
        )
    }

    @Test
    fun refusalsCarryTheServersCodeAndMessages() {
        backend.community.events += Event(1, "Run", 0)
        backend.signIn(backend.community.addUser("Ann"))

        // The status "maybe" is refused with 422, and the message is keyed by the status field.
        val refused = events.updateEventRsvp("1", EventRsvpRequestDto("maybe")).blockingFirst() as Result.Error
        assertEquals(422, refused.error.errorCode)
        assertEquals("is not valid", refused.error.getError("status"))
        assertEquals(404, (events.getEvent("9").blockingFirst() as Result.Error).error.errorCode)
    }

    @Test(expected = NumberFormatException::class)
    fun anEventIdThatIsNoNumberIsThrown() {
        // The id is parsed to a number when the call is made, so the exception is thrown by this
        // call itself; no blockingFirst is needed.
        events.updateEventRsvp("x", EventRsvpRequestDto("going"))
    }
}
