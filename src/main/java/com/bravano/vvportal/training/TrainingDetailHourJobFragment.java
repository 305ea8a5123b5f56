/*
 * Shows the detail screen for one hourly training: it fills a header, a status area and a lesson
 * list, and keeps them current as learning progress arrives. onCreate reads the training from the
 * arguments and stores it in CourseStateHolder. onActivityCreated gets the activity-scoped
 * StatusViewModel, observes book info and starts loading it. When book info arrives, bindBookInfo
 * fills the header and calls refreshStatus, then requestLearningProgress fetches progress on the
 * app executor. A response for the current user is merged into that user's LearningRecord in the
 * shared user cache, and the cache observer calls refreshStatus again. A separate app bar listener
 * fades the title bar in as the bar collapses.
 */
package com.bravano.vvportal.training;

import android.animation.ArgbEvaluator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.util.Pair;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import layout.LayoutUtils;

import com.google.android.material.appbar.AppBarLayout;
import com.publish.aNXAvg.R;
import com.bravano.vvportal.BaseApplication;
import com.bravano.vvportal.training.datasource.BookInfoBook;
import com.bravano.vvportal.training.datasource.BookInfoItem;
import com.bravano.vvportal.training.datasource.BookInfoNav;
import com.bravano.vvportal.training.datasource.BookInfoResp;
import com.bravano.vvportal.training.datasource.UserGradeTrainingBean;

import image.ImageLoader;

import app.report.StudyRecordUtil;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;

import lesson.LessonListAdapter;

import prompt.RequestHolder;

import org.json.JSONObject;

import app.ui.base.BaseInputFragment;

import learning.CourseRecord;
import learning.LearningRecord;
import learning.PhaseRecord;

import util.TextViewUtils;
import util.TimeUtils;

import network.ApiRequests;
import network.ApiClient;

import res.ColorUtils;
import res.StringResUtils;

import display.ScreenUtils;

import anim.ListItemAnimator;

import coursestate.CourseStateHolder;

public class TrainingDetailHourJobFragment extends BaseInputFragment {

