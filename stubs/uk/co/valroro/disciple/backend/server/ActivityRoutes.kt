// Part of the backend stand-in (see BackendServer): notification activities, analytics, what a
// user owns at start-up, and sticker packs.
package uk.co.valroro.disciple.backend.server

import uk.co.valroro.disciple.core.repository.startup.model.StartupOwnedProduct
import uk.co.valroro.disciple.core.service.activities.dto.ActivitiesResponseDto
import uk.co.valroro.disciple.core.service.activities.dto.ActivitiesTotalCountDto
import uk.co.valroro.disciple.core.service.activities.dto.ActivityDto
import uk.co.valroro.disciple.core.service.startup.dto.StartupResponseDto
import uk.co.valroro.disciple.core.service.stickers.dto.StickerPackResponseDto

internal fun BackendServer.activityRoutes() {
    val c = community

    fun activities(call: BackendServer.Call) = c.activities.getOrPut(call.signedIn().id) { mutableListOf() }

    route("GET", "activities/count") { call -> ActivitiesTotalCountDto(activities(call).count { !it.seen }) }
    route("GET", "activities") { call -> ActivitiesResponseDto(activities(call).map { ActivityDto(it.id, it.text, it.seen, it.link) }) }
    route("PUT", "activities/seen") { call ->
        activities(call).forEach { it.seen = true }
        emptyMap<String, Any>()
    }
    route("PUT", "activities/{id}/seen") { call ->
        val activity = activities(call).firstOrNull { it.id == call.param("id") } ?: throw HttpError(404, "no such activity")
        activity.seen = true
        emptyMap<String, Any>()
    }

    // The event is only stored, as its path with the query and its raw body, in
    // community.analytics; nothing is counted or reported back.
    route("POST", "analytics/{type}/{resource_type}/{resource_id}") { call ->
        c.analytics += call.request.requestUrl!!.encodedPath + "?" + call.request.requestUrl!!.query.orEmpty() to
            call.request.body.readUtf8()
        emptyMap<String, Any>()
    }
    route("POST", "analytics/events") { call ->
        c.analytics += call.request.requestUrl!!.encodedPath to call.request.body.readUtf8()
        emptyMap<String, Any>()
    }

    route("GET", "startup") { call ->
        val user = call.signedIn()
        StartupResponseDto(c.ownedProducts[user.id].orEmpty().map { StartupOwnedProduct(it) }, c.ownedSubscriptions[user.id].orEmpty())
    }
    route("GET", "sticker_packs") { StickerPackResponseDto(c.stickerPacks) }
}
