/*
 * Binds a wall's WallItem list to RecyclerView rows, and setItems replaces the list whole. Each
 * item kind maps to a view type, the view type decides which view onCreateViewHolder builds, and
 * Holder.bind fills that view. Bindings that observe LiveData or subscribe store an undo action in
 * their holder. That action runs before each rebind and when RecyclerView recycles the row. Post
 * and invite taps go to the presenter given to setPresenter, and nothing happens while that
 * presenter is null.
 */
package uk.co.valroro.domain.wall.adapter

import android.content.Context
import android.content.ContextWrapper
import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import app.analytics.events.InviteTracker
import app.events.NavigationHandler
import app.mobile.client.ui.wall.items.WallItem
import profile.widget.BadgesSectionView
import profile.widget.FriendState
import uk.co.valroro.bildetbandendgb.R
import uk.co.valroro.domain.wall.BaseWallViewModel
import uk.co.valroro.widgets.author.AuthorWidget
import uk.co.valroro.widgets.author.show

/** Shows a wall's items: posts, the member's card, custom fields and badges, and the invite card. Taps go to the presenter. */
class WallAdapter(inviteTracker: InviteTracker) : RecyclerView.Adapter<WallAdapter.Holder>() {

    var items: List<WallItem> = emptyList()
        private set

    private var presenter: BaseWallViewModel? = null

    /** Keeps [items], shown at once when [notify] is set. */
    fun setItems(items: List<WallItem>, notify: Boolean) {
        this.items = items
        // With notify false, RecyclerView isn't told, so the caller has to notify it before the
        // next layout.
        if (notify) notifyDataSetChanged()
    }

    fun clear() = setItems(emptyList(), true)

    fun setPresenter(presenter: BaseWallViewModel?) {
        this.presenter = presenter
    }

    /** The items are replaced whole by setItems, so a change in their number needs nothing more. */
    fun onItemsChanged(oldItemsCount: Int, newItemsCount: Int) {}

    override fun getItemCount() = items.size

    /**
     * Post and account items use their layout resource id as the view type, so onCreateViewHolder
     * can inflate it directly. Badges use 1 and every other item uses 0, and neither value
     * collides with a resource id.
     */
    override fun getItemViewType(position: Int) = when (items[position]) {
        is WallItem.PostWallItem -> R.layout.item_wall_post
        is WallItem.AccountWallItem -> R.layout.item_wall_account
        is WallItem.BadgesWallItem -> 1
        else -> 0
    }

    /**
     * Types 1 and 0 are built in code: a BadgesSectionView, and an empty vertical LinearLayout
     * that rows fills later. Any other type is a layout id to inflate. Views built in code have no
     * layout params, so they get full width and wrapped height.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder = Holder(when (viewType) {
        1 -> BadgesSectionView(parent.context)
        0 -> LinearLayout(parent.context).apply { orientation = LinearLayout.VERTICAL }
        else -> LayoutInflater.from(parent.context).inflate(viewType, parent, false)
    }.apply { if (layoutParams == null) layoutParams = RecyclerView.LayoutParams(MATCH_PARENT, WRAP_CONTENT) })

    override fun onBindViewHolder(holder: Holder, position: Int) = holder.bind(items[position])

    /**
     * Releases the old item's observers when RecyclerView recycles the row.
     */
    override fun onViewRecycled(holder: Holder) = holder.unbind()

