/*
 * Builds the comment screen's data from a comments service: pages of comments and replies, comment
 * creation with media upload, and deletion. CommentsLoader runs each flow as an RxJava chain and
 * hands its steps to the small Function and Comparator classes here, which reach back into its
 * service, mapper, event bus and cache. Pages are CommentPage objects the caller keeps between
 * calls. Each load appends to page.items, moves nextCursor and records how many items the last
 * response added, and only those newest items become rows. Every comment turned into a row or
 * created is put into the loader's id-keyed cache.
 */
package app.comments.loader

import app.mobile.common.layers.domain.result.EitherHelper
import app.mobile.common.layers.domain.result.Result
import app.client.core.data.source.common.events.AppEventBus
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
import java.io.File
import okhttp3.ResponseBody
import okhttp3.RequestBody.Companion.toRequestBody
import uk.co.valroro.disciple.core.kernel.model.value.BasicError
import uk.co.valroro.disciple.core.repository.posts.model.value.UploadMediaFile
import uk.co.valroro.disciple.core.repository.posts.model.value.hasLazyMedia
import uk.co.valroro.disciple.core.service.comments.dto.CommentDto
import uk.co.valroro.disciple.core.service.comments.dto.CommentRepliesResponseDto
import uk.co.valroro.disciple.core.service.comments.dto.CommentsResponseDto
import uk.co.valroro.disciple.core.service.comments.dto.CreateCommentResponseDto

/**
 * Turns any stream error while loading comments into an empty list of rows, so the subscriber gets
 * an item instead of an error.
 */
object EmptyCommentsOnError : Function<Throwable, FilterItem> {

    override fun apply(throwable: Throwable): FilterItem = FilterItem(ArrayList())
}

/**
 * Passed by createComment to uploadMedia, so comment creation reports no upload progress.
 */
class NoOpProgressCallback : ProgressCallback {

    // Upload progress is ignored.
    override fun onProgress(progress: Int) {}
}

/**
 * Second step of createComment. After the media upload it sends the create request, built from the
 * uploaded media ids and the input. A failed upload is passed on as a failure without calling the
 * service.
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
 * Last step of createComment. It maps the server's comment, caches it and announces it on the
 * event bus, in that order, before building the result. For a reply it also loads the first page
 * of the parent's replies into a fresh CommentPage and zips it in. If that load gives a failure
 * result, the reply still succeeds, with a null replies page.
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
                // A non-null parentId marks the mapped comment as a reply.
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
                            // A parentId that is not a number throws here, and createComment's
                            // onErrorReturn turns that into a failure. The flag tells whether the
                            // new comment already carries replies.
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

// Maps a success to the given comment id; a failure passes on as it is.
class CommentIdOnResponse(private val commentId: String) :
    Function<Result<BasicError, ResponseBody>, Result<BasicError, String>> {

    override fun apply(response: Result<BasicError, ResponseBody>): Result<BasicError, String> =
        response.fold({ Result.Error(it) }, { Result.Success(commentId) })
}

/**
 * Orders rows by sortKey, ascending. It casts both items to FilterRow, so it works only on lists
 * that hold FilterRow values.
 */
class CommentRowComparator<T> : Comparator<T> {

    override fun compare(first: T, second: T): Int =
        compareValues((first as FilterRow).sortKey, (second as FilterRow).sortKey)
}

/**
 * Same ordering as CommentRowComparator, used by getReplies for reply rows.
 */
class ReplyRowComparator<T> : Comparator<T> {

    override fun compare(first: T, second: T): Int =
        compareValues((first as FilterRow).sortKey, (second as FilterRow).sortKey)
}

/**
 * Final fallback of createComment. Any stream error, whether from reading files, uploading,
 * creating or reloading replies, becomes a failure result that carries the throwable.
 */
object CreatedCommentOnError : Function<Throwable, Result<BasicError, CreatedComment>> {

    override fun apply(throwable: Throwable): Result<BasicError, CreatedComment> =
        Result.Failure(BasicError(throwable = throwable))
}

