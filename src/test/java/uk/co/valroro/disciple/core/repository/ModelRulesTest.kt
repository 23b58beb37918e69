/*
 * Pins down small model rules with plain JUnit. A group row's list id is the group's entry key,
 * else its key, else its id, and the footer has a fixed id. A membership request's id joins the
 * group's key and the user's id with an underscore. Product ownership through `in` matches names
 * exactly and case-sensitively.
 */
package uk.co.valroro.disciple.core.repository

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import uk.co.valroro.disciple.core.kernel.model.entity.Friend
import uk.co.valroro.disciple.core.kernel.model.entity.Group
import uk.co.valroro.disciple.core.kernel.model.value.Relationship
import uk.co.valroro.disciple.core.repository.groups.model.entity.GroupListEntry
import uk.co.valroro.disciple.core.repository.members.model.entity.GroupMembershipRequest
import uk.co.valroro.disciple.core.service.subscription.dto.OwnedProductDto
import uk.co.valroro.disciple.core.service.subscription.dto.OwnedProductsDto

class ModelRulesTest {

    /**
     * The id "7" is the user part of the request ids below.
     */
    private val user = Friend("7", "Ann", Relationship.FRIEND, true, false, null, 0, 0, 0, 0)

    @Test
    fun listIdsFallBackFromEntryKeyToKeyToId() {
        assertEquals("entry", GroupListEntry.GroupItem(Group(id = "1", key = "key", entryKey = "entry"), 0).id)
        assertEquals("key", GroupListEntry.GroupItem(Group(id = "1", key = "key"), 0).id)
        assertEquals("1", GroupListEntry.GroupItem(Group(id = "1"), 0).id)
        assertEquals("GROUP_FOOTER", GroupListEntry.GroupFooter().id)

        assertEquals("key_7", GroupMembershipRequest(Group(id = "1", key = "key"), user).id)
        // With no key, the template renders the missing key as "null", giving "null_7".
        assertEquals("null_7", GroupMembershipRequest(Group(id = "1"), user).id)
    }

    @Test
    fun ownershipIsByExactProductName() {
        val owned = OwnedProductsDto(mutableListOf(OwnedProductDto("gold"), OwnedProductDto("cats")))
        assertTrue("gold" in owned)
        // "Gold" differs from "gold" only in case, and still doesn't match.
        assertFalse("Gold" in owned)
        // A default-built list owns nothing.
        assertFalse("gold" in OwnedProductsDto())
    }
}
