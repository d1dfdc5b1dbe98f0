// Stand-in for the app's backend server (not part of the app): work orders, logbook entries and
// staff notes, with their comments, attached files, read marks, lists (sections, load more,
// search, sort, export), the dashboard and the read-by list. The three modules share every
// handler; HFDBase.Mod names what differs.
package hfdserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static hfdserver.HFDRequest.refuse;
import static hfdserver.HFDStore.DATE_TIME;
import static hfdserver.HFDStore.ids;
import static hfdserver.HFDStore.now;
import static hfdserver.HFDStore.str;

final class HFDItemApi extends HFDBase {

    /** Rows per page of every list (the app inserts load-more pages at (page-1)*10). */
    private static final int PAGE = 10;

    HFDItemApi(HFDStore db) {
        super(db);
    }

    @Override
    void register(Map<String, Handler> routes) {
        for (final Mod m : MODS) {
            routes.put(m.table + "/view", r -> view(m, r));
            routes.put(m.table + "/add", r -> save(m, r, false));
            routes.put(m.table + "/update", r -> save(m, r, true));
            routes.put(m.table + "/delete", r -> delete(m, r));
            routes.put(m.table + "/export", r -> export(m, r));
        }
        for (final Mod m : new Mod[]{WORK, LOG}) {
            routes.put(m.table + "/list", r -> sections(m, r, 1));
            routes.put(m.table + "/list_load_more", r -> sections(m, r, pageNo(r)));
            routes.put(m.table + "/search", r -> flat(m, r));
            routes.put(m.table + "/sort", r -> flat(m, r));
        }
        routes.put("staff_notes/list", r -> flat(NOTE, r));
        routes.put("work_order/delete_workorder_comment", r -> deleteComment(WORK, r));
        routes.put("log_book/delete_logbook_comment", r -> deleteComment(LOG, r));
        routes.put("staff_notes/delete_staffnotes_comment", r -> deleteComment(NOTE, r));
        for (String path : new String[]{"work_order/delete_workorder_file", "log_book/delete_logbook_file",
                "staff_notes/delete_staffnotes_file"}) {
            routes.put(path, this::deleteFiles);
        }
        routes.put("user/dashboard", this::dashboard);
        routes.put("user/readbyusers", this::readBy);
    }

    // ---- single items ----

    /** The item with that id in the request's hotel. */
    private JsonObject item(Mod m, HFDRequest r, String id) {
        JsonObject row = db.get(m.table, id);
        if (row == null || !str(row, "hotel_id").equals(str(r.hotel, "hotel_id"))) {
            throw refuse(202, m.label + " not found");
        }
        return row;
    }

    /** Opening an item marks it read for the user. */
    private JsonObject view(Mod m, HFDRequest r) {
        auth(r);
        JsonObject row = item(m, r, r.str(m.idKey));
        String itemId = str(row, m.idKey), userId = str(r.user, "user_id");
        JsonObject mark = readMark(m, itemId, userId);
        if (mark == null) {
            mark = new JsonObject();
            mark.addProperty("common_type", m.type);
            mark.addProperty("common_id", itemId);
            mark.addProperty("user_id", userId);
            mark.addProperty("hotel_id", str(row, "hotel_id"));
            db.insert("readby", "readby_id", mark);
        }
        mark.addProperty("seq", ++db.seq);
        mark.addProperty("readby_date", now());
        JsonObject o = decorate(m, row, r);
        JsonArray comments = new JsonArray();
        for (JsonObject comment : comments(m, itemId)) {
            comments.add(servedComment(comment, r));
        }
        o.add("comment", comments);
        o.addProperty("server_time", now());
        o.addProperty("user_image_url", files(r));
        o.addProperty("default_user_image_path", defaultUserImage(r));
        o.addProperty("files_base_url", files(r));
        if (m == NOTE) {
            // One entry per addressed user; "1" (a green tick) once they have read this version.
            JsonArray users = new JsonArray();
            for (String addressed : assignedUsers(row)) {
                JsonObject entry = copy(new JsonObject(), db.get("user", addressed), "user_id", "name", "user_photo");
                entry.addProperty("is_new_notify", isNew(m, row, addressed) ? "0" : "1");
                users.add(entry);
            }
            o.add("assigned_to_user_photo", users);
            return o;
        }
        JsonObject out = new JsonObject();
        out.addProperty(m == WORK ? "image_base_url" : "files_base_url", files(r));
        out.addProperty("server_time", now());
        out.add("data", o);
        return out;
    }

