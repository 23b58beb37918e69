// Part of the backend stand-in (see BackendServer): live streams and their chat. What happens to a
// stream is published on the control channel of the realtime broker's stand-in (MessageBroker),
// each chat message on the stream's own channel, under the names that the configuration gives.
package uk.co.valroro.disciple.backend.server

import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl
import uk.co.valroro.disciple.backend.broker.MessageBroker
import uk.co.valroro.disciple.core.repository.livestream.model.value.CreateStreamResponse
import uk.co.valroro.disciple.core.repository.livestream.model.value.FetchLiveStreamSourceURLResponse
import uk.co.valroro.disciple.core.service.messaging.dto.ChannelDto
import uk.co.valroro.disciple.core.service.messaging.dto.ChatHistoryResponseDto
import uk.co.valroro.disciple.core.service.messaging.dto.ChatMessageDto
import uk.co.valroro.disciple.core.service.messaging.dto.ChatPubNubMessage
import uk.co.valroro.disciple.core.service.messaging.dto.ChatSessionDto
import uk.co.valroro.disciple.core.service.messaging.dto.ChatSessionResponseDto
import uk.co.valroro.disciple.core.service.messaging.dto.ControlChannelActionDto
import uk.co.valroro.disciple.core.service.messaging.dto.ControlChannelDto

/** A member's live stream, for everyone or for one group. */
class LiveStream(val id: Long, val broadcaster: Long, val groupId: String) {
    /** The last action announced; none before stand-by. */
    var action: ControlChannelActionDto? = null
    /** The count that the broadcaster publishes; the viewers announced are the chat seats taken. */
    var viewerCount = 0L
    var pushEnabled = false
    var broadcastId: String? = null

    /** How many members the chat room seats. */
    var roomSize = 100
    val messages = mutableListOf<ChatMessageDto>()

    /** Chat sessions to the member that holds each, and the heartbeats each session sent. */
    val sessions = linkedMapOf<Long, Long>()
    val heartbeats = mutableMapOf<Long, Int>()
}

internal fun BackendServer.liveStreamRoutes() {
    val c = community

    fun stream(call: BackendServer.Call): LiveStream =
        c.liveStreams.firstOrNull { it.id.toString() == call.param("id") } ?: throw HttpError(404, "no such live stream")

    /** Only the broadcaster changes a stream. */
    fun own(call: BackendServer.Call): LiveStream = stream(call).also {
        if (it.broadcaster != call.signedIn().id) throw HttpError(403, "not your live stream")
    }

    /** The stream that is on: the last one on stand-by or live. */
    fun current() = c.liveStreams.lastOrNull {
        it.action == ControlChannelActionDto.PREPARING_STREAM || it.action == ControlChannelActionDto.STREAMING
    }

    fun LiveStream.control() = ControlChannelDto(id.toString(), groupId, action, sessions.size.toLong())

    fun LiveStream.announce() {
        val channel = c.configuration.messaging?.pubnub?.getChannelName(ChannelDto.CONTROL_V2) ?: return
        if (action != null) MessageBroker.publish(channel, gson.toJson(control()))
    }

    /** A free app, live streams open to all, or a valid subscription. */
    fun premium(user: User) = c.configuration.registration?.freeApplication() == true ||
        !c.configuration.livestreamPremiumRequired ||
        c.ownedSubscriptions[user.id].orEmpty().any { it.isValid() }

    fun change(call: BackendServer.Call, action: ControlChannelActionDto? = null, form: HttpUrl? = null): Boolean {
        own(call).apply {
            form?.queryParameter("count")?.let { viewerCount = it.toLong() }
            form?.queryParameter("push_enabled")?.let { pushEnabled = it.toBoolean() }
            form?.queryParameter("broadcast_id")?.let { broadcastId = it }
            if (action != null) {
                this.action = action
                announce()
            }
        }
        return true
    }

    route("POST", "livestreams") { call ->
        val user = call.signedIn()
        val key = call.form().queryParameter("group_key")
        val groupId = if (key.isNullOrEmpty()) "" else c.group(key).also {
            if (user.id !in it.admins) throw HttpError(403, "not an admin of the group")
        }.id
        CreateStreamResponse(LiveStream(c.liveStreams.size + 1L, user.id, groupId).also { c.liveStreams += it }.id)
    }
    route("GET", "livestreams/current") { current()?.control() ?: ControlChannelDto() }
    route("GET", "livestreams/{id}/source") { call -> FetchLiveStreamSourceURLResponse(url("/hls/${stream(call).id}.m3u8")) }
    route("PUT", "livestreams/{id}/viewer_count") { call -> change(call, form = call.form()) }
    route("PUT", "livestreams/{id}/standby") { call -> change(call, ControlChannelActionDto.PREPARING_STREAM) }
    route("PUT", "livestreams/{id}/live") { call -> change(call, ControlChannelActionDto.STREAMING, call.form()) }
    route("PUT", "livestreams/{id}/finish") { call -> change(call, ControlChannelActionDto.FINISHED_STREAM) }

    // A member keeps one seat per stream; a full room or a member without premium is refused. The
    // seats taken are the viewers that the control channel announces.
    route("POST", "chat_sessions") { call ->
        val user = call.signedIn()
        val stream = current() ?: throw HttpError(404, "no live stream")
        if (!premium(user)) throw HttpError(403, "premium only", mapOf("user" to "must_be_premium"))
        val id = stream.sessions.entries.firstOrNull { it.value == user.id }?.key ?: run {
            if (stream.sessions.size >= stream.roomSize) {
                throw HttpError(422, "the chat room is full", mapOf("chat_session" to "unavailable"))
            }
            c.liveStreams.sumOf { it.sessions.size } + 1L
        }
        stream.sessions[id] = user.id
        stream.announce()
        ChatSessionResponseDto(ChatSessionDto(id))
    }
    route("PUT", "chat_sessions/{id}/heartbeat") { call ->
        val id = call.param("id").toLong()
        val stream = c.liveStreams.firstOrNull { id in it.sessions } ?: throw HttpError(404, "no such chat session")
        stream.heartbeats[id] = (stream.heartbeats[id] ?: 0) + 1
        true
    }
    route("GET", "livestreams/{id}/messages") { call -> ChatHistoryResponseDto(stream(call).messages.toList()) }
    route("POST", "livestreams/{id}/messages") { call ->
        val user = call.signedIn()
        val stream = stream(call)
        if (user.id !in stream.sessions.values) throw HttpError(403, "not in the chat room")
        val text = call.form().queryParameter("message")
        if (text.isNullOrBlank()) throw HttpError(422, "empty message", mapOf("message" to "can't be blank"))
        val message = ChatMessageDto(c.liveStreams.sumOf { it.messages.size } + 1L, user.displayName, text)
        stream.messages += message
        c.configuration.messaging?.let {
            MessageBroker.publish("${it.pubnubPrefix}livestreams.${stream.id}", gson.toJson(ChatPubNubMessage(listOf(message))))
        }
        true
    }
}

/** The fields of a form body, read as a query; the body can be read once. */
private fun BackendServer.Call.form(): HttpUrl = "http://form/?${request.body.readUtf8()}".toHttpUrl()
