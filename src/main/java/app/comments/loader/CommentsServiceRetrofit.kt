package app.comments.loader

import app.mobile.common.layers.domain.result.Result
import io.reactivex.Observable
import okhttp3.ResponseBody
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query
import uk.co.valroro.disciple.core.kernel.model.value.BasicError
import uk.co.valroro.disciple.core.service.comments.dto.CommentMediaDto
import uk.co.valroro.disciple.core.service.comments.dto.CommentRepliesResponseDto
import uk.co.valroro.disciple.core.service.comments.dto.CommentsResponseDto
import uk.co.valroro.disciple.core.service.comments.dto.CreateCommentRequestDto
import uk.co.valroro.disciple.core.service.comments.dto.CreateCommentResponseDto

/**
 * A post's comments and their replies, newest page first: a cursor asks for the page before it.
 * A comment is created by its owner (the signed-in user) with an empty parentId, a reply with the
 * id of the comment it answers; its media are uploaded first.
 */
interface CommentsServiceRetrofit {

    @GET("posts/{postId}/comments")
    fun getComments(@Path("postId") postId: String, @Query("cursor") cursor: String?): Observable<Result<BasicError, CommentsResponseDto>>

    @GET("comments/{commentId}/replies")
    fun getReplies(@Path("commentId") commentId: String, @Query("cursor") cursor: String?): Observable<Result<BasicError, CommentRepliesResponseDto>>

    @POST("comments")
    fun createComment(
        @Query("owner_id") ownerId: String,
        @Query("post_id") postId: String,
        @Query("parent_id") parentId: String,
        @Body dto: CreateCommentRequestDto
    ): Observable<Result<BasicError, CreateCommentResponseDto>>

    /** Sends the bytes of an image or a video (type "image" or "video") named name. */
    @POST("uploads")
    fun uploadMedia(@Query("type") type: String, @Query("name") name: String, @Body bytes: RequestBody): Observable<Result<BasicError, CommentMediaDto>>

    /** Gives the comment a new text; only its author may. */
    @PUT("comments/{commentId}")
    fun updateComment(@Path("commentId") commentId: String, @Body dto: CreateCommentRequestDto): Observable<Result<BasicError, CreateCommentResponseDto>>

    @DELETE("comments/{commentId}")
    fun deleteComment(@Path("commentId") commentId: String): Observable<Result<BasicError, ResponseBody>>
}