    /** Add or update, with the new or edited comments in "message" and their files[c][f] parts. */
    private JsonObject save(Mod m, HFDRequest r, boolean update) {
        auth(r);
        String userId = str(r.user, "user_id");
        // Changes go to a copy that replaces the stored row only once the request is found valid.
        JsonObject row = update ? item(m, r, r.str(m.idKey)).deepCopy() : new JsonObject();
        boolean wasClosed = "1".equals(str(row, "archived"));
        if (update && !canEdit(m, row, r.user)) {
            throw refuse(202, "You are not allowed to edit this " + m.label.toLowerCase());
        }
        JsonArray messages = r.data.has("message") && r.data.get("message").isJsonArray()
                ? r.data.getAsJsonArray("message") : new JsonArray();
        for (JsonElement message : messages) {
            String commentId = str(message.getAsJsonObject(), "comment_id");
            if (!commentId.isEmpty() && !commentId.equals("0")) {
                JsonObject comment = db.get("comment", commentId);
                if (!update || comment == null || !str(comment, "parent_id").equals(str(row, m.idKey))
                        || !str(comment, "parent_type").equals(m.type) || !canEditComment(comment, r.user)) {
                    throw refuse(202, "Comment " + commentId + " cannot be edited");
                }
            }
        }
        for (String field : m.fields) {
            String[] keys = field.split("=");
            if (r.data.has(keys[0]) && !r.data.get(keys[0]).isJsonNull()) {
                row.addProperty(keys[keys.length - 1], r.str(keys[0]));
            }
        }
        for (String field : m.fields) {
            // Every id the item refers to must be a row of the hotel (of the group for users).
            String key = field.substring(field.indexOf('=') + 1);
            String table = key.endsWith("_id") ? key.substring(0, key.length() - 3)
                    : key.equals("assigned_to") ? ("1".equals(str(row, "assign_type")) ? "department" : "user") : null;
            String scope = "user".equals(table) ? "hotel_group_id" : "hotel_id";
            for (String ref : table == null ? Collections.<String>emptySet() : ids(str(row, key))) {
                if (db.get(table, ref) == null || !str(db.get(table, ref), scope).equals(str(r.hotel, scope))) {
                    throw refuse(400, "Invalid " + key + ": " + ref);
                }
            }
        }
        if (m == NOTE && str(row, "subject").trim().isEmpty()) {
            throw refuse(400, "Subject is required");
        }
        if (m == LOG && !r.data.has("archived")) {
            row.addProperty("archived", str(row, "status_id").equals(str(r.hotel, "completed_status_id")) ? "1" : "0");
        }
        // Who closed the item and when (completed_by, searched by user id); reopening clears it.
        if (!"1".equals(str(row, "archived"))) {
            row.remove("completed_by");
            row.remove("completion_date");
        } else if (!wasClosed) {
            row.addProperty("completed_by", userId);
            row.addProperty("completion_date", now());
        }
        if (!update) {
            row.addProperty("hotel_id", str(r.hotel, "hotel_id"));
            row.addProperty("user_id", userId);
            row.addProperty("date_entered", now());
            if (!row.has("archived")) {
                row.addProperty("archived", "0");
            }
            db.insert(m.table, m.idKey, row);
        }
        String itemId = str(row, m.idKey);
        db.table(m.table).put(itemId, row);
        for (JsonElement element : messages) {
            saveComment(m, itemId, element.getAsJsonObject(), r);
        }
        for (String fileId : ids(r.str("delete_image_id"))) {
            JsonObject file = db.get("file", fileId);
            JsonObject comment = db.get("comment", str(file, "comment_id"));
            if (comment != null && str(comment, "parent_id").equals(itemId) && str(comment, "parent_type").equals(m.type)) {
                db.remove("file", fileId);
            }
        }
        row.addProperty("update_date", now());
        row.addProperty("updated_by", userId);
        row.addProperty("update_seq", ++db.seq);
        JsonObject out = message(m.label + (update ? " updated successfully" : " added successfully"));
        out.addProperty(m.idKey, itemId);
        return out;
    }

