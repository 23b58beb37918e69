/*
 * Reports whether the soft keyboard is open and its height in pixels. Since hashCode and equals
 * use only open, ObservableValue skips changes that affect only the height.
 */
package app.keyboard

data class KeyboardInfo(val open: Boolean, val height: Int) {

    // Equality only considers the open state.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != KeyboardInfo::class.java) return false
        other as KeyboardInfo
        return open == other.open
    }

    override fun hashCode(): Int = open.hashCode()
}
