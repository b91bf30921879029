/*
 * String keys for player settings, progress counters and announcements, plus two data paths. The
 * fields only carry names; any code that looks data up through them depends on the exact value,
 * including case and spelling.
 */
package app.core;

public class PreferenceKeys {

    public static final String vip = "vip";
    public static final String name = "name";
    public static final String offerGeneratedTime ="offer_generated_time";
    public static final String level="level";
    public static final String offers="offers";
    /**
     * Values such as achievment, selected_avtar and vedio_date keep that spelling; if data has
     * been saved under them, changing one would leave the old entries unread.
     */
    public static final String achievement="achievment";
    public static final String loseAll="lose_all";

    /**
     * Ten win counters sharing the _win_count suffix, each a separate entry.
     */
    public static final String jaipurWinCount="jaipur_win_count";
    public static final String mumbaiWinCount="mumbai_win_count";
    public static final String chennaiWinCount="chennai_win_count";
    public static final String puneWinCount ="pune_win_count";
    public static final String hyderabadWinCount="hyderabad_win_count";
    public static final String bangaloreWinCount="bangalore_win_count";
    public static final String kolkataWinCount="kolkata_win_count";
    public static final String delhiWinCount ="delhi_win_count";
    public static final String chandigarhWinCount="chandigarh_win_count";
    public static final String goaWinCount = "goa_win_count";

    public static final String winInARowCount = "win_in_a_row_count";
    public static final String loseCount = "lose_count";
    public static final String winCount = "win_count";
    public static final String gamePlayedCount = "game_played_count";

    /**
     * invitedFriends and offersType are upper case, and string keys compare case-sensitively, so
     * they never match lower-case lookalikes.
     */
    public static final String invitedFriends = "INVITED_FRIENDS";

    /**
     * nameAlt has the same value as name, so both fields address one entry and a write through
     * either overwrites the other.
     */
    public static final String nameAlt = "name";
    public static final String animeBoy = "Anime_Boy";
    public static final String animeGirls = "Anime_Girls";
    /**
     * These two are asset paths rather than keys; avatarsDirectory ends in a slash so a file name
     * can be appended directly.
     */
    public static final String decksFilePath = "data/decks/decks.json";
    public static final String avatarsDirectory="data/Avatars/";
    public static final String spinDate = "spin_date";
    public static final String myPoints = "my_points";

    public static final String selectedAvatar="selected_avtar";
    public static final String selectedDeck="selected_deck";

    public static final String isChatOn="is_chat_on";
    public static final String isSoundOn="is_sound_on";
    public static final String isMusicOn="is_music_on";
    public static final String isVibrateOn="is_vibrate_on";
    public static final String isDailyBonusOn="is_daily_bonus_on";
    public static final String isFirstPlay="is_first_play";

    public static final String offerIds ="offers_ids";
    public static final String videoDate="vedio_date";
    public static final String offerLaunchCount= "offer_launch_count";
    public static final String isDefaultPriceSet= "is_default_price_setted";
    public static final String lastDownloadedApp="last_downloaded_app";
    public static final String exhausted = "exhausted";
    public static final String spin="spin";


    /**
     * The announce counters all end in _announce_count; wifiEnableAnnounceCount and
     * wifiAnnounceCount are two separate entries.
     */
    public static final String freeChipsAnnounceCount = "free_chips_announce_count";
    public static final String wheelAnnounceCount = "wheel_announce_count";
    public static final String rank = "rank";
    public static final String profileDetailsAnnounceCount = "profile_details_announce_count";
    public static final String wifiEnableAnnounceCount= "wifi_enable_announce_count";
    public static final String wifiAnnounceCount= "wifi_announce_count";
    public static final String inviteAnnounceCount = "invite_announce_count";
    public static final String settingAnnounceCount = "setting_announce_count";
    public static final String isReviewed = "is_reviewed";
    public static final String showReviewCount="show_review_count";
    public static final String videoAvailable = "vedio_available";
    public static final String videoAds = "vedio_ads";
    public static final String socialNetworkName="social_network_name";
    public static final String avatarImageId = "avtar_img_id";
    public static final String totalWinAmount ="total_win_amount";

    /**
     * Offline balance and name use their own keys, apart from myPoints and name, so offline and
     * online values stay separate.
     */
    public static final String myOfflineDollar="my_offline_dollar";
    public static final String myOfflinePoints="my_offline_points";
    public static final String offlineName="offline_name";
    public static final String offlineBalanceAmount="offline_balance_amount";

    public static final String offersType = "OFFERS_TYPE";
    public static final String myLevel="my_level";
}
