// Stand-in for the Firebase Realtime Database (not served): one in-memory JSON tree per running
// application. As in the real database, listeners are called on the main thread after the call
// that caused them returns: a value listener gets the data when it is added and again after each
// write that changes what it selects.
package com.google.firebase.database;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.firebase.FirebaseApp;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class FirebaseDatabase {
    static final Gson GSON = new Gson();
    private static FirebaseDatabase instance;

    private final Context application;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<Registration> registrations = new ArrayList<>();
    private JsonElement root;

    private FirebaseDatabase(Context application) {
        this.application = application;
    }

    public static synchronized FirebaseDatabase getInstance() {
        Context application = FirebaseApp.getApplicationContext();
        // A new, empty database is made whenever the running application changes, so data never
        // outlives it; Firebase keeps one instance per app and syncs it with its server.
        if (instance == null || instance.application != application) {
            instance = new FirebaseDatabase(application);
        }
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, "");
    }

    public DatabaseReference getReference(String path) {
        return getReference().child(path);
    }

    synchronized void write(String path, Object value) {
        // Gson builds the JSON from the object's fields, private ones included, and leaves out
        // null fields; Firebase's own mapper reads public fields and getters.
        JsonElement element = value == null ? null : GSON.toJsonTree(value);
        if (path.isEmpty()) {
            root = element;
        } else {
            if (root == null || !root.isJsonObject()) {
                root = new JsonObject();
            }
            JsonObject parent = root.getAsJsonObject();
            String[] keys = path.split("/");
            for (int i = 0; i < keys.length - 1; i++) {
                JsonElement child = parent.get(keys[i]);
                if (child == null || !child.isJsonObject()) {
                    child = new JsonObject();
                    parent.add(keys[i], child);
                }
                parent = child.getAsJsonObject();
            }
            parent.add(keys[keys.length - 1], element);
        }
        root = prune(root);
        for (Registration registration : registrations) {
            JsonElement selected = select(registration.query);
            if (!Objects.equals(selected, registration.delivered)) {
                registration.delivered = selected;
                deliver(registration, selected);
            }
        }
    }

    synchronized void listen(Query query, ValueEventListener listener, boolean single) {
        Registration registration = new Registration(query, listener, single);
        registration.delivered = select(query);
        if (!single) {
            registrations.add(registration);
        }
        deliver(registration, registration.delivered);
    }

    synchronized void removeListener(String path, ValueEventListener listener) {
        registrations.removeIf(r -> r.listener == listener && r.query.path.equals(path));
    }

    private void deliver(Registration registration, JsonElement data) {
        DataSnapshot snapshot = new DataSnapshot(new DatabaseReference(this, registration.query.path), data);
        mainHandler.post(() -> {
            synchronized (this) {
                if (!registration.single && !registrations.contains(registration)) {
                    return;
                }
            }
            registration.listener.onDataChange(snapshot);
        });
    }

    /**
     * A copy of what the query selects, or null when that is nothing.
     */
    private JsonElement select(Query query) {
        JsonElement node = find(root, query.path);
        if (node == null || query.orderBy == null) {
            return node == null ? null : node.deepCopy();
        }
        // Matching children keep the order they were written in; Firebase orders them by the
        // orderBy child.
        JsonObject selected = new JsonObject();
        if (node.isJsonObject()) {
            for (Map.Entry<String, JsonElement> child : node.getAsJsonObject().entrySet()) {
                JsonElement value = child.getValue().isJsonObject()
                        ? child.getValue().getAsJsonObject().get(query.orderBy) : null;
                if (query.equalTo == null || new JsonPrimitive(query.equalTo).equals(value)) {
                    selected.add(child.getKey(), child.getValue().deepCopy());
                }
            }
        }
        return selected.size() == 0 ? null : selected;
    }

    /**
     * The node at the path below the given one, or null.
     */
    static JsonElement find(JsonElement node, String path) {
        for (String key : path.isEmpty() ? new String[0] : path.split("/")) {
            node = node != null && node.isJsonObject() ? node.getAsJsonObject().get(key) : null;
        }
        return node;
    }

    /**
     * Drops nulls and empty objects, which the database does not keep.
     */
    private static JsonElement prune(JsonElement element) {
        if (element == null || element.isJsonNull()) {
            return null;
        }
        // Lists stay JSON arrays here, so find and getChildren see nothing inside them; Firebase
        // stores a list as children keyed 0, 1, 2 and so on.
        if (!element.isJsonObject()) {
            return element;
        }
        JsonObject pruned = new JsonObject();
        for (Map.Entry<String, JsonElement> child : element.getAsJsonObject().entrySet()) {
            JsonElement value = prune(child.getValue());
            if (value != null) {
                pruned.add(child.getKey(), value);
            }
        }
        return pruned.size() == 0 ? null : pruned;
    }

    private static class Registration {
        final Query query;
        final ValueEventListener listener;
        final boolean single;
        JsonElement delivered;

        Registration(Query query, ValueEventListener listener, boolean single) {
            this.query = query;
            this.listener = listener;
            this.single = single;
        }
    }
}