    inner class Holder(view: View) : RecyclerView.ViewHolder(view) {
        // Worked out once per holder from the view's context, unwrapping ContextWrappers until a
        // LifecycleOwner turns up.
        private val owner = view.context.lifecycleOwner()
        // Stays null for items that observe nothing, such as custom fields and the invite card.
        private var unbind: (() -> Unit)? = null

        fun bind(item: WallItem) {
            // A holder can be bound again without being recycled, so the previous item's observers
            // are removed first. Otherwise two items would write into the same view.
            unbind()
            when (item) {
                is WallItem.PostWallItem -> {
                    val author = itemView.findViewById<AuthorWidget>(R.id.post_author)
                    // Tapping the author opens that author's profile, and unbind later undoes the
                    // widget's subscription.
                    author.show(owner, item.post.author, null) { openProfile(item.post.author.id) }
                    unbind = author::unsubscribe
                    text(R.id.post_text).text = item.post.content
                    text(R.id.post_comments).text =
                        itemView.resources.getQuantityString(R.plurals.wall_comments, item.post.commentsCount, item.post.commentsCount)
                    itemView.setOnClickListener { presenter?.onPostClicked(item.post) }
                }
                is WallItem.AccountWallItem -> bindAccount(item)
                is WallItem.BadgesWallItem -> (itemView as BadgesSectionView).let {
                    it.bind(owner, item.badgesViewModel)
                    unbind = it::unsubscribe
                }
                is WallItem.CustomFieldsWallItem -> rows(item.widget.rows.map { (field, value) ->
                    "${field.title}: $value" to { item.widget.onValueClicked(field, value) }
                })
                // The invite card is a single row whose tap goes to the presenter. Custom fields
                // build one row per field the same way, each labelled "title: value" and handing
                // its field and value back to the widget when tapped.
                WallItem.InviteWallItem -> rows(listOf(itemView.context.getString(R.string.wall_invite_friends) to { presenter?.onInviteClicked() }))
            }
        }

        fun unbind() {
            unbind?.invoke()
            unbind = null
        }

        /** The avatar and the message button give the card's main action: a new avatar on one's own card, a conversation on another's. */
        private fun bindAccount(item: WallItem.AccountWallItem) {
            val vm = item.friendViewModel
            val avatar = itemView.findViewById<ImageView>(R.id.account_avatar)
            val message = itemView.findViewById<View>(R.id.account_message)
            // Redraws the card from each FriendState. The email shows only when showEmail is set,
            // and the message button leaves the layout when the member can't be messaged.
            val state = Observer<FriendState> {
                text(R.id.account_name).text = it.displayName
                text(R.id.account_email).text = if (it.showEmail) it.email else ""
                text(R.id.account_counts).text = itemView.context.getString(R.string.wall_account_counts, it.friendCount, it.postCount)
                message.visibility = if (it.canMessage) View.VISIBLE else View.GONE
            }
            val image = Observer<Bitmap> { avatar.setImageBitmap(it) }
            vm.userState.observe(owner, state)
            vm.avatar.observe(owner, image)
            avatar.setOnClickListener { vm.notifyMessageAction() }
            message.setOnClickListener { vm.notifyMessageAction() }
            // Followers reports a share action and following reports an unfriend action. What they
            // open is decided by the listener the FriendViewModel was made with.
            itemView.findViewById<View>(R.id.account_followers).setOnClickListener { vm.notifyShareAction() }
            itemView.findViewById<View>(R.id.account_following).setOnClickListener { vm.notifyUnfriendAction() }
            // Each bind adds new observers, so they have to be removed here. Otherwise a reused
            // card would keep drawing an earlier member's state.
            unbind = {
                vm.userState.removeObserver(state)
                vm.avatar.removeObserver(image)
            }
        }

        /** The member's own profile, or another member's. */
        private fun openProfile(id: String) = NavigationHandler(owner as FragmentActivity).run {
            // Both ids go through toLongOrNull, so a non-numeric id arrives as null. The owner
            // must be a FragmentActivity, or the cast throws.
            openOwnAccountOrFriend(id.toLongOrNull(), accountRepository.currentAccount()?.id?.toLongOrNull())
        }

        private fun rows(rows: List<Pair<String, () -> Unit>>) = (itemView as LinearLayout).run {
            // The LinearLayout is reused, so the rows of the item it showed before are cleared
            // first.
            removeAllViews()
            rows.forEach { (label, onClick) -> addView(TextView(context).apply { text = label; setOnClickListener { onClick() } }) }
        }

        private fun text(id: Int) = itemView.findViewById<TextView>(id)
    }

    /**
     * Walks down base contexts until one is a LifecycleOwner. A context that is neither a
     * LifecycleOwner nor a ContextWrapper throws ClassCastException.
     */
    private fun Context.lifecycleOwner(): LifecycleOwner = this as? LifecycleOwner ?: (this as ContextWrapper).baseContext.lifecycleOwner()

    private companion object {
        const val MATCH_PARENT = ViewGroup.LayoutParams.MATCH_PARENT
        const val WRAP_CONTENT = ViewGroup.LayoutParams.WRAP_CONTENT
    }
}
