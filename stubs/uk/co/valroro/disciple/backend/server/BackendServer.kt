// Stand-in for the community's backend server, which can't be had: a local HTTP server (OkHttp's
// MockWebServer) that holds the community in memory (Community) and answers the endpoints that
// the app's Retrofit services call, with their real logic. The start and the tests run it on
// 127.0.0.1 and point the app at it with the disciple.server system property.
package uk.co.valroro.disciple.backend.server

import com.google.gson.FieldNamingPolicy
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import java.net.InetAddress
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import uk.co.valroro.disciple.core.service.common.MetaPaginationDto

class BackendServer(val community: Community = Community()) {

    val gson: Gson = GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create()

    /** How many items a page of a list holds. */
    var pageSize = 20

    private val server = MockWebServer()
    private val routes = mutableListOf<Route>()

    init {
        membersRoutes()
        socialRoutes()
        eventsRoutes()
        activityRoutes()
        accountRoutes()
        configRoutes()
        commentsRoutes()
        articlesRoutes()
        liveStreamRoutes()
        postsRoutes()
        connectionsRoutes()
    }

    /** Starts on a free port of 127.0.0.1 and gives the base url of the API. */
    fun start(): String {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse = answer(request)
        }
        server.start(InetAddress.getByName("127.0.0.1"), 0)
        return url("/")
    }

    fun shutdown() = server.shutdown()

    fun url(path: String): String = server.url(path).toString()

    /** Adds an endpoint; `{name}` in the path matches one segment, read back as a parameter. */
    fun route(method: String, path: String, handler: (Call) -> Any) {
        val names = Regex("\\{(\\w+)}").findAll(path).map { it.groupValues[1] }.toList()
        val pattern = Regex("/" + path.replace(Regex("\\{\\w+}"), "([^/]+)"))
        routes += Route(method, pattern, names, handler)
    }

    private fun answer(request: RecordedRequest): MockResponse {
        val url = request.requestUrl!!
        val path = url.encodedPath
        for (route in routes) {
            val match = route.pattern.matchEntire(path) ?: continue
            if (route.method != request.method) continue
            val params = route.names.zip(match.groupValues.drop(1)).toMap()
            return try {
                val body = route.handler(Call(request, params, userOf(request)))
                MockResponse().setBody(gson.toJson(body)).setHeader("Content-Type", "application/json")
            } catch (e: HttpError) {
                MockResponse().setResponseCode(e.code)
                    .setBody(gson.toJson(mapOf("message" to e.message, "errors" to e.errors)))
            }
        }
        return MockResponse().setResponseCode(404).setBody("""{"message":"no such endpoint"}""")
    }

    private fun userOf(request: RecordedRequest): User? {
        val secret = request.getHeader("Authorization")?.removePrefix("Bearer ") ?: return null
        return community.sessions[secret]?.let { community.user(it) }
    }

    /**
     * The page that the `page` query asks for (the first without one), of `per_page` items or
     * pageSize, and its meta: the url of the next page while items remain, and the count of all items.
     */
    fun <T> page(call: Call, items: List<T>): Pair<List<T>, MetaPaginationDto> {
        val pageSize = call.query("per_page")?.toIntOrNull() ?: pageSize
        val number = call.query("page")?.toIntOrNull() ?: 1
        val from = ((number - 1) * pageSize).coerceIn(0, items.size)
        val to = (from + pageSize).coerceAtMost(items.size)
        val next = if (to < items.size) {
            call.request.requestUrl!!.newBuilder().setQueryParameter("page", (number + 1).toString()).build().toString()
        } else null
        return items.subList(from, to) to MetaPaginationDto(next, items.size)
    }

    inner class Call(val request: RecordedRequest, private val params: Map<String, String>, val user: User?) {
        fun param(name: String): String = params.getValue(name)

        fun query(name: String): String? = request.requestUrl!!.queryParameter(name)

        fun queries(name: String): List<String> = request.requestUrl!!.queryParameterValues(name).filterNotNull()

        fun <T> body(type: Class<T>): T = gson.fromJson(request.body.readUtf8(), type)

        fun signedIn(): User = user ?: throw HttpError(401, "not signed in")
    }

    private class Route(val method: String, val pattern: Regex, val names: List<String>, val handler: (Call) -> Any)
}

/** An error answer: the status, a message and the messages per field. */
class HttpError(val code: Int, override val message: String, val errors: Map<String, String> = emptyMap()) :
    RuntimeException(message)
