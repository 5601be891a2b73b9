/*
 * Stand-in for the Firebase Realtime Database client, which no registry here serves. There is no
 * server: the tree is read from a JSON file (see FirebaseDatabase). Only the members the app calls.
 */
package com.google.firebase.database;

import org.json.JSONObject;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DataSnapshot {

    private final String key;
    private final Object value;
    private final String orderBy;

    DataSnapshot(String key, Object value, String orderBy) {
        this.key = key;
        this.value = value == JSONObject.NULL ? null : value;
        this.orderBy = orderBy;
    }

    // Ordered by key, or by the value of the child orderBy names and then by key
    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (value instanceof JSONObject) {
            for (Iterator<String> keys = ((JSONObject) value).keys(); keys.hasNext(); ) {
                String child = keys.next();
                children.add(new DataSnapshot(child, ((JSONObject) value).opt(child), null));
            }
        }
        children.sort((a, b) -> {
            int order = orderBy == null ? 0 : compare(a.child(orderBy), b.child(orderBy));
            // Plain string order; the server puts integer keys first, in numeric order.
            return order != 0 ? order : a.key.compareTo(b.key);
        });
        return children;
    }

    // Builds the object through its public no-argument constructor and fills it through the
    // setters named after the keys: key content_title calls setContent_title
    public <T> T getValue(Class<T> type) {
        if (value == null) {
            return null;
        }
        // A leaf value throws here; the real client converts it.
        JSONObject node = (JSONObject) value;
        try {
            T object = type.getConstructor().newInstance();
            for (Method setter : type.getMethods()) {
                String name = setter.getName();
                if (name.length() < 4 || !name.startsWith("set") || setter.getParameterCount() != 1) {
                    continue;
                }
                String field = Character.toLowerCase(name.charAt(3)) + name.substring(4);
                if (node.has(field)) {
                    setter.invoke(object, convert(node.get(field), setter.getParameterTypes()[0], field));
                }
            }
            return object;
        } catch (ReflectiveOperationException | org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Object convert(Object value, Class<?> type, String field) {
        if (type == String.class && value instanceof String) {
            return value;
        }
        if (type == int.class && (value instanceof Integer || value instanceof Long)) {
            return ((Number) value).intValue();
        }
        // Only String and int; the real client converts more types.
        throw new IllegalStateException("Failed to convert " + field + " = " + value + " to " + type);
    }

    private Object child(String name) {
        return value instanceof JSONObject ? ((JSONObject) value).opt(name) : null;
    }

    // Missing values first, then booleans, numbers, strings and nodes, as the server orders them
    private static int rank(Object value) {
        return value == null || value == JSONObject.NULL ? 0 : value instanceof Boolean ? 1
                : value instanceof Number ? 2 : value instanceof String ? 3 : 4;
    }

    @SuppressWarnings("unchecked")
    private static int compare(Object a, Object b) {
        int order = Integer.compare(rank(a), rank(b));
        if (order != 0 || rank(a) == 0 || rank(a) == 4) {
            return order;
        }
        if (a instanceof Number) {
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        return ((Comparable<Object>) a).compareTo(b);
    }
}
