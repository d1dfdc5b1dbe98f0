// Stand-in for the app's backend server (not part of the app): the setup lists of a hotel group
// (hotels, staff, hotel areas, departments, events, vendors, floor plans, priorities, statuses,
// task types): their add/update/delete endpoints and the full import of user/settings/.
package hfdserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Map;

import static hfdserver.HFDRequest.refuse;
import static hfdserver.HFDStore.ids;
import static hfdserver.HFDStore.now;
import static hfdserver.HFDStore.str;

final class HFDSetupApi extends HFDBase {

    /**
     * Per entity: path, table, id key, label, then the request keys stored in the row
     * ("request=stored" where the names differ; "image=..." is the uploaded file part).
     */
    private static final String[][] ENTITIES = {
            {"hotel", "hotel", "hotel_id", "Hotel", "hotel_name=name", "image=logo"},
            {"user", "user", "user_id", "Staff member", "name", "password", "email", "phone", "role_id"},
            {"hotel_area", "hotel_area", "hotel_area_id", "Hotel area", "hotel_area=name", "hotel_area_es=name_es"},
            {"department", "department", "department_id", "Department", "department_name=name",
                    "department_name_es=name_es", "department_members=my_staff_id"},
            {"event", "event", "event_id", "Event", "event_name=name", "event_name_es=name_es"},
            {"vendor", "vendor", "vendor_id", "Vendor", "vendor_name=name", "address", "phone", "email", "notes"},
            {"floor_plan", "floor_plan", "floor_plan_id", "Floor plan", "floor_plan_name=name",
                    "floor_plan_name_es=name_es", "image=image"},
            {"priority", "priority", "priority_id", "Priority", "priority_name=name", "priority_name_es=name_es", "color_id"},
            {"statuses", "status", "status_id", "Status", "status_name=name", "status_name_es=name_es"},
            {"task_type", "task_type", "task_type_id", "Task type", "task_type_name=name",
                    "task_type_name_es=name_es", "image=image"}};

    /** Keys of user/settings/ and the tables of the current hotel they list. */
    private static final String[][] HOTEL_LISTS = {
            {"hotel_area", "hotel_area"}, {"department", "department"}, {"vendor", "vendor"},
            {"floorplan", "floor_plan"}, {"statuses", "status"}, {"priority", "priority"},
            {"taskType", "task_type"}, {"event", "event"}};

    HFDSetupApi(HFDStore db) {
        super(db);
    }

    @Override
    void register(Map<String, Handler> routes) {
        for (final String[] e : ENTITIES) {
            routes.put(e[0] + "/add", r -> save(e, r, false));
            routes.put(e[0] + "/update", r -> save(e, r, true));
            routes.put(e[0] + "/delete", r -> delete(e, r));
        }
        routes.put("user/settings", this::settings);
    }

    /** Every setup list of the user's group and hotel, always complete (the app wipes its copy first). */
    private JsonObject settings(HFDRequest r) {
        auth(r);
        JsonObject out = new JsonObject();
        out.add("hotels", list("hotel", "hotel_group_id", str(r.user, "hotel_group_id"), r));
        out.add("users", list("user", "hotel_group_id", str(r.user, "hotel_group_id"), r));
        for (String[] hotelList : HOTEL_LISTS) {
            out.add(hotelList[0], list(hotelList[1], "hotel_id", str(r.hotel, "hotel_id"), r));
        }
        out.add("priorityColor", list("priority_color", null, null, r));
        out.addProperty("hotel_logo_url", files(r));
        out.addProperty("user_image_url", files(r));
        out.addProperty("floorplan_image_url", r.base + "/files");
        out.addProperty("tasktype_image_url", r.base + "/files");
        out.addProperty("timestamp", String.valueOf(db.seq));
        for (String key : new String[]{"my_staff", "hotel_area", "dept", "floorpaln", "status", "priority", "tasktype", "event", "hotel"}) {
            out.addProperty(key + "_delete_ids", "");
        }
        return out;
    }

    private JsonArray list(String table, String key, String value, HFDRequest r) {
        JsonArray list = new JsonArray();
        for (JsonObject row : db.rows(table, key, value)) {
            if (!row.has("current_status") || "1".equals(str(row, "current_status"))) {
                list.add(served(table, row, r));
            }
        }
        return list;
    }

