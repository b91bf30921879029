/*
 * Constant strings for menu and settings captions, kept in one class so every screen shows
 * identical wording.
 */
package app.core;

public class MenuLabels {

    /**
     * As compile-time constants these are copied into each class that reads them, so a changed
     * label takes effect there only after that class is recompiled.
     */
    public static final String goOfflineLabel = "Go Offline";
    public static final String goOnlineLabel = "Go Online";
    public static final String playAsGuestLabel = "Play As Guest";
    public static final String backLabel = "Back";
    public static final String playOnlineLabel = "Play Online";
    public static final String offlineLabel = "Offline";
    public static final String onlineLabel = "Online";
    public static final String achievementsLabel = "Achievements";
    public static final String dailyBonusLabel = "Daily Bonus";
    public static final String logoutLabel = "Logout";
    public static final String inviteLabel = "Invite";
    public static final String giveFeedbackLabel = "Give Feedback";
    public static final String shareAppLabel = "Share App";
    public static final String freeChipsLabel = "Free Chips";
    public static final String playOfflineLabel = "Play Offline";
    public static final String entryFeeLabel = "Entry Fee";
    public static final String comingSoonLabel = "Coming Soon";
    public static final String playLabel = "Play";
    public static final String shopLabel = "Shop";
    public static final String settingsLabel = "Settings";
    public static final String soundLabel = "Sound";
    public static final String musicLabel = "Music";
    public static final String vibrateLabel = "Vibrate";
    public static final String exitLabel = "Exit";
}
