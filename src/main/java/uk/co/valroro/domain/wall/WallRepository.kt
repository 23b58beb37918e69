package uk.co.valroro.domain.wall

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.messaging.MessagePipe
import app.mobile.client.ui.wall.items.WallItem
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.SerialDisposable
import uk.co.valroro.disciple.core.repository.posts.PostsRepository
import uk.co.valroro.disciple.core.repository.posts.cache.PostsV2Cache
import uk.co.valroro.disciple.core.repository.posts.model.entity.Post
import uk.co.valroro.domain.wall.model.LoadingState

/**
 * The posts that a wall shows, loaded a page at a time: postItems() holds them as wall items,
 * loadingState() what is being waited for. The posts loaded are kept in [cache], where the screens
 * that show a post again find it. Errors go to [errors].
 */
class WallRepository(private val postsRepository: PostsRepository, private val cache: PostsV2Cache, private val errors: MessagePipe) {
    private val posts = mutableListOf<Post>()
    private val items = MutableLiveData<List<WallItem>>(emptyList())
    private val loading = MutableLiveData(LoadingState.NONE)
    private val request = SerialDisposable()
    private var firstPage: String? = null
    private var nextPage: String? = null

    fun postItems(): LiveData<List<WallItem>> = items

    fun loadingState(): LiveData<LoadingState> = loading

    /** Loads the first page of the group's posts, or with no key of every wall the member reads. */
    fun loadGroupPosts(groupKey: String?) = load(if (groupKey.isNullOrEmpty()) "posts" else "groups/$groupKey/posts")

    /** Loads the member's posts, [size] a page. */
    fun loadUserPosts(userId: String, size: Int) = load("users/$userId/posts?per_page=$size")

    /** Loads the first page again. */
    fun reload() {
        firstPage?.let(::load)
    }

    /** Loads the next page, unless the last one is shown or a page is on its way. */
    fun refresh() {
        val next = nextPage ?: return
        if (loading.value == LoadingState.NONE) fetch(next, LoadingState.LOADING_MORE)
    }

    /** Shows [post] in place of the post with [id], as another screen left it. */
    fun restorePost(id: String, post: Post) = publish(posts.map { if (it.id == id) post else it })

    fun clearPost(id: String) = publish(posts.filter { it.id != id })

    fun dispose() = request.dispose()

    private fun load(url: String) {
        firstPage = url
        fetch(url, LoadingState.LOADING)
    }

    private fun fetch(url: String, state: LoadingState) {
        loading.value = state
        request.set(postsRepository.getPosts(url).observeOn(AndroidSchedulers.mainThread()).subscribe({ result ->
            loading.value = LoadingState.NONE
            result.fold(errors::emitError) { page ->
                nextPage = page.nextPageUrl
                page.items.forEach(cache::put)
                publish(if (state == LoadingState.LOADING) page.items else posts + page.items)
            }
        }, { error ->
            loading.value = LoadingState.NONE
            errors.onError(error)
        }))
    }

    private fun publish(list: List<Post>) {
        posts.clear()
        posts.addAll(list)
        items.value = list.map { WallItem.PostWallItem(it) }
    }
}
