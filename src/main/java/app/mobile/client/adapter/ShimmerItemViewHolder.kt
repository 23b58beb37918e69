package app.mobile.client.adapter

import android.view.View
import uk.co.valroro.adapter.BaseEndlessListViewHolder

/** The placeholder row shown while a list has nothing to show yet. */
class ShimmerItemViewHolder(root: View, onClick: (Any?, Int) -> Unit) : BaseEndlessListViewHolder<Any?>(root, onClick)
