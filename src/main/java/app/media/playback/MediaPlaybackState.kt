/*
 * Declares MediaPlaybackState, an empty class with no members.
 */
package app.media.playback

class MediaPlaybackState
