/*
 * Reads five integer values, coffee, drinks, breakfast, dinner and lunch, from a Facebook
 * GraphObject through GraphUtils.getInteger and exposes them through getters. The values are read
 * once in the constructor, so later changes to the graph object do not show in the getters.
 */
package app.core;

import com.facebook.model.GraphObject;

public class MenuFeatures {
    private static final String LUNCH_KEY = "lunch";
    private static final String DINNER_KEY = "dinner";
    private static final String BREAKFAST_KEY = "breakfast";
    private static final String DRINKS_KEY = "drinks";
    private static final String COFFEE_KEY = "coffee";

    /**
     * Returned unchanged by getGraphObject, giving access to keys this class does not read.
     */
    private final GraphObject graphObject;
    private Integer coffee;
    private Integer drinks;
    private Integer breakfast;
    private Integer dinner;
    private Integer lunch;

    /**
     * Fields are boxed Integers from GraphUtils.getInteger, so check for null before
     * unboxing.
     */
    private MenuFeatures(GraphObject graphObject) {
        this.graphObject = graphObject;
        this.coffee = GraphUtils.getInteger(graphObject, COFFEE_KEY);
        this.drinks = GraphUtils.getInteger(graphObject, DRINKS_KEY);
        this.breakfast = GraphUtils.getInteger(graphObject, BREAKFAST_KEY);
        this.dinner = GraphUtils.getInteger(graphObject, DINNER_KEY);
        this.lunch = GraphUtils.getInteger(graphObject, LUNCH_KEY);
    }

    /**
     * The only way to build an instance, since the constructor is private.
     */
    public static MenuFeatures fromGraphObject(GraphObject graphObject) {
        return new MenuFeatures(graphObject);
    }

    public GraphObject getGraphObject() {
        return graphObject;
    }

    public Integer getCoffee() {
        return coffee;
    }

    public Integer getDrinks() {
        return drinks;
    }

    public Integer getBreakfast() {
        return breakfast;
    }

    public Integer getDinner() {
        return dinner;
    }

    public Integer getLunch() {
        return lunch;
    }
}
