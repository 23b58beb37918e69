/*
 * Callbacks through which AuthorViewModel reports profile and avatar taps to its host.
 */
package app.post.author

interface AuthorListener {
    fun onProfileOpen(viewModel: AuthorViewModel)
    fun onAvatarClick(viewModel: AuthorViewModel)
}
