package app.config.core.domain.posts

import uk.co.valroro.disciple.core.repository.posts.model.entity.Post

/** Posts that the app holds, shown above their comments. */
class CachedPosts(val posts: List<Post>)
