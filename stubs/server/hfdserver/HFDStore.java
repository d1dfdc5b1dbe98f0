// Stand-in for the app's backend server (not part of the app): the in-memory store of the
// replacement server. Every row is a JSON object keyed by its numeric id; uploaded and generated
// files are kept as byte arrays under a unique name.
package hfdserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class HFDStore {

    static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    /** An uploaded or generated file. */
    static final class Blob {
        final String contentType;
        final byte[] bytes;

        Blob(String contentType, byte[] bytes) {
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    private final Map<String, LinkedHashMap<String, JsonObject>> tables = new LinkedHashMap<>();
    private final Map<String, Integer> counters = new HashMap<>();
    final Map<String, Blob> blobs = new LinkedHashMap<>();
    /** Increases on every change; orders updates and read marks, and is the settings time stamp. */
    int seq;

    Map<String, JsonObject> table(String name) {
        LinkedHashMap<String, JsonObject> table = tables.get(name);
        if (table == null) {
            table = new LinkedHashMap<>();
            tables.put(name, table);
        }
        return table;
    }

    JsonObject get(String table, String id) {
        return id == null ? null : table(table).get(id);
    }

    /** Gives the row the next id of its table under idKey and stores it. */
    JsonObject insert(String table, String idKey, JsonObject row) {
        Integer id = counters.get(table);
        id = id == null ? 1 : id + 1;
        counters.put(table, id);
        row.addProperty(idKey, String.valueOf(id));
        table(table).put(String.valueOf(id), row);
        seq++;
        return row;
    }

    void remove(String table, String id) {
        table(table).remove(id);
        seq++;
    }

    /** Removes the rows of every table but one whose key holds the value. */
    void removeWhere(String key, String value, String exceptTable) {
        for (Map.Entry<String, LinkedHashMap<String, JsonObject>> table : tables.entrySet()) {
            if (!table.getKey().equals(exceptTable)) {
                table.getValue().values().removeIf(row -> str(row, key).equals(value));
            }
        }
        seq++;
    }

    /** The rows of a table whose key holds exactly the value (all rows when key is null). */
    List<JsonObject> rows(String table, String key, String value) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject row : table(table).values()) {
            if (key == null || str(row, key).equals(value)) {
                list.add(row);
            }
        }
        return list;
    }

    /** Stores bytes under a new unique name that keeps the extension of the original name. */
    String putBlob(String prefix, String originalName, String contentType, byte[] bytes) {
        String ext = "";
        int dot = originalName == null ? -1 : originalName.lastIndexOf('.');
        if (dot >= 0 && originalName.length() - dot <= 6) {
            ext = originalName.substring(dot).toLowerCase().replaceAll("[^.a-z0-9]", "");
        }
        String name = prefix + (blobs.size() + 1) + ext;
        blobs.put(name, new Blob(contentType, bytes));
        return name;
    }

    /** A copy of every table, plus the names and sizes of the stored files. */
    JsonObject dump() {
        JsonObject out = new JsonObject();
        for (Map.Entry<String, LinkedHashMap<String, JsonObject>> table : tables.entrySet()) {
            JsonArray rows = new JsonArray();
            for (JsonObject row : table.getValue().values()) {
                rows.add(row.deepCopy());
            }
            out.add(table.getKey(), rows);
        }
        JsonArray files = new JsonArray();
        for (Map.Entry<String, Blob> blob : blobs.entrySet()) {
            JsonObject file = new JsonObject();
            file.addProperty("name", blob.getKey());
            file.addProperty("content_type", blob.getValue().contentType);
            file.addProperty("size", blob.getValue().bytes.length);
            files.add(file);
        }
        out.add("files", files);
        return out;
    }

    static String now() {
        return LocalDateTime.now(ZoneOffset.UTC).format(DATE_TIME);
    }

    /** The value of a key as text: "" when the object or the key is missing or null. */
    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        if (e == null || e.isJsonNull()) {
            return "";
        }
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /** The ids of a comma-joined list ("12, 40" or "12,40"), in order, without blanks. */
    static Set<String> ids(String csv) {
        Set<String> ids = new LinkedHashSet<>();
        for (String id : csv.split(",")) {
            if (id.trim().length() > 0) {
                ids.add(id.trim());
            }
        }
        return ids;
    }
}
