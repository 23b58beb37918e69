package uk.co.valroro.disciple.core.repository.posts.cache

import java.util.concurrent.ConcurrentHashMap
import uk.co.valroro.disciple.core.repository.posts.model.entity.Post

/** The posts last loaded, by id, so that a screen shows a post as another screen left it. */
class PostsV2Cache {
    private val posts = ConcurrentHashMap<String, Post>()

    fun get(id: String?): Post? = id?.let(posts::get)

    fun put(post: Post) {
        posts[post.id] = post
    }
}