    private void saveComment(Mod m, String itemId, JsonObject message, HFDRequest r) {
        String commentId = str(message, "comment_id");
        List<HFDRequest.Part> parts = r.files("files[" + str(message, "dummycommentId") + "]");
        JsonObject comment;
        if (commentId.isEmpty() || commentId.equals("0")) {
            if (str(message, "comment").trim().isEmpty() && parts.isEmpty()) {
                return;
            }
            comment = new JsonObject();
            comment.addProperty("parent_type", m.type);
            comment.addProperty("parent_id", itemId);
            comment.addProperty("user_id", str(r.user, "user_id"));
            comment.addProperty("hotel_id", str(r.hotel, "hotel_id"));
            comment.addProperty("created_date", now());
            db.insert("comment", "comment_id", comment);
        } else {
            comment = db.get("comment", commentId);
        }
        comment.addProperty("comment", str(message, "comment"));
        comment.addProperty("posted_date", message.has("posted_date") ? str(message, "posted_date") : now());
        comment.addProperty("updated_date", now());
        for (HFDRequest.Part part : parts) {
            String type = part.filename.toLowerCase().endsWith(".pdf") || String.valueOf(part.contentType).contains("pdf")
                    ? "pdf" : "jpeg";
            JsonObject file = new JsonObject();
            file.addProperty("comment_id", str(comment, "comment_id"));
            file.addProperty("hotel_id", str(r.hotel, "hotel_id"));
            file.addProperty("file", db.putBlob("file", part.filename, part.contentType, part.bytes));
            file.addProperty("filetype", type);
            file.addProperty("original_name", part.filename);
            db.insert("file", "file_id", file);
        }
    }

    private JsonObject delete(Mod m, HFDRequest r) {
        auth(r);
        JsonObject row = item(m, r, r.str(m.idKey));
        if (!manager(r.user) && !str(row, "user_id").equals(str(r.user, "user_id"))) {
            throw refuse(202, "You are not allowed to delete this " + m.label.toLowerCase());
        }
        String itemId = str(row, m.idKey);
        for (JsonObject comment : comments(m, itemId)) {
            removeComment(comment);
        }
        for (JsonObject mark : db.rows("readby", "common_id", itemId)) {
            if (str(mark, "common_type").equals(m.type)) {
                db.remove("readby", str(mark, "readby_id"));
            }
        }
        db.remove(m.table, itemId);
        return message(m.label + " deleted successfully");
    }

    private JsonObject deleteComment(Mod m, HFDRequest r) {
        auth(r);
        String itemId = str(item(m, r, r.str(m.idKey)), m.idKey);
        JsonObject comment = db.get("comment", r.str(m.commentKey));
        if (comment == null || !str(comment, "parent_id").equals(itemId) || !str(comment, "parent_type").equals(m.type)) {
            throw refuse(202, "Comment not found");
        }
        if (!canEditComment(comment, r.user)) {
            throw refuse(202, "You are not allowed to delete this comment");
        }
        removeComment(comment);
        return message("Comment deleted successfully");
    }

    /** Deletes files by id (delete_image_id, or logBookImageId as the logbook screen sends it). */
    private JsonObject deleteFiles(HFDRequest r) {
        auth(r);
        for (String fileId : ids(r.str("delete_image_id") + "," + r.str("logBookImageId"))) {
            JsonObject file = db.get("file", fileId);
            JsonObject comment = db.get("comment", str(file, "comment_id"));
            if (comment == null) {
                throw refuse(202, "File not found");
            }
            if (!canEditComment(comment, r.user)) {
                throw refuse(202, "You are not allowed to delete this file");
            }
            db.remove("file", fileId);
        }
        return message("File deleted successfully");
    }

