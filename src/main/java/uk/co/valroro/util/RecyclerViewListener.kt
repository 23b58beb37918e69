package uk.co.valroro.util

/** Told by a DiscipleRecyclerView which item is in view while it scrolls, and when it stops. */
interface RecyclerViewListener {
    fun onPosition(position: Int)

    fun onIdle()
}
