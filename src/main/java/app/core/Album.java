/*
 * Wraps a graph object that describes an album and copies its id, owner, name, text fields, photo
 * count, times and upload flag into fields once, when the object is built. Callers get an instance
 * only through wrap. The getters return those stored values and never read the graph object again.
 * A null graph object still gives an Album, with null references, zero times and canUpload false.
 */
package app.core;

import com.facebook.model.GraphObject;

public class Album {

    private String albumId = null;
    private FacebookUser owner = null;
    private String albumName = null;
    private String description = null;
    private String location = null;
    private String link = null;
    /**
     * Kept as an Integer so that it can stay null, unlike the two times, which fall back to zero.
     */
    private Integer count = null;
    private String privacy = null;
    private String coverPhoto = null;
    private String type = null;
    /**
     * Holds whatever was passed to wrap, null included, and getGraphObject hands it back as is.
     */
    private final GraphObject graphObject;
    private long createdTime;
    private long updatedTime;
    private boolean canUpload;

    private static final String LINK_KEY = "link";
    private static final String COUNT_KEY = "count";
    private static final String PRIVACY_KEY = "privacy";
    private static final String CREATED_TIME_KEY = "created_time";
    private static final String UPDATED_TIME_KEY = "updated_time";
    private static final String CAN_UPLOAD_KEY = "can_upload";
    private static final String ID_KEY = "id";
    private static final String FROM_KEY = "from";
    private static final String NAME_KEY = "name";
    private static final String DESCRIPTION_KEY = "description";
    private static final String COVER_PHOTO_KEY = "cover_photo";
    private static final String LOCATION_KEY = "location";
    private static final String TYPE_KEY = "type";

    /**
     * Accepts null and never returns null; the album is then all defaults.
     */
    public static Album wrap(GraphObject album) {
        return new Album(album);
    }

    private Album(GraphObject album) {
        this.graphObject = album;
        // Returning here skips every lookup, so each field keeps its initial value.
        if (album == null) {
            return;
        }
        this.albumId = GraphUtils.getString(album, ID_KEY);
        // The owner comes from the from entry through GraphUtils.getUser rather than as a plain
        // string.
        this.owner = GraphUtils.getUser(album, FROM_KEY);
        this.albumName = GraphUtils.getString(album, NAME_KEY);
        this.description = GraphUtils.getString(album, DESCRIPTION_KEY);
        this.location = GraphUtils.getString(album, LOCATION_KEY);
        this.link = GraphUtils.getString(album, LINK_KEY);
        this.count = GraphUtils.getInteger(album, COUNT_KEY);
        this.privacy = GraphUtils.getString(album, PRIVACY_KEY);
        this.coverPhoto = GraphUtils.getString(album, COVER_PHOTO_KEY);
        this.type = GraphUtils.getString(album, TYPE_KEY);
        Long createdTime = GraphUtils.getLong(album, CREATED_TIME_KEY);
        Long updatedTime = GraphUtils.getLong(album, UPDATED_TIME_KEY);
        // An absent time or can_upload leaves zero or false, as for a null album.
        this.createdTime = createdTime != null ? createdTime : 0;
        this.updatedTime = updatedTime != null ? updatedTime : 0;
        // Boolean.TRUE.equals also turns a null lookup into false instead of failing on unboxing.
        this.canUpload = Boolean.TRUE.equals(GraphUtils.getBoolean(album, CAN_UPLOAD_KEY));
    }

    public GraphObject getGraphObject() {
        return graphObject;
    }
    
    public String getAlbumId() {
        return albumId;
    }

    public FacebookUser getOwner() {
        return owner;
    }

    public String getAlbumName() {
        return albumName;
    }

    public String getDescription() {
        return description;
    }

    public String getLocation() {
        return location;
    }

    public String getLink() {
        return link;
    }

    public Integer getCount() {
        return count;
    }

    public String getPrivacy() {
        return privacy;
    }

    public String getCoverPhoto() {
        return coverPhoto;
    }

    public String getType() {
        return type;
    }

    public long getCreatedTime() {
        return createdTime;
    }

    public long getUpdatedTime() {
        return updatedTime;
    }

    public boolean getCanUpload() {
        return canUpload;
    }
}
