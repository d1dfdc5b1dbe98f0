package com.evdarel.dashboard;

import com.evdarel.HFDAppDriver;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** J7-J11: the dashboard tab with its items, swipe-delete, add menu, hotel switch and read-by users. */
@RunWith(RobolectricTestRunner.class)
public class HFDDashBoardFragmentTest {

    /** The stored rows of a server table whose key holds the value. */
    static JsonArray rows(String table, String key, String value) {
        JsonArray out = new JsonArray();
        JsonArray all = HFDAppDriver.server().dump().getAsJsonArray(table);
        for (JsonElement row : all == null ? new JsonArray() : all) {
            if (row.getAsJsonObject().has(key) && row.getAsJsonObject().get(key).getAsString().equals(value)) {
                out.add(row);
            }
        }
        return out;
    }

    /** The stored user with that email. */
    static JsonObject user(String email) {
        return rows("user", "email", email).get(0).getAsJsonObject();
    }

    /** Posts as the app does (multipart, one "data" part) in the name of a user; returns the reply. */
    static JsonObject post(JsonObject user, String path, String... keyValues) {
        JsonObject data = new JsonObject();
        data.addProperty("current_user_id", user.get("user_id").getAsString());
        data.addProperty("hotel_group_id", user.get("hotel_group_id").getAsString());
        data.addProperty("hotel_id", user.get("hotel_id").getAsString());
        for (int i = 0; i < keyValues.length; i += 2) {
            data.addProperty(keyValues[i], keyValues[i + 1]);
        }
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(HFDAppDriver.server().baseUrl() + "/v2/api/" + path + "/").openConnection();
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "multipart/form-data; boundary=hfdtest");
            c.getOutputStream().write(("--hfdtest\r\nContent-Disposition: form-data; name=\"data\"\r\n\r\n"
                    + data + "\r\n--hfdtest--\r\n").getBytes(StandardCharsets.UTF_8));
            if (c.getResponseCode() != 200) {
                throw new IllegalStateException(path + ": " + c.getResponseCode());
            }
            try (InputStream in = c.getInputStream()) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                in.transferTo(body);
                return JsonParser.parseString(body.toString("UTF-8")).getAsJsonObject();
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
