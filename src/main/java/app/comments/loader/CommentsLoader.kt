package app.comments.loader

import app.config.core.common.EitherHelper
import app.mobile.common.layers.domain.result.Result
import app.client.core.data.source.common.events.GroupEvent
import app.config.core.data.upload.ProgressCallback
import app.config.core.domain.comments.Comment
import app.config.core.domain.comments.CommentPage
import app.config.core.domain.comments.FilterItem
import app.config.core.domain.comments.FilterRow
import app.config.core.domain.comments.replies.RepliesPage
import app.config.core.domain.posts.CachedPosts
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Function
import m.g0
import uk.co.valroro.disciple.core.kernel.model.value.BasicError
import uk.co.valroro.disciple.core.repository.posts.model.value.UploadMediaFile
import uk.co.valroro.disciple.core.repository.posts.model.value.hasLazyMedia
import uk.co.valroro.disciple.core.service.comments.dto.CommentRepliesResponseDto
import uk.co.valroro.disciple.core.service.comments.dto.CommentsResponseDto
import uk.co.valroro.disciple.core.service.comments.dto.CreateCommentResponseDto

/**
 * Any stream error becomes an empty FilterItem, so subscribers see no rows instead of onError.
 */
object EmptyCommentsOnError : Function<Throwable, FilterItem> {

    override fun apply(throwable: Throwable): FilterItem = FilterItem(ArrayList())
}

class NoOpProgressCallback : ProgressCallback {

    // Upload progress is ignored.
    override fun onProgress(progress: Int) {}
}

/**
 * The create request is sent only after the media upload succeeded; an upload failure is passed on
 * as a Failure and the service is never called.
 */
class CreateCommentHandler(
    private val loader: CommentsLoader,
    private val input: CommentInput,
    private val ownerId: String,
    private val postId: String,
    private val parentId: String
) : Function<Result<BasicError, UploadedCommentMedia>, ObservableSource<out Result<BasicError, CreateCommentResponseDto>>> {

    override fun apply(
        response: Result<BasicError, UploadedCommentMedia>
    ): ObservableSource<out Result<BasicError, CreateCommentResponseDto>> =
        response.fold(
            { Observable.just<Result<BasicError, CreateCommentResponseDto>>(Result.Failure(it)) },
            {
                val dto = it.toRequestDto(input)
                loader.commentsService.createComment(ownerId, postId, parentId, dto)
            }
        )
}

object EmptyRepliesOnError : Function<Throwable, FilterItem> {

    override fun apply(throwable: Throwable): FilterItem = FilterItem(ArrayList())
}

/**
 * The new comment is stored and the CommentCreated event is sent before any replies reload starts.
 */
class CreatedCommentHandler(
    private val loader: CommentsLoader,
    private val parentId: String?,
    private val postId: String,
    private val mediaFiles: List<UploadMediaFile>
) : Function<Result<BasicError, CreateCommentResponseDto>, ObservableSource<out Result<BasicError, CreatedComment>>> {

    override fun apply(
        response: Result<BasicError, CreateCommentResponseDto>
    ): ObservableSource<out Result<BasicError, CreatedComment>> =
        response.fold(
            { Observable.just<Result<BasicError, CreatedComment>>(Result.Failure(it)) },
            {
                // The second argument marks the comment as a reply whenever a parent id is given.
                val newComment = loader.commentMapper.toComment(it.comment, parentId != null)
                val list = listOf(newComment)
                loader.storeComments(list)
                loader.eventBus.send(GroupEvent.CommentCreated(postId, newComment, hasLazyMedia(mediaFiles)))
                if (parentId != null) {
                    // A reply also reloads the replies of its parent comment.
                    Observable.zip(
                        Observable.just(newComment),
                        loader.getReplies(parentId),
                        BiFunction<Comment, Result<BasicError, RepliesPage>, Result<BasicError, CreatedComment>> { comment, repliesResponse ->
                            val repliesPage = EitherHelper.rightOrNull(repliesResponse)
                            // A failed replies reload does not fail the creation: repliesPage is
                            // then null and the result is still Success. parentId.toLong() throws
                            // NumberFormatException if the id is not numeric.
                            Result.Success(
                                CreatedComment(
                                    comment,
                                    parentId.toLong(),
                                    !comment.replies.isEmpty(),
                                    repliesPage
                                )
                            )
                        }
                    )
                } else {
                    Observable.just<Result<BasicError, CreatedComment>>(Result.Success(CreatedComment(newComment)))
                }
            }
        )
}

