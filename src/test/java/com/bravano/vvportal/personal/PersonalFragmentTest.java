/*
 * Robolectric tests that drive the personal page inside MainActivity against a local BackendServer
 * fed from a JSON fixture. Each test calls start, which resets the tap throttle, points the app's
 * server config at the fixture server, signs in a user, sets the page style and menu items, then
 * builds the activity and settles. settle drains both app executors and advances the main looper
 * so that background answers reach the views. Tests then tap views, post EventBus events or
 * broadcasts, and edit the fixture JSON between steps so later requests get new answers. They
 * check the top fragment's tag, the page's currentState and view text, and tearDown must run
 * between two starts in one test.
 */
package com.bravano.vvportal.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.bravano.vvportal.BaseApplication;
import com.bravano.vvportal.User;
import com.bravano.vvportal.activity.MainActivity;
import com.bravano.vvportal.datasource.bean.AppInfoRespBean;
import com.bravano.vvportal.datasource.bean.OrgBean;
import com.bravano.vvportal.personal.view.PersonalButtonMessage;
import com.bravano.vvportal.recharge.GetRechargeCoinEvent;
import com.publish.aNXAvg.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;

import account.UserCancelSuccessEvent;
import app.model.BooleanBox;
import app.model.NameHolder;
import app.util.InputHelper;
import baby.BabyInfoChangeEvent;
import backend.BackendServer;
import member.VipCenterEvent;
import order.PaymentOrder;
import pay.RechargePaySuccessEvent;
import util.EventBroadcaster;

@RunWith(RobolectricTestRunner.class)
public class PersonalFragmentTest {
    /**
     * Recreated on every start; tests read requests(path) to count how often the page called an
     * endpoint.
     */
    private BackendServer server;
    /**
     * The parsed fixture handed to the server; tests edit it after start so that later requests
     * get different answers.
     */
    private JSONObject data;
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    /** Starts MainActivity for the user with the menu items (code, style) in the page style. */
    private PersonalFragment start(int userId, String style, int... items) throws Exception {
        // InputHelper keeps the last tap's time across tests, while the clock starts anew
        Field lastAction = InputHelper.class.getDeclaredField("lastAction");
        // lastAction is private and static, hence setAccessible and a null receiver on the next
        // line.
        lastAction.setAccessible(true);
        // Half of Long.MIN_VALUE puts the last tap far in the past, and a difference such as now
        // minus it still fits in a long, which the full minimum would not.
        lastAction.setLong(null, Long.MIN_VALUE / 2);
        // The path is relative to the working directory, so the tests expect to run from the
        // module root.
        data = new JSONObject(new String(Files.readAllBytes(Paths.get("src/test/resources/personal/data.json")), "UTF-8"));
        server = new BackendServer(data);
        BaseApplication app = BaseApplication.instance;
        // commit writes synchronously, so the ServerConfig built next already reads the fixture
        // server's URL.
        app.getSharedPreferences(BaseApplication.ServerConfig.PREFS, Context.MODE_PRIVATE).edit().putString("app_server", server.url()).commit();
        // ServerConfig is an inner class of the application, so it is created through the app
        // instance.
        app.serverConfig = app.new ServerConfig(app.getSharedPreferences(BaseApplication.ServerConfig.PREFS, Context.MODE_PRIVATE));
        User user = new User();
        user.id = userId;
        user.token = "t";
        // signed in as sign-in leaves the user (the page registers for the reload's answer only
        // after asking, so the test does not wait for that answer)
        user.type = userId == 9 ? 2 : 1;
        user.nickname = "Ann";
        user.vipExpire = "2027-01-31";
        user.service = true;
        app.setUser(user);
        // The tests use style "2" for the grid layout and "3" for the list layout.
        app.appInfo.personalStyle = new JSONObject().put("style", style);
        app.appInfo.vipStatus = 1;
        app.appInfo.rechargeFlag = 1;
        app.appInfo.coinName = "VV";
        app.appInfo.appServerUrl = "http://web";
        app.appInfo.agreementUrl = "http://web/agreement";
        app.appInfo.privacyUrl = "http://web/privacy";
        // The items must be in appInfo before setup, because the page builds its rows when the
        // activity starts.
        setItems(items);
        // setup runs create, start and resume, so the personal fragment is already added when it
        // returns.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        settle();
        return (PersonalFragment) fm().findFragmentByTag("FRAG_PERSONAL");
    }

