/*
 * Reads nine integer venue values, such as reserve, takeout and outdoor, from a Facebook
 * GraphObject through GraphUtils.getInteger and exposes each through its own getter. All values
 * are read once in the private constructor, which is reached only through fromGraphObject. The
 * getters return those stored values, so later changes to the graph object are not reflected.
 */
package app.core;

import com.facebook.model.GraphObject;

public class VenueFeatures {

    /**
     * Keys looked up in the graph object, each feeding one field below; changing a key string
     * changes which value that field gets.
     */
    private static final String RESERVE_KEY = "reserve";
    private static final String WALKINS_KEY = "walkins";
    private static final String TAKEOUT_KEY = "takeout";
    private static final String DELIVERY_KEY = "delivery";
    private static final String KIDS_KEY = "kids";
    private static final String CATERING_KEY = "catering";
    private static final String WAITER_KEY = "waiter";
    private static final String OUTDOOR_KEY = "outdoor";
    private static final String GROUPS_KEY = "groups";

    /**
     * Returned as is by getGraphObject, so callers can reach keys this class does not read.
     */
    private final GraphObject graphObject;
    private Integer kids;
    private Integer delivery;
    private Integer walkins;
    private Integer catering;
    private Integer reserve;
    private Integer groups;
    private Integer waiter;
    private Integer outdoor;
    private Integer takeout;

    /**
     * Each field is the boxed Integer GraphUtils.getInteger returns for its key, so callers
     * should check for null before unboxing.
     */
    private VenueFeatures(GraphObject graphObject) {
        this.graphObject = graphObject;
        this.kids = GraphUtils.getInteger(graphObject, KIDS_KEY);
        this.delivery = GraphUtils.getInteger(graphObject, DELIVERY_KEY);
        this.walkins = GraphUtils.getInteger(graphObject, WALKINS_KEY);
        this.catering = GraphUtils.getInteger(graphObject, CATERING_KEY);
        this.reserve = GraphUtils.getInteger(graphObject, RESERVE_KEY);
        this.groups = GraphUtils.getInteger(graphObject, GROUPS_KEY);
        this.waiter = GraphUtils.getInteger(graphObject, WAITER_KEY);
        this.outdoor = GraphUtils.getInteger(graphObject, OUTDOOR_KEY);
        this.takeout = GraphUtils.getInteger(graphObject, TAKEOUT_KEY);
    }

    /**
     * Factory for the private constructor; it adds no checks, so a null graph object is passed
     * straight to GraphUtils.getInteger.
     */
    public static VenueFeatures fromGraphObject(GraphObject graphObject) {
        return new VenueFeatures(graphObject);
    }

    public GraphObject getGraphObject() {
        return graphObject;
    }

    public Integer getKids() {
        return kids;
    }

    public Integer getDelivery() {
        return delivery;
    }

    public Integer getWalkins() {
        return walkins;
    }

    public Integer getCatering() {
        return catering;
    }

    public Integer getReserve() {
        return reserve;
    }

    public Integer getGroups() {
        return groups;
    }

    public Integer getWaiter() {
        return waiter;
    }

    public Integer getOutdoor() {
        return outdoor;
    }

    public Integer getTakeout() {
        return takeout;
    }
}
