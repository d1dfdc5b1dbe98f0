package com.evdarel;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CalendarView;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.evdarel.session.HFDSession;
import com.evdarel.slidingMenu.HFDMainActivity;
import com.evdarel.slidingMenu.HFDSplashActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import com.sun.net.httpserver.HttpServer;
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

    /**
     * Points the app, until server() points it back, at a go-between that answers the requests
     * whose path holds the part with the code and body, and hands the others on to the
     * replacement server; returns how many it has answered itself.
     */
    public static AtomicInteger answering(String part, int code, String body) throws IOException {
        AtomicInteger answered = new AtomicInteger();
        String target = server().baseUrl();
        HttpServer other = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        other.createContext("/", ex -> {
            int status = code;
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            if (!ex.getRequestURI().getPath().contains(part)) {
                HttpURLConnection c = (HttpURLConnection) new URL(target + ex.getRequestURI()).openConnection();
                c.setRequestMethod(ex.getRequestMethod());
                ex.getRequestHeaders().forEach((name, values) -> c.setRequestProperty(name, values.get(0)));
                if (ex.getRequestMethod().equals("POST")) {
                    c.setDoOutput(true);
                    c.getOutputStream().write(ex.getRequestBody().readAllBytes());
                }
                status = c.getResponseCode();
                InputStream in = status < 400 ? c.getInputStream() : c.getErrorStream();
                bytes = in == null ? new byte[0] : in.readAllBytes();
                ex.getResponseHeaders().set("Content-Type", String.valueOf(c.getContentType()));
            } else {
                answered.incrementAndGet();
            }
            ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
            ex.getResponseBody().write(bytes);
            ex.close();
        });
        other.start();
        System.setProperty("hfd.server", "http://127.0.0.1:" + other.getAddress().getPort());
        return answered;
    }

    /** Waits until that server has answered, then lets its reply arrive and five seconds pass. */
    public static void afterAnswer(AtomicInteger answered) throws InterruptedException {
        waitFor(() -> answered.get() > 0);
        for (int i = 0; i < 5; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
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
        post("user/trial_account/", data);
        return email;
    }

    /** Posts to the replacement server as the app does (multipart, one "data" part) and returns its reply. */
    public static JsonObject post(String path, String data) {
        return post(path, data, null);
    }

    /** The same with a PNG file under "image" when image is not null. */
    public static JsonObject post(String path, String data, byte[] image) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(server().baseUrl() + "/v2/api/" + path).openConnection();
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "multipart/form-data; boundary=hfdtest");
            OutputStream out = c.getOutputStream();
            out.write(("--hfdtest\r\nContent-Disposition: form-data; name=\"data\"\r\n\r\n" + data + "\r\n").getBytes(StandardCharsets.UTF_8));
            if (image != null) {
                out.write(("--hfdtest\r\nContent-Disposition: form-data; name=\"image\"; filename=\"plan.png\"\r\n"
                        + "Content-Type: image/png\r\n\r\n").getBytes(StandardCharsets.UTF_8));
                out.write(image);
                out.write("\r\n".getBytes(StandardCharsets.UTF_8));
            }
            out.write("--hfdtest--\r\n".getBytes(StandardCharsets.UTF_8));
            if (c.getResponseCode() != 200) {
                throw new AssertionError(path + ": " + c.getResponseCode());
            }
            try (Reader in = new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8)) {
                return JsonParser.parseReader(in).getAsJsonObject();
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The stored rows of a server table whose key holds the value. */
    public static List<JsonObject> rows(String table, String key, String value) {
        List<JsonObject> out = new ArrayList<>();
        JsonArray all = server().dump().getAsJsonArray(table);
        for (JsonElement row : all == null ? new JsonArray() : all) {
            if (row.getAsJsonObject().has(key) && row.getAsJsonObject().get(key).getAsString().equals(value)) {
                out.add(row.getAsJsonObject());
            }
        }
        return out;
    }

    /** The stored user with that email. */
    public static JsonObject user(String email) {
        List<JsonObject> users = rows("user", "email", email);
        if (users.isEmpty()) {
            throw new AssertionError("no user " + email);
        }
        return users.get(0);
    }

    public static String userId(String email) {
        return user(email).get("user_id").getAsString();
    }

    /** FileProvider keeps the roots it computed first in a static cache, which outlives a test's folders. */
    public static void freshFileProvider() {
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
    }

    /**
     * A camera app on the device, and FileProvider roots that hold the Pictures folder: Robolectric puts
     * the public Pictures folder outside its external storage folder, which the provider's external-path
     * root is; on a device Pictures lies inside it.
     */
    public static void installCamera() {
        shadowOf(app().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        ResolveInfo cameraApp = new ResolveInfo();
        cameraApp.activityInfo = new ActivityInfo();
        cameraApp.activityInfo.packageName = "test.camera";
        cameraApp.activityInfo.name = "test.camera.Capture";
        shadowOf(app().getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), cameraApp);
        ShadowEnvironment.setExternalStorageDirectory(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getParentFile().toPath());
        freshFileProvider();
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

    /**
     * Lets Volley's replies arrive on the main looper until the condition holds (at most 10 s). A
     * condition that throws, as reading rows does while a reply swaps the list's adapter, is asked
     * again.
     */
    public static boolean waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            idle();
            try {
                if (done.getAsBoolean()) {
                    return true;
                }
            } catch (RuntimeException swapped) {
                // asked again after the next replies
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

    /** Waits for the server's reply and returns the texts of the alert it brings (not the progress dialog). */
    public static String serverAlert() {
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
        return alertText();
    }

    /** Presses a button (DialogInterface.BUTTON_POSITIVE...) of the latest alert. */
    public static void pressAlert(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        idle();
    }

    /** Answers the showing alert with its first button and returns its message. */
    public static String answerAlert() {
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        String message = ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
        pressAlert(DialogInterface.BUTTON_POSITIVE);
        return message;
    }

    /** Chooses an entry of the list search bar's more menu; returns the screen it opened, if any (export, 3, opens none). */
    public static Activity more(HFDMainActivity main, int entry) {
        click(main, R.id.more);
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(entry));
        idle();
        return entry == 3 ? null : follow();
    }

    /** Chooses export in the more menu and returns the text of the file handed to the share sheet (a content: URI). */
    public static String export(HFDMainActivity main) throws IOException {
        freshFileProvider();
        more(main, 3);
        waitFor(() -> shadowOf(app()).peekNextStartedActivity() != null);
        Intent send = shadowOf(app()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        Uri file = send.getParcelableExtra(Intent.EXTRA_STREAM);
        if (!"content".equals(file.getScheme())) {
            throw new AssertionError("not shared through the provider: " + file);
        }
        try (InputStream in = main.getContentResolver().openInputStream(file)) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Taps a day on the list search bar's calendar (the tap ends in the calendar's date-change listener). */
    public static void pickDay(HFDMainActivity main, LocalDate day) throws ReflectiveOperationException {
        click(main, R.id.calendar);
        DialogFragment dialog = (DialogFragment) main.getFragmentManager().findFragmentByTag("HFDCalendarViewDialogFragment");
        CalendarView calendar = (CalendarView) ((ViewGroup) dialog.getView()).getChildAt(0);
        Object delegate = ReflectionHelpers.getField(calendar, "mDelegate");
        for (Class<?> c = delegate.getClass(); c != null; c = c.getSuperclass()) {
            for (Field listener : c.getDeclaredFields()) {
                if (listener.getType() == CalendarView.OnDateChangeListener.class) {
                    listener.setAccessible(true);
                    ((CalendarView.OnDateChangeListener) listener.get(delegate)).onSelectedDayChange(calendar,
                            day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
                }
            }
        }
        idle();
    }

    /** Hands a finished screen's result to the screen that started it (lists act on it 500 ms later). */
    public static void returned(Activity starter, Activity screen) {
        shadowOf(starter).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Picks a gallery picture on the attachment screen the button opens, saves it and hands it back to the caller. */
    public static void attachPicture(Activity caller, View attachButton) {
        attachButton.performClick();
        idle();
        Activity photos = follow();
        click(photos, R.id.addPhotos);
        follow();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        idle();
        Intent pick = shadowOf(app()).getNextStartedActivity();
        File png = new File(photos.getCacheDir(), "photo" + System.nanoTime() + ".png");
        try {
            ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", png);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        shadowOf(photos).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        idle();
        click(photos, R.id.saveFiles);
        returned(caller, photos);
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
