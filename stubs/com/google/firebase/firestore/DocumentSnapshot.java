// Stand-in for Firebase Cloud Firestore (not served by the registry): a document as read from the in-process store.
package com.google.firebase.firestore;

import androidx.annotation.Nullable;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

public class DocumentSnapshot {
    private final String id;
    private final Map<String, Object> data; // null when the document does not exist

    DocumentSnapshot(String id, Map<String, Object> data) {
        this.id = id;
        this.data = data;
    }

    public String getId() {
        return id;
    }

    public boolean exists() {
        return data != null;
    }

    /** The field's value as stored, or null when the field or the document is missing. */
    @Nullable
    public Object get(String field) {
        return data == null ? null : data.get(field);
    }

    boolean has(String field) {
        return data != null && data.containsKey(field);
    }

    @Nullable
    public Map<String, Object> getData() {
        return data == null ? null : new LinkedHashMap<>(data);
    }

    /**
     * A new instance of the class (which needs a no-argument constructor) whose declared fields are set
     * from the document's fields of the same name; other keys are ignored, and a String field takes any
     * value as text. Null when the document does not exist.
     */
    @Nullable
    public <T> T toObject(Class<T> valueType) {
        if (data == null) return null;
        try {
            Constructor<T> constructor = valueType.getDeclaredConstructor();
            constructor.setAccessible(true);
            T object = constructor.newInstance();
            for (Map.Entry<String, Object> e : data.entrySet()) {
                Field field = declaredField(valueType, e.getKey());
                if (field == null) continue;
                Object value = e.getValue();
                if (value != null && field.getType() == String.class) value = value.toString();
                field.setAccessible(true);
                // A Long into an int field fails here, whereas Firestore converts numbers; setters
                // and annotations are not used either.
                field.set(object, value);
            }
            return object;
        } catch (ReflectiveOperationException | IllegalArgumentException e) {
            throw new RuntimeException("Could not map document " + id + " to " + valueType.getName(), e);
        }
    }

    private static Field declaredField(Class<?> type, String name) {
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (f.getName().equals(name) && !Modifier.isStatic(f.getModifiers())) return f;
            }
        }
        return null;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof DocumentSnapshot)) return false;
        DocumentSnapshot other = (DocumentSnapshot) o;
        return id.equals(other.id) && Objects.equals(data, other.data);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, data);
    }
}
