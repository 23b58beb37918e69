package uk.co.valroro.domain.search

import android.os.Bundle
import androidx.fragment.app.Fragment
import java.util.UUID
import uk.co.valroro.bildetbandendgb.R

/** The search that a search link and a hashtag open: the articles found for its query. */
class SearchFragment : Fragment(R.layout.fragment_search) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) return
        val articles = SearchArticlesFragment().apply {
            arguments = SearchArticlesFragment.newInstance(this@SearchFragment.arguments?.getString("ARG_QUERY"), UUID.randomUUID().toString())
        }
        childFragmentManager.beginTransaction().add(R.id.search_container, articles).commit()
    }
}
