/*
 * Null-tolerant readers over a Graph object's inner JSONObject. Every getter goes through get,
 * which turns both a missing key and a JSON null into Java null. Each getter then checks the
 * value's type and returns null on a mismatch instead of throwing. Nested reads compose: a
 * sub-object read that yields null is passed on, and the next read also yields null. List readers
 * go through convert, which builds a fresh list and skips entries that are not JSON objects.
 */
package app.core;

import com.facebook.Response;
import com.facebook.model.GraphObject;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * Reads typed values out of Graph objects. Every getter takes a null object and then returns null;
 * a missing key gives null, or an empty list for the list getters.
 */
public final class GraphUtils {

    /**
     * Turns one Graph object into a model object.
     */
    public interface GraphObjectConverter<T> {
        T convert(GraphObject object);
    }

    private GraphUtils() {
    }

    private static Object get(GraphObject object, String key) {
        // opt gives null for an absent key instead of throwing; JSONObject.NULL marks an explicit
        // null and is mapped to null below.
        Object value = object != null ? object.getInnerJSONObject().opt(key) : null;
        return value == JSONObject.NULL ? null : value;
    }

    public static String getString(GraphObject object, String key) {
        Object value = get(object, key);
        // Any value becomes text, so the number 42 gives "42" and a nested object gives its JSON
        // text.
        return value != null ? value.toString() : null;
    }

    /**
     * Reads object[key][subKey], e.g. school.name.
     */
    public static String getString(GraphObject object, String key, String subKey) {
        return getString(getGraphObject(object, key), subKey);
    }

    public static Integer getInteger(GraphObject object, String key) {
        Object value = get(object, key);
        // Only numbers pass; intValue truncates, so 3.9 gives 3, while the string "5" gives null.
        return value instanceof Number ? Integer.valueOf(((Number) value).intValue()) : null;
    }

    /**
     * A number as it is; an ISO-8601 time such as created_time as milliseconds since 1970.
     */
    public static Long getLong(GraphObject object, String key) {
        Object value = get(object, key);
        if (value instanceof Number) {
            // A number is returned as a long without scaling; 1.5 gives 1.
            return ((Number) value).longValue();
        }
        if (value == null) {
            return null;
        }
        try {
            // A new formatter is made on each call because SimpleDateFormat keeps mutable state.
            // The Z pattern takes offsets like +0000, so "2014-01-02T03:04:05+0000" gives that
            // instant in UTC; text in any other shape gives null.
            return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US).parse(value.toString()).getTime();
        } catch (ParseException e) {
            return null;
        }
    }

    public static Boolean getBoolean(GraphObject object, String key) {
        Object value = get(object, key);
        // Only a JSON boolean passes; the string "true" or the number 1 gives null.
        return value instanceof Boolean ? (Boolean) value : null;
    }

    public static GraphObject getGraphObject(GraphObject object, String key) {
        Object value = get(object, key);
        // An array or a string under the key gives null, not an object.
        return value instanceof JSONObject ? GraphObject.Factory.create((JSONObject) value) : null;
    }

    public static FacebookUser getUser(GraphObject object, String key) {
        return toUser(getGraphObject(object, key));
    }

    public static FacebookUser toUser(GraphObject object) {
        // A user object with neither id nor name still gives a FacebookUser with two null fields;
        // only a missing object gives null.
        return object != null ? new FacebookUser(getString(object, "id"), getString(object, "name")) : null;
    }

    public static <T> List<T> getList(GraphObject object, String key, GraphObjectConverter<T> converter) {
        // A null object gives null, but a missing or non-array key gives an empty list.
        return object != null ? convert(get(object, key), converter) : null;
    }

    /**
     * Reads the list object[key][subKey], e.g. likes.data.
     */
    public static <T> List<T> getList(GraphObject object, String key, String subKey,
            GraphObjectConverter<T> converter) {
        return object != null ? convert(get(getGraphObject(object, key), subKey), converter) : null;
    }

    /**
     * Reads a tag list that the Graph gives either as a list or as an object keyed by offset
     * ({"0":[tag],"12":[tag]}), which is flattened in offset order.
     */
    public static <T> List<T> getTagList(GraphObject object, String key, GraphObjectConverter<T> converter) {
        Object value = get(object, key);
        // Only the offset-keyed form needs flattening; an array goes straight to convert.
        if (value instanceof JSONObject) {
            JSONObject byOffset = (JSONObject) value;
            List<String> offsets = new ArrayList<String>();
            for (Iterator<String> it = byOffset.keys(); it.hasNext();) {
                offsets.add(it.next());
            }
            Collections.sort(offsets, new Comparator<String>() {
                @Override
                public int compare(String a, String b) {
                    // Keys compare as numbers, so "0", "3", "12" come out in that order rather
                    // than as text; a key that is not a number throws NumberFormatException.
                    return Integer.valueOf(a).compareTo(Integer.valueOf(b));
                }
            });
            JSONArray tags = new JSONArray();
            for (String offset : offsets) {
                JSONArray atOffset = byOffset.optJSONArray(offset);
                // An offset whose value is not an array adds nothing.
                for (int i = 0; atOffset != null && i < atOffset.length(); i++) {
                    tags.put(atOffset.opt(i));
                }
            }
            value = tags;
        }
        // The null check can come after the read because get already accepts a null object; a null
        // object still gives null.
        return object != null ? convert(value, converter) : null;
    }

    /**
     * The objects of a Graph reply's "data" list as the given Graph type; an empty list, never null.
     */
    public static <T extends GraphObject> List<T> getTypedList(Response response, final Class<T> type) {
        // A reply with no graph object or no data list gives an empty list, because convert is
        // then handed null.
        return convert(get(response.getGraphObject(), "data"), new GraphObjectConverter<T>() {
            @Override
            public T convert(GraphObject object) {
                // Re-wraps each item's JSON as the requested typed Graph interface.
                return GraphObject.Factory.create(object.getInnerJSONObject(), type);
            }
        });
    }

    private static <T> List<T> convert(Object array, GraphObjectConverter<T> converter) {
        List<T> list = new ArrayList<T>();
        // A non-array input fails the loop condition at once, which yields an empty list.
        for (int i = 0; array instanceof JSONArray && i < ((JSONArray) array).length(); i++) {
            JSONObject item = ((JSONArray) array).optJSONObject(i);
            // Non-object entries are dropped, so the result can be shorter than the array: [{a},
            // "x", {b}] gives two items.
            if (item != null) {
                list.add(converter.convert(GraphObject.Factory.create(item)));
            }
        }
        return list;
    }
}
