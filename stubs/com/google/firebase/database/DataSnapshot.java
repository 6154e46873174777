// Stand-in for the realtime database's data snapshot: one org.json value, its children and a
// mapping of its fields onto a class.
package com.google.firebase.database;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DataSnapshot {
    private final Object value;

    public DataSnapshot(Object value) {
        this.value = value;
    }

    public long getChildrenCount() {
        if (value instanceof JSONObject) return ((JSONObject) value).length();
        if (value instanceof JSONArray) return ((JSONArray) value).length();
        return 0;
    }

    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (value instanceof JSONObject) {
            JSONObject object = (JSONObject) value;
            // Firebase sorts children by key; this keeps JSONObject order.
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                children.add(new DataSnapshot(object.opt(keys.next())));
            }
        } else if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            for (int i = 0; i < array.length(); i++) {
                children.add(new DataSnapshot(array.opt(i)));
            }
        }
        return children;
    }

    public <T> T getValue(Class<T> type) {
        try {
            Constructor<T> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            T result = constructor.newInstance();
            // A missing or non-object value yields a default instance; Firebase returns null for
            // absent data.
            JSONObject json = value instanceof JSONObject ? (JSONObject) value : new JSONObject();
            for (Field f : type.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers()) || Modifier.isFinal(f.getModifiers())) continue;
                String name = f.getName();
                if (json.isNull(name)) continue;
                // Only string, number and boolean fields are filled; Firebase maps nested objects
                // and lists too and rejects mismatched types.
                Class<?> t = f.getType();
                f.setAccessible(true);
                // org.json's getters convert numbers given as strings and the reverse.
                if (t == String.class) f.set(result, json.getString(name));
                else if (t == int.class || t == Integer.class) f.set(result, json.getInt(name));
                else if (t == long.class || t == Long.class) f.set(result, json.getLong(name));
                else if (t == double.class || t == Double.class) f.set(result, json.getDouble(name));
                else if (t == boolean.class || t == Boolean.class) f.set(result, json.getBoolean(name));
            }
            return result;
        } catch (Exception e) {
            throw new RuntimeException("Cannot map snapshot to " + type.getName(), e);
        }
    }
}
