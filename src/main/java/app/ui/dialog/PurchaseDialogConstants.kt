/*
 * Holds the tag string that identifies the purchase dialog.
 */
package app.ui.dialog

interface PurchaseDialogConstants {
	companion object {
		val tag: String = "PURCHASE_DIALOG"
	}
}
