package app.friends

import app.mobile.common.layers.domain.result.Result
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import uk.co.valroro.application.BackendRule

@RunWith(RobolectricTestRunner::class)
class FriendsRemoteTest {

    @get:Rule
    val backend = BackendRule()

    private val graph by lazy { backend.api.provideFriendsGraphApi(backend.retrofit) }

    @Test
    fun followedFollowingAndTheNextPage() {
        val community = backend.community
        val ann = community.addUser("Ann")
        val others = (1..3).map { community.addUser("User $it") }
        others.forEach { community.follows += ann.id to it.id }
        community.follows += others[0].id to ann.id
        backend.signIn(ann)
        backend.server.pageSize = 2

        val first = graph.getFollowedUsers(ann.id).blockingFirst().getOrNull()!!
        assertEquals(listOf("User 1", "User 2"), first.users.map { it.displayName })
        assertEquals("friend", first.users[0].relationship)
        val second = graph.nextPage(first.meta.next!!).blockingFirst().getOrNull()!!
        assertEquals(listOf("User 3"), second.users.map { it.displayName })
        assertNull(second.meta.next)

        val followers = graph.getFollowingUsers(ann.id).blockingFirst().getOrNull()!!
        assertEquals(listOf(others[0].id), followers.users.map { it.id })
        assertEquals(-1, (graph.getFollowedUsers(999).blockingFirst() as Result.Error).error.errorCode)
    }
}
