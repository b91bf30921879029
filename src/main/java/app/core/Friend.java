/*
 * A mutable record with public fields; FriendPickerPopup reads the id when it builds invite lists.
 */
package app.core;

/**
 * A friend of the player: id, display name and picture address.
 */
public class Friend {
    public String id;
    public String name;
    public String imgUrl;

    public Friend(String id, String name, String imgUrl) {
        this.id = id;
        this.name = name;
        this.imgUrl = imgUrl;
    }
}
