package uk.co.valroro.disciple.core.service.config.dto;

/**
 * The app's feature flags. Java, as callers read the email confirmation flag both as a property
 * and as isEmailConfirmationEnabled(). A flag the server leaves out keeps the strict value: email
 * confirmation required, every other feature off.
 */
public class FeaturesDto {

    private boolean emailConfirmationEnabled = true;
    private boolean forcedTrialEnabled;
    private boolean subscriptionsEnabled;
    private boolean appsflyerEventsEnabled;
    private boolean registrationEnabled;
    private boolean threadedCommentsEnabled;
    private boolean invitationFeedCard;
    private boolean friendsAndMessagingEnabled;
    private boolean magicLinkEnabled;

    public boolean isEmailConfirmationEnabled() {
        return emailConfirmationEnabled;
    }

    public boolean forcedTrialEnabled() {
        return forcedTrialEnabled;
    }

    public boolean subscriptionsEnabled() {
        return subscriptionsEnabled;
    }

    public boolean appsflyerEventsEnabled() {
        return appsflyerEventsEnabled;
    }

    public boolean registrationEnabled() {
        return registrationEnabled;
    }

    public boolean threadedCommentsEnabled() {
        return threadedCommentsEnabled;
    }

    public boolean invitationFeedCard() {
        return invitationFeedCard;
    }

    public boolean friendsAndMessagingEnabled() {
        return friendsAndMessagingEnabled;
    }

    /** Members sign in by a link sent to their email, in place of sign-up. */
    public boolean magicLinkEnabled() {
        return magicLinkEnabled;
    }
}
