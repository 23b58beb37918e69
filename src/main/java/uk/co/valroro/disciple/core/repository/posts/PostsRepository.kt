package uk.co.valroro.disciple.core.repository.posts

import app.config.domain.common.list.model.PagedList
import app.mobile.common.layers.domain.result.Result
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import login.vault.mapper.DtoMappers
import shared.app.common.domain.core.service.posts.PostsService
import uk.co.valroro.disciple.core.kernel.model.value.BasicError
import uk.co.valroro.disciple.core.repository.groups.model.entity.GroupMembershipRequestsResponse
import uk.co.valroro.disciple.core.repository.posts.model.entity.Post
import uk.co.valroro.disciple.core.service.posts.dto.PostDto

/** The posts of the walls. Calls go out on the io scheduler. */
interface PostsRepository {

    fun getPost(id: String): Observable<Result<BasicError, Post>>

    /** A page of posts by its url (see PostsService.getPosts); the next page's url comes with it. */
    fun getPosts(url: String): Observable<Result<BasicError, PagedList<Post>>>

    fun getMembershipRequests(groupKey: String): Observable<Result<BasicError, GroupMembershipRequestsResponse>>
}

/** The posts repository under the name that the wall screens are handed it. */
interface NavigationHost : PostsRepository

class PostsRepositoryImpl(private val service: PostsService) : NavigationHost {

    override fun getPost(id: String) = service.getPost(id).onSuccess { toPost(it.post) }

    override fun getPosts(url: String) =
        service.getPosts(url).onSuccess { page -> PagedList(page.posts.map(::toPost), page.meta.next) }

    override fun getMembershipRequests(groupKey: String) = service.getMembershipRequests(groupKey).onSuccess { it }

    private fun toPost(dto: PostDto) =
        Post(DtoMappers.toFriend(dto.author), dto.text, dto.id, dto.commentsCount)

    private fun <T, R> Observable<Result<BasicError, T>>.onSuccess(map: (T) -> R): Observable<Result<BasicError, R>> =
        subscribeOn(Schedulers.io()).map { result ->
            result.fold<Result<BasicError, R>>({ Result.Error(it) }, { Result.Success(map(it)) })
        }
}
