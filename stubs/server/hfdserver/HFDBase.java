// Stand-in for the app's backend server (not part of the app): what the endpoint groups share:
// the store, checking the requesting user and hotel, names of referenced rows, the three item
// modules (work orders, logbook, staff notes) and their per-user unread state.
package hfdserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static hfdserver.HFDRequest.refuse;
import static hfdserver.HFDStore.ids;
import static hfdserver.HFDStore.str;

abstract class HFDBase {

    interface Handler {
        JsonObject handle(HFDRequest r);
    }

    /** One of the three item modules that hold comments and files. */
    static final class Mod {
        final String type, label, table, idKey, commentKey, editKey, dash, my, all;
        /** Request keys copied into the row ("request=stored" where they differ). */
        final String[] fields;
        /** Served keys searched by text_search; also the columns of the export. */
        final String[] columns;

        Mod(String type, String label, String table, String idKey, String commentKey, String editKey, String dash, String my, String all,
            String[] fields, String[] columns) {
            this.type = type;
            this.label = label;
            this.table = table;
            this.idKey = idKey;
            this.commentKey = commentKey;
            this.editKey = editKey;
            this.dash = dash;
            this.my = my;
            this.all = all;
            this.fields = fields;
            this.columns = columns;
        }
    }

    static final Mod WORK = new Mod("work", "Work order", "work_order", "work_order_id", "workOrderCommentId", "work_edit_status",
            "work", "my_works", "all_works",
            new String[]{"task_type_id", "priority_id", "status_id", "deadline", "hotel_area_id", "floor_plan_id",
                    "maplocation_X", "maplocation_Y", "room_number", "assign_type", "assign_to=assigned_to", "archived"},
            new String[]{"work_order_id", "task_type_name", "hotel_area", "room_number", "priority_name", "status_name",
                    "assigned_to_name", "deadline", "date_entered", "user_name", "message"});
    static final Mod LOG = new Mod("log", "Log", "log_book", "log_book_id", "logBookCommentId", "log_edit_status",
            "log", "my_logs", "all_logs",
            new String[]{"deadline", "priority_id", "status_id", "event_id", "archived"},
            new String[]{"log_book_id", "event_name", "priority_name", "status_name", "deadline", "date_entered",
                    "user_name", "message"});
    static final Mod NOTE = new Mod("note", "Staff note", "staff_notes", "staff_notes_id", "staffNoteCommentId", "note_edit_status",
            "staff", null, null,
            new String[]{"assign_type", "assigned_to", "subject", "archived"},
            new String[]{"staff_notes_id", "subject", "assigned_to_name", "date_entered", "user_name", "message"});
    static final Mod[] MODS = {WORK, LOG, NOTE};

    /** The priority colour palette the first hotel group starts: name and "r,g,b". */
    private static final String[][] PALETTE = {
            {"Green", "67,160,71"}, {"Yellow", "253,216,53"}, {"Orange", "251,140,0"},
            {"Red", "229,57,53"}, {"Blue", "30,136,229"}, {"Grey", "117,117,117"}};

    final HFDStore db;

    HFDBase(HFDStore db) {
        this.db = db;
    }

    abstract void register(Map<String, Handler> routes);

    /**
     * Checks current_user_id (an active user) and sets r.user and r.hotel: the hotel named by
     * hotel_id, which must belong to the user's group, or the user's own hotel when none is sent.
     */
    void auth(HFDRequest r) {
        JsonObject user = db.get("user", r.str("current_user_id"));
        if (user == null || !"1".equals(str(user, "current_status"))) {
            throw refuse(400, "Invalid user");
        }
        String hotelId = r.str("hotel_id").length() > 0 ? r.str("hotel_id") : str(user, "hotel_id");
        JsonObject hotel = db.get("hotel", hotelId);
        if (hotel == null || !str(hotel, "hotel_group_id").equals(str(user, "hotel_group_id"))) {
            throw refuse(400, "Invalid hotel");
        }
        r.user = user;
        r.hotel = hotel;
    }

    /**
     * Gives a new hotel the statuses "Open" (its default) and "Completed" (which closes items) and
     * the default priority "Normal", which the login reply names; makes the colour palette if none.
     */
    void hotelDefaults(JsonObject hotel) {
        if (db.table("priority_color").isEmpty()) {
            for (String[] colour : PALETTE) {
                JsonObject row = new JsonObject();
                row.addProperty("name", colour[0]);
                row.addProperty("rgb", colour[1]);
                db.insert("priority_color", "color_id", row);
            }
        }
        String hotelId = str(hotel, "hotel_id");
        hotel.addProperty("status_id", setupRow("status", "status_id", hotelId, "Open", "Abierto", "1"));
        hotel.addProperty("completed_status_id", setupRow("status", "status_id", hotelId, "Completed", "Completado", "0"));
        hotel.addProperty("priority_id", setupRow("priority", "priority_id", hotelId, "Normal", "Normal", "1"));
        db.get("priority", str(hotel, "priority_id")).addProperty("color_id", db.table("priority_color").keySet().iterator().next());
    }