// Maps any response to the given comment id.
class CommentIdOnResponse(private val commentId: String) :
    Function<Result<BasicError, g0>, Result<BasicError, String>> {

    override fun apply(response: Result<BasicError, g0>): Result<BasicError, String> =
        Result.Success(commentId)
}

/**
 * Both comparators cast to FilterRow, so sorting a list holding any other type throws
 * ClassCastException. compareValues orders a null sortKey before any non-null one.
 */
class CommentRowComparator<T> : Comparator<T> {

    override fun compare(first: T, second: T): Int =
        compareValues((first as FilterRow).sortKey, (second as FilterRow).sortKey)
}

class ReplyRowComparator<T> : Comparator<T> {

    override fun compare(first: T, second: T): Int =
        compareValues((first as FilterRow).sortKey, (second as FilterRow).sortKey)
}

/**
 * Turns a stream error into a Failure value so the chain completes normally.
 */
object CreatedCommentOnError : Function<Throwable, Result<BasicError, CreatedComment>> {

    override fun apply(throwable: Throwable): Result<BasicError, CreatedComment> =
        Result.Failure(BasicError(throwable = throwable))
}

object CachedPostsToFilterItem : Function<Result<BasicError, CachedPosts>, FilterItem> {

    /**
     * A failed cache read yields an item with no rows rather than an error.
     */
    override fun apply(response: Result<BasicError, CachedPosts>): FilterItem {
        val posts = EitherHelper.rightOrNull(response)
        return if (posts != null) {
            val row = FilterRow.PostRow(posts)
            FilterItem(mutableListOf<FilterRow>(row), null)
        } else {
            FilterItem(ArrayList(), null)
        }
    }
}

/**
 * Mutates and returns the same page instance. On a failed response nothing is appended and
 * nextCursor becomes null, so paging stops just as it would after the last page.
 */
class AppendCommentsHandler(private val page: CommentPage) :
    Function<Result<BasicError, CommentsResponseDto>, CommentPage> {

    override fun apply(response: Result<BasicError, CommentsResponseDto>): CommentPage {
        val dto = EitherHelper.rightOrNull(response)
        page.items.addAll(dto?.comments ?: ArrayList())
        page.nextCursor = dto?.meta?.next
        return page
    }
}

class SetCommentsCountHandler(private val page: CommentPage) :
    Function<Result<BasicError, CommentsResponseDto>, CommentPage> {

    override fun apply(response: Result<BasicError, CommentsResponseDto>): CommentPage {
        // Counts only this response, not the page total: 20 returned comments give 20 whatever the
        // page already holds, and a failure gives 0.
        page.loadedCount = EitherHelper.rightOrNull(response)?.comments?.size ?: 0
        return page
    }
}

class SetRepliesCountHandler(private val filterItem: FilterItem) :
    Function<Result<BasicError, CommentRepliesResponseDto>, FilterItem> {

    override fun apply(response: Result<BasicError, CommentRepliesResponseDto>): FilterItem {
        // Failure or missing replies give 0, so the count is always set.
        filterItem.loadedRepliesCount = EitherHelper.rightOrNull(response)?.replies?.size ?: 0
        return filterItem
    }
}

/**
 * Same rules as AppendCommentsHandler: a failure appends nothing and clears nextCursor.
 */
class AppendRepliesHandler(private val page: CommentPage) :
    Function<Result<BasicError, CommentRepliesResponseDto>, CommentPage> {

    override fun apply(response: Result<BasicError, CommentRepliesResponseDto>): CommentPage {
        val dto = EitherHelper.rightOrNull(response)
        page.items.addAll(dto?.replies ?: ArrayList())
        page.nextCursor = dto?.meta?.next
        return page
    }
}

class SetRepliesPageCountHandler(private val page: CommentPage) :
    Function<Result<BasicError, CommentRepliesResponseDto>, CommentPage> {

    override fun apply(response: Result<BasicError, CommentRepliesResponseDto>): CommentPage {
        // Counts only this response's replies; failure gives 0.
        page.loadedCount = EitherHelper.rightOrNull(response)?.replies?.size ?: 0
        return page
    }
}

class SetNewRepliesCountHandler(private val filterItem: FilterItem) :
    Function<Result<BasicError, CommentRepliesResponseDto>, FilterItem> {

    override fun apply(response: Result<BasicError, CommentRepliesResponseDto>): FilterItem {
        // Failure gives 0 new replies.
        filterItem.newRepliesCount = EitherHelper.rightOrNull(response)?.replies?.size ?: 0
        return filterItem
    }
}
