/*
 * Declares MediaSessionHelper, an empty class with no members.
 */
package app.media

class MediaSessionHelper
