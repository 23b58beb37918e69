/*
 * Declares LiveHostHelper, an empty class with no members.
 */
package app.features.live.host

class LiveHostHelper
