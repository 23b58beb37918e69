package uk.co.valroro.disciple.core.deeplink

/**
 * The part of a link after its type: an id, and what some types carry beside it.
 */
sealed class DeepLinkParams {
    open val id: Long? = null

    class GenericId(override val id: Long?) : DeepLinkParams()

    class Post(override val id: Long?, val commentId: String?) : DeepLinkParams()

    class Wall(val key: String?) : DeepLinkParams()

    class Archive(override val id: Long?, private val all: Boolean) : DeepLinkParams() {
        fun allContent(): Boolean = all
    }

    class HashTag(private val tag: String?) : DeepLinkParams() {
        fun hash(): String? = tag
    }

    class Messages(val conversationId: Long?) : DeepLinkParams()

    class Friends(val friendId: Long?) : DeepLinkParams()
}
