package app.events

import android.content.res.Resources
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ResourceStringsTest {

    private val app = RuntimeEnvironment.getApplication().resources

    /** A plural "%s friend" / "%s friends" under id 1, and "Upgrade to see friends" under id 2. */
    @Suppress("DEPRECATION")
    private val resources = object : Resources(app.assets, app.displayMetrics, app.configuration) {
        override fun getQuantityText(id: Int, quantity: Int): CharSequence =
            if (quantity == 1) "%s friend" else "%s friends"

        override fun getString(id: Int): String = "Upgrade to see friends"
    }

    private val strings = ResourceStrings(resources)

    @Test
    fun pluralFormsCarryTheCount() {
        assertEquals("1 friend", strings.getQuantityString(1, 1))
        assertEquals("7 friends", strings.getQuantityString(1, 7))
        // Without an empty-state string a count of 0 still reads as a plural.
        assertEquals("0 friends", strings.getQuantityString(1, 0))
    }

    @Test
    fun emptyStateStringOnlyForZero() {
        assertEquals("Upgrade to see friends", strings.getQuantityStringOrEmpty(1, 0, 2))
        assertEquals("2 friends", strings.getQuantityStringOrEmpty(1, 2, 2))
    }
}
