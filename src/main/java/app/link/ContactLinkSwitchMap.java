package app.link;

/**
 * Ordinal lookup table for switches over the link types of
 * {@link app.linking.ContactLink}.
 */
public final class ContactLinkSwitchMap {
    /**
     * The link types mail, tel, web and deeplink give 1 to 4. A type added later reads 0 until it
     * is listed here.
     */
    public static final int[] $SwitchMap$app$linking$ContactLink$Type = new int[app.linking.ContactLink.Type.values().length];

    static {
        $SwitchMap$app$linking$ContactLink$Type[app.linking.ContactLink.Type.mail.ordinal()] = 1;
        $SwitchMap$app$linking$ContactLink$Type[app.linking.ContactLink.Type.tel.ordinal()] = 2;
        $SwitchMap$app$linking$ContactLink$Type[app.linking.ContactLink.Type.web.ordinal()] = 3;
        $SwitchMap$app$linking$ContactLink$Type[app.linking.ContactLink.Type.deeplink.ordinal()] = 4;
    }
}
