/*
 * A single constant that stands for a group list's footer row.
 */
package uk.co.valroro.disciple.core.repository.groups.model.entity

enum class GroupListFooter {
    GROUP_FOOTER
}
