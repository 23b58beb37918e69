/*
 * Declares MediaHelper, an empty class with no members.
 */
package app.media

class MediaHelper
