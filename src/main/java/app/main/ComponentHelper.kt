/*
 * Declares ComponentHelper, an empty class with no members.
 */
package app.main

class ComponentHelper
