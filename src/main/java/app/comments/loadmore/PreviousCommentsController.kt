package app.comments.loadmore

/** Loads the comments before those shown when their "previous comments" row asks. */
interface PreviousCommentsController {
    fun loadPrevious(vm: PreviousCommentsViewModel)
}
