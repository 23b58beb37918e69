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
    public static final int[] CONTACT_LINK_TYPE = new int[app.linking.ContactLink.Type.values().length];

    static {
        CONTACT_LINK_TYPE[app.linking.ContactLink.Type.mail.ordinal()] = 1;
        CONTACT_LINK_TYPE[app.linking.ContactLink.Type.tel.ordinal()] = 2;
        CONTACT_LINK_TYPE[app.linking.ContactLink.Type.web.ordinal()] = 3;
        CONTACT_LINK_TYPE[app.linking.ContactLink.Type.deeplink.ordinal()] = 4;
    }
}
