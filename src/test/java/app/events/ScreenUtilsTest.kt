/*
 * Checks ScreenUtils.percentOfScreenHeight on a 360 by 640 dp xxhdpi screen. The pixel offset is
 * taken from the screen height first, and the percentage of what is left is truncated to an
 * integer.
 */
package app.events

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
class ScreenUtilsTest {

    @Test
    fun percentOfTheHeightLeftBelowTheOffset() {
        // 640 dp at xxhdpi is 1920 px; half of 1720 is 860, and 33 % of 1720 truncates to 567.
        assertEquals(860, ScreenUtils.percentOfScreenHeight(50, 200))
        assertEquals(567, ScreenUtils.percentOfScreenHeight(33, 200))
        assertEquals(1920, ScreenUtils.percentOfScreenHeight(100, 0))
    }
}
