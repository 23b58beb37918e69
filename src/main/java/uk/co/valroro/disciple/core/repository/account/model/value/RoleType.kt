package uk.co.valroro.disciple.core.repository.account.model.value

enum class RoleType {
    MEMBER,
    ADMIN;

    companion object {
        /**
         * A missing or unknown role counts as a plain member.
         */
        fun getByName(name: String?): RoleType =
            values().firstOrNull { it.name.equals(name, ignoreCase = true) } ?: MEMBER
    }
}
