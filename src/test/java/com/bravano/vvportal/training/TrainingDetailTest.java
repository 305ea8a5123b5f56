package com.bravano.vvportal.training;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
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

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Paths;
import java.time.Duration;
import java.util.Hashtable;
import java.util.function.BooleanSupplier;

import backend.BackendServer;
import coursestate.CourseStateHolder;
import learning.LearningRecord;

@RunWith(RobolectricTestRunner.class)
public class TrainingDetailTest {
    private BackendServer server;
    private BaseApplication app;
    private AppCompatActivity activity;
    private final long now = System.currentTimeMillis() / 1000L;

    @Before
    public void start() throws Exception {
        server = new BackendServer(Paths.get(getClass().getResource("/training/backend.json").toURI()));
        app = BaseApplication.instance;
        app.getSharedPreferences(BaseApplication.ServerConfig.PREFS, 0).edit().putString("app_server", server.url()).commit();
        app.serverConfig = app.new ServerConfig(app.getSharedPreferences(BaseApplication.ServerConfig.PREFS, 0));
        User user = new User();
        user.id = 5;
        user.token = "tk";
        app.setUser(user);
        app.getUserCache().getValue().put("userId", 5);
    }

    @After
    public void stop() {
        server.close();
    }

    private static UserGradeTrainingBean training(int id, int bookId, long start, long end) {
        return new Gson().fromJson("{trainingId:" + id + ",courseId:3,planId:4,bookId:" + bookId + ",trainingName:'Safety week',"
                + "trainingStartTime:" + start + ",trainingEndTime:" + end + "}", UserGradeTrainingBean.class);
    }

    private static LearningRecord record(float targetPoint, float rate, int isDone) {
        LearningRecord record = new LearningRecord();
        record.targetPoint = targetPoint;
        record.completionRate = rate;
        record.isDone = isDone;
        return record;
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    /** Shows the training's detail screen on the back stack and waits for its book info. */
    private View show(UserGradeTrainingBean training) throws Exception {
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, TrainingDetailHourJobFragment.newInstance(training), TrainingDetailHourJobFragment.TAG)
                .addToBackStack(null).commit();
        activity.getSupportFragmentManager().executePendingTransactions();
        View view = detail().getView();
        waitFor(() -> text(view, R.id.tv_training_name).length() > 0);
        // the progress request runs on the executor; its answer is posted to the main thread
        app.executor.submit(() -> { }).get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        return view;
    }

    private TrainingDetailHourJobFragment detail() {
        return (TrainingDetailHourJobFragment) activity.getSupportFragmentManager().findFragmentByTag(TrainingDetailHourJobFragment.TAG);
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
        // training 6's progress answer names another user, so the cached record stays
        app.getUserCache().getValue().put("6", record(12f, 0.4f, 1));
        View view = show(training(6, 7, now - 1000, now + 1000));
        assertEquals("Safety week", text(view, R.id.tv_title));
        assertEquals("Safety", text(view, R.id.tv_training_name));
        assertEquals("Know the rules", text(view, R.id.tv_training_intro));
        assertEquals("Open", text(view, R.id.training_state_label));
        assertEquals("Target points : 12", text(view, R.id.training_state_target_point));
        assertEquals(View.VISIBLE, visibility(view, R.id.training_progress_bar));
        ConstraintLayout.LayoutParams front = (ConstraintLayout.LayoutParams) view.findViewById(R.id.training_progress_bar_front).getLayoutParams();
        assertEquals(0.4f, front.matchConstraintPercentWidth, 1e-6);
        assertEquals("Done", text(view, R.id.training_user_done));
        assertEquals("Unit 1", text(view, R.id.book_nav_txt));
        assertEquals(2, ((RecyclerView) view.findViewById(R.id.lesson_list_iterms)).getAdapter().getItemCount());
        assertEquals(training(6, 7, now - 1000, now + 1000).getDateStrHourJob(), text(view, R.id.tv_training_time));

        // closed, no record, a book without intro, navs or lessons
        view = show(training(2, 8, now - 2000, now - 1000));
        assertEquals("Closed", text(view, R.id.training_state_label));
        assertEquals(View.GONE, visibility(view, R.id.tv_training_intro));
        assertEquals(View.INVISIBLE, visibility(view, R.id.training_state_target_point));
        assertEquals(View.INVISIBLE, visibility(view, R.id.training_progress_bar));
        assertEquals("Not yet", text(view, R.id.training_user_done));
        assertEquals(View.VISIBLE, visibility(view, R.id.training_user_done));
        assertEquals("", text(view, R.id.book_nav_txt));
        assertEquals(View.INVISIBLE, visibility(view, R.id.lesson_list_panel));

        // not open yet, no record
        view = show(training(3, 8, now + 1000, now + 2000));
        assertEquals("Not open", text(view, R.id.training_state_label));
        assertEquals(View.INVISIBLE, visibility(view, R.id.training_user_done));
    }

