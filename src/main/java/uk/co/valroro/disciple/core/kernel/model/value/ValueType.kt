package uk.co.valroro.disciple.core.kernel.model.value

/**
 * The kind of a custom user field: free text, a link, or one of the field's choices.
 */
enum class ValueType {
    STRING,
    URL,
    ENUM;

    companion object {
        /**
         * An unknown name counts as free text.
         */
        fun getByName(name: String): ValueType =
            values().firstOrNull { it.name.equals(name, ignoreCase = true) } ?: STRING
    }
}
