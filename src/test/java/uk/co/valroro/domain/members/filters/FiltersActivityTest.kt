/*
 * Runs the members filter screen against a schema of City (enum) and Age (number) with three
 * users. It checks the selected count, clearing, applying, and that applied filters carry over
 * when the screen opens again. filters taps the directory's button, builds FiltersActivity from
 * the intent MainActivity asked to start for a result, and waits for its groups. apply clicks
 * apply, hands the result back to MainActivity, then pauses and resumes the main screen. select
 * picks the first City choice from its popup and sets Age from 30.
 */
package uk.co.valroro.domain.members.filters

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.events.NavigationHandler
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import uk.co.valroro.application.AppRule
import uk.co.valroro.application.await
import uk.co.valroro.application.texts
import uk.co.valroro.bildetbandendgb.R
import uk.co.valroro.disciple.backend.server.CustomField

@RunWith(RobolectricTestRunner::class)
class FiltersActivityTest {

    @get:Rule
    val app = AppRule()

    @Test
    fun loadsTheSchemaSelectsClearsAppliesAndCounts() {
        val c = app.community
        c.customFields += CustomField(1, "City", "enum", listOf("Oslo", "Bergen"))
        c.customFields += CustomField(2, "Age", "number")
        // Jo is 20, Bo 40 and Ann 50, and only Ann lives in Bergen, so City Oslo with Age from 30
        // leaves only Bo.
        listOf("Jo" to "20", "Bo" to "40", "Ann" to "50").forEach { (name, age) ->
            c.addUser(name).customValues.putAll(mapOf(1L to if (name == "Ann") "Bergen" else "Oslo", 2L to age))
        }
        val main = app.main(c.users[0])
        NavigationHandler(main).openMembersDirectory()
        main.await(R.id.swipeContainer) { "3 members" in it }

        fun filters(): Pair<Intent, Activity> {
            main.findViewById<View>(R.id.btnFilters).performClick()
            // Robolectric records the started activity without running it, so the test builds
            // FiltersActivity from the recorded intent.
            val request = shadowOf(main).nextStartedActivityForResult.intent
            val filters = Robolectric.buildActivity(FiltersActivity::class.java, request).setup().get()
            await { filters.findViewById<ViewGroup>(R.id.filtersView).childCount.takeIf { it > 0 } }
            return request to filters
        }
        fun apply(request: Intent, filters: Activity) {
            filters.findViewById<View>(R.id.apply_button).performClick()
            // The result code is whatever FiltersActivity set; no data intent is passed.
            shadowOf(main).receiveResult(request, shadowOf(filters).resultCode, null)
            app.mainScreen.pause().resume()
        }
        fun Activity.group(index: Int): View = findViewById<ViewGroup>(R.id.filtersView).getChildAt(index)
        fun Activity.groups() = texts(findViewById(R.id.filtersView))
        fun Activity.count() = findViewById<TextView>(R.id.selectedCount).text.toString()
        fun Activity.select() {
            group(1).findViewById<View>(R.id.header).performClick()
            group(1).findViewById<View>(R.id.view_multi_select_field_option_view).performClick()
            // Lets the popup show before its first row is clicked.
            ShadowLooper.idleMainLooper()
            (shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView as RecyclerView).getChildAt(0).performClick()
            group(2).findViewById<View>(R.id.header).performClick()
            group(2).findViewById<EditText>(R.id.from).setText("30")
        }

        val (request, filters) = filters()
        // The schema's City and Age sit between the built-in Name, Group and New members groups.
        assertEquals(listOf("Name", "City", "Age", "Group", "New members"), filters.groups())
        assertEquals("0 selected", filters.count())
        filters.select()
        // Typing and then clearing the name must not count, so the count stays at 2.
        filters.group(0).findViewById<EditText>(R.id.editText).apply { setText("x"); setText("") }
        assertEquals("2 selected", filters.count())
        filters.findViewById<View>(R.id.btn_clear).performClick()
        assertEquals("0 selected", filters.count())
        // With nothing selected, apply is disabled.
        assertFalse(filters.findViewById<View>(R.id.apply_button).isEnabled)
        filters.select()
        // After select, City shows Oslo with a Clear, and Age shows 30 in its from box.
        assertEquals(listOf("Name", "City", "Clear", "Oslo", "Age", "Clear", "[30]", "[]", "Group", "New members"), filters.groups())
        apply(request, filters)
        // Bo alone matches, and the filters button counts 2.
        assertEquals(listOf("Filters", "2", "1 member", "Bo", "Oslo"), main.await(R.id.swipeContainer) { "1 member" in it })

        // The name typed here is dropped by back, so the next open still counts 2.
        val left = filters().second
        left.group(0).findViewById<EditText>(R.id.editText).setText("zz")
        left.onBackPressed()
        val (again, nobody) = filters()
        assertEquals("2 selected", nobody.count())
        nobody.group(0).findViewById<EditText>(R.id.editText).setText("zz")
        // Name zz makes 3 filters, and no member matches them.
        assertEquals("3 selected", nobody.count())
        apply(again, nobody)
        assertEquals(listOf("Filters", "3", "No members found"), main.await(R.id.swipeContainer) { "No members found" in it && "Bo" !in it })
    }
}
