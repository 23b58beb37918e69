/*
 * Declares CommonHelper, an empty class with no members.
 */
package app.features.common

class CommonHelper
