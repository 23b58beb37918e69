/*
 * Maps the type strings of search filter fields to field kinds, with "enum" becoming LIST and any
 * other string, or null, giving null.
 */
package app.members.filters

enum class FieldType {
    NUMBER,
    LIST,
    STRING,
    BOOLEAN,
    HIDDEN;

    class Mapper {
        fun parse(value: String?) =
            when (value) {
                "number" -> NUMBER
                "enum" -> LIST
                "string" -> STRING
                "boolean" -> BOOLEAN
                "hidden" -> HIDDEN
                else -> null
            }
    }
}
