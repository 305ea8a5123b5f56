/*
 * Checks the static VideoUiHelper methods: placing and finding the video toolbar fragment,
 * changing item status and download progress with the matching adapter notifications, formatting
 * time text, and saving study progress when a video plays. A data observer added by watch()
 * records which adapter positions were notified. statuses() folds each item's status and progress
 * into one number so that a single list comparison checks both.
 */
package app.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bravano.vvportal.BaseApplication;
import com.bravano.vvportal.User;
import com.bravano.vvportal.activity.DetailHostActivity;
import com.bravano.vvportal.multimedia.video.VideoToolbarFragment;
import com.publish.app.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.book.BookInfo;
import app.course.BookRecord;
import app.course.CourseItem;
import app.model.FlaggedBookDetail;
import backend.BackendServer;
import app.ui.base.RecyclerItemAdapter;
import playlist.MultimediaAdapter;

@RunWith(RobolectricTestRunner.class)
public class VideoUiHelperTest {
    /**
     * Holds -1 for a full onChanged, or the start position for a range change.
     */
    private final List<Integer> changed = new ArrayList<>();
    private BookInfo loaded;

    private <A extends RecyclerView.Adapter<?>> A watch(A adapter) {
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                changed.add(-1);
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                changed.add(positionStart);
            }
        });
        return adapter;
    }

    private static CourseItem item(int id, int status) {
        CourseItem item = new CourseItem();
        item.id = id;
        item.status = status;
        return item;
    }

    private static List<Integer> statuses(List<CourseItem> items) {
        List<Integer> list = new ArrayList<>();
        // Status times 1000 plus progress: status 1 with progress 40 gives 1040. This holds as
        // long as progress stays below 1000.
        for (CourseItem item : items) list.add(item.status * 1000 + item.progress);
        return list;
    }

    @Test
    public void addsAndFindsToolbarFragment() {
        DetailHostActivity activity = Robolectric.buildActivity(DetailHostActivity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        container.setId(R.id.frag_container_video_toolbar);
        activity.setContentView(container);
        FragmentManager fm = activity.getSupportFragmentManager();
        VideoToolbarFragment fragment = new VideoToolbarFragment();
        VideoUiHelper.showVideoToolbar(fm.beginTransaction(), fragment);
        // Runs the committed transaction right away so that the lookup below can find the
        // fragment.
        fm.executePendingTransactions();
        assertSame(fragment, VideoUiHelper.getVideoToolbar(fm));
        assertEquals(R.id.frag_container_video_toolbar, fragment.getId());
    }

    @Subscribe
    public void on(FlaggedBookDetail event) {
        loaded = event.getValue().book;
    }

    @Test
    public void updatesStatusesAndProgress() throws Exception {
        // the detail as BookDetailLoader loads it for a guest: bought, three items free, item 7 open
        try (BackendServer server = new BackendServer(new JSONObject("{'/book/detail': {code: 1, book: {id: 3, type: 1,"
                + " isBuy: 1, pageCount: 3, idList: ['7']}}}"))) {
            BaseApplication app = BaseApplication.instance;
            app.getSharedPreferences(BaseApplication.ServerConfig.PREFS, Context.MODE_PRIVATE).edit().putString("app_server", server.url()).commit();
            app.serverConfig = app.new ServerConfig(app.getSharedPreferences(BaseApplication.ServerConfig.PREFS, Context.MODE_PRIVATE));
            EventBus.getDefault().register(this);
            // Loads the detail as a guest, because no user is set here. Waiting on ioExecutor
            // alone is enough for the event to arrive before unregistering.
            BookDetailLoader.fetchBookDetailAsync("b", 1, false);
            app.ioExecutor.submit(() -> { }).get();
            EventBus.getDefault().unregister(this);
        }
        BookInfo detail = loaded;
        detail.pages = new ArrayList<>(Arrays.asList(item(1, 0), item(2, 2), item(3, 0), item(4, 0)));
        RecyclerItemAdapter adapter = watch(new RecyclerItemAdapter(detail.pages));
        // Item 3 sits at index 2 and takes status 4. Item 9 is not in the list, so nothing changes
        // and nothing is notified.
        VideoUiHelper.updateItemStatus(3, 4, detail, adapter);
        VideoUiHelper.updateItemStatus(9, 4, detail, adapter);
        // Item 1 becomes status 1 with progress 40, which is notified at position 0. Item 2, at
        // status 2, is left unchanged. Item 4 stays at 0 while no user is set.
        VideoUiHelper.updateDownloadProgress(1, 40, detail, adapter);
        VideoUiHelper.updateDownloadProgress(2, 40, detail, adapter);
        VideoUiHelper.updateDownloadProgress(4, 40, detail, adapter);
        assertEquals(Arrays.asList(1040, 2000, 4000, 0), statuses(detail.pages));
        BaseApplication.instance.setUser(new User());
        // With a user set, the same kind of call gives item 4 progress 100, notified at position
        // 3. Together these give changes [2, 0, 3].
        VideoUiHelper.updateDownloadProgress(4, 100, detail, adapter);
        assertEquals(100, detail.pages.get(3).progress);
        assertEquals(Arrays.asList(2, 0, 3), changed);

        // the playlist: within the limit, or listed in idList
        changed.clear();
        detail.isBuy = 0;
        BookRecord record = new BookRecord();
        record.limit = 5;
        List<CourseItem> list = Arrays.asList(item(5, 0), item(6, 0), item(7, 3), item(8, 0));
        for (CourseItem item : list) record.items.put(item.id, item);
        MultimediaAdapter playlist = watch(new MultimediaAdapter(list));
        // With limit 5 and idList ['7'], ids 5 and 7 take status 1 and progress 30, notified at
        // positions 0 and 2. Ids 6 and 8 are skipped without a notification.
        VideoUiHelper.updateDownloadProgressInList(5, 30, detail, record, playlist);
        VideoUiHelper.updateDownloadProgressInList(6, 30, detail, record, playlist);
        VideoUiHelper.updateDownloadProgressInList(7, 30, detail, record, playlist);
        VideoUiHelper.updateDownloadProgressInList(8, 30, detail, record, playlist);
        // Item 6 takes status 5 and is notified at position 1. Its progress stays at 0 because the
        // earlier progress call skipped it.
        VideoUiHelper.updateItemStatusInList(6, 5, record, playlist);
        VideoUiHelper.updateItemStatusInList(9, 5, record, playlist);
        assertEquals(Arrays.asList(1030, 5000, 1030, 0), statuses(list));
        assertEquals(Arrays.asList(0, 2, 1), changed);

        changed.clear();
        // With false, items at status 0 are left alone, while others move to status 2 and keep
        // their progress. Item 6 goes from 5000 to 2000 and item 7 from 1030 to 2030.
        VideoUiHelper.resetItemStatuses(list, playlist, false);
        // Item 5 is set by hand after the reset, to show that the next reset also rewrites status
        // 3.
        list.get(0).status = 3;
        assertEquals(Arrays.asList(3030, 2000, 2030, 0), statuses(list));
        // With true, every item moves to status 2, including item 8 at status 0. The call with a
        // null list still fires a full change, which makes three -1 entries.
        VideoUiHelper.resetItemStatuses(list, playlist, true);
        VideoUiHelper.resetItemStatuses(null, playlist, true);
        assertEquals(Arrays.asList(2030, 2000, 2030, 2000), statuses(list));
        assertEquals(Arrays.asList(-1, -1, -1), changed);
        // 150 × 50 / 100 = 75.
        assertEquals(75, VideoUiHelper.scaleValue(150, 100, 50));
    }

    @Test
    public void showsTimeTextAndPlays() throws Exception {
        TextView tv = new TextView(BaseApplication.instance);
        // 3,725,999 ms is 3725 s, which is 62 min 5 s. The leftover milliseconds are dropped, and
        // minutes are not folded into hours.
        VideoUiHelper.setTimeText(tv, 3725999);
        assertEquals("62:05", tv.getText().toString());
        // A negative time makes the view INVISIBLE. setTimeTextOrHide with true makes it GONE
        // instead.
        VideoUiHelper.setTimeText(tv, -1);
        assertEquals(View.INVISIBLE, tv.getVisibility());
        VideoUiHelper.setTimeTextOrHide(tv, -1, true);
        assertEquals(View.GONE, tv.getVisibility());
        VideoUiHelper.setTimeTextOrHide(tv, 5000, true);
        // Values below ten are zero-padded, so 5 s shows as "00:05".
        assertEquals("00:05", tv.getText().toString());

        User user = new User();
        user.id = 42;
        BaseApplication.instance.setUser(user);
        BookInfo detail = new BookInfo();
        detail.id = 3;
        detail.type = 1;
        CourseItem item = item(8, 0);
        item.pageCount = 2;
        // Plays page 2 of a two-page item. After the executor finishes, the item's study progress
        // shows current page 2 and finished set to 1.
        VideoUiHelper.playVideo(2, detail, item, new BookRecord(), true);
        BaseApplication.instance.executor.submit(() -> { }).get();
        assertEquals(2, item.studyProgress.currentPage);
        assertEquals(1, item.studyProgress.finished);
    }
}