    @Test
    public void progressOfSignedInUserIsMergedOthersIgnored() throws Exception {
        Hashtable<String, Object> cache = app.getUserCache().getValue();
        cache.put("1", record(0f, 0f, 0));
        View view = show(training(1, 7, now - 1000, now + 1000));
        LearningRecord merged = (LearningRecord) cache.get("1");
        assertEquals(0.5f, merged.completionRate, 1e-6);
        assertEquals(1f, merged.phases.get("11").completionRate, 1e-6);
        assertEquals(3f, merged.phases.get("11").courses.get("21").learnPoint, 1e-6);
        assertEquals("Target points : 20", text(view, R.id.training_state_target_point));
        assertEquals("Done", text(view, R.id.training_user_done));
        assertEquals("5", server.requests("/training/learning_progress").get(0).params.get("uid"));

        // the answer for training 4 names user 9
        cache.put("4", record(0f, 0f, 0));
        view = show(training(4, 7, now - 1000, now + 1000));
        assertEquals(2, server.requests("/training/learning_progress").size());
        assertEquals(0f, ((LearningRecord) cache.get("4")).completionRate, 1e-6);
        assertEquals(View.GONE, visibility(view, R.id.training_state_target_point));
        assertEquals("Not yet", text(view, R.id.training_user_done));
    }

    @Test
    public void appBarCollapseFadesInTitleBar() throws Exception {
        View view = show(training(1, 7, now - 1000, now + 1000));
        View titleBar = view.findViewById(R.id.title_bar_layout);
        assertEquals(0f, titleBar.getAlpha(), 1e-6);
        assertEquals(Color.TRANSPARENT, ((ColorDrawable) titleBar.getBackground()).getColor() & 0xFF000000);
        ((com.google.android.material.appbar.AppBarLayout) view.findViewById(R.id.appbar_training_detail)).setExpanded(false, false);
        waitFor(() -> titleBar.getAlpha() == 1f);
        assertEquals(Color.WHITE, ((ColorDrawable) titleBar.getBackground()).getColor());
    }

    @Test
    public void statisticsOpensReportAndReturnGoesBack() throws Exception {
        View view = show(training(1, 7, now - 1000, now + 1000));
        click(view, R.id.learning_statistics_btn);
        Intent report = shadowOf(activity).getNextStartedActivity();
        assertEquals(PureWebActivity.class.getName(), report.getComponent().getClassName());
        assertTrue(report.getStringExtra(PureWebActivity.EXTRA_URL).contains("cid=3&tid=1&pid=7&user_id=5"));

        click(view, R.id.btn_return);
        assertNull(detail());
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
            assertEquals(i == 0 ? View.VISIBLE : View.INVISIBLE, visibility(panel, R.id.description_text));
            if (i == 0) assertEquals("About A", text(panel, R.id.description_text));
            click(panel, R.id.close_btn);
            assertNull(fm.findFragmentByTag(TrainingItemDescriptionFragment.TAG));
            assertTrue(detail().isVisible());
        }
    }
}
