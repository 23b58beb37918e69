package uk.co.valroro.disciple.core.kernel.model.value

/**
 * Who may join a group. The value is the server's name, also shown in the group info.
 */
enum class MembershipType(val value: String) {
    PUBLIC("public"),
    PRIVATE("private"),
    SECRET("secret"),
    MANDATORY("mandatory")
}
