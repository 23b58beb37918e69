/*
 * Binds member-list rows to their views and reports taps as integer action codes to one click
 * callback. FilterItem shows section titles. Member rows and request rows both go through bindRow,
 * which sets the name, sends ACTION_OPEN when the row is tapped and shows only the buttons that
 * suit the row's kind. Member rows then narrow the remove button further by the admin flag and the
 * relationship.
 */
package app.group.members

import android.view.View
import android.widget.TextView
import app.util.hideIf
import uk.co.valroro.adapter.BaseEndlessListViewHolder
import uk.co.valroro.bildetbandendgb.R
import uk.co.valroro.disciple.core.kernel.model.value.Relationship

/** Action codes that the member rows hand to the adapter's click handler. */
internal const val ACTION_OPEN = 0
internal const val ACTION_ACCEPT = 1
internal const val ACTION_DECLINE = 2
internal const val ACTION_REMOVE = 4

/** A section title or a divider. */
class FilterItem(root: View, onClick: (MemberListEntry, Int) -> Unit) : BaseEndlessListViewHolder<MemberListEntry>(root, onClick) {
    override fun bind(element: MemberListEntry) {
        itemView.findViewById<TextView>(R.id.label).apply {
            // Non-header entries get null text, so a recycled view does not keep an old title.
            if (element is MemberListEntry.Header) setText(element.title) else text = null
        }
    }
}

/** A member's row: the profile opens on a click; a friend can be removed when [setAdmin] allows it. */
class MemberItemViewHolder(root: View, onClick: (MemberListEntry, Int) -> Unit) : BaseEndlessListViewHolder<MemberListEntry>(root, onClick) {
    /**
     * Read only inside bind, so setAdmin must be called before bind for a row to reflect it.
     */
    private var admin = false

    fun setAdmin(admin: Boolean) {
        this.admin = admin
    }

    override fun bind(element: MemberListEntry) {
        // The cast throws ClassCastException if this holder is handed an entry that is not a
        // Friend.
        val friend = (element as MemberListEntry.Friend).friend
        bindRow(itemView, element, friend.displayName, onClick)
        // bindRow has already set this button's visibility; this call overrides it, and the button
        // stays shown only for an admin viewing a member whose relationship is FRIEND.
        itemView.findViewById<View>(R.id.btn_remove).hideIf(!admin || friend.relationship != Relationship.FRIEND)
    }
}

/** A request's row, with accept and decline. */
class MemberInfoViewHolder(root: View, onClick: (MemberListEntry, Int) -> Unit) : BaseEndlessListViewHolder<MemberListEntry>(root, onClick) {
    override fun bind(element: MemberListEntry) {
        bindRow(itemView, element, (element as MemberListEntry.Request).request.user.displayName, onClick)
    }
}

/**
 * Shared by both row holders; element goes unchanged into every callback, so the click handler can
 * tell the row kind from its class.
 */
private fun bindRow(row: View, element: MemberListEntry, name: String, onClick: (MemberListEntry, Int) -> Unit) {
    val request = element is MemberListEntry.Request
    row.findViewById<TextView>(R.id.member_name).text = name
    row.setOnClickListener { onClick(element, ACTION_OPEN) }
    listOf(R.id.btn_accept to ACTION_ACCEPT, R.id.btn_decline to ACTION_DECLINE, R.id.btn_remove to ACTION_REMOVE).forEach { (id, action) ->
        row.findViewById<View>(id).apply {
            // The condition is false, so hideIf is told not to hide, exactly when a request row
            // meets accept or decline, or a non-request row meets remove.
            hideIf(request != (action != ACTION_REMOVE))
            // Each button reports the same entry with its own code; the listener is set on hidden
            // buttons as well.
            setOnClickListener { onClick(element, action) }
        }
    }
}