    public static final String TAG = TrainingDetailHourJobFragment.class.getSimpleName();
    @BindView(R.id.iv_training_detail_bg)
    ImageView ivBg;
    @BindView(R.id.tv_training_name)
    TextView tvName;
    @BindView(R.id.tv_training_intro)
    TextView tvIntro;
    @BindView(R.id.training_state_label)
    TextView tvTimeState;
    @BindView(R.id.group_training_baseinfo_tab)
    View trainingBaseInfo;
    @BindView(R.id.training_user_done)
    TextView doneMark;
    @BindView(R.id.training_state_target_point)
    TextView targetPoint;
    @BindView(R.id.training_progress_bar)
    ConstraintLayout progressBar;
    @BindView(R.id.tv_training_time)
    TextView tvTime;
    @BindView(R.id.book_nav_txt)
    TextView book_nav_txt;
    @BindView(R.id.lesson_list_panel)
    View lessonListPanel;
    @BindView(R.id.lesson_list_iterms)
    RecyclerView lessonList;
    @BindView(R.id.appbar_training_detail)
    AppBarLayout mAppBar;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.title_bar_layout)
    View titleBarLayout;
    @BindColor(R.color.transparent)
    int colorTransparent;
    @BindColor(R.color.white)
    int colorWhite;
    /**
     * Set by refreshStatus to 0 when the training has not begun, 1 while it is open and 2 once it
     * has closed.
     */
    public int trainingState;
    private RequestHolder requests;
    private UserGradeTrainingBean userGradeTraining;
    private BookInfoBook bookInfo;
    private Unbinder unbinder;
    private AppBarLayout.OnOffsetChangedListener appBarOffsetListener;
    /**
     * Height the app bar keeps when fully collapsed: 94dp converted to pixels with the display
     * density, so at density 3.0 it is 282 px.
     */
    private int collapsedHeightPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 94f, ScreenUtils.getDisplayMetrics());
    /**
     * -1 means "not measured yet"; onAppBarOffsetChanged measures the app bar lazily on its first
     * callback, once layout has given it a height.
     */
    private int appBarHeight = -1;
    /**
     * Distance the app bar can scroll before reaching collapsedHeightPx. It is derived together
     * with appBarHeight and stays -1 until then.
     */
    private int scrollRange = -1;
    private ArgbEvaluator argbEvaluator = new ArgbEvaluator();

    
    private LessonListAdapter itemAdapter;
    
    private StatusViewModel viewModel;

    
    @Override
    public void onDestroyView() {
        // The listener is removed before unbinder.unbind() because unbind sets mAppBar to null,
        // and removing it afterwards would fail on a null reference.
        viewModel.release();
        // 销毁时恢复默认状态
        CourseStateHolder.getInstance().reset();

        mAppBar.removeOnOffsetChangedListener(appBarOffsetListener);

        requests.release();

        unbinder.unbind();

        super.onDestroyView();
    }

    
    @Override
    protected void onAttachContext(Context context) {
    }

    
    @SuppressLint("UseRequireInsteadOfGet")
    @SuppressWarnings("all")
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        FragmentActivity activity = getActivity();
        Objects.requireNonNull(activity);
        // Using the activity as the ViewModelStoreOwner scopes StatusViewModel to the activity, so
        // the same instance outlives this fragment's view and is shared with other fragments of
        // that activity.
        viewModel = new ViewModelProvider((ViewModelStoreOwner) activity).get(StatusViewModel.class);

        // Observers are tied to getViewLifecycleOwner(). Book info arrives first; progress is requested only after it
        // has been bound.
        viewModel.getBookInfo().observe(getViewLifecycleOwner(), this::onBookInfoLoaded);
        // userGradeTraining was read from the arguments earlier in onCreate, so it is set here unless
        // the arguments were missing.
        viewModel.loadBookInfo(userGradeTraining);

        // Every change to the user cache, including the write made by applyLearningProgress,
        // reaches onUserCacheChanged while the view is alive.
        BaseApplication.instance.getUserCache().observe(getViewLifecycleOwner(), this::onUserCacheChanged);

    }


    
    @OnClick({R.id.btn_return})
    public void onReturnClick() {
        navigateBack();
    }

    
    @OnClick({R.id.learning_statistics_btn})
    public void onStatisticsBtnClick() {
        // The course and project ids come from the shared CourseStateHolder, and the book id comes
        // from the training read in onCreate.
        StudyRecordUtil.openTrainingReport(getActivity(), CourseStateHolder.getInstance().getCourseId(), CourseStateHolder.getInstance().getProjectId(), userGradeTraining.getBookId());
    }

    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // CourseStateHolder is either loaded with this training or reset, so it never keeps a
        // previous screen's training when the arguments lack one.
        if (bundle != null) {
            userGradeTraining = (UserGradeTrainingBean) bundle.getSerializable("1");
            if (userGradeTraining != null) {
                CourseStateHolder.getInstance().setTraining(userGradeTraining);
            } else {
                CourseStateHolder.getInstance().reset();
            }
        } else {
            CourseStateHolder.getInstance().reset();
        }
    }

    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_training_hour_job_detail, container, false);
        // Binding must come before setupAppBar, which uses mAppBar. The RequestHolder created next
        // is released in onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        requests = new RequestHolder();
        setupAppBar();
        // A clickable root consumes taps, so they do not fall through to views stacked beneath
        // this fragment.
        view.setClickable(true);
        return view;
    }

    
    private void setupAppBar() {
        initEmptyState();
        appBarOffsetListener = this::onAppBarOffsetChanged;
        mAppBar.addOnOffsetChangedListener(appBarOffsetListener);
    }

    private void onBookInfoLoaded(BookInfoResp bookInfoResp) {
        // Null responses are ignored. Progress is requested only after binding, so that bookInfo
        // is already set when the resulting cache update triggers refreshStatus.
        if (bookInfoResp != null) {
            bindBookInfo(bookInfoResp);
            requestLearningProgress();
        }
    }

    private void requestLearningProgress() {
        try {
            // The user id, token and training id are read on the calling thread. Only the network
            // call runs on the executor. Any exception here or in the request is swallowed, which
            // leaves the status area as refreshStatus last drew it.
            int uid = BaseApplication.instance.getCurrentUser().id;
            String id = "" + userGradeTraining.getTrainingId();
            String token = "" + BaseApplication.instance.getCurrentUser().token;
            BaseApplication.instance.executor.execute(() -> requestLearningData(uid, token, id));
        } catch (Exception e) {
            // ignored
        }
    }

    private void requestLearningData(int uid, String token, String id) {
        try {
            // Only a success callback is passed to subscribe, and the result handling happens in
            // onLearningProgressLoaded.
            ApiClient.fetchLearningProgress(uid, token, id)
                    .subscribe(this::onLearningProgressLoaded);
        } catch (Exception e) {
            // ignored
        }
    }

    private void onLearningProgressLoaded(Pair pair) {
        if (pair != null) {
            // pair.second holds the response headers. A response whose X-UID header is missing
            // (defaulting to -1) or differs from the current user id is dropped, so progress
            // loaded for one account is never written into another account's cache.
            JSONObject header = new JSONObject((Map) pair.second);
            int uid = header.optInt("X-UID", -1);
            if (uid == BaseApplication.instance.getCurrentUser().id) {
                JSONObject body = ApiRequests.parseBody(pair);
                applyLearningProgress(uid, body);
            }
        }
    }

    private void onUserCacheChanged(Hashtable<String, Object> hashtable) {
        // Cache changes that arrive before book info is bound are ignored, because refreshStatus
        // reads bookInfo.
        if (bookInfo != null) {
            refreshStatus();
        }
    }

    
    private void onAppBarOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        //如果AppBar的高宽都还没有初始化，去获取到准确的高宽值
        int offset = Math.abs(verticalOffset);

        if (appBarHeight == -1) {
            appBarHeight = mAppBar.getMeasuredHeight();
            scrollRange = appBarHeight - collapsedHeightPx;
        }
        if (scrollRange != -1) {
            //根据appBar的偏移值和高度减去收缩状态下显示的高度比值计算出一个系数
            float percentage = offset * 1.0f / (scrollRange);
            percentage = percentage > 1.0f ? 1.0f : percentage;
            //透明颜色到指定颜色的渐变取值
            int color = (int) argbEvaluator.evaluate(percentage, colorTransparent, colorWhite);
            titleBarLayout.setBackgroundColor(color);
            titleBarLayout.setAlpha(percentage);
        }
    }

    
    
    /**
     * The training must be Serializable; it travels in the arguments under key "1", which onCreate reads
     * back.
     */
    public static TrainingDetailHourJobFragment newInstance(UserGradeTrainingBean training) {
        Bundle args = new Bundle();
        args.putSerializable("1", training);
        TrainingDetailHourJobFragment fragment = new TrainingDetailHourJobFragment();
        fragment.setArguments(args);
        return fragment;
    }

    
    private void initEmptyState() {
    }

    private void refreshStatus() {
        // The current time in whole seconds, as a string, which is compared with the training's
        // start and end times through TimeUtils.diff.
        String timeStr = Long.toString(System.currentTimeMillis() / 1000L);
        // The start check comes first, so a training counts as "not begun" even when its end-time
        // diff would also mark it closed. A diff of 0 or less against the end time means closed;
        // anything else means open. noData is set only for the closed case.
        boolean notBegin = TimeUtils.diff(timeStr, "" + userGradeTraining.getTrainingStartTime()) > 0L;

        boolean noData = false;
        if (notBegin) {
            tvTimeState.setText(R.string.training_stat_not_open);
            tvTimeState.setTextColor(ColorUtils.parseColor("#656B72"));
            trainingState = 0;
        } else if (TimeUtils.diff(timeStr, "" + userGradeTraining.getTrainingEndTime()) <= 0L) {
            tvTimeState.setText(R.string.training_stat_closed);
            tvTimeState.setTextColor(ColorUtils.parseColor("#656B72"));
            noData = true;
            trainingState = 2;
        } else {
            tvTimeState.setText(R.string.training_stat_opening);
            tvTimeState.setTextColor(ColorUtils.parseColor("#50A4E9"));
            trainingState = 1;
        }
        Hashtable<String, Object> hashtable = BaseApplication.instance.getUserCache().getValue();

        LearningRecord record;
        // A null cache table, a missing entry or an entry of another type all end in record ==
        // null, which selects the no-record branch below.
        try {
            record = (LearningRecord) hashtable.get("" + userGradeTraining.getTrainingId());
        } catch (Exception e) {
            record = null;
        }

        if (record != null) {
            // When a record exists but has no positive target point, the target text and progress
            // bar are GONE and free their space. With no record at all they are INVISIBLE and keep
            // it.
            if (record.targetPoint > 0) {
                String targetText = StringResUtils.getString(R.string.training_stat_target_point) + " : ";
                String targetNum = TextViewUtils.formatNumber(record.targetPoint + "");
                try {
                    SpannableStringBuilder ssb = new SpannableStringBuilder(targetText);
                    // Both the label and the number get a 13dip size. If building the spans
                    // throws, the same text is set without styling.
                    ssb.setSpan(new AbsoluteSizeSpan(13, true), 0, targetText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    ssb.append(targetNum);
                    ssb.setSpan(new AbsoluteSizeSpan(13, true), targetText.length(), ssb.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    targetPoint.setText(ssb);
                } catch (Exception e) {
                    targetPoint.setText(targetText + targetNum);
                }
                targetPoint.setVisibility(View.VISIBLE);
                float progress = record.completionRate;
                // The constraints are copied from the live layout, the front bar is pinned to the
                // container's top, and its width is set as a fraction of the parent. For example,
                // completionRate 0.4 makes the front bar 40% as wide as training_progress_bar.
                ConstraintSet set = new ConstraintSet();
                set.clone(progressBar);
                set.connect(R.id.training_progress_bar_front,
                        ConstraintSet.TOP,
                        R.id.training_progress_bar,
                        ConstraintSet.TOP);
                set.constrainPercentWidth(R.id.training_progress_bar_front, progress);
                set.applyTo(progressBar);
                progressBar.setVisibility(View.VISIBLE);
            } else {
                targetPoint.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
            }

            // An isDone above 0 counts as done. applyLearningProgress stores -1 when the server
            // omits is_done, which shows as not done.
            if (record.isDone > 0) {
                doneMark.setText(R.string.training_stat_user_done);
                doneMark.setTextColor(ColorUtils.parseColor("#408BE0"));
            } else {
                doneMark.setText(R.string.training_stat_user_yet);
                doneMark.setTextColor(ColorUtils.parseColor("#999999"));
            }
            doneMark.setVisibility(View.VISIBLE);
        } else {
            targetPoint.setVisibility(View.INVISIBLE);
            progressBar.setVisibility(View.INVISIBLE);
            // Without a record, the "not done" mark is shown only for a closed training. Otherwise
            // it is hidden but keeps its space.
            if (noData) {
                doneMark.setText(R.string.training_stat_user_yet);
                doneMark.setTextColor(ColorUtils.parseColor("#999999"));
                doneMark.setVisibility(View.VISIBLE);
            } else {
                doneMark.setVisibility(View.INVISIBLE);
            }
        }

        ArrayList<BookInfoNav> navs = bookInfo.getNavList();
        // Only the first nav entry's name is shown. A null or empty list clears the text.
        if (navs != null && navs.size() > 0) {
            BookInfoNav nav = navs.get(0);
            book_nav_txt.setText(nav.getName());
        } else {
            book_nav_txt.setText("");
        }

        ArrayList<BookInfoItem> items = bookInfo.getItemList();
        if (items != null && items.size() > 0) {
            lessonListPanel.setVisibility(View.VISIBLE);
            // Each refresh builds a new adapter and layout manager, so the list is rebuilt from
            // bookInfo's items every time the user cache changes.
            itemAdapter = new LessonListAdapter(
                    getActivity(),
                    this,
                    userGradeTraining,
                    items,
                    null
            );

            lessonList.setItemAnimator(new ListItemAnimator());
            lessonList.setHasFixedSize(true);

            GridLayoutManager layoutManager = LayoutUtils.createGridLayoutManager(getActivity());

            lessonList.setLayoutManager(layoutManager);
            lessonList.setAdapter(itemAdapter);
        } else {
            lessonListPanel.setVisibility(View.INVISIBLE);
        }
        tvTime.setText(userGradeTraining.getDateStrHourJob());
    }

    private void applyLearningProgress(int uid, JSONObject body) {
        // Merges a progress response into the cached LearningRecord for this training and writes
        // the table back. The cache must already hold a "userId" equal to the current user and a
        // record for this training. A missing record, missing "data" object or wrong userId ends
        // in an early return or a caught exception, and the cache is left unchanged.
        if (body != null && body.length() > 0) {
            if (uid == BaseApplication.instance.getCurrentUser().id) {
                try {
                    String trainingId = "" + userGradeTraining.getTrainingId();
                    Hashtable<String, Object> hashtable = BaseApplication.instance.getUserCache().getValue();
                    LearningRecord learningRecord = (LearningRecord) hashtable.get(trainingId);
                    int userId = (int) hashtable.get("userId");
                    if (userId != BaseApplication.instance.getCurrentUser().id) {
                        return;
                    }
                    JSONObject data = body.optJSONObject("data");
                    // Of the top-level fields, only update_time, is_done (default -1),
                    // completion_rate and q_total_t are stored. q_total_t becomes the target point
                    // that refreshStatus shows.
                    learningRecord.updateTime = data.optLong("update_time", 0);
                    int isDone = data.optInt("is_done", -1);
                    learningRecord.isDone = isDone;

                    double learnPoint = data.optDouble("learn_point", 0);
                    float completionRate = (float) data.optDouble("completion_rate", 0);
                    learningRecord.completionRate = completionRate;
                    int projectType = data.optInt("project_type", 0);
                    int stageCount = data.optInt("stage_count", 0);
                    int cTotalDone = data.optInt("stage_done_sum", 0);
                    double cTotalNeedT = data.optDouble("q_total_t", 0);

                    learningRecord.targetPoint = (float) cTotalNeedT;

                    // Each phase key must parse as an integer, or that phase is skipped by the
                    // inner catch. Each stored phase is a new PhaseRecord, which replaces any
                    // earlier record under the same key.
                    JSONObject phasesObj = data.optJSONObject("phases");
                    if (phasesObj != null) {
                        Iterator phasesIte = phasesObj.keys();
                        while (phasesIte.hasNext()) {
                            try {
                                String phaseId = (String) phasesIte.next();
                                JSONObject phaseObj = phasesObj.optJSONObject(phaseId);
                                PhaseRecord phaseRecord = new PhaseRecord();
                                int pQId = Integer.parseInt(phaseId);
                                long pUTime = phaseObj.optLong("update_time", 0);
                                int pIsDone = phaseObj.optInt("is_done", -1);
                                phaseRecord.isDone = pIsDone;
                                double pLearnPoint = phaseObj.optDouble("learn_point", 0);
                                int pCTotalDone = phaseObj.optInt("course_done_sum", 0);
                                float pCompletionRate = (float) phaseObj.optDouble("completion_rate", 0);
                                phaseRecord.completionRate = pCompletionRate;
                                int pProjectType = phaseObj.optInt("project_type", 0);
                                int pCTotal = phaseObj.optInt("course_count", 0);
                                int qType = phaseObj.optInt("q_type", 0);
                                double qVal = phaseObj.optDouble("q_val", 0.0);
                                phaseRecord.type = qType;
                                phaseRecord.value = (float) qVal;
                                double qTotalT = phaseObj.optDouble("q_total_t", 0.0);

                                // Courses are rebuilt the same way. A non-numeric course key or a
                                // malformed entry skips only that course, and the phase is still
                                // stored.
                                JSONObject coursesObj = phaseObj.optJSONObject("courses");
                                if (coursesObj != null) {
                                    Iterator courseIte = coursesObj.keys();
                                    while (courseIte.hasNext()) {
                                        try {
                                            String courseId = (String) courseIte.next();
                                            JSONObject courseObj = coursesObj.optJSONObject(courseId);
                                            CourseRecord courseRecord = new CourseRecord();
                                            int cQId = Integer.parseInt(courseId);
                                            float cLearnPoint = (float) courseObj.optDouble("learn_point", 0);
                                            int cIsDone = courseObj.optInt("is_done", -1);

                                            courseRecord.learnPoint = cLearnPoint;
                                            courseRecord.isDone = cIsDone;

                                            phaseRecord.courses.remove(courseId);
                                            phaseRecord.courses.put(courseId, courseRecord);
                                        } catch (Exception e) {
                                            // ignored
                                        }
                                    }
                                }
                                learningRecord.phases.remove(phaseId);
                                learningRecord.phases.put(phaseId, phaseRecord);
                            } catch (Exception e) {
                                // ignored
                            }
                        }
                    }
                    hashtable.remove(trainingId);
                    // The updated table is handed back through setValue, which is what notifies
                    // observers such as onUserCacheChanged. That callback then redraws the status
                    // from the merged record.
                    hashtable.put(trainingId, learningRecord);

                    BaseApplication.instance.getUserCache().setValue(hashtable);
                } catch (Exception e) {
                    // ignored
                }
            }
        }
    }

    private void bindBookInfo(BookInfoResp res) {
        // Everything below, including refreshStatus, runs only when the response carries a book.
        // Otherwise bookInfo stays null, and later cache changes also skip refreshStatus.
        bookInfo = res.getBookInfoBook();
        if (bookInfo != null) {
            // 设置课程标题、封面、名称和简介
            TextViewUtils.setText(tvTitle, userGradeTraining.getTrainingName());
            String iconUrl = userGradeTraining.getCoverUrl();
            ImageLoader.loadImage(R.mipmap.ic_training_bg, this, ivBg, iconUrl);
            TextViewUtils.setText(tvName, bookInfo.getTrainingName());
            // A null or empty intro hides the view with GONE, so the layout closes the gap.
            if (bookInfo.getBookIntro() != null && bookInfo.getBookIntro().length() != 0) {
                tvIntro.setVisibility(View.VISIBLE);
                TextViewUtils.setText(tvIntro, bookInfo.getBookIntro());
            } else {
                tvIntro.setVisibility(View.GONE);
            }
            refreshStatus();
        }
    }
}
