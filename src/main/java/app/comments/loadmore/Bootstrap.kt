/*
 * Empty interface; its companion object lets extension functions target Bootstrap.Companion.
 */
package app.comments.loadmore

interface Bootstrap {
    companion object
}
