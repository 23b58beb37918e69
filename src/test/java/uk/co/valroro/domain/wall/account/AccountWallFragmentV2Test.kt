/*
 * Tests the user's own profile wall and other members' walls. Users are created lazily on first
 * use, and one badge is defined once for all tests. Each test seeds follows, badges, fields or
 * posts and opens the main screen as the first user. It reaches a profile through the bottom tab
 * or NavigationHandler. It then checks shown texts, dialogs, the fake community's uploads, friend
 * requests and conversations, and the navigation destination with its arguments.
 */
package uk.co.valroro.domain.wall.account

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.config.ResourceIds
import app.events.NavigationHandler
import com.google.android.material.bottomnavigation.BottomNavigationView
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import profile.widget.BadgesSectionView
import uk.co.valroro.activity.MainActivity
import uk.co.valroro.application.AppRule
import uk.co.valroro.application.idle
import uk.co.valroro.application.nav
import uk.co.valroro.application.shows
import uk.co.valroro.application.texts
import uk.co.valroro.application.wallPosts
import uk.co.valroro.bildetbandendgb.R
import uk.co.valroro.disciple.backend.server.CustomField
import uk.co.valroro.disciple.backend.server.addPost
import uk.co.valroro.disciple.core.kernel.model.value.Badge

@RunWith(RobolectricTestRunner::class)
class AccountWallFragmentV2Test {

    @get:Rule
    val app = AppRule()
    private val community get() = app.community
    /**
     * Lazy, so the user is added to the community only when a test first reads it, in that order.
     */
    private val ann by lazy { community.addUser("Ann", "ann@example.com").apply { emailConfirmed = true } }
    private val bob by lazy { community.addUser("Bob", "bob@example.com") }
    private val vip = Badge("vip", "VIP", "Very important")

    private val MainActivity.list get() = findViewById<RecyclerView>(R.id.wall_list_view_recycler)

    /**
     * Pairs the current destination id with its arguments. The !! operator throws if either is
     * missing.
     */
    private fun MainActivity.destination() = nav.currentDestination!!.id to nav.currentBackStackEntry!!.arguments

    /**
     * Reads the texts in the latest dialog's window.
     */
    private fun dialogShows(text: String) = texts(ShadowDialog.getLatestDialog().window!!.decorView).contains(text)

    @Test
    fun theProfileTabShowsTheCardBadgesAndFieldsAndUploadsAnAvatar() {
        community.follows += bob.id to ann.id
        community.customFields += CustomField(1, "City", "string")
        ann.customValues[1] = "Oslo"
        community.badges[ann.id] = listOf(vip)
        community.addPost(ann, "mine")
        community.addPost(bob, "his")
        val main = app.main(ann)

        main.findViewById<BottomNavigationView>(R.id.bottom_nav_view).selectedItemId = R.id.navigation_profile
        idle()
        // The counts line is formatted with 0 and 1, from the single follow set up above.
        listOf("Ann", "ann@example.com", main.getString(R.string.wall_account_counts, 0, 1), "VIP", "City: Oslo").forEach {
            assertTrue(it, main.shows(it))
        }
        // The wall lists only the owner's posts, not the other user's.
        assertEquals(listOf("mine"), main.wallPosts())

        // The badges section is searched for among the list's current children, and single throws
        // unless there is exactly one.
        val badges = (0 until main.list.childCount).map(main.list::getChildAt).filterIsInstance<BadgesSectionView>().single()
        // Bound again, as a reused view is, for another lifecycle than the list's.
        badges.bind(main.supportFragmentManager.fragments.first(), badges.vm!!)
        // Tapping the first badge opens a dialog with its description.
        badges.findViewById<ViewGroup>(ResourceIds.badgesFlowLayout).getChildAt(0).performClick()
        assertTrue(dialogShows("Very important"))
        ShadowDialog.getLatestDialog().dismiss()

        app.press(main, R.id.account_avatar)
        val pick = shadowOf(main).nextStartedActivityForResult
        // The avatar pick goes through a chooser intent.
        assertEquals(Intent.ACTION_CHOOSER, pick.intent.action)
        val picked = Uri.parse("content://media/picked.png")
        val png = ByteArrayOutputStream().also { Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        // The shadow content resolver serves the PNG bytes for the picked URI.
        shadowOf(main.contentResolver).registerInputStream(picked, ByteArrayInputStream(png.toByteArray()))
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(picked))
        idle()
        // There must be exactly one upload, named after the URI's last segment and owned by the
        // user, and the user's avatar must point at it.
        val upload = community.uploads.values.single()
        assertEquals("picked.png" to ann.id, upload.name to upload.ownerId)
        assertTrue(ann.avatar!!.contains("uploads/${upload.id}"))
        // The card shows the picked image cropped to its middle square.
        val shown = (main.findViewById<ImageView>(R.id.account_avatar).drawable as BitmapDrawable).bitmap
        // The middle square of a 30 by 20 image is 20 by 20.
        assertEquals(20 to 20, shown.width to shown.height)
    }

