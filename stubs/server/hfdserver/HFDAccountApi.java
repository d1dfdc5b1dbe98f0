// Stand-in for the app's backend server (not part of the app): the account endpoints under
// user/: login, trial sign-up, forgot/change password, profile, device id, server time, logout.
package hfdserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.TreeSet;

import static hfdserver.HFDRequest.refuse;
import static hfdserver.HFDStore.now;
import static hfdserver.HFDStore.str;

final class HFDAccountApi extends HFDBase {

    HFDAccountApi(HFDStore db) {
        super(db);
    }

    @Override
    void register(Map<String, Handler> routes) {
        routes.put("user/login", this::login);
        routes.put("user/trial_account", this::trialAccount);
        routes.put("user/forgot_password", this::forgotPassword);
        routes.put("user/city_state", this::cityState);
        routes.put("user/servertime", r -> {
            JsonObject out = new JsonObject();
            out.addProperty("server_time", now());
            return out;
        });
        routes.put("user/change_password", this::changePassword);
        routes.put("user/edit_profile", this::editProfile);
        routes.put("user/update_deviceid", this::updateDeviceId);
        routes.put("user/logout", this::logout);
    }

    private JsonObject login(HFDRequest r) {
        JsonObject user = userByEmail(r.str("email"));
        if (user == null || !str(user, "password").equals(r.str("password"))) {
            throw refuse(202, "Invalid email or password");
        }
        return loginReply(user, newLoginHistory(user), r);
    }

    /** Creates the hotel group, its first hotel with default statuses and priority, and its admin. */
    private JsonObject trialAccount(HFDRequest r) {
        for (String key : new String[]{"hotel_name", "hotel_group", "user_name", "email", "password"}) {
            if (r.str(key).trim().isEmpty()) {
                throw refuse(400, key + " is required");
            }
        }
        if (userByEmail(r.str("email")) != null) {
            throw refuse(202, "Email already exists");
        }
        String created = now();
        JsonObject group = new JsonObject();
        group.addProperty("name", r.str("hotel_group").trim());
        group.addProperty("city_state", r.str("city_state").trim());
        group.addProperty("created_date", created);
        String groupId = str(db.insert("hotel_group", "hotel_group_id", group), "hotel_group_id");
        JsonObject hotel = new JsonObject();
        hotel.addProperty("hotel_group_id", groupId);
        hotel.addProperty("name", r.str("hotel_name").trim());
        hotel.addProperty("logo", "");
        hotel.addProperty("current_status", "1");
        hotel.addProperty("created_date", created);
        String hotelId = str(db.insert("hotel", "hotel_id", hotel), "hotel_id");
        hotelDefaults(hotel);
        JsonObject user = new JsonObject();
        user.addProperty("hotel_group_id", groupId);
        user.addProperty("hotel_id", hotelId);
        user.addProperty("name", r.str("user_name").trim());
        user.addProperty("email", r.str("email").trim());
        user.addProperty("password", r.str("password"));
        user.addProperty("phone", r.str("phone"));
        user.addProperty("role_id", "2");
        user.addProperty("user_photo", "");
        user.addProperty("current_status", "1");
        user.addProperty("created_date", created);
        db.insert("user", "user_id", user);
        JsonObject out = new JsonObject();
        out.add("result", loginReply(user, newLoginHistory(user), r));
        out.addProperty("msg", "Your trial account has been created");
        return out;
    }

    private JsonObject forgotPassword(HFDRequest r) {
        JsonObject user = userByEmail(r.str("email"));
        if (user == null) {
            throw refuse(202, "This email is not registered");
        }
        JsonObject request = new JsonObject();
        request.addProperty("user_id", str(user, "user_id"));
        request.addProperty("email", str(user, "email"));
        request.addProperty("requested_date", now());
        db.insert("password_reset", "password_reset_id", request);
        return message("Password reset instructions have been sent to your email");
    }

