package uk.co.valroro.feature.articles

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import common.data.DataResult
import uk.co.valroro.bildetbandendgb.R
import uk.co.valroro.disciple.core.repository.archive.model.ArchiveItem
import uk.co.valroro.disciple.core.service.subscription.dto.OwnedProductsDto

/**
 * The articles found, each marked when it is for members only or sold on its own and not yet
 * bought; a click hands it on with what the user owns and whether they are a member. A cached
 * result is one whose next page is loading, shown below it.
 */
class ArticlesAdapter(
    private val onClick: (ArchiveItem, OwnedProductsDto, Boolean) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /** Whether the user is a member, whom members-only articles are open to. */
    var canAccess = false

    var initialOwnedProducts: OwnedProductsDto? = null

    var ownedProducts: OwnedProductsDto? = null
        set(value) {
            field = value
            reload()
        }

    private var result: DataResult<ArchiveItem>? = null

    fun submitResult(result: DataResult<ArchiveItem>) {
        this.result = result
        reload()
    }

    fun isLoading(): Boolean = result == null

    fun isLoadingMore(): Boolean = result is DataResult.Cached

    fun currentItems(): List<ArchiveItem> = result?.data.orEmpty()

    fun reload() = notifyDataSetChanged()

    private fun owned() = ownedProducts ?: initialOwnedProducts ?: OwnedProductsDto()

    override fun getItemCount(): Int = currentItems().size.coerceAtLeast(if (result == null) 0 else 1) + if (isLoadingMore()) 1 else 0

    override fun getItemViewType(position: Int): Int = when {
        position < currentItems().size -> R.layout.item_article
        isLoadingMore() && position == itemCount - 1 -> R.layout.item_article_loading
        else -> R.layout.item_article_empty
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(viewType, parent, false)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = currentItems().getOrNull(position) ?: return
        val view = holder.itemView
        view.findViewById<TextView>(R.id.article_title).text = item.file?.title?.takeIf { it.isNotEmpty() } ?: item.name
        view.findViewById<TextView>(R.id.article_summary).text = item.file?.summary.orEmpty()
        view.findViewById<TextView>(R.id.article_lock).apply {
            val productName = item.productName
            val label = when {
                item.premiumOnly && !canAccess -> R.string.article_members_only
                !productName.isNullOrEmpty() && productName !in owned() -> R.string.article_for_sale
                else -> null
            }
            visibility = if (label == null) View.GONE else View.VISIBLE
            label?.let(::setText)
        }
        view.setOnClickListener { onClick(item, owned(), canAccess) }
    }
}