    /** Add or update: {"data": <row as the app's pojo reads it>, "msg": ..., [image base url]}. */
    private JsonObject save(String[] e, HFDRequest r, boolean update) {
        auth(r);
        if (!manager(r.user)) {
            throw refuse(202, "You are not allowed to change the setup");
        }
        // Changes go to a copy that replaces the stored row only once the request is found valid.
        JsonObject row = update ? find(e, r).deepCopy() : new JsonObject();
        for (int i = 4; i < e.length; i++) {
            String[] keys = e[i].split("=");
            String stored = keys[keys.length - 1];
            if (keys[0].equals("image")) {
                for (HFDRequest.Part image : r.files("image")) {
                    row.addProperty(stored, db.putBlob(e[1], image.filename, image.contentType, image.bytes));
                }
                if (!row.has(stored)) {
                    row.addProperty(stored, "");
                }
            } else if (r.data.has(keys[0]) && !r.data.get(keys[0]).isJsonNull()) {
                String value = r.str(keys[0]);
                row.addProperty(stored, stored.equals("my_staff_id") ? String.join(",", ids(value)) : value);
            }
        }
        validate(e, row);
        if (update) {
            db.table(e[1]).put(str(row, e[2]), row);
            db.seq++;
        } else {
            row.addProperty(e[1].equals("hotel") ? "hotel_group_id" : "hotel_id",
                    e[1].equals("hotel") ? str(r.user, "hotel_group_id") : str(r.hotel, "hotel_id"));
            if (e[1].equals("user")) {
                row.addProperty("hotel_group_id", str(r.user, "hotel_group_id"));
                row.addProperty("user_photo", "");
            } else {
                row.addProperty("is_default", "0");
            }
            row.addProperty("current_status", "1");
            row.addProperty("created_date", now());
            db.insert(e[1], e[2], row);
            if (e[1].equals("hotel")) {
                hotelDefaults(row);
            }
        }
        JsonObject out = message(e[3] + (update ? " updated successfully" : " added successfully"));
        out.add("data", served(e[1], row, r));
        if (e[1].equals("hotel")) {
            // The app joins this base with "/" after an update but without one after an add.
            out.addProperty("logo_base_url", update ? r.base + "/files" : files(r));
        } else if (e[1].equals("floor_plan")) {
            out.addProperty("floorplan_base_url", r.base + "/files");
        } else if (e[1].equals("task_type")) {
            out.addProperty("tasktype_image_url", r.base + "/files");
        }
        return out;
    }

    private void validate(String[] e, JsonObject row) {
        if (str(row, "name").trim().isEmpty()) {
            throw refuse(400, e[3] + " name is required");
        }
        if (e[1].equals("priority") && db.get("priority_color", str(row, "color_id")) == null) {
            throw refuse(400, "Choose a colour");
        }
        if (e[1].equals("user")) {
            if (str(row, "email").trim().isEmpty() || str(row, "password").isEmpty()) {
                throw refuse(400, "Email and password are required");
            }
            if (!str(row, "role_id").matches("[2-5]")) {
                throw refuse(400, "Invalid role");
            }
            for (JsonObject other : db.rows("user", "current_status", "1")) {
                if (!str(other, "user_id").equals(str(row, "user_id")) && str(other, "email").equalsIgnoreCase(str(row, "email").trim())) {
                    throw refuse(202, "Email already exists");
                }
            }
        }
    }

    /** The row named by the request's id key, within the user's group (hotels, staff) or hotel. */
    private JsonObject find(String[] e, HFDRequest r) {
        JsonObject row = db.get(e[1], r.str(e[2]));
        boolean groupWide = e[1].equals("hotel") || e[1].equals("user");
        if (row == null || "0".equals(str(row, "current_status"))
                || !(groupWide ? str(row, "hotel_group_id").equals(str(r.user, "hotel_group_id"))
                : str(row, "hotel_id").equals(str(r.hotel, "hotel_id")))) {
            throw refuse(202, e[3] + " not found");
        }
        return row;
    }

    private JsonObject delete(String[] e, HFDRequest r) {
        auth(r);
        if (!manager(r.user)) {
            throw refuse(202, "You are not allowed to change the setup");
        }
        JsonObject row = find(e, r);
        String id = str(row, e[2]);
        if (e[1].equals("hotel")) {
            if (!list("user", "hotel_id", id, r).isEmpty()) {
                throw refuse(202, "This hotel still has staff members");
            }
            // With its setup lists, items, comments, files and read marks.
            db.removeWhere("hotel_id", id, "user");
            return message(e[3] + " deleted successfully");
        }
        if (e[1].equals("user")) {
            if (row == r.user) {
                throw refuse(202, "You cannot delete yourself");
            }
            // Kept for the names on the items they wrote; an inactive user cannot log in.
            row.addProperty("current_status", "0");
            db.seq++;
            return message(e[3] + " deleted successfully");
        }
        for (Map.Entry<String, com.google.gson.JsonElement> defaults : r.hotel.entrySet()) {
            if (defaults.getKey().endsWith(e[2]) && str(r.hotel, defaults.getKey()).equals(id)) {
                throw refuse(202, "The default " + e[3].toLowerCase() + " cannot be deleted");
            }
        }
        db.remove(e[1], id);
        return message(e[3] + " deleted successfully");
    }

    /** A stored row with the keys the app's pojos read (names differ per entity). */
    private JsonObject served(String table, JsonObject row, HFDRequest r) {
        JsonObject o = row.deepCopy();
        if (table.equals("hotel")) {
            copy(o, row, "hotel_name=name", "hotelGroupId=hotel_group_id");
        } else if (table.equals("hotel_area")) {
            copy(o, row, "hotelId=hotel_id");
        } else if (table.equals("priority")) {
            copy(o, db.get("priority_color", str(row, "color_id")), "color_name=name", "rgb");
        } else if (table.equals("user")) {
            copy(o, row, "user_name=name", "phone_number=phone");
            o.addProperty("password", "");
        }
        return o;
    }
}
