package app.keyboard

import android.view.View
import android.widget.FrameLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "mdpi")
class KeyboardHeightProviderTest {

    private val root = FrameLayout(RuntimeEnvironment.getApplication())
    private val content = View(root.context).also { root.addView(it) }

    /** Lays the frame out with the content this tall and lets the listener see it. */
    private fun layoutContent(height: Int) {
        root.layout(0, 0, 1080, 1920)
        content.layout(0, 0, 1080, height)
        content.viewTreeObserver.dispatchOnGlobalLayout()
    }

    @Test
    fun reportsTheKeyboardOpeningAndClosing() {
        val provider = KeyboardHeightProvider(content)
        val seen = mutableListOf<KeyboardInfo>()
        provider.startListening { seen += it }

        // Closed, with a 120 px gap: stored, nobody told.
        layoutContent(1800)
        assertTrue(seen.isEmpty())
        assertFalse(provider.isKeyboardOpen())

        // A 1120 px gap is over 150 dp: open, its height less the closed gap.
        layoutContent(800)
        assertEquals(listOf(KeyboardInfo(open = true, height = 1000)), seen)
        assertTrue(provider.isKeyboardOpen())

        // A height change alone is not news.
        layoutContent(700)
        assertEquals(1, seen.size)

        layoutContent(1800)
        assertEquals(false, seen.last().open)
        assertFalse(provider.isKeyboardOpen())

        provider.stopListening()
        layoutContent(800)
        assertEquals(2, seen.size)
    }
}