    private String setupRow(String table, String idKey, String hotelId, String name, String nameEs, String isDefault) {
        JsonObject row = new JsonObject();
        row.addProperty("hotel_id", hotelId);
        row.addProperty("name", name);
        row.addProperty("name_es", nameEs);
        row.addProperty("is_default", isDefault);
        row.addProperty("current_status", "1");
        row.addProperty("created_date", HFDStore.now());
        return str(db.insert(table, idKey, row), idKey);
    }

    /** Admin (2), manager (3) and act-as-manager (5) may change the setup and delete anything. */
    static boolean manager(JsonObject user) {
        String role = str(user, "role_id");
        return role.equals("2") || role.equals("3") || role.equals("5");
    }

    /** Copies values between objects: "key" keeps its name, "to=from" renames; missing gives "". */
    static JsonObject copy(JsonObject to, JsonObject from, String... keys) {
        for (String key : keys) {
            int rename = key.indexOf('=');
            to.addProperty(rename < 0 ? key : key.substring(0, rename), str(from, key.substring(rename + 1)));
        }
        return to;
    }

    static JsonObject message(String msg) {
        JsonObject out = new JsonObject();
        out.addProperty("msg", msg);
        return out;
    }

    /** The row's name, or its Spanish name when the client asked for Spanish and there is one. */
    static String name(JsonObject row, HFDRequest r) {
        return r.es && str(row, "name_es").length() > 0 ? str(row, "name_es") : str(row, "name");
    }

    String nameOf(String table, String id, HFDRequest r) {
        return name(db.get(table, id), r);
    }

    static String files(HFDRequest r) {
        return r.base + "/files/";
    }

    static String defaultUserImage(HFDRequest r) {
        return files(r) + HFDServer.DEFAULT_USER_IMAGE;
    }

    /** Names of the assignees: departments for assign type 1, users otherwise. */
    String assignedNames(String type, String csv, HFDRequest r) {
        StringBuilder names = new StringBuilder();
        for (String id : ids(csv)) {
            JsonObject row = db.get("1".equals(type) ? "department" : "user", id);
            if (row != null) {
                names.append(names.length() > 0 ? ", " : "").append(name(row, r));
            }
        }
        return names.toString();
    }

    /** The users an item is addressed to: the members of its departments, or its users. */
    Set<String> assignedUsers(JsonObject item) {
        Set<String> ids = ids(str(item, "assigned_to"));
        if (!"1".equals(str(item, "assign_type"))) {
            return ids;
        }
        Set<String> users = new LinkedHashSet<>();
        for (String department : ids) {
            users.addAll(ids(str(db.get("department", department), "my_staff_id")));
        }
        return users;
    }

    /** The department a user belongs to: the one set on the profile, else the first holding them. */
    JsonObject departmentOf(JsonObject user) {
        JsonObject chosen = db.get("department", str(user, "department_id"));
        if (chosen != null) {
            return chosen;
        }
        for (JsonObject department : db.rows("department", "hotel_id", str(user, "hotel_id"))) {
            if (ids(str(department, "my_staff_id")).contains(str(user, "user_id"))) {
                return department;
            }
        }
        return null;
    }

    /** The read mark of a user on an item, or null. */
    JsonObject readMark(Mod m, String itemId, String userId) {
        for (JsonObject mark : db.rows("readby", "common_id", itemId)) {
            if (str(mark, "common_type").equals(m.type) && str(mark, "user_id").equals(userId)) {
                return mark;
            }
        }
        return null;
    }

    /** New for the viewer: changed by someone else after the viewer last opened it. */
    boolean isNew(Mod m, JsonObject item, String viewer) {
        if (str(item, "updated_by").equals(viewer)) {
            return false;
        }
        JsonObject mark = readMark(m, str(item, m.idKey), viewer);
        return mark == null || mark.get("seq").getAsInt() < item.get("update_seq").getAsInt();
    }

    List<JsonObject> itemsOfHotel(Mod m, String hotelId) {
        return new ArrayList<>(db.rows(m.table, "hotel_id", hotelId));
    }

    /** Adds the four unread counts (strings) of the user in the hotel. */
    void unreadCounts(JsonObject out, String hotelId, String userId) {
        int total = 0;
        for (Mod m : MODS) {
            int count = 0;
            for (JsonObject item : itemsOfHotel(m, hotelId)) {
                count += isNew(m, item, userId) ? 1 : 0;
            }
            out.addProperty(m.dash + "_unread_count", String.valueOf(count));
            total += count;
        }
        out.addProperty("total_unread_count", String.valueOf(total));
    }
}
