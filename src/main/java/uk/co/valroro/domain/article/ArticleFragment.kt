/*
 * Holds the collaborators an article screen uses, each filled in after construction, and builds
 * its arguments: article id, update flag, share title and an optional session id.
 */
package uk.co.valroro.domain.article

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import app.article.ArticlePresenter
import app.events.ResourceStrings
import app.events.ShareHelper
import app.haptics.Haptics

/** An article, opened by its id. */
class ArticleFragment : Fragment() {
    lateinit var articlePresenter: ArticlePresenter
    lateinit var haptics: Haptics
    lateinit var shareHelper: ShareHelper
    lateinit var resourceStrings: ResourceStrings

    companion object {
        /**
         * sessionId may be null; bundleOf stores it as a null entry under its key.
         */
        fun createArguments(articleId: Long, isUpdating: Boolean, shareTitle: String, sessionId: String?) = bundleOf(
            "ARG_ARTICLE_ID" to articleId, "ARG_IS_UPDATING" to isUpdating,
            "ARG_SHARE_TITLE" to shareTitle, "ARG_SESSION_ID" to sessionId
        )
    }
}
