/*
 * Names of Graph API connections (edges), held as public string constants so callers share one
 * spelling of each.
 */
package app.core;

/**
 * Silences the IDE's unused-declaration inspection for these constants. They are public, so a
 * constant with no reference here may still be read by other callers.
 */
@SuppressWarnings("UnusedDeclaration")
public class ConnectionTypes
{
    /**
     * Each value must match the connection name exactly as the Graph API spells it, in lower case
     * with underscores.
     */
    public static final String MOVIES = "movies";

    public static final String APP_REQUESTS = "apprequests";

    public static final String FEED = "feed";

    public static final String PHOTOS = "photos";

    public static final String EVENTS = "events";

    public static final String GROUPS = "groups";

    public static final String POSTS = "posts";

    public static final String COMMENTS = "comments";

    public static final String FRIENDS = "friends";

    public static final String TAGGABLE_FRIENDS = "taggable_friends";

    public static final String LIKES = "likes";

    public static final String LINKS = "links";

    public static final String INVITABLE_FRIENDS = "invitable_friends";

    public static final String ALBUMS = "albums";

    public static final String STATUSES = "statuses";

    public static final String VIDEOS = "videos";

    public static final String GAMES = "games";

    public static final String TAGGED = "tagged";

    public static final String TELEVISION = "television";

    public static final String SCORES = "scores";

    public static final String ACCOUNTS = "accounts";

    public static final String BOOKS = "books";

    public static final String OBJECTS = "objects";

    public static final String NOTIFICATIONS = "notifications";

    public static final String CHECKINS = "checkins";

    public static final String MUSIC = "music";

    public static final String FAMILY = "family";

}
