package com.evdarel;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.evdarel.session.HFDSession;
import com.evdarel.slidingMenu.HFDMainActivity;
import com.evdarel.slidingMenu.HFDSplashActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import hfdserver.HFDServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Does the host's part for tests and the start command: runs the replacement server on loopback,
 * points the app at it with the hfd.server setting, grants permissions, and starts what the app starts.
 */
public class HFDAppDriver {

    private static HFDServer server;

    public static HFDServer server() {
        if (server == null) {
            server = HFDServer.start(0);
        }
        System.setProperty("hfd.server", server.baseUrl());
        return server;
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Creates a trial account on the replacement server as the sign-up screen would and returns
     * its email; the password is "secret1".
     */
    public static String newAccount(String name) {
        String email = name.toLowerCase().replace(' ', '.') + "." + System.nanoTime() + "@hotel.test";
        String data = "{\"hotel_name\":\"" + name + " Hotel\",\"hotel_group\":\"" + name + " Group\","
                + "\"city_state\":\"Austin, TX\",\"user_name\":\"" + name + "\",\"phone\":\"5125550100\","
                + "\"email\":\"" + email + "\",\"password\":\"secret1\"}";
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(server().baseUrl() + "/v2/api/user/trial_account/").openConnection();
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "multipart/form-data; boundary=hfdtest");
            c.getOutputStream().write(("--hfdtest\r\nContent-Disposition: form-data; name=\"data\"\r\n\r\n"
                    + data + "\r\n--hfdtest--\r\n").getBytes(StandardCharsets.UTF_8));
            if (c.getResponseCode() != 200) {
                throw new IllegalStateException("trial_account: " + c.getResponseCode());
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return email;
    }

    /** Signs in through the login screen and follows the app to its main screen. */
    public static HFDMainActivity login(String email, String password) {
        HFDSession session = HFDSession.getInstance(app());
        session.removeAllSession();
        session.putBoolean("hfd_reachedtutorial", true);
        Activity login = start();
        setText(login, R.id.loginEmailEdittext, email);
        setText(login, R.id.loginPasswordEdittext, password);
        click(login, R.id.signInBtn);
        waitFor(() -> !session.getString("current_user_id").isEmpty());
        Activity prepare = follow();
        waitFor(() -> shadowOf(app()).peekNextStartedActivity() != null);
        Activity main = follow();
        if (!(main instanceof HFDMainActivity)) {
            throw new IllegalStateException("login reached " + prepare + " then " + main);
        }
        return (HFDMainActivity) main;
    }

    /** Launches the splash, lets its delay pass and answers the permission screen as a user would. */
    public static Activity start() {
        server();
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        Activity splash = Robolectric.buildActivity(HFDSplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Activity next = follow();
        if (next != null && next.getClass().getName().startsWith("com.karumi.dexter")) {
            next = follow();
        }
        return next != null ? next : splash;
    }

    /** Creates the activity the app asked for last, as the system would; null when none was asked for. */
    @SuppressWarnings("unchecked")
    public static Activity follow() {
        idle();
        Intent intent = shadowOf(app()).getNextStartedActivity();
        if (intent == null) {
            return null;
        }
        try {
            Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            Activity a = Robolectric.buildActivity(c, intent).setup().get();
            idle();
            return a;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets Volley's replies arrive on the main looper until the condition holds (at most 10 s). */
    public static boolean waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            idle();
            if (done.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return false;
    }

    /** Waits for the next alert dialog that is showing and returns its texts. */
    public static String alertText() {
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog d = ShadowDialog.getLatestDialog();
        return d == null ? "" : String.join(" | ", texts(d.getWindow().getDecorView()));
    }

    public static void setText(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    public static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        idle();
    }

    /** The texts (and hints of empty fields) of the visible views under v. */
    public static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        if (v.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            if (t.getText().length() > 0) {
                out.add(t.getText().toString());
            } else if (t.getHint() != null) {
                out.add("[" + t.getHint() + "]");
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                out.addAll(texts(g.getChildAt(i)));
            }
        }
        return out;
    }
}
