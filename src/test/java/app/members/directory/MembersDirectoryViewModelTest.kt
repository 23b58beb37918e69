package app.members.directory

import app.members.awaitMain
import app.members.filters.FieldSource
import app.members.filters.FieldType
import app.members.filters.FilterSource
import app.members.filters.FiltersDataSource
import app.members.filters.MembersSearchParamFactory
import app.members.useMainLooper
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import uk.co.valroro.application.BackendRule

@RunWith(RobolectricTestRunner::class)
class MembersDirectoryViewModelTest {

    @get:Rule
    val backend = BackendRule()

    private lateinit var filters: FiltersDataSource
    private lateinit var viewModel: MembersDirectoryViewModel
    private val rows get() = viewModel.membersLiveData.value?.map { if (it is MemberListItem.Member) it.title else "#${it.key}" }

    @Before
    fun community() {
        useMainLooper()
        val c = backend.community
        val me = c.addUser("Me")
        val ann = c.addUser("Ann")
        c.addUser("Bo")
        c.addUser("Cy")
        c.follows += listOf(me.id to ann.id, ann.id to me.id)
        backend.signIn(me)
        val members = backend.api.provideMembersRepository(backend.retrofit)
        filters = FiltersDataSource(members, FilterSource.Factory(FieldSource.Factory(FieldType.Mapper())), MembersSearchParamFactory())
        viewModel = MembersDirectoryViewModel(members, filters, backend.api.provideConversationRepository(backend.retrofit),
                MemberListItem.MemberListItemMapper())
    }

    private fun search(name: String) {
        val preset = filters.setFieldValue("Name", name).test()
        awaitMain { preset.completions().takeIf { it > 0 } }
        viewModel.loadFirstPage()
    }

    @Test
    fun searchesPagesAndStartsAConversation() {
        backend.server.pageSize = 2
        viewModel.loadFirstPage()
        assertEquals(listOf("#4 members", "Me", "Ann"), awaitMain { rows })
        viewModel.loadNextPage()
        assertEquals(listOf("#4 members", "Me", "Ann", "Bo", "Cy"), awaitMain { rows?.takeIf { it.size > 3 } })

        search("an")
        assertEquals(listOf("#1 member", "Ann"), awaitMain { rows?.takeIf { it.size == 2 } })

        viewModel.startConversation("2")
        assertEquals("Ann", awaitMain { viewModel.conversationLiveData.value }.getContentIfNotHandled()!!.other.user.displayName)
        assertEquals(setOf(1L, 2L), backend.community.conversations["1"])
        viewModel.startConversation("3")
        assertEquals("3", awaitMain { viewModel.errorLiveData.value }.getContentIfNotHandled())
    }

    @Test
    fun anEmptySearchGivesAnEmptyList() {
        search("zz")
        assertEquals(emptyList<String>(), awaitMain { rows })
        viewModel.loadNextPage()
        assertEquals(0, viewModel.getCachedMembers().size)
    }
}
