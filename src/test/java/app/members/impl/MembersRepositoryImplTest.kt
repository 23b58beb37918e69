/*
 * Checks the members repository from backend.api: group, admin, new-member, post-like and
 * event-attendee lists, paging through nextPageUrl, and membership requests as a group admin sees
 * them. 404 failures must arrive as Result.Error with that code. The setup fixes the community
 * clock at day 100 and builds a private group with an admin, a member who joined now, and one
 * pending request.
 */
package app.members.impl

import app.mobile.common.layers.domain.result.Result
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import uk.co.valroro.application.BackendRule
import uk.co.valroro.disciple.backend.server.User

@RunWith(RobolectricTestRunner::class)
class MembersRepositoryImplTest {

    @get:Rule
    val backend = BackendRule()

    private val members by lazy { backend.api.provideMembersRepository(backend.retrofit) }
    private val community get() = backend.community
    private lateinit var admin: User
    private lateinit var ann: User
    private lateinit var bo: User

    @Before
    fun community() {
        // 100 days in milliseconds. The member added with joinedAt now is expected to count as
        // new; those joined at 0 are not.
        community.now = { 100L * 24 * 3600 * 1000 }
        admin = community.addUser("Admin", joinedAt = 0)
        ann = community.addUser("Ann", joinedAt = community.now())
        bo = community.addUser("Bo", joinedAt = 0)
        // The members map values are join times: the admin at 0 and the second member at now. The
        // new-member lists are expected to pick out the second member only.
        community.addGroup("runners", "Runners", "private").apply {
            admins += admin.id
            members[admin.id] = 0
            members[ann.id] = community.now()
            requests += bo.id
        }
    }

    @Test
    fun groupListsAndTheirPages() {
        // With one item per page, the two members come back in two pages: the first from
        // getGroupMembers, the second from its nextPageUrl.
        backend.server.pageSize = 1
        val page = members.getGroupMembers("runners").blockingFirst().getOrNull()!!
        assertEquals(listOf("Admin"), page.items.map { it.displayName })
        assertEquals(listOf("Ann"), members.getNextMembersPage(page.nextPageUrl!!).blockingFirst().getOrNull()!!.items.map { it.displayName })
        assertEquals(listOf("Admin"), members.getGroupAdminMembers("runners").blockingFirst().getOrNull()!!.items.map { it.displayName })
        assertEquals(listOf("Ann"), members.getGroupNewMembers("runners").blockingFirst().getOrNull()!!.items.map { it.displayName })
        assertEquals(listOf("Ann"), members.getAppNewMembers().blockingFirst().getOrNull()!!.items.map { it.displayName })
        community.postLikes["p1"] = mutableListOf(bo.id)
        assertEquals(listOf("Bo"), members.getPostLikedMembers("p1").blockingFirst().getOrNull()!!.items.map { it.displayName })
        // Only the "going" answer makes someone an event member; "not_going" is left out.
        community.rsvps[4] = mutableMapOf(ann.id to "going", bo.id to "not_going")
        assertEquals(listOf("Ann"), members.getEventMembers("4").blockingFirst().getOrNull()!!.items.map { it.displayName })

        val cy = community.addUser("Cy")
        // A second request is added, so with pages of one the requests list needs a next page.
        community.group("runners").requests += cy.id
        // Membership requests are read while signed in as the group admin.
        backend.signIn(admin)
        val requests = members.getGroupMembershipRequests("runners").blockingFirst().getOrNull()!!
        // A request id joins the group key and the user id with an underscore.
        assertEquals("runners_${bo.id}", requests.items.single().id)
        assertEquals(listOf(cy.id.toString()), members.getNextGroupMembershipRequestsPage(requests.nextPageUrl!!).blockingFirst().getOrNull()!!.items.map { it.user.id })
    }

    @Test
    fun failedListsKeepTheServersError() {
        assertEquals(404, (members.getGroupMembers("nowhere").blockingFirst() as Result.Error).error.errorCode)
        assertEquals(404, (members.getGroupAdminMembers("nowhere").blockingFirst() as Result.Error).error.errorCode)
    }
}
