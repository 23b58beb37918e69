package uk.co.valroro.widgets.author

import androidx.lifecycle.LifecycleOwner
import app.image.ImageCache
import app.post.author.AuthorListener
import app.post.author.AuthorViewModel
import org.joda.time.DateTime
import uk.co.valroro.disciple.core.kernel.model.entity.Friend

/**
 * Shows [author] on the widget with their badges for as long as [owner] lives, with [createdAt] (epoch
 * milliseconds) where there is one; the avatar opens the author's profile through [openProfile].
 */
fun AuthorWidget.show(owner: LifecycleOwner, author: Friend, createdAt: Long?, openProfile: () -> Unit) {
    val viewModel = AuthorViewModel(object : AuthorListener {
        override fun onProfileOpen(viewModel: AuthorViewModel) = openProfile()
        override fun onAvatarClick(viewModel: AuthorViewModel) = openProfile()
    })
    bind(owner, viewModel)
    viewModel.setAuthor(
        author.id, author.displayName, ImageCache.PlaceHolder.POST, author.avatar?.versions?.versions?.values?.firstOrNull()?.baseUrl,
        createdAt?.let(::DateTime), author.verified, null, false, true, author.badges
    )
}
