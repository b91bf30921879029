package app.core;

import com.facebook.model.GraphObject;

/**
 * Venue feature values read once from a GraphObject when built; the getters return those cached
 * values and never re-read the GraphObject.
 */
public class VenueFeatures {

    private static final String RESERVE_KEY = "reserve";
    private static final String WALKINS_KEY = "walkins";
    private static final String TAKEOUT_KEY = "takeout";
    private static final String DELIVERY_KEY = "delivery";
    private static final String KIDS_KEY = "kids";
    private static final String CATERING_KEY = "catering";
    private static final String WAITER_KEY = "waiter";
    private static final String OUTDOOR_KEY = "outdoor";
    private static final String GROUPS_KEY = "groups";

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
     * Each field is the boxed Integer GraphObjectUtils.getInteger returns for its key, so callers
     * should check for null before unboxing.
     */
    private VenueFeatures(GraphObject graphObject) {
        this.graphObject = graphObject;
        this.kids = GraphObjectUtils.getInteger(graphObject, KIDS_KEY);
        this.delivery = GraphObjectUtils.getInteger(graphObject, DELIVERY_KEY);
        this.walkins = GraphObjectUtils.getInteger(graphObject, WALKINS_KEY);
        this.catering = GraphObjectUtils.getInteger(graphObject, CATERING_KEY);
        this.reserve = GraphObjectUtils.getInteger(graphObject, RESERVE_KEY);
        this.groups = GraphObjectUtils.getInteger(graphObject, GROUPS_KEY);
        this.waiter = GraphObjectUtils.getInteger(graphObject, WAITER_KEY);
        this.outdoor = GraphObjectUtils.getInteger(graphObject, OUTDOOR_KEY);
        this.takeout = GraphObjectUtils.getInteger(graphObject, TAKEOUT_KEY);
    }

    /**
     * Only way to build an instance, since the constructor is private.
     */
    public static VenueFeatures fromGraphObject(GraphObject graphObject) {
        return new VenueFeatures(graphObject);
    }

    /**
     * Returns the GraphObject that was passed in, not a copy.
     */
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
