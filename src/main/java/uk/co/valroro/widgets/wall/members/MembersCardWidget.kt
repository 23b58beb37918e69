/*
 * Fills an inflated card layout from a member section: bind sets the title by list type, wires See
 * all to the section and rebuilds the avatar row with one inflated item per member. The title and
 * See all colour setters act at once, while the name colour is stored and used only by later
 * binds.
 */
package uk.co.valroro.widgets.wall.members

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import app.client.core.ui.members.list.MemberSection
import uk.co.valroro.bildetbandendgb.R
import uk.co.valroro.domain.members.list.MembersFragment.MemberListType
import uk.co.valroro.widgets.avatar.AvatarWidget

/**
 * A card with one of a group's member lists: its title, a row of the members' avatars and names,
 * and "See all", which hands the whole list to the section.
 */
class MembersCardWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    /**
     * Null until setUsernameColor is called; names then keep the item layout's own colour.
     */
    private var usernameColor: Int? = null

    init {
        orientation = VERTICAL
        // Attaches the card layout to this view, so the findViewById calls below find its
        // children.
        LayoutInflater.from(context).inflate(R.layout.widget_members_card, this, true)
    }

    fun setTitleTextColor(color: Int) = findViewById<TextView>(R.id.members_card_title).setTextColor(color)

    fun setSeeAllTextColor(color: Int) = findViewById<TextView>(R.id.members_card_see_all).setTextColor(color)

    /** Applies to the names of the members bound from then on. */
    fun setUsernameColor(color: Int) {
        usernameColor = color
    }

    fun bind(owner: LifecycleOwner, section: MemberSection) {
        // Admins and new members get their own titles; any other list type reads as plain members.
        findViewById<TextView>(R.id.members_card_title).setText(when (section.listType) {
            MemberListType.ADMINS -> R.string.group_info_admins
            MemberListType.GROUP_NEW -> R.string.group_info_new_members
            else -> R.string.group_info_members
        })
        findViewById<TextView>(R.id.members_card_see_all).setOnClickListener { section.onMoreInfoClick() }

        val row = findViewById<LinearLayout>(R.id.members_card_avatars)
        // Clearing first keeps a rebind from adding a second set of members.
        row.removeAllViews()
        // zip stops at the shorter list, so with 5 avatars and 3 members only 3 items are made.
        section.avatars.zip(section.members).forEach { (avatar, member) ->
            val item = LayoutInflater.from(context).inflate(R.layout.item_members_card_member, row, false)
            item.findViewById<AvatarWidget>(R.id.member_avatar).bind(owner, avatar)
            item.findViewById<TextView>(R.id.member_name).apply {
                text = member.displayName
                usernameColor?.let { setTextColor(it) }
            }
            row.addView(item)
        }
    }
}
