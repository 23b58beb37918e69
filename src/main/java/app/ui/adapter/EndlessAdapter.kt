package app.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import common.data.DataResult
import uk.co.valroro.adapter.BaseEndlessListViewHolder
import kotlin.reflect.KClass

/**
 * List adapter over a [DataResult]. An empty or missing result shows one row of the empty holder;
 * otherwise each element gets a row of the holder at [getItemViewType] in [items].
 *
 * @param empty Layout and holder of the empty row.
 * @param items Layouts and holders of the element rows.
 * @param onClick Handed to every holder.
 */
open class EndlessAdapter<T>(
        private val empty: Pair<Int, KClass<out BaseEndlessListViewHolder<*>>>,
        private val items: List<Pair<Int, KClass<out BaseEndlessListViewHolder<*>>>>,
        private val onClick: (item: T, position: Int) -> Unit = { _, _ -> }
) : RecyclerView.Adapter<BaseEndlessListViewHolder<*>>() {

    private var result: DataResult<T>? = null

    fun currentResult(): DataResult<T>? = result

    fun submitList(result: DataResult<T>) {
        this.result = result
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        val data = result?.data
        return if (data.isNullOrEmpty()) 1 else data.size
    }

    override fun getItemViewType(position: Int): Int =
            if (result?.data.isNullOrEmpty()) TYPE_EMPTY else 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseEndlessListViewHolder<*> {
        val (layout, holderClass) = if (viewType == TYPE_EMPTY) empty else items[viewType]
        val view = LayoutInflater.from(parent.context).inflate(layout, parent, false)
        return holderClass.java.getConstructor(View::class.java, Function2::class.java).newInstance(view, onClick)
    }

    @Suppress("UNCHECKED_CAST")
    override fun onBindViewHolder(holder: BaseEndlessListViewHolder<*>, position: Int) {
        val data = result?.data
        if (!data.isNullOrEmpty()) {
            (holder as BaseEndlessListViewHolder<T>).bind(data[position])
        }
    }

    companion object {
        const val TYPE_EMPTY = -1
    }
}
