package uk.co.valroro.widgets.wall.members

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import app.client.core.ui.members.list.MemberSection
import uk.co.valroro.bildetbandendgb.R
import uk.co.valroro.domain.members.list.MembersFragment.MemberListType
import uk.co.valroro.widgets.avatar.AvatarWidget

/** A card of one of a group's member lists: its title, the members' avatars and a link to the whole list. */
class MembersCardWidget(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    private val title = TextView(context)
    private val avatars = LinearLayout(context)
    private val seeAll = TextView(context).apply { setText(R.string.wall_see_all) }
    private val avatarSize = (40 * resources.displayMetrics.density).toInt()

    init {
        orientation = VERTICAL
        addView(title)
        addView(avatars)
        addView(seeAll)
    }

    fun setTitleTextColor(color: Int) = title.setTextColor(color)

    fun setSeeAllTextColor(color: Int) = seeAll.setTextColor(color)

    /** The avatars show no names, so there is no text to colour. */
    fun setUsernameColor(color: Int) {}

    fun bind(owner: LifecycleOwner, section: MemberSection) {
        title.setText(when (section.listType) {
            MemberListType.ADMINS -> R.string.wall_admins
            MemberListType.GROUP_NEW -> R.string.wall_new_members
            else -> R.string.wall_members
        })
        avatars.removeAllViews()
        section.avatars.forEach { vm ->
            avatars.addView(AvatarWidget(context).apply { bind(owner, vm) }, LayoutParams(avatarSize, avatarSize))
        }
        seeAll.setOnClickListener { section.onMoreInfoClick() }
    }
}
