/*
 * Exercises the threaded comments screen. openComments enables threaded comments and one sticker
 * pack, seeds a post with three comments and sets the server page size to two. It then navigates
 * to the post's comments, so the oldest comment sits behind a load-more row. Tests act through
 * lookups of shown texts and their rows. They check the results in the fake community (uploads,
 * replies by parent id, deletions, sticker ids) and the navigation destination. main is set by
 * openComments, or directly by the last test, before screen is read.
 */
package uk.co.valroro.domain.post

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import app.comments.loadmore.LoadMoreView
import app.feature.addcomment.AddCommentFragment
import app.events.NavigationHandler
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import uk.co.valroro.activity.MainActivity
import uk.co.valroro.application.AppRule
import uk.co.valroro.application.await
import uk.co.valroro.application.nav
import uk.co.valroro.application.shownView
import uk.co.valroro.application.texts
import uk.co.valroro.bildetbandendgb.R
import uk.co.valroro.disciple.backend.server.PostComment
import uk.co.valroro.disciple.backend.server.addPost
import uk.co.valroro.disciple.core.service.stickers.dto.StickerDto
import uk.co.valroro.disciple.core.service.stickers.dto.StickerPackDto

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h1200dp")
class CommentsFragmentV2Test {

    @get:Rule
    val app = AppRule()

    @get:Rule
    val folder = TemporaryFolder()

    private val community get() = app.community
    private lateinit var main: MainActivity
    /**
     * This is a getter, so each read follows main after openComments assigns it.
     */
    private val screen: View get() = main.window.decorView

    /** Ann opens the comments of her post: Bob's two and her own, a page of two at a time. */
    private fun openComments() {
        val ann = community.addUser("Ann").apply { emailConfirmed = true }
        val bob = community.addUser("Bob")
        app.backend.configure("""{"features": {"threaded_comments_enabled": true}}""")
        community.stickerPacks += StickerPackDto(id = "1", stickers = listOf(StickerDto("s1")))
        val post = community.addPost(ann, "Hello")
        // Ids run 1, 2, 3 in list order. The other user's two comments are ids 1 and 2, and the
        // post author's comment is id 3, and later checks use these as parent ids.
        listOf(bob to "first", bob to "second", ann to "third").forEachIndexed { index, (author, text) ->
            community.comments += PostComment(index + 1L, post.id.toString(), null, author.id, text, emptyList(), null, index + 1L)
        }
        // At two per page the newest two comments load first, and the oldest waits behind the
        // previous-comments row.
        app.backend.server.pageSize = 2
        main = app.main(ann)
        NavigationHandler(main).openPostComments(post.id, false)
        // Finding the newest comment confirms that the first page is on screen.
        shownView(screen, "third")
        // The main screen's new-post button would cover the comment box.
        assertEquals(View.GONE, main.findViewById<View>(R.id.newPostButton).visibility)
    }

    /**
     * A row is the parent of the text view, and it holds that comment's reply and menu buttons.
     */
    private fun rowOf(text: String) = shownView(screen, text).parent as View

    /**
     * Replying prefills the box with a mention of the comment's author. The check fits only the
     * other user's comments.
     */
    private fun replyTo(text: String) {
        rowOf(text).findViewById<View>(R.id.comment_reply).performClick()
        assertEquals("@Bob ", screen.findViewById<EditText>(R.id.add_comment_comment_text).text.toString())
    }

    private fun send() = screen.findViewById<View>(R.id.add_comment_send_button).performClick()

    @Test
    fun listsLoadsPreviousCommentsAndRepliesWithAPictureAndWithASticker() {
        openComments()
        assertFalse("first" in texts(screen))
        // The label's count is the one comment not yet loaded. The walk climbs parents to the
        // LoadMoreView, because that container takes the click rather than the text.
        generateSequence<View>(shownView(screen, main.getString(R.string.view_n_previous_comments, "1"))) { it.parent as? View }
            .first { it is LoadMoreView }.performClick()
        shownView(screen, "first")

        replyTo("first")
        shownView(screen, main.getString(R.string.comment_add_media)).performClick()
        // The media dialog's third item starts an activity for result, and the next lines answer
        // it with a file.
        shadowOf((ShadowDialog.getLatestDialog() as AlertDialog).listView).performItemClick(2)
        val photo = folder.newFile("photo.jpg").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        // The result is delivered against the exact intent that was started, carrying the
        // temporary file's URI.
        shadowOf(main).receiveResult(shadowOf(main).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))
        shownView(screen, "1 photo")
        send()
        // The attachment label clears once the send has gone through.
        await { ("1 photo" !in texts(screen)).takeIf { it } }
        // The reply to comment 1 has a single media id. The upload stored under that id must hold
        // the file's three bytes.
        val picture = community.comments.single { it.parentId == 1L }
        assertArrayEquals(byteArrayOf(1, 2, 3), community.uploads.getValue(picture.mediaIds.single()).bytes)

