/*
 * Declares PrimaryViewHelper, an empty class with no members.
 */
package app.features.views

class PrimaryViewHelper