/**
 * Wraps a successful cached-posts result in a single post row; a failure gives an empty row list.
 * Both results carry a null cursor.
 */
object CachedPostsToFilterItem : Function<Result<BasicError, CachedPosts>, FilterItem> {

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
 * Appends the response's comments to the caller's page and moves its cursor to the response's next
 * one. On a failure nothing is added and nextCursor becomes null, which the next getComments call
 * then passes to the service.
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

/**
 * Records how many comments the last response brought, or zero on failure. getComments uses this
 * count to cut the new items off the end of page.items.
 */
class SetCommentsCountHandler(private val page: CommentPage) :
    Function<Result<BasicError, CommentsResponseDto>, CommentPage> {

    override fun apply(response: Result<BasicError, CommentsResponseDto>): CommentPage {
        page.loadedCount = EitherHelper.rightOrNull(response)?.comments?.size ?: 0
        return page
    }
}

/**
 * Copies the reply count of the last response onto the rows item that getReplies gives to the
 * caller.
 */
class SetRepliesCountHandler(private val filterItem: FilterItem) :
    Function<Result<BasicError, CommentRepliesResponseDto>, FilterItem> {

    override fun apply(response: Result<BasicError, CommentRepliesResponseDto>): FilterItem {
        filterItem.loadedRepliesCount = EitherHelper.rightOrNull(response)?.replies?.size ?: 0
        return filterItem
    }
}

/**
 * Reply counterpart of AppendCommentsHandler, which also sets a null cursor on failure.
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

/**
 * Reply counterpart of SetCommentsCountHandler, used by getReplies before it cuts the new replies
 * off page.items.
 */
class SetRepliesPageCountHandler(private val page: CommentPage) :
    Function<Result<BasicError, CommentRepliesResponseDto>, CommentPage> {

    override fun apply(response: Result<BasicError, CommentRepliesResponseDto>): CommentPage {
        page.loadedCount = EitherHelper.rightOrNull(response)?.replies?.size ?: 0
        return page
    }
}

class SetNewRepliesCountHandler(private val filterItem: FilterItem) :
    Function<Result<BasicError, CommentRepliesResponseDto>, FilterItem> {

    override fun apply(response: Result<BasicError, CommentRepliesResponseDto>): FilterItem {
        filterItem.newRepliesCount = EitherHelper.rightOrNull(response)?.replies?.size ?: 0
        return filterItem
    }
}

/**
 * Loads a post's comments and their replies page by page, creates comments (uploading their
 * media first) and deletes them. The comments it sees are kept by id; a created one is also
 * announced on the event bus.
 */
class CommentsLoader(
    val commentsService: CommentsServiceRetrofit,
    val commentMapper: CommentMapper,
    val eventBus: AppEventBus
) {
    /**
     * Cache of every comment mapped or created here, keyed by id. A repeated id replaces the
     * stored comment but keeps its first insertion position.
     */
    private val stored = LinkedHashMap<String, Comment>()

    /**
     * Read-only view of the same map rather than a copy, so it shows later stores and deletes.
     */
    val comments: Map<String, Comment>
        get() = stored

    /**
     * Called by rows for every loaded page and by CreatedCommentHandler for a new comment.
     */
    fun storeComments(list: List<Comment>) {
        list.forEach { stored[it.id] = it }
    }

    /**
     * The next page of the post's comments into page: the newest first, then each call the ones
     * before. Gives that page's rows; a failure gives none.
     */
    fun getComments(postId: String, page: CommentPage): Observable<FilterItem> =
        commentsService.getComments(postId, page.nextCursor)
            .doOnNext {
                // The append must run before the count is set, so that takeLast below picks only
                // the new items. For example, with 20 items held and 10 returned, items grows to
                // 30, loadedCount becomes 10, and the last 10 become rows.
                AppendCommentsHandler(page).apply(it)
                // A response without a total, including a failure, leaves the previous total in
                // place.
                page.totalCount = it.getOrNull()?.meta?.totalCount ?: page.totalCount
            }
            .map(SetCommentsCountHandler(page))
            .map { FilterItem(rows(it.items.takeLast(it.loadedCount), false, CommentRowComparator()), it.nextCursor) }
            .onErrorReturn(EmptyCommentsOnError)

    /** The next page of the replies to parentId into page, as rows counted in loadedRepliesCount. */
    fun getReplies(parentId: String, page: CommentPage = CommentPage()): Observable<Result<BasicError, RepliesPage>> =
        commentsService.getReplies(parentId, page.nextCursor).map { response ->
            AppendRepliesHandler(page).apply(response)
            // As in getComments, a missing total keeps the old one.
            page.totalCount = response.getOrNull()?.meta?.totalCount ?: page.totalCount
            SetRepliesPageCountHandler(page).apply(response)
            // Rows are built even for a failure, where loadedCount is zero and the list is empty.
            // Mapping them also stores the replies in the cache.
            val item = FilterItem(rows(page.items.takeLast(page.loadedCount), true, ReplyRowComparator()), page.nextCursor)
            // A failure is returned as a Failure, but the page has already been changed above,
            // including its cursor.
            response.fold({ Result.Failure(it) }, { Result.Success(RepliesPage(parentId, SetRepliesCountHandler(item).apply(response))) })
        }

    /** Creates a comment on the post, or a reply to parentId, as the user ownerId. */
    fun createComment(ownerId: String, postId: String, parentId: String?, input: CommentInput): Observable<Result<BasicError, CreatedComment>> =
        uploadMedia(input.mediaFiles, NoOpProgressCallback())
            .flatMap(CreateCommentHandler(this, input, ownerId, postId, parentId.orEmpty()))
            .flatMap(CreatedCommentHandler(this, parentId, postId, input.mediaFiles))
            .onErrorReturn(CreatedCommentOnError)

    /**
     * Removes the comment from the cache only when the service reports success. Either way the
     * caller gets a result carrying commentId, not the response body.
     */
    fun deleteComment(commentId: String): Observable<Result<BasicError, String>> =
        commentsService.deleteComment(commentId)
            .doOnNext { if (it is Result.Success) stored.remove(commentId) }
            .map(CommentIdOnResponse(commentId))

    /**
     * Uploads the files one after another, each read from its path or made by its generator, and
     * gives their ids, or the first failure.
     */
    fun uploadMedia(files: List<UploadMediaFile>, progress: ProgressCallback): Observable<Result<BasicError, UploadedCommentMedia>> =
        Observable.fromIterable(files.withIndex())
            .concatMap { (index, file) ->
                Observable.defer {
                    // A file with a path is read whole from disk; otherwise its generator must be
                    // set, and the bytes of its output are sent. defer delays each read until
                    // concatMap subscribes, which happens one file at a time after the previous
                    // upload ends. Progress after each upload is in whole percent: with 3 files it
                    // reports 33, 66, then 100. An empty list emits nothing, so the result is a
                    // success with no ids.
                    val bytes = file.path?.let { File(it).readBytes() } ?: file.generator!!().toByteArray()
                    commentsService.uploadMedia(file.type.name.lowercase(), file.name, bytes.toRequestBody())
                }.doOnNext { progress.onProgress(100 * (index + 1) / files.size) }
            }
            .toList()
            .map<Result<BasicError, UploadedCommentMedia>> { results ->
                results.filterIsInstance<Result.Error<BasicError>>().firstOrNull()
                    ?: Result.Success(UploadedCommentMedia(results.mapNotNull { it.getOrNull()?.id }))
            }
            .toObservable()

    /**
     * Maps the DTOs to comments, flagged as replies or not, and caches them. It returns them as
     * comment rows sorted by the comparator, in a mutable list.
     */
    private fun rows(dtos: List<CommentDto>, isReply: Boolean, comparator: Comparator<FilterRow>): MutableList<FilterRow> {
        val list = dtos.map { commentMapper.toComment(it, isReply) }
        storeComments(list)
        return list.map<Comment, FilterRow> { FilterRow.CommentRow(it) }.sortedWith(comparator).toMutableList()
    }
}
