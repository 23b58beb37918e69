/*
 * The values Group.userMembership takes for the signed-in user's place in a group.
 */
package uk.co.valroro.disciple.core.kernel.model.value

enum class UserMembership {
    MEMBER,
    NOT_MEMBER,
    REQUESTED
}