    /**
     * Reads items as (code, style) pairs; an odd count throws at items[i + 1]. For example, (4, 2,
     * 19, 3) gives item4 with style 2 and item19 with style 3.
     */
    private static void setItems(int... items) {
        BaseApplication.instance.appInfo.personalItems = new ArrayList<>();
        for (int i = 0; i < items.length; i += 2) {
            AppInfoRespBean.PersonalItem item = new AppInfoRespBean.PersonalItem();
            item.code = items[i];
            item.style = items[i + 1];
            // The title is "item" plus the code, which is the text the first test looks for.
            item.title = "item" + item.code;
            BaseApplication.instance.appInfo.personalItems.add(item);
        }
    }

    /** Waits for the background calls and runs what they hand to the main thread. */
    private void settle() throws Exception {
        // Three rounds, because an answer run on the main thread can start another background call
        // that needs its own round.
        for (int i = 0; i < 3; i++) {
            // get() blocks until the empty task has run on each executor before the looper is
            // advanced.
            BaseApplication.instance.executor.submit(() -> { }).get();
            BaseApplication.instance.requestExecutor.submit(() -> { }).get();
            // Advancing the clock by 600 ms also runs delayed posts, not only those already due.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        }
    }

    private FragmentManager fm() {
        return activity.getSupportFragmentManager();
    }

    /** Drags the page down from its top with a finger. */
    private void pull() {
        View page = fm().findFragmentByTag("FRAG_PERSONAL").getView();
        long t = SystemClock.uptimeMillis();
        // A finger goes down at y 50 and moves in 10-pixel steps to 650, each event timed t + y,
        // then lifts at t + 700. The 600-pixel drag is far enough for the refresh to start, as the
        // refresh test checks.
        page.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 50, 0));
        for (int y = 60; y <= 650; y += 10) {
            page.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        page.dispatchTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_UP, 100, 650, 0));
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private ViewGroup group(int id) {
        return activity.findViewById(id);
    }

    private void click(View view) throws Exception {
        view.performClick();
        settle();
    }

    /**
     * Returns the tag of the fragment now in the main container, the tag the routing tests
     * compare.
     */
    private String top() {
        Fragment top = fm().findFragmentById(R.id.container);
        return top.getTag();
    }

    /**
     * Also called inside a test before a second start, so each start gets a fresh activity and
     * server.
     */
    @After
    public void tearDown() {
        // runs what is queued (ButterKnife's click re-enable among it) before the next test
        shadowOf(Looper.getMainLooper()).idle();
        controller.pause().stop().destroy();
        // A second idle runs what destroying the activity posted before the server goes away.
        shadowOf(Looper.getMainLooper()).idle();
        server.close();
    }

    @Test
    public void startShowsSignedInAndGuestHeaders() throws Exception {
        // 7 grid items: the first becomes the special row, the other 6 the three-column grid
        start(1, "2", 4, 2, 6, 2, 12, 2, 13, 2, 16, 2, 22, 2, 23, 2, 19, 3);
        // The signed-in header shows the nickname set in start, and the VIP line is built from
        // vipExpire.
        assertEquals("Ann", text(R.id.personal_user_logo_2));
        assertEquals("VIP until 2027-01-31", text(R.id.vipTime));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.isvip).getVisibility());
        assertEquals(1, group(R.id.personal_group_btn).getChildCount());
        assertEquals("item4", ((TextView) group(R.id.personal_group_btn).findViewById(R.id.ps_text)).getText().toString());
        assertEquals(6, group(R.id.personal_grid_view).getChildCount());
        assertEquals(View.GONE, group(R.id.personal_grid_view_double).getVisibility());
        // The one style-3 item, code 19, gets its own group.
        assertEquals(1, group(R.id.personal_group_btn_3).getChildCount());
        tearDown();

        // a guest, the list style, three unread messages
        start(9, "3", 1, 1, 19, 1);
        // User id 9 is given type 2 in start, which the header shows as a guest.
        assertEquals("Tap to sign in", text(R.id.personal_user_logo_2));
        PersonalButtonMessage messages = (PersonalButtonMessage) group(R.id.personal_group_btn).getChildAt(0);
        // The count "3" comes from the fixture's message-count answer.
        assertEquals("3", messages.getCount());
        assertEquals(View.VISIBLE, messages.findViewById(R.id.pb_count).getVisibility());
        assertEquals(3, group(R.id.personal_group_btn).getChildCount()); // with the purchase record
    }

    @Test
    public void refreshReloadsUserAndBroadcastsAct() throws Exception {
        start(1, "3", 1, 1);
        SmartRefreshLayout srl = activity.findViewById(R.id.srl);
        // Edits the fixture answer for every /user/info request, so the next reload returns "Bob".
        data.getJSONObject("/user/info").getJSONObject("*").getJSONObject("data").put("nickname", "Bob");
        pull();
        // The refresh is running before settle, while its request is still pending.
        assertTrue(srl.isRefreshing());
        settle();
        assertEquals("Bob", text(R.id.personal_user_logo_2));
        assertFalse(srl.isRefreshing());

        // An answer with code 1 ends the refresh but keeps the name shown from the last good
        // answer.
        data.getJSONObject("/user/info").put("*", new JSONObject("{\"code\": 1}"));
        pull();
        settle();
        assertFalse(srl.isRefreshing());
        assertEquals("Bob", text(R.id.personal_user_logo_2));

        // An HTTP 500 with an empty body ends in the network-error toast.
        data.getJSONObject("/user/info").put("*", new JSONObject("{\"status\": 500, \"body\": \"\"}"));
        pull();
        settle();
        assertEquals("Network error", ShadowToast.getTextOfLatestToast());

        data.put("/message/count", new JSONObject("{\"code\": 0, \"data\": {\"count\": 5}}"));
        // The broadcast makes the page reload the unread count, which now comes back as 5.
        EventBroadcaster.send("get_msg_count");
        settle();
        assertEquals("5", ((PersonalButtonMessage) group(R.id.personal_group_btn).getChildAt(0)).getCount());

        // Opens settings first, so that the kick has a back stack to clear.
        click(activity.findViewById(R.id.btn_setting_am));
        EventBroadcaster.send("been_kick");
        settle();
        assertEquals(0, fm().getBackStackEntryCount());
        // After the kick the back stack is empty and a dialog shows the kicked message.
        assertEquals(activity.getString(R.string.kicked), shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage());
    }

    @Test
    public void menuCodesRouteAndBackResetsState() throws Exception {
        // Set before start so the page adds the baby-info row, which is reached below through tag
        // -1.
        BaseApplication.instance.appInfo.babyStatus = 1;
        PersonalFragment page = start(1, "3", 1, 1, 2, 1, 4, 1, 5, 1, 6, 1, 9, 1, 11, 1, 16, 1, 17, 1, 19, 1, 22, 1, 23, 1, 24, 1,
                7, 1, 12, 1, 13, 1, 14, 1, 25, 1);
        // Set after start; the feedback link is still built from it when code 14 is tapped.
        BaseApplication.instance.appInfo.feedbackUrl = "http://web/fb";
        // Each route is {row tag, expected top fragment tag, expected currentState after the tap}.
        Object[][] routes = {{1, "FRAG_MESSAGE", 1}, {2, "FRAG_PURCHASE", 0}, {4, "FRAG_ACTIVATE", 7}, {5, "FRAG_PROMO", 9},
                {6, "FRAG_SERVICE", 6}, {9, "FRAG_FAVORITE", 8}, {11, "FRAG_CLASSROOM", 11}, {16, "FRAG_TRAINING", 12},
                {17, "FRAG_ORG_INFO", 13}, {19, "FRAG_READ_RECORD", 16}, {22, "FRAG_MY_CLASS", 17}, {23, "FRAG_BOOK_CASE", 15},
                {24, "FRAG_CLASSROOM_NEW", 20}, {-1, "FRAG_BABY_INFO", 10}};
        ViewGroup list = group(R.id.personal_group_btn);
        for (Object[] route : routes) {
            click(list.findViewWithTag(route[0]));
            assertEquals(route[1], top());
            assertEquals(route[2], page.currentState);
            activity.onBackPressed();
            settle();
            assertEquals(0, fm().getBackStackEntryCount());
            // Back must both empty the back stack and return currentState to Integer.MIN_VALUE, or
            // the next route starts from a stale state.
            assertEquals(Integer.MIN_VALUE, page.currentState);
        }
        click(list.findViewWithTag(16));
        // The trainings list is the first child of the page content; its first entry comes from
        // the fixture.
        ListView trainings = (ListView) ((ViewGroup) fm().findFragmentByTag("FRAG_TRAINING").getView().findViewById(R.id.page_content)).getChildAt(0);
        assertEquals("Safety", trainings.getAdapter().getItem(0));
        trainings.performItemClick(null, 0, 0);
        settle();
        assertEquals("FRAG_TRAINING_DETAIL", top());

        // Codes 7, 14 and 25 open a browser activity instead of a fragment, with the link in the
        // "url" extra.
        Object[][] webs = {{7, "http://web/app/dm/el/YOUR_APP_ID?user_id=1&system=2"}, {14, "http://web/fb/YOUR_APP_ID?user_id=1"},
                {25, "http://web/app/ed/edDetail/YOUR_APP_ID?user_id=1&system=2"}};
        for (Object[] web : webs) {
            click(list.findViewWithTag(web[0]));
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(web[1], started.getStringExtra("url"));
        }
    }

    @Test
    public void settingsPagesClearCacheAndUserCancel() throws Exception {
        PersonalFragment page = start(1, "3", 19, 1);
        File cached = new File(activity.getCacheDir(), "c.bin");
        try (RandomAccessFile file = new RandomAccessFile(cached, "rw")) {
            // 1572864 bytes is 1.5 × 1048576, which the settings page shows as "1.50M".
            file.setLength(1572864);
        }
        click(activity.findViewById(R.id.btn_setting_am));
        assertEquals("FRAG_SETTING", top());
        assertEquals("1.50M", text(R.id.setting_cache_size));

        click(activity.findViewById(R.id.setting_clear_cache));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Clear all cached data?", shadowOf(dialog).getMessage());
        // Confirming deletes the file and brings the shown size down to "0.00M".
        click(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
        assertEquals("0.00M", text(R.id.setting_cache_size));
        assertFalse(cached.exists());

        // Each page is {button id, top fragment tag, currentState, expected WebView URL or null};
        // agreement and privacy share one fragment tag and state but load different URLs.
        Object[][] pages = {{R.id.setting_agreement, "FRAG_AGREEMENT", 4, "http://web/agreement"},
                {R.id.setting_privacy, "FRAG_AGREEMENT", 4, "http://web/privacy"},
                {R.id.setting_terms, "FRAG_ACCOUNT_SAFE", 18, null}, {R.id.setting_about_us, "FRAG_ABOUT_US", 5, null}};
        for (Object[] p : pages) {
            click(activity.findViewById((Integer) p[0]));
            assertEquals(p[1], top());
            assertEquals(p[2], page.currentState);
            if (p[3] != null) {
                WebView web = (WebView) ((ViewGroup) fm().findFragmentById(R.id.container).getView().findViewById(R.id.page_content)).getChildAt(0);
                assertEquals(p[3], shadowOf(web).getLastLoadedUrl());
            }
            click(fm().findFragmentById(R.id.container).getView().findViewById(R.id.btn_page_return));
            assertEquals("FRAG_SETTING", top());
            // Returning from the account-safe page (state 18) leaves currentState at
            // Integer.MIN_VALUE, while every other page restores the settings state 2.
            assertEquals((int) p[2] == 18 ? Integer.MIN_VALUE : 2, page.currentState);
        }

        click(activity.findViewById(R.id.setting_user_cancel));
        assertEquals("FRAG_USER_CANCEL", top());
        assertEquals(19, page.currentState);
        // Moves the cancel page to its next step; the first back returns it to step 0 inside the
        // same fragment, and only the second back leaves it.
        click(activity.findViewById(R.id.user_cancel_next));
        activity.onBackPressed();
        settle();
        assertEquals("FRAG_USER_CANCEL", top());
        assertEquals(0, ((UserCancelFragment) fm().findFragmentByTag("FRAG_USER_CANCEL")).getUiState());
        activity.onBackPressed();
        settle();
        assertEquals("FRAG_SETTING", top());
    }

    @Test
    public void eventBusHandlersChangeThePage() throws Exception {
        start(1, "2", 1, 2, 3, 1, 4, 2, 6, 2, 12, 2);
        BaseApplication app = BaseApplication.instance;
        EventBus bus = EventBus.getDefault();

        // A true flag turns the message icon red.
        bus.post(new BooleanBox(true));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.mipmap.grzx_icon_xx_wd_2_red, shadowOf(((android.widget.ImageView) activity.findViewById(R.id.message_icon_2)).getDrawable()).getCreatedFromResId());

        // The balance is read at event time and shown with two decimals and the coin name "VV"
        // from start.
        app.getCurrentUser().balance = 20;
        bus.post(new GetRechargeCoinEvent());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Balance: 20.00 VV", ((TextView) group(R.id.personal_group_btn).findViewWithTag(3).findViewById(R.id.pb_text)).getText().toString());

        // four grid items make the two-column grid; the organisation cell takes the new name
        app.getOrgData().setValue(Collections.singletonList(new OrgBean("Old")));
        setItems(4, 2, 6, 2, 12, 2, 17, 2);
        bus.post(new NameHolder("Acme"));
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup grid = group(R.id.personal_grid_view_double);
        assertEquals(4, grid.getChildCount());
        assertEquals("Acme", ((TextView) grid.findViewWithTag(17).findViewById(R.id.pg_text)).getText().toString());

        bus.post(new BabyInfoChangeEvent(true));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Baby info saved", ShadowToast.getTextOfLatestToast());
        bus.post(new BabyInfoChangeEvent(false));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Baby info not saved", ShadowToast.getTextOfLatestToast());

        // Counts reloads so far, so that only the requests caused by the payment events are
        // compared.
        int loads = server.requests("/user/info").size();
        PaymentOrder order = new PaymentOrder();
        order.type = "5";
        // An order of type "5" does not reload the user, while type "20" reloads it once.
        bus.post(new RechargePaySuccessEvent(order));
        settle();
        assertEquals(loads, server.requests("/user/info").size());
        order.type = "20";
        bus.post(new RechargePaySuccessEvent(order));
        settle();
        assertEquals(loads + 1, server.requests("/user/info").size());

        bus.post(new VipCenterEvent());
        settle();
        assertNotNull(fm().findFragmentByTag("FRAG_VIP"));
        // Opening the VIP page reloads the user again, so the count rises past loads + 1.
        assertTrue(server.requests("/user/info").size() > loads + 1);

        // With no user left, the cancel event ends with a "logout_success" broadcast as the last
        // one sent.
        app.setUser(null);
        bus.post(new UserCancelSuccessEvent());
        settle();
        Intent last = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
        assertEquals("logout_success", last.getAction());
    }
}