    @Test
    fun aMembersWallFromABadgeLinkShowsTheBadgeAndItsMessageButtonOpensAChat() {
        // Messaging is enabled and the two users follow each other before the main screen opens.
        app.backend.configure("""{"features": {"friends_and_messaging_enabled": true}}""")
        community.follows += listOf(ann.id to bob.id, bob.id to ann.id)
        community.badges[bob.id] = listOf(vip)
        community.addPost(bob, "his")
        val main = app.main(ann)
        val navigation = NavigationHandler(main)

        // Id 99 belongs to no user, so the wall's call gets the server's error.
        navigation.startFriendAccountActivity(99, false, null)
        idle()
        // The server's answer to the wall's last call is what stays on screen.
        assertTrue(main.shows("no such user"))

        // The badge name argument opens that badge's dialog when the wall loads.
        navigation.startFriendAccountActivity(bob.id, false, "VIP")
        idle()
        assertTrue(dialogShows("Very important"))
        ShadowDialog.getLatestDialog().dismiss()
        assertTrue(main.shows("Bob"))
        assertEquals(listOf("his"), main.wallPosts())

        app.press(main, R.id.account_message)
        // This finds the conversation whose participants are exactly these two users. Its key must
        // match the chat screen's argument.
        val chat = community.conversations.entries.single { it.value == setOf(ann.id, bob.id) }.key
        assertEquals(R.id.chatFragment, main.destination().first)
        assertEquals(chat.toLong(), main.destination().second!!.getLong("ARG_CONVERSATION_ID"))
    }

    @Test
    fun aMembersWallOpenedToAskForFriendshipSendsTheRequestAndShowsWhyARepeatIsRefused() {
        val main = app.main(ann)
        val navigation = NavigationHandler(main)

        // The true flag sends a friend request when the wall opens.
        navigation.startFriendAccountActivity(bob.id, true)
        idle()
        assertTrue((ann.id to bob.id) in community.friendRequests)

        main.nav.navigateUp()
        idle()
        // Opening again repeats the request, which is refused with the already-exists message.
        navigation.startFriendAccountActivity(bob.id, true)
        idle()
        assertTrue(dialogShows(main.getString(R.string.user_friend_request_error_already_exists)))
    }

    @Test
    fun theToolbarsSettingsButtonOpensSettingsFromTheProfileAndNothingOnceTheProfileIsGone() {
        val main = app.main(ann)
        val tabs = main.findViewById<BottomNavigationView>(R.id.bottom_nav_view)
        tabs.selectedItemId = R.id.navigation_profile
        idle()
        // Visiting another member's wall and going back returns to the own profile, where settings
        // still opens.
        NavigationHandler(main).startFriendAccountActivity(bob.id)
        idle()
        main.nav.navigateUp()
        idle()
        app.press(main, R.id.settings_button)
        assertEquals(R.id.settingsFragment, main.destination().first)

        tabs.selectedItemId = R.id.home
        idle()
        // On home the button is not handled, so the destination stays home.
        app.press(main, R.id.settings_button)
        assertEquals(R.id.home, main.destination().first)
    }
}
