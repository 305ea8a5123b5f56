/*
 * Runs the whole app once, in a fixed order, from a JSON data file. First the local backend server
 * starts and its URL goes into the preferences, then ServerConfig is rebuilt. Next the user is
 * signed in and AppInfo fields are set by reflection. Only then is MainActivity built, so its
 * first requests and screens use this setup. After background work settles, it prints every
 * visible text and saves the drawn window as a PNG.
 */
package com.bravano.vvportal;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bravano.vvportal.activity.MainActivity;
import com.bravano.vvportal.datasource.bean.AppInfoRespBean;
import com.google.gson.Gson;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Arrays;
import java.util.Iterator;

import backend.BackendServer;

/**
 * The start command (README), not part of the test run: launches MainActivity with the stand-in
 * server and a data file (-Dstart.data, default src/test/resources/start/data.json: the signed-in
 * user, the app info and the server's answers), prints the screen's texts and writes
 * target/start/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // A relative path is resolved against the working directory of the run.
        String file = System.getProperty("start.data", "src/test/resources/start/data.json");
        JSONObject data = new JSONObject(new String(Files.readAllBytes(Paths.get(file)), "UTF-8"));
        try (BackendServer server = new BackendServer(data.getJSONObject("server"))) {
            BaseApplication app = BaseApplication.instance;
            // ServerConfig is rebuilt from the preferences after the URL is saved, so the
            // activity's requests reach this server.
            app.getSharedPreferences(BaseApplication.ServerConfig.PREFS, Context.MODE_PRIVATE).edit().putString("app_server", server.url()).commit();
            app.serverConfig = app.new ServerConfig(app.getSharedPreferences(BaseApplication.ServerConfig.PREFS, Context.MODE_PRIVATE));
            JSONObject userJson = data.getJSONObject("user");
            User user = new User();
            // Only id is required; the other fields use opt getters and fall back to empty text, 0
            // or false.
            user.id = userJson.getInt("id");
            user.token = userJson.optString("token");
            user.type = userJson.optInt("type");
            user.nickname = userJson.optString("nickname");
            user.vipExpire = userJson.optString("vip_expire");
            user.service = userJson.optBoolean("service");
            user.balance = userJson.optDouble("balance", 0);
            app.setUser(user);
            JSONObject info = data.getJSONObject("appInfo");
            // Each appInfo key must name a public AppInfo field, or getField throws; Field.set
            // throws when the JSON value's type cannot be assigned to that field.
            for (Iterator<String> keys = info.keys(); keys.hasNext(); ) {
                String key = keys.next();
                Field field = AppInfo.class.getField(key);
                Object value = info.get(key);
                // personalItems comes as a JSON array, so Gson turns it into a list of
                // PersonalItem before assignment.
                if (key.equals("personalItems")) {
                    value = Arrays.asList(new Gson().fromJson(value.toString(), AppInfoRespBean.PersonalItem[].class));
                }
                field.set(app.appInfo, value);
            }

            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            // Each round waits for all work already queued on the two executors, then runs main
            // looper tasks due within 600 ms; three rounds let such work queue further work, but a
            // longer chain would be cut off.
            for (int i = 0; i < 3; i++) {
                app.executor.submit(() -> { }).get();
                app.requestExecutor.submit(() -> { }).get();
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
            }
            // The decor view holds the whole window, so the texts and the screenshot cover every
            // layer of the screen.
            View screen = activity.getWindow().getDecorView();
            printTexts(screen);
            // The bitmap takes the laid-out size of the window; real pixels rely on the native
            // graphics mode set on the class.
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(bitmap));
            File png = new File("target/start/screen.png");
            // Creates target/start if it does not exist yet.
            png.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screenshot: " + png.getAbsolutePath());
        }
    }

    /**
     * Walks the view tree depth first, skipping each view that is not shown together with its
     * subtree, and prints each non-empty text of a TextView or any subclass of it.
     */
    private static void printTexts(View view) {
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printTexts(((ViewGroup) view).getChildAt(i));
        }
    }
}
