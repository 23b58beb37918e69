/*
 * Checks AvatarWidget bound to the avatar view model that an AuthorViewModel exposes. The verified
 * mark and badge views follow setAuthor and setAvatar, and a tap on the avatar image reports the
 * owning AuthorViewModel through onAvatarClick. After unsubscribe, later changes no longer reach
 * the views.
 */
package uk.co.valroro.widgets.avatar

import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.image.ImageCache
import app.post.author.AuthorListener
import app.post.author.AuthorViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import uk.co.valroro.bildetbandendgb.R

@RunWith(RobolectricTestRunner::class)
class AvatarWidgetTest {

    /**
     * JUnit makes a new instance of the class for each test, so each test gets its own activity
     * and widget.
     */
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
    private val widget = AvatarWidget(activity)

    private fun visibility(id: Int) = widget.findViewById<View>(id).visibility

    @Test
    fun theAuthorsAvatarShowsTheVerifiedMarkAndReportsClicksAsTheAuthors() {
        var clicked: AuthorViewModel? = null
        val author = AuthorViewModel(object : AuthorListener {
            override fun onProfileOpen(viewModel: AuthorViewModel) {}
            override fun onAvatarClick(viewModel: AuthorViewModel) { clicked = viewModel }
        })
        widget.bind(activity, author.avatarWidgetVm)

        author.setAuthor("7", "Ann", ImageCache.PlaceHolder.POST, null, null, true, null, false, true, emptyList())
        assertEquals("7", author.getAuthorId())
        assertEquals(View.VISIBLE, visibility(R.id.verified_mark))
        assertEquals(View.GONE, visibility(R.id.badge_container))

        widget.findViewById<View>(R.id.verified_content_image).performClick()
        // The widget is bound to the avatar view model, yet the listener receives the
        // AuthorViewModel that owns it.
        assertSame(author, clicked)

        // A badge takes the verified mark's place.
        author.avatarWidgetVm.setAvatar("7", null, "VIP", null, true, ImageCache.PlaceHolder.POST)
        assertEquals(View.GONE, visibility(R.id.verified_mark))
        assertEquals("VIP", widget.findViewById<TextView>(R.id.badge).text.toString())

        // Unbound, the widget no longer follows the view model.
        widget.unsubscribe()
        author.avatarWidgetVm.setAvatar("7", null, null, null, true, ImageCache.PlaceHolder.POST)
        // The container keeps the state the VIP badge gave it, although the new avatar has no
        // badge. With no badge after setAuthor, the container was GONE.
        assertEquals(View.VISIBLE, visibility(R.id.badge_container))
    }
}
