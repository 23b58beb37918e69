package app.mobile.client.adapter

import android.view.ViewGroup
import app.ui.adapter.EndlessAdapter
import uk.co.valroro.adapter.BaseEndlessListViewHolder
import kotlin.reflect.KClass

/**
 * An [EndlessAdapter] whose rows take the holder that [typeResolver] picks for each element (an
 * index in [normalViewHolders]); the shimmer row stands in while there are no elements.
 */
open class BaseEndlessAdapter<T>(
        normalViewHolders: List<Pair<Int, KClass<out BaseEndlessListViewHolder<*>>>>,
        shimmingLayout: Pair<Int, KClass<out BaseEndlessListViewHolder<*>>>,
        onClick: (item: T, position: Int) -> Unit,
        private val typeResolver: (position: Int, element: T) -> Int
) : EndlessAdapter<T>(shimmingLayout, normalViewHolders, onClick) {

    override fun getItemViewType(position: Int): Int {
        val data = currentResult()?.data
        return if (data.isNullOrEmpty()) TYPE_EMPTY else typeResolver(position, data[position])
    }

    @Suppress("UNCHECKED_CAST")
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseEndlessListViewHolder<*> =
            prepareViewHolder(super.onCreateViewHolder(parent, viewType) as BaseEndlessListViewHolder<T>)

    /** Readies a new holder before its first bind. */
    open fun prepareViewHolder(newViewHolder: BaseEndlessListViewHolder<T>): BaseEndlessListViewHolder<T> = newViewHolder
}
