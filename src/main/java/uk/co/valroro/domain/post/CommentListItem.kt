package uk.co.valroro.domain.post

import app.comments.loadmore.PreviousCommentsViewModel
import app.common.list.IdentifiedItem
import app.config.core.domain.comments.Comment
import app.config.core.domain.comments.CommentMedia
import app.link.WallState
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import uk.co.valroro.disciple.core.kernel.model.entity.Friend
import uk.co.valroro.disciple.core.repository.posts.model.entity.Post

/** The rows of the comments list, in the order shown. */
class UIReadyListData(val items: List<CommentListItem>)

sealed class CommentListItem : IdentifiedItem {
    /** The post commented on, above its comments. */
    class PostItem(val post: Post) : CommentListItem() {
        override fun getId() = "POST"
    }

    /** "View N previous comments", or previous replies of a comment. */
    class PreviousItem(val vm: PreviousCommentsViewModel) : CommentListItem() {
        override fun getId() = vm.getId()
    }

    /** A comment, or a reply; isOwn when the user wrote it. */
    class CommentItem(val comment: Comment, val isOwn: Boolean, val canReply: Boolean, val highlighted: Boolean) : CommentListItem() {
        override fun getId() = comment.id
    }
}

/** What the user taps in the text, media and authors of the list. */
class WallEvents {
    val hashTagClicks: PublishSubject<String> = PublishSubject.create()
    val mentionClicks: PublishSubject<String> = PublishSubject.create()
    val externalLinkClicks: PublishSubject<String> = PublishSubject.create()
    val imageClicks: PublishSubject<CommentMedia> = PublishSubject.create()
    val videoClicks: PublishSubject<CommentMedia> = PublishSubject.create()
    val gifClicks: PublishSubject<CommentMedia> = PublishSubject.create()
    val profileClicks: PublishSubject<Friend> = PublishSubject.create()
}

/** What happens to the post commented on: its id once it is deleted. */
class FeedController : WallState {
    val postDeleted: PublishSubject<String> = PublishSubject.create()

    /** The comments screen is already the post's comments: nothing more opens from it. */
    override val openComments: Observable<String> = Observable.never()
}