    private void removeComment(JsonObject comment) {
        for (JsonObject file : db.rows("file", "comment_id", str(comment, "comment_id"))) {
            db.remove("file", str(file, "file_id"));
        }
        db.remove("comment", str(comment, "comment_id"));
    }

    private List<JsonObject> comments(Mod m, String itemId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject comment : db.rows("comment", "parent_id", itemId)) {
            if (str(comment, "parent_type").equals(m.type)) {
                list.add(comment);
            }
        }
        return list;
    }

    private JsonObject servedComment(JsonObject comment, HFDRequest r) {
        JsonObject o = copy(comment.deepCopy(), comment, "postedDate=posted_date", "createdDate=created_date",
                "DisplayDate=updated_date");
        copy(o, db.get("user", str(comment, "user_id")), "user_name=name", "user_photo");
        o.addProperty("comment_edit_status", canEditComment(comment, r.user) ? "1" : "0");
        JsonArray files = new JsonArray();
        for (JsonObject file : db.rows("file", "comment_id", str(comment, "comment_id"))) {
            JsonObject f = copy(new JsonObject(), file, "file_id", "file");
            // Not "jpeg": that type means a picture still on the device.
            f.addProperty("filetype", str(file, "filetype").equals("pdf") ? "pdf" : "server");
            f.addProperty("fromService", true);
            f.addProperty("isFromService", true);
            files.add(f);
        }
        o.add("files", files);
        return o;
    }

    private boolean canEdit(Mod m, JsonObject item, JsonObject user) {
        String userId = str(user, "user_id");
        return m == LOG || manager(user) || str(item, "user_id").equals(userId) || assignedUsers(item).contains(userId);
    }

    private static boolean canEditComment(JsonObject comment, JsonObject user) {
        return manager(user) || str(comment, "user_id").equals(str(user, "user_id"));
    }

    /** The stored item with the names, flags and dates the app's list and view pojos read. */
    private JsonObject decorate(Mod m, JsonObject row, HFDRequest r) {
        JsonObject o = copy(row.deepCopy(), row, "created_by=user_id", "createdOn=date_entered",
                "created_on=date_entered", "updated_date=update_date");
        copy(o, db.get("user", str(row, "user_id")), "user_name=name", "user_photo");
        copy(o, db.get("user", str(row, "updated_by")), "updated_name=name", "updated_user_photo=user_photo");
        String itemId = str(row, m.idKey), userId = str(r.user, "user_id");
        List<JsonObject> comments = comments(m, itemId);
        int files = 0;
        for (JsonObject comment : comments) {
            files += db.rows("file", "comment_id", str(comment, "comment_id")).size();
        }
        o.addProperty("message", comments.isEmpty() ? "" : str(comments.get(0), "comment"));
        o.addProperty("Total_file_count", files);
        o.addProperty("is_new_notify", isNew(m, row, userId) ? "1" : "0");
        o.addProperty(m.editKey, canEdit(m, row, r.user) ? "1" : "0");
        if (m != LOG) {
            o.addProperty("assigned_to_name", assignedNames(str(row, "assign_type"), str(row, "assigned_to"), r));
        }
        if (m != NOTE) {
            JsonObject priority = db.get("priority", str(row, "priority_id"));
            o.addProperty("priority_name", name(priority, r));
            String rgb = str(db.get("priority_color", str(priority, "color_id")), "rgb");
            if (!rgb.isEmpty()) {
                o.addProperty("priority_color", rgb);
            }
            o.addProperty("status_name", nameOf("status", str(row, "status_id"), r));
        }
        if (m == WORK) {
            JsonObject taskType = db.get("task_type", str(row, "task_type_id"));
            JsonObject plan = db.get("floor_plan", str(row, "floor_plan_id"));
            o.addProperty("requested_by", str(o, "user_name"));
            o.addProperty("task_type_name", name(taskType, r));
            o.addProperty("taskType_image", str(taskType, "image"));
            o.addProperty("hotel_area", nameOf("hotel_area", str(row, "hotel_area_id"), r));
            copy(o, plan, "floor_plan_name=name", "floor_plan_nameEs=name_es", "floor_plan_image=image");
        } else if (m == LOG) {
            JsonArray events = new JsonArray();
            StringBuilder names = new StringBuilder();
            for (String eventId : ids(str(row, "event_id"))) {
                JsonObject event = db.get("event", eventId);
                if (event != null) {
                    JsonObject e = new JsonObject();
                    e.addProperty("event_id", eventId);
                    e.addProperty("event_name", name(event, r));
                    events.add(e);
                    names.append(names.length() > 0 ? ", " : "").append(name(event, r));
                }
            }
            StringBuilder notes = new StringBuilder();
            for (JsonObject comment : comments) {
                notes.append(notes.length() > 0 ? "\n" : "").append(str(comment, "comment"));
            }
            o.addProperty("notes", notes.toString());
            o.add("event_title", events);
            o.addProperty("event_name", names.toString());
        }
        return o;
    }

    // ---- lists ----

    /** The hotel's items, newest change first, decorated, filtered and sorted as the request asks. */
    private List<JsonObject> select(Mod m, HFDRequest r) {
        List<JsonObject> rows = itemsOfHotel(m, str(r.hotel, "hotel_id"));
        rows.sort(Comparator.comparingInt((JsonObject row) -> row.get("update_seq").getAsInt()).reversed());
        JsonObject search = object(r, "search");
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject row : rows) {
            JsonObject o = decorate(m, row, r);
            if (matches(m, o, r, search)) {
                items.add(o);
            }
        }
        JsonObject sort = object(r, "sort");
        if (sort != null) {
            String keys = str(sort, "sortkeys");
            Comparator<JsonObject> order = null;
            for (String key : keys.isEmpty() ? sort.keySet() : ids(keys)) {
                final String k = key;
                String direction = field(sort, k).toLowerCase();
                if (k.equals("sortkeys") || !(direction.equals("asc") || direction.equals("desc"))) {
                    continue;
                }
                Comparator<JsonObject> byKey = (a, b) -> compare(field(a, k), field(b, k));
                byKey = direction.equals("desc") ? byKey.reversed() : byKey;
                order = order == null ? byKey : order.thenComparing(byKey);
            }
            if (order != null) {
                items.sort(order);
            }
        }
        return items;
    }

    /** text_search (any column), date_search (day entered) and the advanced search object. */
    private boolean matches(Mod m, JsonObject o, HFDRequest r, JsonObject search) {
        String text = r.str("text_search").trim().toLowerCase();
        if (!text.isEmpty()) {
            boolean found = false;
            for (String column : m.columns) {
                found |= field(o, column).toLowerCase().contains(text);
            }
            if (!found) {
                return false;
            }
        }
        String day = isoDate(r.str("date_search"));
        if (day != null && !field(o, "date_entered").startsWith(day)) {
            return false;
        }
        if (search == null) {
            return true;
        }
        for (Map.Entry<String, JsonElement> criterion : search.entrySet()) {
            String key = criterion.getKey(), lower = key.toLowerCase();
            JsonElement v = criterion.getValue();
            String value = (v.isJsonPrimitive() ? v.getAsString() : v.isJsonArray() ? join(v.getAsJsonArray()) : "").trim();
            if (value.isEmpty() || lower.equals("assign_type")) {
                continue;
            }
            if (lower.equals("assign_to")) {
                if ((search.has("assign_type") && !str(search, "assign_type").equals(field(o, "assign_type")))
                        || Collections.disjoint(ids(field(o, "assigned_to")), ids(value))) {
                    return false;
                }
            } else if (lower.endsWith("_from") || lower.endsWith("_to")) {
                String date = field(o, key.substring(0, key.lastIndexOf('_'))), bound = isoDate(value);
                int cmp = date.length() < 10 || bound == null ? 0 : date.substring(0, 10).compareTo(bound);
                if (date.length() < 10 || (lower.endsWith("_from") ? cmp < 0 : cmp > 0)) {
                    return false;
                }
            } else if (lower.endsWith("_id") || lower.equals("completed_by")) {
                if (Collections.disjoint(ids(field(o, key)), ids(value))) {
                    return false;
                }
            } else if (!field(o, key).toLowerCase().contains(value.toLowerCase())) {
                return false;
            }
        }
        return true;
    }

    /** work_order/list, log_book/list and their load-more: "my" and "all" sections, open and closed. */
    private JsonObject sections(Mod m, HFDRequest r, int page) {
        auth(r);
        List<JsonObject> items = select(m, r);
        String userId = str(r.user, "user_id");
        JsonObject data = new JsonObject();
        for (String section : new String[]{m.my, m.all}) {
            JsonObject states = new JsonObject();
            for (String state : new String[]{"open", "closed"}) {
                List<JsonObject> part = new ArrayList<>();
                for (JsonObject o : items) {
                    boolean mine = str(o, "user_id").equals(userId) || (m == WORK && assignedUsers(o).contains(userId));
                    if ((section.equals(m.all) || mine) && "1".equals(str(o, "archived")) == state.equals("closed")) {
                        part.add(o);
                    }
                }
                states.add(state, page(part, page));
                data.addProperty(section + "_" + state + "_count", part.size());
            }
            data.add(section, states);
        }
        JsonObject out = new JsonObject();
        out.addProperty("total_records", items.size());
        out.addProperty("taskType_image_base_url", files(r));
        out.addProperty("user_image_url", files(r));
        out.add("data", data);
        return out;
    }

    /** Search and sort of work orders and logs, and the staff-notes list: one flat page. */
    private JsonObject flat(Mod m, HFDRequest r) {
        auth(r);
        List<JsonObject> items = select(m, r);
        JsonObject out = new JsonObject();
        out.addProperty("total_records", items.size());
        out.addProperty("user_image_url", files(r));
        out.add("data", page(items, pageNo(r)));
        if (m == NOTE) {
            JsonObject types = new JsonObject();
            types.addProperty("Department", "1");
            types.addProperty("User", "2");
            out.add("assign_types", types);
        }
        return out;
    }

    /** A CSV of the filtered, sorted items, served by this server; dates in the given time zone. */
    private JsonObject export(Mod m, HFDRequest r) {
        auth(r);
        ZoneId zone;
        try {
            zone = ZoneId.of(r.str("timezone"));
        } catch (RuntimeException e) {
            zone = ZoneOffset.UTC;
        }
        StringBuilder csv = new StringBuilder(String.join(",", m.columns)).append("\r\n");
        List<JsonObject> items = select(m, r);
        for (JsonObject o : items) {
            for (int i = 0; i < m.columns.length; i++) {
                String value = field(o, m.columns[i]);
                if (value.matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}")) {
                    value = LocalDateTime.parse(value, DATE_TIME).atOffset(ZoneOffset.UTC).atZoneSameInstant(zone).format(DATE_TIME);
                }
                csv.append(i > 0 ? "," : "").append('"').append(value.replace("\"", "\"\"")).append('"');
            }
            csv.append("\r\n");
        }
        String name = db.putBlob(m.table + "_export_", "export.csv", "text/csv; charset=utf-8",
                csv.toString().getBytes(StandardCharsets.UTF_8));
        JsonObject export = new JsonObject();
        export.addProperty("module", m.type);
        export.addProperty("file", name);
        export.addProperty("user_id", str(r.user, "user_id"));
        export.addProperty("rows", items.size());
        export.addProperty("created_date", now());
        db.insert("export", "export_id", export);
        JsonObject out = message("Export is ready");
        out.addProperty("file", files(r) + name);
        return out;
    }

    /** The three newest open and closed items of each module, and the unread counts. */
    private JsonObject dashboard(HFDRequest r) {
        auth(r);
        JsonObject out = new JsonObject();
        JsonObject user = copy(new JsonObject(), r.user, "user_name=name", "user_photo");
        user.addProperty("user_image_url", files(r));
        out.add("user_details", user);
        for (Mod m : MODS) {
            JsonObject section = new JsonObject();
            section.addProperty(m == WORK ? "taskType_image_url" : "user_image_url", files(r));
            section.add("open", new JsonArray());
            section.add("closed", new JsonArray());
            // Every item: the app shows three per list and back-fills from the rest after a delete.
            for (JsonObject o : select(m, r)) {
                section.getAsJsonArray("1".equals(str(o, "archived")) ? "closed" : "open").add(o);
            }
            out.add(m.dash, section);
        }
        unreadCounts(out, str(r.hotel, "hotel_id"), str(r.user, "user_id"));
        return out;
    }

    /** Who opened an item (common_type work, log or note), latest first. */
    private JsonObject readBy(HFDRequest r) {
        auth(r);
        String type = r.str("common_type");
        Mod m = type.equals("work") ? WORK : type.equals("log") ? LOG : type.equals("note") || type.equals("staff") ? NOTE : null;
        if (m == null) {
            throw refuse(400, "Unknown common_type");
        }
        String itemId = str(item(m, r, r.str("common_id")), m.idKey);
        List<JsonObject> marks = new ArrayList<>();
        for (JsonObject mark : db.rows("readby", "common_id", itemId)) {
            if (str(mark, "common_type").equals(m.type)) {
                marks.add(mark);
            }
        }
        marks.sort(Comparator.comparingInt((JsonObject mark) -> mark.get("seq").getAsInt()).reversed());
        JsonArray users = new JsonArray();
        for (JsonObject mark : marks) {
            users.add(copy(copy(new JsonObject(), mark, "user_id", "readby_date"),
                    db.get("user", str(mark, "user_id")), "name", "user_photo"));
        }
        JsonObject out = new JsonObject();
        out.addProperty(m.idKey, itemId);
        out.addProperty("user_image_url", files(r));
        out.addProperty("default_user_image_path", defaultUserImage(r));
        out.add("readby_users", users);
        return out;
    }

    // ---- helpers ----

    private static JsonArray page(List<JsonObject> items, int page) {
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * PAGE; i < Math.min(items.size(), page * PAGE); i++) {
            list.add(items.get(i));
        }
        return list;
    }

    private static int pageNo(HFDRequest r) {
        try {
            return Math.max(1, Integer.parseInt(r.str("page_no").trim()));
        } catch (NumberFormatException e) {
            return 1;
        }
    }

    /** A nested object of the request, also when it was sent as a JSON string (log_book/sort/). */
    private static JsonObject object(HFDRequest r, String key) {
        JsonElement e = r.data.get(key);
        if (e != null && e.isJsonPrimitive() && !e.getAsString().trim().isEmpty()) {
            e = JsonParser.parseString(e.getAsString());
        }
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : null;
    }

    /** A value by key, ignoring the case of the key (sort and search keys are resource strings). */
    private static String field(JsonObject o, String key) {
        if (o.has(key)) {
            return str(o, key);
        }
        for (String k : o.keySet()) {
            if (k.equalsIgnoreCase(key)) {
                return str(o, k);
            }
        }
        return "";
    }

    private static int compare(String a, String b) {
        String number = "-?\\d+(\\.\\d+)?";
        if (a.matches(number) && b.matches(number)) {
            return Double.compare(Double.parseDouble(a), Double.parseDouble(b));
        }
        return a.compareToIgnoreCase(b);
    }

    /** "2024-3-5" or "2024-03-05 10:00:00" as "2024-03-05"; null when it is no date. */
    private static String isoDate(String value) {
        try {
            return value.trim().isEmpty() ? null
                    : LocalDate.parse(value.trim().split(" ")[0], DateTimeFormatter.ofPattern("yyyy-M-d")).toString();
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static String join(JsonArray values) {
        StringBuilder joined = new StringBuilder();
        for (JsonElement value : values) {
            joined.append(joined.length() > 0 ? "," : "").append(value.getAsString());
        }
        return joined.toString();
    }
}
