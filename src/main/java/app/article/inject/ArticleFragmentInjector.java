/*
 * Static setters that each write one collaborator straight into a field of an ArticleFragment. The
 * fields must be public because the fragment sits in another package. The methods share no state
 * and can run in any order, and a later call replaces the earlier value.
 */
package app.article.inject;

import app.article.ArticlePresenter;
import app.events.ResourceStrings;
import app.events.ShareHelper;
import app.haptics.Haptics;

import uk.co.valroro.domain.article.ArticleFragment;

/**
 * Field injectors for ArticleFragment.
 */
public final class ArticleFragmentInjector implements g.a<ArticleFragment> {

    /**
     * There is no null check: a null presenter is stored as is, and a null fragment throws
     * NullPointerException on the assignment.
     */
    public static void setArticlePresenter(ArticleFragment articleFragment, ArticlePresenter articlePresenter) {
        articleFragment.articlePresenter = articlePresenter;
    }

    public static void setHaptics(ArticleFragment articleFragment, Haptics haptics) {
        articleFragment.haptics = haptics;
    }

    public static void setShareHelper(ArticleFragment articleFragment, ShareHelper shareHelper) {
        articleFragment.shareHelper = shareHelper;
    }

    public static void setResourceStrings(ArticleFragment articleFragment, ResourceStrings resourceStrings) {
        articleFragment.resourceStrings = resourceStrings;
    }

}
