/*
 * Declares an empty video cache class that holds no state.
 */
package uk.co.valroro.disciple.core.repository.video.cache

class VideoCache
