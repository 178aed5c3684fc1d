package ixreto.com.balu;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import ixreto.com.balu.Objects.NewUserObject;
import ixreto.com.balu.Utils.MyApplicationClass;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/** Test support: the stand-in server (stubs/server) on this machine, and the wait for the app's loopers and network. */
public final class TestSupport {
    public static final String BASE = "http://127.0.0.1:8642/";
    private static Process server;
    /** The running server's request lines ("POST /path status k=v ..."), to see what a request without a readable answer carried. */
    public static final java.util.List<String> serverLog = java.util.Collections.synchronizedList(new java.util.ArrayList<>());

    private TestSupport() {
    }

    /** Starts a fresh stand-in server with its seed data (a running one is stopped first). */
    public static void startServer() throws Exception {
        stopServer();
        serverLog.clear();
        ProcessBuilder builder = new ProcessBuilder("node", "stubs/server/server.js");
        builder.environment().put("PORT", "8642");
        builder.redirectErrorStream(true);
        server = builder.start();
        final BufferedReader out = new BufferedReader(new InputStreamReader(server.getInputStream()));
        String line;
        while ((line = out.readLine()) != null && !line.contains("listening")) {
            System.out.println("server: " + line);
        }
        if (line == null) throw new IllegalStateException("the stand-in server did not start");
        Thread drain = new Thread(() -> {
            try {
                for (String l; (l = out.readLine()) != null; ) serverLog.add(l);
            } catch (Exception ignored) {
            }
        });
        drain.setDaemon(true);
        drain.start();
    }

    public static void stopServer() throws InterruptedException {
        if (server != null) {
            // the app's AsyncTasks run one after another across tests; one left waiting on a main-thread
            // message that the next test's reset drops would hold up all that follow
            java.util.concurrent.atomic.AtomicBoolean drained = new java.util.concurrent.atomic.AtomicBoolean();
            android.os.AsyncTask.SERIAL_EXECUTOR.execute(() -> drained.set(true));
            waitUntil("the app's background tasks", drained::get);
            server.destroy();
            server.waitFor();
            server = null;
        }
    }

    /** Stops the stand-in server and holds its port: the app's requests wait unanswered, and fail once the socket closes. */
    public static java.net.ServerSocket silentServer() throws Exception {
        stopServer();
        return new java.net.ServerSocket(8642, 50, java.net.InetAddress.getByName("127.0.0.1"));
    }

    /** Runs the main looper (and its clock) until the condition holds, while background threads do their network calls. */
    public static void waitUntil(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean()) return;
            Thread.sleep(50);
        }
        throw new AssertionError("timed out waiting for " + what);
    }

    /** Lets the app run for a while (loopers, timers and network). */
    public static void settle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
    }

    /** A form POST to the stand-in server, as the app makes it, to read or set up the server's state. */
    public static JSONObject post(String path, String... keysAndValues) throws Exception {
        StringBuilder body = new StringBuilder("encrypt=balu-standin-encrypt");
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            body.append('&').append(keysAndValues[i]).append('=').append(URLEncoder.encode(keysAndValues[i + 1], "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(BASE + path).openConnection();
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream os = connection.getOutputStream()) {
            os.write(body.toString().getBytes("UTF-8"));
        }
        try (Scanner in = new Scanner(connection.getInputStream(), "UTF-8")) {
            return new JSONObject(in.useDelimiter("\\A").next());
        }
    }

    /**
     * Leaves the seed member signed in on this device, as a finished log-in does (the user row in
     * SQLite and appState's member), so that a test can start on a member's screen.
     */
    public static NewUserObject signIn(String memberId) throws Exception {
        JSONArray members = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/server/seed.json")), "UTF-8")).getJSONArray("members");
        for (int i = 0; i < members.length(); i++) {
            JSONObject m = members.getJSONObject(i);
            if (!m.getString("id").equals(memberId)) continue;
            String[] languages = new String[m.getJSONArray("language").length()];
            for (int l = 0; l < languages.length; l++) languages[l] = m.getJSONArray("language").getString(l);
            NewUserObject nU = new NewUserObject(m.getString("nick_name"), m.getString("password"), m.getString("phone"),
                    m.getString("gender"), m.getString("birthdate"), m.getString("interested"), memberId,
                    m.optString("declared_cuntry"), languages, m.getString("about_me"), new String[]{"0"},
                    BASE + "pictures/" + m.getString("prifile_image"), m.getString("see_me"), m.getString("profile_filled"),
                    true, true, m.getString("phone"), m.getString("quick_2"), m.getString("quick_id"), m.getString("credit"), m.getString("type"));
            MyApplicationClass appState = (MyApplicationClass) RuntimeEnvironment.getApplication();
            appState.getSqlite_dataBase().newUser(nU);
            appState.getSqlite_dataBase().newUserImageValues();
            appState.setnU(appState.getSqlite_dataBase().getUserDetails());
            return appState.getnU();
        }
        throw new IllegalArgumentException("no seed member " + memberId);
    }

    /** Draws the activity's window into target/screens/NAME.png (needs @GraphicsMode(NATIVE)). */
    public static File saveScreen(Activity activity, String name) throws Exception {
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(decor.getWidth(), 1), Math.max(decor.getHeight(), 1), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** The tile the grid's adapter makes for that position. */
    static View tile(RecyclerView grid, int position) {
        RecyclerView.ViewHolder holder = grid.getAdapter().createViewHolder(grid, grid.getAdapter().getItemViewType(position));
        grid.getAdapter().bindViewHolder(holder, position);
        return holder.itemView;
    }

    /** Whether the page that holds this grid shows its loading spinner. */
    static boolean refreshing(View grid) {
        View view = grid;
        while (!(view instanceof android.support.v4.widget.SwipeRefreshLayout)) view = (View) view.getParent();
        return ((android.support.v4.widget.SwipeRefreshLayout) view).isRefreshing();
    }

    /** Scrolls a little up, then down to the grid's end, as a finger does. */
    static void toTheEnd(RecyclerView grid) {
        grid.scrollBy(0, -300);
        grid.scrollBy(0, 10000);
    }
}
