/*
 * Declares an empty class with no members, fields or methods.
 */
package app.core.holder

class HolderHelper
