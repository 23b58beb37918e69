/*
 * Single no-argument action interface whose execute returns nothing.
 */
package app.ui.dialog

interface Callback {
	fun execute()
}
