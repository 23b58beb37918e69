/*
 * Declares ExtrasHelper, an empty class with no members.
 */
package app.features.extras

class ExtrasHelper
