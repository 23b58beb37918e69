// Part of the backend stand-in (see BackendServer): events and the members' answers to them.
package uk.co.valroro.disciple.backend.server

import java.time.Instant
import uk.co.valroro.disciple.core.service.events.dto.EventInfoDto
import uk.co.valroro.disciple.core.service.events.dto.EventResponseDto
import uk.co.valroro.disciple.core.service.events.dto.EventRsvpCountDto
import uk.co.valroro.disciple.core.service.events.dto.EventRsvpRequestDto
import uk.co.valroro.disciple.core.service.events.dto.EventsDto
import uk.co.valroro.disciple.core.service.events.dto.EventsRsvpDto
import uk.co.valroro.disciple.core.service.events.dto.UserEventRsvpDto
import uk.co.valroro.disciple.core.service.events.dto.UserEventsRsvpDto

private val ANSWERS = setOf("going", "interested", "not_going")

internal fun BackendServer.eventsRoutes() {
    val c = community

    fun dto(event: Event) = EventInfoDto(event.id, event.title, Instant.ofEpochMilli(event.startsAt).toString(), event.location)

    fun event(id: String) = c.events.firstOrNull { it.id.toString() == id } ?: throw HttpError(404, "no such event")

    route("GET", "events/rsvps/mine") { call ->
        val user = call.signedIn()
        UserEventsRsvpDto(call.queries("ids").map(String::toLong).mapNotNull { id ->
            c.rsvps[id]?.get(user.id)?.let { UserEventRsvpDto(id, it) }
        })
    }
    route("GET", "events/rsvps") { call ->
        EventsRsvpDto(call.queries("ids").map(String::toLong).map { id ->
            val answers = c.rsvps[id].orEmpty().values
            EventRsvpCountDto(id, answers.count { it == "going" }, answers.count { it == "interested" })
        })
    }
    route("GET", "events") { call ->
        val now = c.now()
        val events = when (call.query("direction")) {
            "upcoming" -> c.events.filter { it.startsAt >= now }.sortedBy { it.startsAt }
            "past" -> c.events.filter { it.startsAt < now }.sortedByDescending { it.startsAt }
            else -> throw HttpError(422, "direction must be upcoming or past", mapOf("direction" to "is not valid"))
        }
        EventsDto(events.map(::dto))
    }
    route("GET", "events/{id}") { call -> EventResponseDto(dto(event(call.param("id")))) }
    route("PUT", "events/{id}/rsvp") { call ->
        val user = call.signedIn()
        val event = event(call.param("id"))
        val status = call.body(EventRsvpRequestDto::class.java).status
        if (status !in ANSWERS) throw HttpError(422, "unknown answer", mapOf("status" to "is not valid"))
        c.rsvps.getOrPut(event.id) { mutableMapOf() }[user.id] = status
        emptyMap<String, Any>()
    }
}
