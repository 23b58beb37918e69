/*
 * Models group list rows as identifiable entries: a group row, whose id is the first non-null of
 * entryKey, key and id, and a footer row.
 */
package uk.co.valroro.disciple.core.repository.groups.model.entity

import app.config.domain.common.list.model.Identifiable
import uk.co.valroro.disciple.core.kernel.model.entity.Group

sealed class GroupListEntry(override val id: String) : Identifiable {

    class GroupItem(
        val group: Group,
        var unreadPosts: Int
    ) : GroupListEntry(group.entryKey ?: group.key ?: group.id)

    class GroupFooter : GroupListEntry(GroupListFooter.GROUP_FOOTER.name)

}
