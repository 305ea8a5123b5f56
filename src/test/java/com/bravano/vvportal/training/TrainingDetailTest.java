/*
 * Robolectric tests of the training detail page, reached from the trainings list in a plain
 * AppCompatActivity, against a BackendServer loaded from the /training/backend.json classpath
 * resource. Before each test user 5 is signed in and the server config points at the fixture
 * server. show puts a single training into the /training/list answer and opens the list through
 * FragmentRouter. It taps the row and waits for the book-info request and for the progress answer
 * that comes back through app.executor and the main looper. The waits poll with real sleeps
 * because the requests run off the main thread, and tests call back() between shows so each detail
 * is a new fragment.
 */
package com.bravano.vvportal.training;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bravano.vvportal.BaseApplication;
import com.bravano.vvportal.User;
import com.bravano.vvportal.browser.PureWebActivity;
import com.bravano.vvportal.training.datasource.UserGradeTrainingBean;
import com.google.gson.Gson;
import com.publish.aNXAvg.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import backend.BackendServer;
import coursestate.CourseStateHolder;
import helper.FragmentRouter;
import learning.LearningRecord;

@RunWith(RobolectricTestRunner.class)
public class TrainingDetailTest {
    private BackendServer server;
    private JSONObject data;
    private BaseApplication app;
    private ActivityController<AppCompatActivity> controller;
    private AppCompatActivity activity;
    /**
     * Seconds since the epoch, the unit the training start and end times below use.
     */
    private final long now = System.currentTimeMillis() / 1000L;

