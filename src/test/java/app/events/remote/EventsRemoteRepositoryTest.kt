package app.events.remote

import app.mobile.common.layers.domain.result.Result
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import uk.co.valroro.application.BackendRule
import uk.co.valroro.disciple.backend.server.Event
import uk.co.valroro.disciple.core.service.events.dto.EventRsvpCountDto
import uk.co.valroro.disciple.core.service.events.dto.EventRsvpRequestDto
import uk.co.valroro.disciple.core.service.events.dto.UserEventRsvpDto

@RunWith(RobolectricTestRunner::class)
class EventsRemoteRepositoryTest {

    @get:Rule
    val backend = BackendRule()

    private val events by lazy { backend.api.provideEventsApi(backend.retrofit) }

    @Test
    fun eventsAndTheirAnswers() {
        val community = backend.community
        community.now = { 1_000_000 }
        community.events += listOf(Event(1, "Run", 2_000_000, "Park"), Event(2, "Swim", 3_000_000), Event(3, "Past", 500_000))
        val ann = community.addUser("Ann")
        val bo = community.addUser("Bo")
        backend.signIn(bo)
        community.rsvps[1] = mutableMapOf(ann.id to "going")

        assertEquals(listOf("Run", "Swim"), events.getEvents("upcoming").blockingFirst().getOrNull()!!.events.map { it.title })
        assertEquals(listOf("Past"), events.getEvents("past").blockingFirst().getOrNull()!!.events.map { it.title })
        assertEquals("Park", events.getEvent("1").blockingFirst().getOrNull()!!.event.location)

        assertTrue(events.updateEventRsvp("1", EventRsvpRequestDto("interested")).blockingFirst() is Result.Success)
        assertEquals(
            listOf(EventRsvpCountDto(1, going = 1, interested = 1), EventRsvpCountDto(2)),
            events.getEventRsvps(longArrayOf(1, 2)).blockingFirst().getOrNull()!!.rsvps
        )
        assertEquals(listOf(UserEventRsvpDto(1, "interested")), events.getUserEventRsvps(longArrayOf(1, 2)).blockingFirst().getOrNull()!!.rsvps)
    }

    @Test
    fun refusalsCarryTheServersCodeAndMessages() {
        backend.community.events += Event(1, "Run", 0)
        backend.signIn(backend.community.addUser("Ann"))

        val refused = events.updateEventRsvp("1", EventRsvpRequestDto("maybe")).blockingFirst() as Result.Error
        assertEquals(422, refused.error.errorCode)
        assertEquals("is not valid", refused.error.getError("status"))
        assertEquals(404, (events.getEvent("9").blockingFirst() as Result.Error).error.errorCode)
    }

    @Test(expected = NumberFormatException::class)
    fun anEventIdThatIsNoNumberIsThrown() {
        events.updateEventRsvp("x", EventRsvpRequestDto("going"))
    }
}
