/*
 * Declares LiveGuestHelper, an empty class with no members.
 */
package app.features.live.guest

class LiveGuestHelper
