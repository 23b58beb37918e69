package uk.co.valroro.disciple.core.repository.comments

import app.comments.loader.CommentInput
import app.comments.loader.CommentsLoader
import app.comments.loader.CreatedComment
import app.comments.loadmore.LoadMoreHelper
import app.config.core.domain.comments.Comment
import app.config.core.domain.comments.CommentPage
import app.config.core.domain.comments.FilterItem
import app.config.core.domain.comments.replies.RepliesPage
import app.mobile.common.layers.domain.result.Result
import io.reactivex.Observable
import login.vault.AccountRepository
import uk.co.valroro.disciple.core.kernel.model.value.BasicError
import uk.co.valroro.disciple.core.service.comments.dto.CreateCommentRequestDto

/** The comments of posts and articles, written as the signed-in user. */
class CommentsRepository(private val loader: CommentsLoader, private val accountRepository: AccountRepository) {

    /** The page of comments before those in page; see CommentsLoader.getComments. */
    fun comments(postId: String, page: CommentPage): Observable<FilterItem> = loader.getComments(postId, page)

    fun replies(parentId: String, page: CommentPage): Observable<Result<BasicError, RepliesPage>> = loader.getReplies(parentId, page)

    /** Loads the comments before those in page when the "previous comments" row asks. */
    fun previousComments(postId: String, page: CommentPage, onLoaded: (FilterItem) -> Unit) =
        LoadMoreHelper(loader, postId, page, onLoaded)

    /** A comment on the post, or a reply to parentId; refused while nobody is signed in. */
    fun createComment(postId: String, parentId: String?, input: CommentInput): Observable<Result<BasicError, CreatedComment>> {
        val account = accountRepository.currentAccount()
            ?: return Observable.just(Result.Failure(BasicError(401, "not signed in")))
        return loader.createComment(account.id, postId, parentId, input)
    }

    fun updateComment(commentId: String, text: String): Observable<Result<BasicError, Comment>> =
        loader.commentsService.updateComment(commentId, CreateCommentRequestDto(text)).map { response ->
            response.fold({ Result.Failure(it) }, { Result.Success(loader.commentMapper.toComment(it.comment, it.comment.parentId != null)) })
        }

    fun deleteComment(commentId: String): Observable<Result<BasicError, String>> = loader.deleteComment(commentId)

    fun isOwn(comment: Comment): Boolean = comment.author.id == accountRepository.currentAccount()?.id
}
