/*
 * Holds a value and calls the listener only when an existing non-null value is replaced by an
 * unequal one, so the first assignment never notifies.
 */
package app.keyboard

class ObservableValue<T>(private val listener: (value: T) -> Unit) {
    var value: T? = null
        set(value) {
            if (field != null && field != value)
                listener(value as T)
            field = value
        }
}
