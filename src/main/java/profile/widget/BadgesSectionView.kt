/*
 * Shows a badges list as tappable views inside a flow layout that starts at two lines, with an
 * arrow that switches between that two-line view and showing every line. bind subscribes to the
 * view model's badge LiveData, and each emission replaces the cached list and rebuilds every child
 * view. The arrow's visibility follows the flow layout's hasMoreLines LiveData. Taps on a badge go
 * to whichever view model is bound at tap time. bind calls unsubscribe first, so rebinding to a
 * new view model drops the observers attached for the old one.
 */
package profile.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import app.binding.Bindable
import app.config.ResourceIds
import app.util.hide
import app.image.ImageLoader
import app.theme.ColorUtils
import org.jetbrains.anko.onClick
import uk.co.valroro.bildetbandendgb.R
import uk.co.valroro.theme.widget.image.DImageView
import uk.co.valroro.theme.widget.text.DTextView
import uk.co.valroro.view.flowLayout.MaxLinesFlowLayout

class BadgesSectionView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr), Bindable<BadgesViewModel> {

    override var vm: BadgesViewModel? = null

    /**
     * Last list received, kept so the expand/collapse toggle can rebuild children without waiting
     * for a new emission.
     */
    private var badges: List<BadgeData> = ArrayList()

    private val badgesObserver = Observer<List<BadgeData>> {
        badges = it
        renderBadges()
    }

    /**
     * hide receives true when the layout reports no hidden lines, so the arrow appears only while
     * some badges are cut off.
     */
    private val moreLinesObserver = Observer<Boolean> {
        val arrow: DImageView = findViewById(ResourceIds.arrowDown)
        arrow.hide(!it)
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.widget_badges_section, this, true)

        val arrow: DImageView = findViewById(ResourceIds.arrowDown)
        // -1 lets the layout show every line; 2 collapses it again
        arrow.onClick {
            val flowLayout: MaxLinesFlowLayout = findViewById(ResourceIds.badgesFlowLayout)
            // Both branches call renderBadges so the children are laid out again under the new
            // line limit; rotation keeps the arrow pointing to match the state.
            if (flowLayout.maxLines == -1) {
                flowLayout.maxLines = 2
                arrow.rotation = 0F
                renderBadges()
            } else {
                flowLayout.maxLines = -1
                arrow.rotation = 180F
                renderBadges()
            }
        }

        val flowLayout: MaxLinesFlowLayout = findViewById(ResourceIds.badgesFlowLayout)
        // Starts collapsed, which is the state the arrow's rotation of 0 and the toggle's first
        // branch assume.
        flowLayout.maxLines = 2
    }

    private fun createBadgeView(data: BadgeData): View {
        // Inflated without a parent; renderBadges adds it to the flow layout.
        val badgeView = LayoutInflater.from(context).inflate(R.layout.item_profile_badge, null)
        val name: DTextView = badgeView.findViewById(ResourceIds.badge)
        name.text = data.name
        val icon: DImageView = badgeView.findViewById(ResourceIds.badgeIcon)
        icon.hide(data.iconUrl.isNullOrBlank())
        name.hide(data.name.isBlank())
        if (data.iconUrl != null) {
            val placeholder = ColorUtils.from(context).getColor("post_background")
            ImageLoader.load(data.iconUrl, context, placeholder, icon)
        }
        // Reads vm when clicked, so after unsubscribe sets it to null a tap does nothing.
        badgeView.onClick { vm?.onBadgeClicked(data) }
        return badgeView
    }

    private fun renderBadges() {
        // Rebuilds from scratch on every call, inflating one view per badge; an empty list leaves
        // the layout empty.
        flowLayout.removeAllViews()
        badges.forEach { flowLayout.addView(createBadgeView(it)) }
    }

    /**
     * Looked up on each access rather than stored in a field.
     */
    private val flowLayout: MaxLinesFlowLayout
        get() = findViewById(ResourceIds.badgesFlowLayout)

    override fun bind(owner: LifecycleOwner, vm: BadgesViewModel) {
        // Clears observers tied to any earlier view model before attaching new ones.
        unsubscribe()
        this.vm = vm
        vm.getBadges().observe(owner, badgesObserver)
        flowLayout.hasMoreLines.observe(owner, moreLinesObserver)
    }

    /**
     * With no vm bound, only the layout observer is removed.
     */
    override fun unsubscribe() {
        vm?.getBadges()?.removeObserver(badgesObserver)
        flowLayout.hasMoreLines.removeObserver(moreLinesObserver)
        vm = null
    }
}