    @Before
    public void start() throws Exception {
        data = new JSONObject(new String(Files.readAllBytes(Paths.get(getClass().getResource("/training/backend.json").toURI())), "UTF-8"));
        server = new BackendServer(data);
        app = BaseApplication.instance;
        app.getSharedPreferences(BaseApplication.ServerConfig.PREFS, Context.MODE_PRIVATE).edit().putString("app_server", server.url()).commit();
        app.serverConfig = app.new ServerConfig(app.getSharedPreferences(BaseApplication.ServerConfig.PREFS, Context.MODE_PRIVATE));
        User user = new User();
        user.id = 5;
        user.token = "tk";
        app.setUser(user);
        controller = Robolectric.buildActivity(AppCompatActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void stop() {
        server.close();
    }

    /**
     * Gson reads this relaxed JSON with bare keys and single quotes; courseId 3 and planId 4 are
     * the same for every training, while id and bookId pick the fixture answers.
     */
    private static UserGradeTrainingBean training(int id, int bookId, long start, long end) {
        return new Gson().fromJson("{trainingId:" + id + ",courseId:3,planId:4,bookId:" + bookId + ",trainingName:'Safety week',"
                + "trainingStartTime:" + start + ",trainingEndTime:" + end + "}", UserGradeTrainingBean.class);
    }

    /**
     * Up to 500 rounds of 20 ms looper time plus 10 ms real sleep, about 5 s of real time, then
     * the assert fails if done is still false.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Opens the trainings page with the training listed, taps it and waits for the detail's book
     * info and progress answers.
     */
    private View show(UserGradeTrainingBean training) throws Exception {
        // The list answer holds only this training, so it is row 0.
        data.put("/training/list", new JSONObject().put("code", 0).put("data", new JSONArray().put(new JSONObject(new Gson().toJson(training)))));
        FragmentManager fm = activity.getSupportFragmentManager();
        // android.R.id.content serves as the container because the activity has no layout of its
        // own.
        FragmentRouter.showTraining(fm, "FRAG_TRAINING", android.R.id.content);
        fm.executePendingTransactions();
        ListView list = (ListView) ((ViewGroup) fm.findFragmentByTag("FRAG_TRAINING").getView().findViewById(R.id.page_content)).getChildAt(0);
        waitFor(() -> list.getCount() == 1);
        // Counted before the tap so that the wait below sees the new book-info request, not one
        // from an earlier show.
        int requests = server.requests("/training/book_info").size();
        list.performItemClick(null, 0, 0);
        fm.executePendingTransactions();
        // The view is taken before the answers arrive; its texts fill in while the loops below
        // run.
        View view = detail().getView();
        waitFor(() -> server.requests("/training/book_info").size() > requests);
        for (int i = 0; i < 5; i++) {
            // the progress request runs on the executor; its answer is posted to the main thread
            Thread.sleep(20);
            app.executor.submit(() -> { }).get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        return view;
    }

    private TrainingDetailHourJobFragment detail() {
        return (TrainingDetailHourJobFragment) activity.getSupportFragmentManager().findFragmentByTag("FRAG_TRAINING_DETAIL");
    }

    private void back() {
        activity.getSupportFragmentManager().popBackStackImmediate();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static int visibility(View view, int id) {
        return view.findViewById(id).getVisibility();
    }

    private static void click(View view, int id) {
        view.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void headerShowsTrainingBookAndStatus() throws Exception {
        // Started 1000 s ago and ending in 1000 s, so the training is open at now.
        View view = show(training(1, 7, now - 1000, now + 1000));
        assertEquals("Safety week", text(view, R.id.tv_title));
        assertEquals("Safety", text(view, R.id.tv_training_name));
        assertEquals("Know the rules", text(view, R.id.tv_training_intro));
        assertEquals("Open", text(view, R.id.training_state_label));
        assertEquals("Target points : 20", text(view, R.id.training_state_target_point));
        assertEquals(View.VISIBLE, visibility(view, R.id.training_progress_bar));
        ConstraintLayout.LayoutParams front = (ConstraintLayout.LayoutParams) view.findViewById(R.id.training_progress_bar_front).getLayoutParams();
        // The front bar's width percent is the training's completion rate, 0.5 in the fixture.
        assertEquals(0.5f, front.matchConstraintPercentWidth, 1e-6);
        assertEquals("Done", text(view, R.id.training_user_done));
        assertEquals("Unit 1", text(view, R.id.book_nav_txt));
        assertEquals(2, ((RecyclerView) view.findViewById(R.id.lesson_list_iterms)).getAdapter().getItemCount());
        // The time line must match the bean's own hour-job date format.
        assertEquals(training(1, 7, now - 1000, now + 1000).getDateStrHourJob(), text(view, R.id.tv_training_time));

        // closed, its own book without intro, navs or lessons, progress answered for another user
        back();
        // Training 2 with book 8 ended 1000 s ago, so it shows as closed.
        view = show(training(2, 8, now - 2000, now - 1000));
        assertEquals("Other", text(view, R.id.tv_training_name));
        // One progress request per show so far, two in all.
        assertEquals(2, server.requests("/training/learning_progress").size());
        assertEquals("Closed", text(view, R.id.training_state_label));
        assertEquals(View.GONE, visibility(view, R.id.tv_training_intro));
        assertEquals(View.GONE, visibility(view, R.id.training_state_target_point));
        assertEquals(View.GONE, visibility(view, R.id.training_progress_bar));
        assertEquals("Not yet", text(view, R.id.training_user_done));
        assertEquals(View.VISIBLE, visibility(view, R.id.training_user_done));
        assertEquals("", text(view, R.id.book_nav_txt));
        assertEquals(View.INVISIBLE, visibility(view, R.id.lesson_list_panel));

        back();
        // The start lies 1000 s ahead, so the state reads "Not open".
        view = show(training(3, 8, now + 1000, now + 2000));
        assertEquals("Not open", text(view, R.id.training_state_label));

        // a book that fails to load shows no other training's book
        back();
        view = show(training(3, 9, now - 1000, now + 1000));
        assertEquals("", text(view, R.id.tv_training_name));
        assertEquals(View.INVISIBLE, visibility(view, R.id.lesson_list_panel));
        // The progress is still requested when the book fails: this is the third progress request.
        assertEquals(3, server.requests("/training/learning_progress").size());
    }

    @Test
    public void progressOfSignedInUserIsMergedOthersIgnored() throws Exception {
        View view = show(training(1, 7, now - 1000, now + 1000));
        // The user cache is keyed by the training id as a string.
        LearningRecord merged = (LearningRecord) app.getUserCache().getValue().get("1");
        assertEquals(0.5f, merged.completionRate, 1e-6);
        assertEquals(1f, merged.phases.get("11").completionRate, 1e-6);
        assertEquals(3f, merged.phases.get("11").courses.get("21").learnPoint, 1e-6);
        // The request carries the signed-in user's id, 5.
        assertEquals("5", server.requests("/training/learning_progress").get(0).params.get("uid"));

        // the answer for training 4 names user 9
        back();
        view = show(training(4, 7, now - 1000, now + 1000));
        // An answer for another user is not merged, so the cached rate stays 0.
        assertEquals(0f, ((LearningRecord) app.getUserCache().getValue().get("4")).completionRate, 1e-6);
        assertEquals(View.GONE, visibility(view, R.id.training_state_target_point));
        assertEquals("Not yet", text(view, R.id.training_user_done));

        // training 5's progress request fails: logged, the screen stays
        back();
        view = show(training(5, 7, now - 1000, now + 1000));
        assertEquals("Safety", text(view, R.id.tv_training_name));
        assertEquals(View.GONE, visibility(view, R.id.training_state_target_point));
        // The failure is only logged under the "ErrorLogger" tag at error level, and the page
        // keeps its content.
        assertTrue(ShadowLog.getLogsForTag("ErrorLogger").stream().anyMatch(log -> log.type == Log.ERROR
                && log.msg.equals("HTTP 500 for /training/learning_progress")));
    }

    @Test
    public void appBarCollapseFadesInTitleBar() throws Exception {
        View view = show(training(1, 7, now - 1000, now + 1000));
        View titleBar = view.findViewById(R.id.title_bar_layout);
        // Fully expanded, the title bar is invisible and its background colour has zero alpha.
        assertEquals(0f, titleBar.getAlpha(), 1e-6);
        assertEquals(Color.TRANSPARENT, ((ColorDrawable) titleBar.getBackground()).getColor() & 0xFF000000);
        View appBar = view.findViewById(R.id.appbar_training_detail);
        ((com.google.android.material.appbar.AppBarLayout) appBar).setExpanded(false, false);
        waitFor(() -> titleBar.getAlpha() == 1f);
        assertEquals(Color.WHITE, ((ColorDrawable) titleBar.getBackground()).getColor());
        // the collapsed app bar stays below the title bar and the return arrow
        assertTrue(appBar.getZ() <= titleBar.getZ() && appBar.getZ() <= view.findViewById(R.id.btn_return).getZ());
    }

    @Test
    public void statisticsOpensReportAndReturnGoesBack() throws Exception {
        View view = show(training(1, 7, now - 1000, now + 1000));
        click(view, R.id.learning_statistics_btn);
        Intent report = shadowOf(activity).getNextStartedActivity();
        assertEquals(PureWebActivity.class.getName(), report.getComponent().getClassName());
        // pid carries 7, the training's bookId, not its planId 4.
        assertTrue(report.getStringExtra(PureWebActivity.EXTRA_URL).contains("cid=3&tid=1&pid=7&user_id=5"));

        click(view, R.id.btn_return);
        assertNull(detail());
        // Leaving the detail resets the shared course state's project id to 0.
        assertEquals(0, CourseStateHolder.getInstance().getProjectId());
    }

    @Test
    public void lessonTapOpensDescriptionAndClosePopsIt() throws Exception {
        View view = show(training(1, 7, now - 1000, now + 1000));
        RecyclerView list = view.findViewById(R.id.lesson_list_iterms);
        FragmentManager fm = activity.getSupportFragmentManager();
        for (int i = 0; i < 2; i++) {
            list.getChildAt(i).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            View panel = fm.findFragmentByTag(TrainingItemDescriptionFragment.TAG).getView();
            // Only the first lesson has a description in the fixture; the second panel keeps its
            // text invisible.
            assertEquals(i == 0 ? View.VISIBLE : View.INVISIBLE, visibility(panel, R.id.description_text));
            if (i == 0) assertEquals("About A", text(panel, R.id.description_text));
            click(panel, R.id.close_btn);
            assertNull(fm.findFragmentByTag(TrainingItemDescriptionFragment.TAG));
            // Closing the panel pops only the panel; the detail stays shown.
            assertTrue(detail().isVisible());
        }

        // recreated with the panel open (a rotation), the panel comes back with its text hidden
        list.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // recreate rebuilds the activity, and the fragment manager restores the open panel from
        // saved state.
        activity = controller.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        View panel = activity.getSupportFragmentManager().findFragmentByTag(TrainingItemDescriptionFragment.TAG).getView();
        assertEquals(View.INVISIBLE, visibility(panel, R.id.description_text));
    }
}