    /** City/state suggestions: those of the stored hotel groups. */
    private JsonObject cityState(HFDRequest r) {
        TreeSet<String> cities = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);
        for (JsonObject group : db.rows("hotel_group", null, null)) {
            if (str(group, "city_state").length() > 0) {
                cities.add(str(group, "city_state"));
            }
        }
        JsonArray list = new JsonArray();
        for (String city : cities) {
            list.add(city);
        }
        JsonObject out = new JsonObject();
        out.add("data", list);
        return out;
    }

    private JsonObject changePassword(HFDRequest r) {
        auth(r);
        String current = r.str("currentpassword"), next = r.str("newpassword");
        if (!str(r.user, "password").equals(current)) {
            throw refuse(202, "Current password is incorrect");
        }
        if (!next.equals(r.str("newcpassword"))) {
            throw refuse(202, "New passwords do not match");
        }
        if (next.length() < 5 || next.length() > 32) {
            throw refuse(400, "Password must be 5 to 32 characters");
        }
        r.user.addProperty("password", next);
        db.seq++;
        return message("Password changed successfully");
    }

    private JsonObject editProfile(HFDRequest r) {
        auth(r);
        if (r.str("name").trim().isEmpty()) {
            throw refuse(400, "Name is required");
        }
        r.user.addProperty("name", r.str("name").trim());
        if (r.data.has("phone")) {
            r.user.addProperty("phone", r.str("phone"));
        }
        if (r.str("department_id").length() > 0) {
            if (db.get("department", r.str("department_id")) == null) {
                throw refuse(400, "Invalid department");
            }
            r.user.addProperty("department_id", r.str("department_id"));
        }
        for (HFDRequest.Part photo : r.files("image")) {
            r.user.addProperty("user_photo", db.putBlob("user", photo.filename, photo.contentType, photo.bytes));
        }
        db.seq++;
        String history = "";
        for (JsonObject login : db.rows("login_history", "user_id", str(r.user, "user_id"))) {
            history = str(login, "log_history_id");
        }
        JsonObject out = message("Profile updated successfully");
        out.add("data", loginReply(r.user, history, r));
        return out;
    }

    /** Keeps one push registration per user and device type. */
    private JsonObject updateDeviceId(HFDRequest r) {
        auth(r);
        JsonObject device = null;
        for (JsonObject row : db.rows("device", "user_id", str(r.user, "user_id"))) {
            if (str(row, "device_type").equals(r.str("device_type"))) {
                device = row;
            }
        }
        if (device == null) {
            device = new JsonObject();
            device.addProperty("user_id", str(r.user, "user_id"));
            device.addProperty("device_type", r.str("device_type"));
            db.insert("device", "device_row_id", device);
        }
        device.addProperty("device_id", r.str("device_id"));
        device.addProperty("updated_date", now());
        db.seq++;
        return message("Device updated");
    }

    /** Closes the login history row and drops the user's push registrations. */
    private JsonObject logout(HFDRequest r) {
        auth(r);
        String history = r.str("Log_history_id").length() > 0 ? r.str("Log_history_id") : r.str("log_history_id");
        JsonObject login = db.get("login_history", history);
        if (login != null && str(login, "user_id").equals(str(r.user, "user_id"))) {
            login.addProperty("logout_date", now());
        }
        for (JsonObject device : db.rows("device", "user_id", str(r.user, "user_id"))) {
            db.remove("device", str(device, "device_row_id"));
        }
        return message("Logged out");
    }

    private JsonObject userByEmail(String email) {
        for (JsonObject user : db.rows("user", null, null)) {
            if (str(user, "email").equalsIgnoreCase(email.trim()) && "1".equals(str(user, "current_status"))) {
                return user;
            }
        }
        return null;
    }

    private String newLoginHistory(JsonObject user) {
        JsonObject login = new JsonObject();
        login.addProperty("user_id", str(user, "user_id"));
        login.addProperty("login_date", now());
        return str(db.insert("login_history", "log_history_id", login), "log_history_id");
    }

    /** The HFDLoginPojo shape (login, trial_account "result", edit_profile "data"). */
    private JsonObject loginReply(JsonObject user, String historyId, HFDRequest r) {
        JsonObject hotel = db.get("hotel", str(user, "hotel_id"));
        JsonObject department = departmentOf(user);
        JsonObject d = copy(new JsonObject(), user, "hotel_group_id", "user_id", "role_id", "user_name=name",
                "phone_number=phone", "email", "user_photo");
        copy(d, hotel, "hotel_id", "hotel_name=name", "status_id", "priority_id", "completed_status_id");
        copy(d, department, "departmentId=department_id", "department_id");
        d.addProperty("log_history_id", historyId);
        d.addProperty("Log_history_id", historyId);
        d.addProperty("departmentName", name(department, r));
        d.addProperty("department_name", name(department, r));
        d.addProperty("status_name", nameOf("status", str(hotel, "status_id"), r));
        d.addProperty("priority_name", nameOf("priority", str(hotel, "priority_id"), r));
        d.addProperty("completed_status_neme", nameOf("status", str(hotel, "completed_status_id"), r));
        d.addProperty("completed_status_name", nameOf("status", str(hotel, "completed_status_id"), r));
        JsonObject out = new JsonObject();
        unreadCounts(out, str(hotel, "hotel_id"), str(user, "user_id"));
        out.addProperty("user_image_url", files(r));
        out.addProperty("default_user_image_path", defaultUserImage(r));
        out.addProperty("default_hotel_image_path", files(r) + HFDServer.DEFAULT_HOTEL_IMAGE);
        out.add("user_details", d);
        return out;
    }
}
