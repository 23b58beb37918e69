package app.feature.addcomment;

/**
 * Switch case indices for {@link PostType}, one table per switch.
 */
public final class PostTypeSwitchMap {
    public static final int[] $SwitchMap$app$feature$addcomment$PostType = new int[PostType.values().length];
    /**
     * A second table for a separate switch. It numbers ARTICLE 1 and POST 2, the reverse of the
     * first table.
     */
    public static final int[] $SwitchMap$app$feature$addcomment$PostType$;

    static {
        PostType post = PostType.POST;
        $SwitchMap$app$feature$addcomment$PostType[post.ordinal()] = 1;
        PostType article = PostType.ARTICLE;
        $SwitchMap$app$feature$addcomment$PostType[article.ordinal()] = 2;
        $SwitchMap$app$feature$addcomment$PostType$ = new int[PostType.values().length];
        $SwitchMap$app$feature$addcomment$PostType$[article.ordinal()] = 1;
        $SwitchMap$app$feature$addcomment$PostType$[post.ordinal()] = 2;
    }
}
