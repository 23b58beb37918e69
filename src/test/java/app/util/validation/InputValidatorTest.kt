package app.util.validation

import android.content.Context
import android.widget.EditText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import uk.co.valroro.bildetbandendgb.R

@RunWith(RobolectricTestRunner::class)
class InputValidatorTest {

    private val context: Context = RuntimeEnvironment.getApplication()

    private fun field(text: String) = EditText(context).apply {
        isFocusableInTouchMode = true
        setText(text)
    }

    private fun assertRefused(field: EditText, message: Int) {
        assertEquals(context.getString(message), field.error)
        assertTrue(field.hasFocus())
    }

    @Test
    fun emailMustBeFilledAndWellFormed() {
        val bad = field("ann@")
        assertFalse(InputValidator.validateEmail(bad))
        assertRefused(bad, R.string.error_message_validate_email)

        val empty = field("")
        assertFalse(InputValidator.validateEmail(empty))
        assertRefused(empty, R.string.error_message_validate_email)

        val good = field("ann@example.com")
        assertTrue(InputValidator.validateEmail(good))
        assertNull(good.error)
        assertFalse(InputValidator.isValidEmail("ann example.com"))
    }

    @Test
    fun passwordNeedsTenCharacters() {
        val short = field("abcdefghi")
        assertFalse(InputValidator.validatePassword(short))
        assertRefused(short, R.string.error_message_validate_password)

        assertTrue(InputValidator.validatePassword(field("abcdefghij")))
        assertTrue(InputValidator.validatePasswordComplete(field("abcdefghij")))
    }

    @Test
    fun lineBreaksAndTabsAreRefusedBeforeTheLength() {
        val tabbed = field("ab\tc")
        // Short and with a tab: only the special-character error shows.
        assertFalse(InputValidator.validatePasswordComplete(tabbed))
        assertRefused(tabbed, R.string.error_message_validate_password_special_characters)

        assertFalse(InputValidator.validateSpecialCharacterRule(field("abcdefghij\n")))
        assertTrue(InputValidator.validateSpecialCharacterRule(field("abc def!?")))
    }
}
