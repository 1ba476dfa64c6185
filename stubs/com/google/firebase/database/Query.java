package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for Firebase's Query (see FirebaseDatabase). It does the query work itself: the
 * children of its path, in Firebase's order for orderByChild, cut to the last ones by limitToLast.
 */
public class Query {
    final String path;
    private final String orderKey;
    private final int limit;

    Query(String path, String orderKey, int limit) {
        this.path = path;
        this.orderKey = orderKey;
        this.limit = limit;
    }

    /**
     * Unlike Firebase, a second orderByChild is not refused; the last one replaces the first.
     */
    public Query orderByChild(String path) {
        return new Query(this.path, path, limit);
    }

    /**
     * Unlike Firebase, which refuses a limit below 1 or a second limit, this accepts both; a limit
     * of -1 with 3 children gives subList(4, 3), which throws, so each read cancels the listener.
     */
    public Query limitToLast(int limit) {
        return new Query(path, orderKey, limit);
    }

    /** Listeners added and not yet removed. */
    private static final Set<ChildEventListener> LISTENERS = new HashSet<>();

    /**
     * Reports each matching child through onChildAdded, in order, on the main thread. Like the
     * server, it goes on listening: it reads the file again each second and reports each child
     * added since through onChildAdded and each child whose value changed through onChildChanged.
     */
    public ChildEventListener addChildEventListener(final ChildEventListener listener) {
        LISTENERS.add(listener);
        final Handler main = new Handler(Looper.getMainLooper());
        main.post(new Runnable() {
            private Map<String, JsonElement> shown = new HashMap<>();

            @Override
            public void run() {
                if (!LISTENERS.contains(listener)) {
                    return;
                }
                List<Map.Entry<String, JsonElement>> children;
                try {
                    children = children();
                } catch (IOException | RuntimeException e) {
                    LISTENERS.remove(listener);
                    listener.onCancelled(new DatabaseError(e.toString()));
                    return;
                }
                // Unlike Firebase, this never calls onChildRemoved or onChildMoved: a child
                // deleted from the file, or pushed out by limitToLast, just drops out of shown
                // with no call.
                Map<String, JsonElement> read = new HashMap<>();
                String previousChildName = null;
                for (Map.Entry<String, JsonElement> child : children) {
                    DataSnapshot snapshot = new DataSnapshot(child.getKey(), child.getValue());
                    JsonElement before = shown.get(child.getKey());
                    if (before == null) {
                        listener.onChildAdded(snapshot, previousChildName);
                    } else if (!before.equals(child.getValue())) {
                        listener.onChildChanged(snapshot, previousChildName);
                    }
                    read.put(child.getKey(), child.getValue());
                    previousChildName = child.getKey();
                }
                shown = read;
                main.postDelayed(this, 1000);
            }
        });
        return listener;
    }

    /** Stops reporting to the listener. */
    public void removeEventListener(ChildEventListener listener) {
        LISTENERS.remove(listener);
    }

    private List<Map.Entry<String, JsonElement>> children() throws IOException {
        String file = System.getProperty("firebase.database.json");
        if (file == null) {
            throw new IOException("The system property firebase.database.json names no file");
        }
        JsonElement node;
        try (Reader reader = new FileReader(file)) {
            node = at(JsonParser.parseReader(reader), path);
        }
        List<Map.Entry<String, JsonElement>> children = new ArrayList<>();
        if (node != null && node.isJsonObject()) {
            children.addAll(node.getAsJsonObject().entrySet());
        }
        children.sort((a, b) -> {
            int byValue = orderKey == null ? 0
                    : compareValues(at(a.getValue(), orderKey), at(b.getValue(), orderKey));
            return byValue != 0 ? byValue : compareKeys(a.getKey(), b.getKey());
        });
        return children.subList(Math.max(0, children.size() - limit), children.size());
    }

    /** The value at a slash-separated path under node, or null where there is none. */
    private static JsonElement at(JsonElement node, String path) {
        for (String name : path.split("/")) {
            if (!name.isEmpty()) {
                node = node != null && node.isJsonObject() ? node.getAsJsonObject().get(name) : null;
            }
        }
        return node == null || node.isJsonNull() ? null : node;
    }

    /** Firebase's order: no value, then false, true, then numbers, then strings, then objects. */
    private static int compareValues(JsonElement a, JsonElement b) {
        int kind = kind(a);
        int byKind = Integer.compare(kind, kind(b));
        if (byKind != 0 || kind == 0 || kind == 4) {
            return byKind;
        }
        JsonPrimitive x = a.getAsJsonPrimitive();
        JsonPrimitive y = b.getAsJsonPrimitive();
        if (x.isBoolean()) {
            return Boolean.compare(x.getAsBoolean(), y.getAsBoolean());
        }
        return x.isNumber() ? x.getAsBigDecimal().compareTo(y.getAsBigDecimal())
                : x.getAsString().compareTo(y.getAsString());
    }

    private static int kind(JsonElement value) {
        if (value == null) {
            return 0;
        }
        if (!value.isJsonPrimitive()) {
            return 4;
        }
        JsonPrimitive primitive = value.getAsJsonPrimitive();
        return primitive.isBoolean() ? 1 : primitive.isNumber() ? 2 : 3;
    }

    /** Firebase's key order: keys that are 32-bit integers first, by value, then the others. */
    private static int compareKeys(String a, String b) {
        Integer x = asInt(a);
        Integer y = asInt(b);
        if (x != null && y != null) {
            return x.compareTo(y);
        }
        return x != null ? -1 : y != null ? 1 : a.compareTo(b);
    }

    private static Integer asInt(String key) {
        try {
            return key.matches("-?(0|[1-9][0-9]*)") ? Integer.valueOf(key) : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
