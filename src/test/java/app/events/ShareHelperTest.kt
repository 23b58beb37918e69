/*
 * Checks that ShareHelper.sharePost starts a chooser wrapping an ACTION_SEND intent. The subject
 * is the author's name, and the text joins the post's first sentence, the share link and a fixed
 * joining line. Robolectric's shadow of the activity records the started intent instead of
 * launching it.
 */
package app.events

import android.app.Activity
import android.content.Intent
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import uk.co.valroro.disciple.core.kernel.model.entity.Friend
import uk.co.valroro.disciple.core.kernel.model.value.Relationship
import uk.co.valroro.disciple.core.repository.posts.model.entity.Post
import uk.co.valroro.disciple.core.repository.posts.model.entity.ShareLink

@RunWith(RobolectricTestRunner::class)
class ShareHelperTest {

    @Test
    fun sharesThePostsFirstSentenceAndLinkWithTheAppendedText() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val ann = Friend("1", "Ann", Relationship.getByName("no_relation"), true, false, null, 0, 0, 0, 0)

        // The post text has two sentences, and the expected text keeps only the first. The dots
        // inside "v1.2" are not taken as a sentence end.
        ShareHelper().sharePost(Post(ann, "v1.2 is out. Try it!"), activity, ShareLink("https://community.example.com/p/1"))

        // The first started intent is the chooser; the share intent travels inside it under
        // EXTRA_INTENT.
        val chooser = shadowOf(activity).nextStartedActivity
        val share = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_CHOOSER to Intent.ACTION_SEND, chooser.action to share.action)
        assertEquals("Ann", share.getStringExtra(Intent.EXTRA_SUBJECT))
        assertEquals(
            "v1.2 is out. - https://community.example.com/p/1\n\nJoin the community: https://community.example.com",
            share.getStringExtra(Intent.EXTRA_TEXT)
        )
    }
}