        replyTo("second")
        shownView(screen, main.getString(R.string.comment_add_sticker)).performClick()
        val sticker = screen.findViewById<ViewGroup>(R.id.add_comment_sticker_panel).getChildAt(0) as ImageView
        // The sticker image must be loaded before it is tapped.
        assertNotNull(sticker.drawable)
        sticker.performClick()
        send()

        // The reply to comment 2 must carry the pack's only sticker.
        assertEquals("s1", await { community.comments.singleOrNull { it.parentId == 2L } }.sticker!!.id)
    }

    @Test
    fun refusesAnEmptyCommentOffersTheMenuOfOwnCommentsAndAsksBeforeLeavingADraft() {
        openComments()
        send()
        // Sending from an empty box is refused with a toast.
        assertEquals(main.getString(R.string.comment_empty), await { ShadowToast.getTextOfLatestToast() })

        rowOf("third").findViewById<View>(R.id.comment_menu).performClick()
        // Opening the menu on the user's own comment shows a popup. Its second entry deletes the
        // comment.
        val menu = shadowOf(main.application).latestPopupWindow
        assertEquals(listOf("Edit comment", "Delete comment"), texts(menu.contentView))
        menu.contentView.findViewById<ViewGroup>(R.id.pop_wrapper).getChildAt(1).performClick()
        assertFalse(menu.isShowing)
        // This waits until the fake community has dropped the deleted comment.
        await { community.comments.none { it.text == "third" }.takeIf { it } }

        screen.findViewById<EditText>(R.id.add_comment_comment_text).setText("Unsent")
        main.onBackPressed()
        // The unsent text makes back ask for confirmation first, and until it is answered the
        // comments screen stays the destination.
        val confirm = await { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing } }
        assertEquals(R.id.commentsFragment, main.nav.currentDestination!!.id)
        (shownView(confirm.window!!.decorView, main.getString(R.string.yes_button)).parent as View).performClick()
        // Confirming leaves the comments screen.
        await { (main.nav.currentDestination!!.id != R.id.commentsFragment).takeIf { it } }
    }

    @Test
    fun aComposerStoppedAndStartedEndsAnEditOnceAndWithoutACameraAppStartsNoCamera() {
        openComments()
        // The composer sits two child fragment managers below the primary navigation fragment.
        val composer = main.supportFragmentManager.primaryNavigationFragment!!.childFragmentManager.fragments.single()
            .childFragmentManager.fragments.filterIsInstance<AddCommentFragment>().single()
        // test() records every value the subject emits from this point on.
        val ended = composer.resetEditSubject.test()
        // A full stop and restart happens before the edit. The checks below expect one emission,
        // not one per restart.
        app.mainScreen.pause().stop().start().resume()
        rowOf("third").findViewById<View>(R.id.comment_menu).performClick()
        // The first menu entry starts editing comment 3, and replying next ends that edit.
        shadowOf(main.application).latestPopupWindow.contentView.findViewById<ViewGroup>(R.id.pop_wrapper).getChildAt(0).performClick()
        replyTo("second")
        await { ended.values().takeIf { it.isNotEmpty() } }
        // Exactly one value must be emitted: the edited comment's id.
        assertEquals(listOf(3L), ended.values())

        // With checkActivities(true), starting an intent that no installed activity can handle
        // fails, as on a device without a camera app.
        shadowOf(main.application).checkActivities(true)
        shownView(screen, main.getString(R.string.comment_add_media)).performClick()
        shadowOf((ShadowDialog.getLatestDialog() as AlertDialog).listView).performItemClick(0)
        // Every started intent is drained, and none of them may be an image capture.
        assertTrue(generateSequence { shadowOf(main).nextStartedActivityForResult }.none { it.intent.action == MediaStore.ACTION_IMAGE_CAPTURE })
    }

    @Test
    fun aDeleteTheServerRefusesShowsItsErrorAndKeepsTheComment() {
        openComments()
        rowOf("third").findViewById<View>(R.id.comment_menu).performClick()
        // The comment is removed on the server after the menu opens, so the delete gets the
        // server's error.
        community.comments.removeAll { it.text == "third" }
        shadowOf(main.application).latestPopupWindow.contentView.findViewById<ViewGroup>(R.id.pop_wrapper).getChildAt(1).performClick()
        shownView(screen, "no such comment")
        // The refused delete leaves the comment's row on screen.
        shownView(screen, "third")
    }

    @Test
    fun aPostThatNoWallLoadedShowsAboveItsComments() {
        val ann = community.addUser("Ann")
        main = app.main(ann)
        // No wall was opened first, so the comments screen must load the post itself to show its
        // text.
        NavigationHandler(main).openPostComments(community.addPost(ann, "Beyond the feed").id, false)
        shownView(screen, "Beyond the feed")
    }
}
