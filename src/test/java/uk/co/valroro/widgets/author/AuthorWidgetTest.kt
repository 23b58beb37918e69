/*
 * Checks AuthorWidget bound to an AuthorViewModel. Values passed to setAuthor reach the name,
 * verified mark and group views, named badges become BadgeSpans inside the name text, and a tap on
 * the group name reports the view model through onProfileOpen. The second test serves a badge icon
 * from a MockWebServer with RxJava's io scheduler replaced by trampoline. It then switches to
 * another author before the main looper runs, and checks that the first author's badge leaves
 * nothing on the new name.
 */
package uk.co.valroro.widgets.author

import android.os.Looper
import android.text.Spanned
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.image.ImageCache
import app.post.author.AuthorListener
import app.post.author.AuthorViewModel
import app.post.author.BadgeSpan
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import uk.co.valroro.bildetbandendgb.R
import uk.co.valroro.disciple.core.kernel.model.value.Badge
import uk.co.valroro.disciple.core.kernel.model.value.BadgeIconUrl

@RunWith(RobolectricTestRunner::class)
class AuthorWidgetTest {

    @Test
    fun theAuthorShowsTheNameWithItsFirstThreeBadgesAsSpansAndTheVerifiedMark() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        var opened: AuthorViewModel? = null
        val author = AuthorViewModel(object : AuthorListener {
            override fun onProfileOpen(viewModel: AuthorViewModel) { opened = viewModel }
            override fun onAvatarClick(viewModel: AuthorViewModel) {}
        })
        val widget = AuthorWidget(activity).apply { bind(activity, author) }
        // The list order is not the display order: the expected text puts Mod (position 1) before
        // VIP (3) and leaves out Pro (5).
        val badges = listOf(Badge(name = "Pro", position = 5), Badge(name = "Mod", position = 1), Badge(position = 2), Badge(name = "VIP", position = 3))

        author.setAuthor("7", "Ann", ImageCache.PlaceHolder.POST, null, null, true, "Club", false, true, badges)

        // Positions 1 to 3 are shown; the one at 2 has no name, so it gets neither text nor span.
        val name = widget.findViewById<TextView>(R.id.post_fan_name).text as Spanned
        // Worked through: "Ann" takes indices 0 to 2 and three spaces 3 to 5, then Mod is 6 to 8,
        // a space is 9, VIP is 10 to 12 and a trailing space is 13. That makes 14 characters, with
        // spans starting at 6 and 10.
        assertEquals("Ann   Mod VIP ", name.toString())
        assertEquals(listOf(6, 10), name.getSpans(0, name.length, BadgeSpan::class.java).map(name::getSpanStart))
        assertEquals(View.VISIBLE, widget.findViewById<View>(R.id.verified_mark).visibility)
        assertEquals("Club", widget.findViewById<TextView>(R.id.statusitem_group_name).text.toString())

        widget.findViewById<View>(R.id.statusitem_group_name).performClick()
        assertSame(author, opened)
    }

    @Test
    fun aBadgeIconThatArrivesOnceTheWidgetShowsAnotherAuthorIsNotAddedToThatAuthor() {
        // Any work scheduled on Schedulers.io() runs at once on the subscribing thread.
        // RxJavaPlugins.reset() below restores the default for later tests.
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        // The server answers one request with a 4 by 4 SVG, the icon that the Pro badge's URL
        // points at.
        val icons = MockWebServer().apply { enqueue(MockResponse().setBody("""<svg xmlns="http://www.w3.org/2000/svg" width="4" height="4"/>""")) }
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val author = AuthorViewModel(object : AuthorListener {
            override fun onProfileOpen(viewModel: AuthorViewModel) {}
            override fun onAvatarClick(viewModel: AuthorViewModel) {}
        })
        val widget = AuthorWidget(activity).apply { bind(activity, author) }
        val pro = Badge(name = "Pro", iconUrl = BadgeIconUrl(icons.url("/pro.svg").toString()))

        author.setAuthor("7", "Ann", ImageCache.PlaceHolder.POST, null, null, false, null, false, true, listOf(pro))
        // Bob is set before the main looper is idled, so anything posted to the main thread for
        // Ann's icon runs only after the switch.
        author.setAuthor("8", "Bob", ImageCache.PlaceHolder.POST, null, null, false, null, false, true, emptyList())
        // Drains the main looper, running whatever the icon load posted while Bob is already
        // shown.
        shadowOf(Looper.getMainLooper()).idle()

        // Any text added for Ann's Pro badge would make this exact comparison fail.
        assertEquals("Bob", widget.findViewById<TextView>(R.id.post_fan_name).text.toString())
        RxJavaPlugins.reset()
        icons.shutdown()
    }
}
