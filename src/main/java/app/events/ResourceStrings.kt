package app.events

import android.content.res.Resources

class ResourceStrings (private val resources: Resources) {

    fun getString(id: Int): String = resources.getString(id)

    /**
     * -1 means no empty-state string, so a count of 0 still gives the plural text.
     */
    fun getQuantityString(id: Int, quantity: Int): String = getQuantityStringOrEmpty(id, quantity, -1)

    fun getQuantityStringOrEmpty(id: Int, quantity: Int, stringWhenEmpty: Int): String {

        // handle empty string
        if (quantity == 0) {

            // stringWhenEmpty can be used for an empty count string, like "Upgrade to see friends"
            // when quantity == 0. If stringWhenEmpty is < 0, then will show the count string like "0 friends"
            if (stringWhenEmpty > -1) {
                return resources.getString(stringWhenEmpty)
            }
        }

        val quantityFormatted = NumberFormatter.format(quantity)

        // are we ever going to have plural strings with multiple % templates that are not just
        // quantity strings, ie "20 comments, 15 shares"? These lines probably wont work with strings
        // that arent quan templates or have multiple % templates.

        val quantityString = resources.getQuantityText(id, quantity).toString()

        // Formatted with the default locale.
        return String.format(quantityString, quantityFormatted)
    }

}
