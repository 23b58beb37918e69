package uk.co.valroro.disciple.core.kernel.model.value

/**
 * What a custom value's link points at; NONE for a value that is no link.
 */
enum class UrlType {
    NONE,
    WEBSITE;

    companion object {
        /**
         * An empty or unknown name counts as NONE.
         */
        fun getByName(name: String): UrlType =
            values().firstOrNull { it.name.equals(name, ignoreCase = true) } ?: NONE
    }
}
