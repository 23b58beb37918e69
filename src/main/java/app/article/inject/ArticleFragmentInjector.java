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
     * Each setter writes an ArticleFragment field from another package, so those fields must stay
     * public.
     */
    public static void setArticlePresenter(ArticleFragment articleFragment, ArticlePresenter articlePresenter) {
        articleFragment.articlePresenter = articlePresenter;
    }

    /**
     * Fills haptics.
     */
    public static void setArticleAnalytics(ArticleFragment articleFragment, Haptics analytics) {
        articleFragment.haptics = analytics;
    }

    /**
     * Fills shareHelper.
     */
    public static void setArticleLoader(ArticleFragment articleFragment, ShareHelper loader) {
        articleFragment.shareHelper = loader;
    }

    /**
     * Fills resourceStrings.
     */
    public static void setArticleNavigator(ArticleFragment articleFragment, ResourceStrings navigator) {
        articleFragment.resourceStrings = navigator;
    }

}
