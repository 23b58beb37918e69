/*
 * Declares one operation for resetting a view's entered filter values.
 */
package app.search.filter.option

interface Clearable {
    fun clear()
}
