package uk.co.valroro.disciple.core.deeplink

import android.net.Uri
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser

/**
 * A link as a push message or the app hands it on. root holds the payload under one of
 * JSON_ROOT_KEYS (an object, or that object as a JSON string) with "path", "shareable", "id" (the
 * push message's id) and "reduced_api_requests_until"; the message text is under one of MSG_KEYS.
 */
class DeepLinkArguments private constructor(val root: JsonObject) {

    private val content: JsonObject = JSON_ROOT_KEYS.firstNotNullOfOrNull { objectOf(root.get(it)) } ?: JsonObject()

    val id: String? = stringOf(content.get("id"))

    val path = Path(stringOf(content.get("path")) ?: "")

    val shareable: Boolean = stringOf(content.get("shareable")).toBoolean()

    val reducedApi: String? = stringOf(content.get("reduced_api_requests_until"))

    val message: String? = MSG_KEYS.firstNotNullOfOrNull { stringOf(root.get(it)) }

    val type: DeepLinkRequestType = when {
        path.isWeb -> DeepLinkRequestType.HTTP
        path.params.getOrNull(0) == "search" && path.params.getOrNull(1) == "members" -> DeepLinkRequestType.SEARCH_MEMBERS
        else -> DeepLinkRequestType.of(path.params.getOrNull(0))
    }

    val params: DeepLinkParams = path.params.getOrNull(1).let { second ->
        val id = second?.toLongOrNull()
        when (type) {
            DeepLinkRequestType.POSTS ->
                DeepLinkParams.Post(id, path.params.getOrNull(3)?.takeIf { path.params[2] == "comments" })
            DeepLinkRequestType.WALLS, DeepLinkRequestType.FAN_WALLS, DeepLinkRequestType.GROUPS,
            DeepLinkRequestType.IMMERSIVE -> DeepLinkParams.Wall(second)
            DeepLinkRequestType.ARCHIVE -> DeepLinkParams.Archive(id, second == "all")
            DeepLinkRequestType.HASH_TAGS -> DeepLinkParams.HashTag(second)
            DeepLinkRequestType.MESSAGES -> DeepLinkParams.Messages(id)
            DeepLinkRequestType.FRIENDS -> DeepLinkParams.Friends(id)
            else -> DeepLinkParams.GenericId(id)
        }
    }

    /**
     * A link's address. params are its host (for a link with a scheme) and its path segments, so
     * "deeplink://post/5/comments/7" gives [post, 5, comments, 7]; toString gives it back whole.
     */
    class Path(private val link: String) {
        private val uri = Uri.parse(link)

        val isWeb: Boolean = uri.scheme.equals("http", true) || uri.scheme.equals("https", true)

        val params: List<String> = listOfNotNull(uri.host) + uri.pathSegments

        val queryMap: Map<String, String> =
            if (uri.isHierarchical) uri.queryParameterNames.associateWith { uri.getQueryParameter(it).orEmpty() } else emptyMap()

        override fun toString(): String = link
    }

    companion object {
        @JvmField
        val JSON_ROOT_KEYS = listOf("data", "custom")

        @JvmField
        val MSG_KEYS = listOf("message", "alert")

        fun create(jsonObject: JsonObject): DeepLinkArguments = DeepLinkArguments(jsonObject)

        /** A plain link, as a user opens it. */
        fun create(link: String?): DeepLinkArguments =
            create(JsonObject().apply { add(JSON_ROOT_KEYS[0], JsonObject().apply { addProperty("path", link) }) })

        private fun objectOf(element: JsonElement?): JsonObject? = when {
            element == null || element.isJsonNull -> null
            element.isJsonObject -> element.asJsonObject
            else -> runCatching { JsonParser.parseString(element.asString).asJsonObject }.getOrNull()
        }

        private fun stringOf(element: JsonElement?): String? =
            element?.takeIf { it.isJsonPrimitive }?.asString
    }
}
