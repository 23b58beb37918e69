/*
 * Binds a previous-comments row to its view model. The loader and count LiveData drive the button
 * label and the progress indicator, and clicks call loadMore. Clicks do nothing until bind runs.
 * unsubscribe detaches both observers and drops the view model.
 */
package app.comments.loadmore

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.lifecycle.LifecycleOwner
import app.binding.Bindable
import app.binding.observer
import app.util.hideIf
import kotlinx.android.synthetic.main.load_more_comments.view.view_previous_comments_button
import kotlinx.android.synthetic.main.load_more_comments.view.view_previous_comments_button_progress
import uk.co.valroro.bildetbandendgb.R

/**
 * Comments loader view which is to be added before series of comments; it shows how many
 * previous comments there are and asks its view model to load them when clicked.
 */
class LoadMoreView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), Bindable<PreviousCommentsViewModel> {
    override var vm: PreviousCommentsViewModel? = null

    /**
     * Kept as fields so unsubscribe can remove the same observer instances that bind registered.
     */
    private val loaderObserver = observer(this::loaderVisibility)
    private val countObserver = observer(this::setCount)

    private fun setCount(count: Int) {
        view_previous_comments_button.text = context.getString(R.string.view_n_previous_comments, count.toString())
    }

    private fun loaderVisibility(show: Boolean) {
        // The button and the spinner get opposite arguments, so one is hidden whenever the other
        // shows.
        view_previous_comments_button.hideIf(show)
        view_previous_comments_button_progress.hideIf(!show)
    }

    override fun bind(owner: LifecycleOwner, vm: PreviousCommentsViewModel) {
        this.vm = vm
        vm.loader.observe(owner, loaderObserver)
        vm.count.observe(owner, countObserver)
    }

    override fun unsubscribe() {
        vm?.loader?.removeObserver(loaderObserver)
        vm?.count?.removeObserver(countObserver)
        // Clearing vm makes later clicks no-ops until the next bind.
        vm = null
    }

    init {
        // Fills the parent's width and wraps its height; inflation attaches the layout directly to
        // this frame.
        layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        LayoutInflater.from(context).inflate(R.layout.load_more_comments, this, true)
        setOnClickListener { vm?.loadMore() }
    }
}
