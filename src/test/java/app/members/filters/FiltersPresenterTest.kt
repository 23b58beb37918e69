package app.members.filters

import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import app.members.awaitMain
import app.members.useMainLooper
import app.search.filter.option.FilterGroupView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import uk.co.valroro.application.BackendRule
import uk.co.valroro.bildetbandendgb.R
import uk.co.valroro.disciple.backend.server.CustomField

@RunWith(RobolectricTestRunner::class)
class FiltersPresenterTest {

    @get:Rule
    val backend = BackendRule()

    private val members by lazy { backend.api.provideMembersRepository(backend.retrofit) }
    private lateinit var filters: FiltersDataSource

    @Before
    fun community() {
        useMainLooper()
        val c = backend.community
        c.customFields += CustomField(1, "City", "enum", listOf("Oslo", "Bergen"))
        c.customFields += CustomField(2, "Age", "number")
        listOf("Jo" to "20", "Bo" to "40", "Ann" to "50").forEach { (name, age) ->
            c.addUser(name).customValues.putAll(mapOf(1L to "Oslo", 2L to age))
        }
        filters = FiltersDataSource(members, FilterSource.Factory(FieldSource.Factory(FieldType.Mapper())), MembersSearchParamFactory())
    }

    private fun found() = members.searchMembers(filters.buildSearchParam(), null).blockingGet().data.items.map { it.title }

    @Test
    fun loadSelectApplyClearAndCount() {
        val presenter = FiltersPresenter(filters)
        presenter.loadOrRefresh()
        val schema = awaitMain { filters.filtersLiveData.value }
        assertEquals(listOf("Name", "City", "Age", "Group", "New members"), schema.map { it.label })
        val preset = filters.setFieldValue("City", "Oslo").test()
        awaitMain { preset.completions().takeIf { it > 0 } }

        var changes = 0
        val views = schema.map { filter -> FilterGroupView(RuntimeEnvironment.getApplication()).apply { bind(filter) { changes++ } } }
        assertEquals("Oslo", (views[1].findViewById<ViewGroup>(R.id.flowLayout).getChildAt(0) as TextView).text)
        views[0].findViewById<EditText>(R.id.editText).setText("o")
        views[2].findViewById<EditText>(R.id.from).setText("30")
        assertTrue(changes > schema.size)
        assertEquals(3, filters.countActive())
        assertEquals(listOf("Bo"), found())

        presenter.loadOrRefresh()
        assertFalse(filters.hasAnySelected())
        views[0].clear()
        views[1].clear()
        assertEquals("", views[0].findViewById<EditText>(R.id.editText).text.toString())
        assertEquals(0, views[1].findViewById<ViewGroup>(R.id.flowLayout).childCount)
        assertEquals(listOf("Bo", "Ann"), found())
        filters.clearSelections()
        assertEquals(3, filters.countActive())
        filters.resetFilters()
        assertEquals(0, filters.countActive())
        assertEquals(listOf("Jo", "Bo", "Ann"), found())
    }
}
