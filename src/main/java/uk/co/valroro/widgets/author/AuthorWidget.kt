package uk.co.valroro.widgets.author

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import app.binding.Bindable
import app.events.DateFormatter
import app.post.author.AuthorData
import app.post.author.AuthorViewModel
import app.core.common.post.author.addBadges
import kotlinx.android.synthetic.main.widget_author.view.*
import uk.co.valroro.bildetbandendgb.R
import uk.co.valroro.widgets.avatar.AvatarWidget

/**
 * Binding and unbinding keep the author observer and the nested avatar binding in step, so both
 * are always attached to the same view model.
 */
class AuthorWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr), Bindable<AuthorViewModel> {

    private val avatarWidget: AvatarWidget

    init {
        LayoutInflater.from(context).inflate(R.layout.widget_author, this, true)

        avatarWidget = findViewById(R.id.post_fan_avatar)

        post_fan_name.setOnClickListener {
            vm?.refreshAvatar()
        }

        statusitem_group_name.setOnClickListener {
            vm?.openProfile()
        }
    }

    private fun setAuthor(authorData: AuthorData?) {
        // Null author data leaves every view showing whatever the previous author set.
        authorData?.run {
            post_fan_name.text = name

            statusitem_datetext.text = DateFormatter.format(context, publishedAt)

            if (groupName != null) {
                statusitem_group_name.text = groupName
                // Sponsored posts hide the group name and its "to" label even when a group is
                // present; a null sponsored flag counts as not sponsored.
                statusitem_group_name.visibility = if (sponsored == true) View.GONE else View.VISIBLE
                statusitem_to.visibility = if (sponsored == true) View.GONE else View.VISIBLE
            } else {
                statusitem_group_name.visibility = View.GONE
                statusitem_to.visibility = View.GONE
            }
            statusitem_datetext.visibility = if (sponsored == true) View.GONE else View.VISIBLE
            statusitem_sponsored.visibility = if (sponsored == true) View.VISIBLE else View.GONE

            // At most three badges, ordered by position, next to the name
            badges.takeIf { badgesEnabled }?.let {
                // Badge positions 5, 1, 3 and 2 give the badges at 1, 2 and 3.
                val lastBadges = it.sortedBy { it.position }.take(3)
                post_fan_name.addBadges(lastBadges, badgeTextSize = 11f)
            }
        }
    }

    /**
     * One observer instance is kept so unsubscribe can remove exactly the observer that bind
     * added.
     */
    private val authorObserver = Observer<AuthorData> { setAuthor(it) }

    override
    var vm: AuthorViewModel? = null

    override
    fun bind(owner: LifecycleOwner, vm: AuthorViewModel) {
        // Drops the previous view model's observers first, so a reused widget is not updated by
        // two authors at once.
        unsubscribe()
        this.vm = vm
        vm.authorData.observe(owner, authorObserver)
        avatarWidget.bind(owner, vm.avatarWidgetVm)
    }

    override
    fun unsubscribe() {
        vm?.authorData?.apply { removeObserver(authorObserver) }
        avatarWidget.unsubscribe()
        vm = null
    }
}
