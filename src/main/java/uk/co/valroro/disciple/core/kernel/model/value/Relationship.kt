package uk.co.valroro.disciple.core.kernel.model.value

/**
 * How a user stands to the signed-in user; the server spells the names in lower case.
 */
enum class Relationship {
    SELF,
    FRIEND,
    NO_RELATION;

    companion object {
        /**
         * An empty or unknown name counts as no relation.
         */
        fun getByName(name: String): Relationship =
            values().firstOrNull { it.name.equals(name, ignoreCase = true) } ?: NO_RELATION
    }
}
