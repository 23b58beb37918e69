/*
 * An empty class, with no members and no behaviour.
 */
package app.views

class ViewHelper
