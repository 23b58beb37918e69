package app.comments.loadmore

import app.comments.loader.CommentsLoader
import app.config.core.domain.comments.CommentPage
import app.config.core.domain.comments.FilterItem
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/**
 * Loads the page of a post's comments before those in page, hands its rows on and leaves the row
 * showing how many are still before them.
 */
class LoadMoreHelper(
    private val loader: CommentsLoader,
    private val postId: String,
    private val page: CommentPage,
    private val onLoaded: (FilterItem) -> Unit
) : PreviousCommentsController {

    val disposables = CompositeDisposable()

    override fun loadPrevious(vm: PreviousCommentsViewModel) {
        disposables.add(
            loader.getComments(postId, page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { item ->
                    vm.count.value = page.remainingCount
                    vm.resetLoading()
                    onLoaded(item)
                }
        )
    }
}
