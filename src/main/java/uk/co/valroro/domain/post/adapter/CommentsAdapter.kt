/*
 * Turns a list of CommentListItem values into RecyclerView rows for a post's comments: a post
 * header, load-more rows and comment rows. Each row's view type is its layout id. submitItems
 * either redraws every row or diffs the old list against the new one. Binding needs the
 * CommentsViewModel set by attachViewModel. Clicks on authors, links, media, replies and menus go
 * to that view model or its wallEvents subjects.
 */
package uk.co.valroro.domain.post.adapter

import android.content.ContextWrapper
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.comments.dotmenu.DotMenuPopup
import app.comments.loadmore.LoadMoreView
import app.image.ImageCache
import uk.co.valroro.bildetbandendgb.R
import uk.co.valroro.domain.post.CommentListItem
import uk.co.valroro.domain.post.CommentsViewModel
import uk.co.valroro.widgets.author.AuthorWidget
import uk.co.valroro.widgets.author.show

/** The post, the "previous comments" rows, the comments and their replies. */
class CommentsAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var items: List<CommentListItem> = emptyList()
    private var viewModel: CommentsViewModel? = null

    fun attachViewModel(viewModel: CommentsViewModel) {
        this.viewModel = viewModel
    }

    /** Shows items; with animate, only the rows that changed are redrawn. */
    fun submitItems(items: List<CommentListItem>, animate: Boolean) {
        val old = this.items
        this.items = items
        if (!animate) return notifyDataSetChanged()
        // Rows count as the same item when getId matches, and as unchanged only when both lists
        // hold the very same instance, so an equal but newly built item is still redrawn.
        DiffUtil.calculateDiff(object : DiffUtil.Callback() {
            override fun getOldListSize() = old.size
            override fun getNewListSize() = items.size
            override fun areItemsTheSame(oldPosition: Int, newPosition: Int) = old[oldPosition].getId() == items[newPosition].getId()
            override fun areContentsTheSame(oldPosition: Int, newPosition: Int) = old[oldPosition] === items[newPosition]
        }).dispatchUpdatesTo(this)
    }

    /** The row of the comment, -1 when it is not shown. */
    fun positionOf(commentId: String): Int = items.indexOfFirst { it.getId() == commentId }

    override fun getItemCount() = items.size

    /**
     * The layout id doubles as the view type, so onCreateViewHolder can inflate it directly.
     */
    override fun getItemViewType(position: Int) = when (items[position]) {
        is CommentListItem.PostItem -> R.layout.item_comment_post
        is CommentListItem.PreviousItem -> R.layout.load_more_comments
        is CommentListItem.CommentItem -> R.layout.item_comment
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The load-more row is built in code as a LoadMoreView rather than inflated, which lets
        // onBindViewHolder cast to it.
        val view = if (viewType == R.layout.load_more_comments) LoadMoreView(parent.context)
        else LayoutInflater.from(parent.context).inflate(viewType, parent, false)
        return object : RecyclerView.ViewHolder(view) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val view = holder.itemView
        // Without an attached view model nothing is bound, so attachViewModel has to come before
        // rows are laid out.
        val vm = viewModel ?: return
        when (val item = items[position]) {
            is CommentListItem.PostItem -> {
                view.findViewById<AuthorWidget>(R.id.post_author).show(lifecycleOwner(view), item.post.author, null) {
                    vm.wallEvents.profileClicks.onNext(item.post.author)
                }
                view.findViewById<TextView>(R.id.post_content).apply {
                    text = linked(item.post.content.orEmpty(), vm)
                    movementMethod = LinkMovementMethod.getInstance()
                }
                view.findViewById<View>(R.id.post_comment_button).setOnClickListener { vm.onWriteComment() }
            }
            is CommentListItem.PreviousItem -> (view as LoadMoreView).apply {
                // A reused LoadMoreView drops its earlier binding before it takes the new item's
                // vm; onViewRecycled drops it as well.
                unsubscribe()
                bind(lifecycleOwner(view), item.vm)
            }
            is CommentListItem.CommentItem -> bindComment(view, item, vm)
        }
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        (holder.itemView as? LoadMoreView)?.unsubscribe()
    }

    private fun bindComment(view: View, item: CommentListItem.CommentItem, vm: CommentsViewModel) {
        val comment = item.comment
        // For example, 32 dp at a density of 2.0 gives 64 px of start padding for a reply.
        val indent = (REPLY_INDENT_DP * view.resources.displayMetrics.density).toInt()
        // Every bind sets the start padding and the activated state, so a recycled row never keeps
        // the reply indent or highlight of the comment it showed before.
        view.setPaddingRelative(if (comment.isReply) indent else 0, view.paddingTop, view.paddingEnd, view.paddingBottom)
        view.isActivated = item.highlighted
        view.findViewById<AuthorWidget>(R.id.comment_author).show(lifecycleOwner(view), comment.author, comment.createdAt) {
            vm.wallEvents.profileClicks.onNext(comment.author)
        }
        view.findViewById<TextView>(R.id.comment_text).apply {
            text = linked(comment.text.orEmpty(), vm)
            movementMethod = LinkMovementMethod.getInstance()
            setTextColor(vm.postTextColor)
        }
        view.findViewById<TextView>(R.id.comment_media).apply {
            val media = comment.media.firstOrNull()
            visibility = if (media != null) View.VISIBLE else View.GONE
            // Only the first media item is shown; with no media the text falls back to
            // comment_photo, but the view is gone anyway.
            text = context.getString(if (media?.type == "video") R.string.comment_video else R.string.comment_photo)
            setOnClickListener {
                media?.let { (if (it.type == "video") vm.wallEvents.videoClicks else vm.wallEvents.imageClicks).onNext(it) }
            }
        }
        // A sticker shows as its picture, as the sticker panel shows it.
        view.findViewById<ImageView>(R.id.comment_sticker).apply {
            visibility = if (comment.sticker != null) View.VISIBLE else View.GONE
            val size = STICKER_DP * resources.displayMetrics.density
            // The picture URL is the baseUrl of the first of the png versions; any null link in
            // that chain passes null to ImageCache.
            comment.sticker?.let { ImageCache.load(it.png?.versions?.versions?.values?.firstOrNull()?.baseUrl, this, 0, size, false) }
        }
        view.findViewById<View>(R.id.comment_reply).apply {
            visibility = if (item.canReply) View.VISIBLE else View.GONE
            setOnClickListener { vm.onReplyClicked(comment) }
        }
        view.findViewById<View>(R.id.comment_menu).apply {
            visibility = if (item.isOwn) View.VISIBLE else View.GONE
            // The menu lists vm.menuItems for this comment, and the chosen entry's id goes back
            // with the comment to onMenuAction.
            setOnClickListener { anchor -> DotMenuPopup().show(anchor, vm.menuItems(comment)) { vm.onMenuAction(comment, it.id) } }
        }
    }

    /** Hashtags and web links in text open their search or page. */
    private fun linked(text: String, vm: CommentsViewModel): CharSequence {
        val spannable = SpannableString(text)
        // Each match gets its own span; range.last is inclusive while setSpan takes an exclusive
        // end, hence the +1.
        LINKS.findAll(text).forEach { match ->
            spannable.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    // substring(1) strips the hash, so #cats emits cats; any other match is a web
                    // link and is passed whole.
                    if (match.value.startsWith("#")) vm.wallEvents.hashTagClicks.onNext(match.value.substring(1))
                    else vm.wallEvents.externalLinkClicks.onNext(match.value)
                }
            }, match.range.first, match.range.last + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        return spannable
    }

    /**
     * Walks the context and each ContextWrapper's base context until one is a LifecycleOwner; if
     * none is, first() throws NoSuchElementException.
     */
    private fun lifecycleOwner(view: View): LifecycleOwner =
        generateSequence(view.context) { (it as? ContextWrapper)?.baseContext }.filterIsInstance<LifecycleOwner>().first()

    private companion object {
        const val REPLY_INDENT_DP = 32
        const val STICKER_DP = 48
        // In "#cats." the hashtag is #cats, because a dot is not a word character; a web link runs
        // to the next whitespace.
        val LINKS = Regex("#\\w+|https?://\\S+")
    }
}
