package app.common.list

/** An item of a list that keeps its identity across updates. */
interface IdentifiedItem {
    fun getId(): String
}
