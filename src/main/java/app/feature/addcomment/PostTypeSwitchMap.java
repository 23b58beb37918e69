/*
 * Holds two ordinal-indexed tables for PostType that give POST and ARTICLE opposite case numbers:
 * POST_TYPE puts POST at 1 and ARTICLE at 2, and POST_TYPE_ARTICLE_FIRST reverses them.
 */
package app.feature.addcomment;

/**
 * Switch case indices for {@link PostType}, one table per switch.
 */
public final class PostTypeSwitchMap {
    public static final int[] POST_TYPE = new int[PostType.values().length];
    public static final int[] POST_TYPE_ARTICLE_FIRST;

    static {
        PostType post = PostType.POST;
        POST_TYPE[post.ordinal()] = 1;
        PostType article = PostType.ARTICLE;
        POST_TYPE[article.ordinal()] = 2;
        POST_TYPE_ARTICLE_FIRST = new int[PostType.values().length];
        POST_TYPE_ARTICLE_FIRST[article.ordinal()] = 1;
        POST_TYPE_ARTICLE_FIRST[post.ordinal()] = 2;
    }
}
