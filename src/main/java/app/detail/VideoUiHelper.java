/*
 * Static helpers for a video course screen. They mount and find the toolbar fragment by one shared
 * tag, format play times, scale sizes, and keep CourseItem status and progress in step with
 * download events. Items are looked up through MultimediaHelper, in either a BookInfo page list or
 * a BookRecord, and the CourseItem found is changed in place. The adapter position is then found
 * by id, and only that row is redrawn. Status values are bare numbers: 1 is set while a download
 * is under 100 percent, 2 is the reset value, and 2 or 5 blocks progress updates.
 */
package app.detail;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.publish.app.R;
import com.bravano.vvportal.multimedia.MultimediaHelper;
import com.bravano.vvportal.multimedia.video.VideoToolbarFragment;

import java.util.List;

import app.book.BookInfo;

import app.course.BookRecord;
import app.course.CourseItem;

import app.ui.base.RecyclerItemAdapter;

import playlist.MultimediaAdapter;

public class VideoUiHelper {
    /**
     * Adds and commits in one step, so the transaction cannot be committed again.
     * FRAG_VIDEO_TOOLBAR is the same tag getVideoToolbar looks up.
     */
    public static void showVideoToolbar(FragmentTransaction transaction, Fragment fragment) {
        transaction.add(R.id.frag_container_video_toolbar, fragment,
                "FRAG_VIDEO_TOOLBAR");
        transaction.commit();
    }

    /**
     * Does nothing when resId is not in detail.pages. Otherwise it sets the status and redraws
     * only that row, if the adapter currently lists it.
     */
    public static void updateItemStatus(int resId, int status, BookInfo detail,
            RecyclerItemAdapter adapter) {
        CourseItem item = MultimediaHelper.findItemById(detail.pages, resId);
        if (item != null) {
            item.status = status;
            if (adapter != null) {
                int pos = MultimediaHelper.indexOfItem(adapter.getItems(), resId);
                if (pos >= 0) {
                    adapter.notifyItemChanged(pos);
                }
            }
        }
    }

    /**
     * Unlike updateItemStatus, the adapter row is notified even when the record has no such item.
     */
    public static void updateItemStatusInList(int resId, int status, BookRecord record,
            MultimediaAdapter adapter) {
        CourseItem item = MultimediaHelper.findItemInRecord(record, resId);
        if (item != null) {
            item.status = status;
        }
        if (adapter != null) {
            int pos = MultimediaHelper.indexOfRecordItem(adapter.getItems(), resId);
            if (pos >= 0) {
                adapter.notifyItemChanged(pos);
            }
        }
    }

    /**
     * Divides in float to avoid integer truncation, then rounds: value 300, base 1080 and scale
     * 720 give 200. A base of 0 with a non-zero value gives infinity, which rounds to
     * Integer.MAX_VALUE (or Integer.MIN_VALUE for a negative value); 0 over 0 is NaN, which rounds
     * to 0.
     */
    public static int scaleValue(int value, int base, int scale) {
        return Math.round(value * 1f / base * scale);
    }

    public static VideoToolbarFragment getVideoToolbar(FragmentManager fragmentManager) {
        return (VideoToolbarFragment) fragmentManager.findFragmentByTag("FRAG_VIDEO_TOOLBAR");
    }

    public static void playVideo(int currentPage, BookInfo detail, CourseItem item, BookRecord record,
            boolean isComplete) {
        BookNavigator.getInstance().notifyPlayerAsync(currentPage, detail, item, record, isComplete);
    }

    public static void setTimeText(TextView tvTime, int time) {
        setTimeTextOrHide(tvTime, time, false);
    }

    /**
     * time is in milliseconds. A negative time hides the view and keeps its space (INVISIBLE),
     * unless hide asks for GONE.
     */
    public static void setTimeTextOrHide(TextView tvTime, int time, boolean hide) {
        if (time < 0) {
            tvTime.setVisibility(hide ? View.GONE : View.INVISIBLE);
        } else {
            tvTime.setVisibility(View.VISIBLE);
            setFormattedTime(tvTime, time / 1000);
        }
    }

    /**
     * Pads minutes and seconds to two digits but never rolls minutes into hours: 125 seconds shows
     * 02:05, and 3725 seconds shows 62:05.
     */
    private static void setFormattedTime(TextView tvTime, int second) {
        int m = second / 60;
        int s = second % 60;
        tvTime.setText(String.format("%s:%s", m < 10 ? "0" + m : "" + m, s < 10 ? "0" + s : "" + s));
    }

    /**
     * Sets items to status 2, but without hardReset, items in status 3 or 0 are kept. For statuses
     * 0, 1, 3, 5, a soft reset gives 0, 2, 3, 2 and a hard reset gives all 2. The adapter is
     * refreshed as a whole even when items is null.
     */
    public static void resetItemStatuses(List<CourseItem> items,
            RecyclerView.Adapter adapter, boolean hardReset) {
        if (items != null) {
            for (CourseItem item : items) {
                if (!hardReset) {
                    int status = item.status;
                    // 非强制重置时，状态为 3 或 0 的项保持不变
                    if (status == 3 || status == 0) {
                        continue;
                    }
                }
                item.status = 2;
            }
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * When the series is not open to the user, ids above detail.pageCount are ignored. Status 2 or
     * 5 blocks any change. Otherwise progress is stored, and partial progress forces status 1
     * while 100 leaves the status as it was: status 4 at 40 becomes 1, and at 100 stays 4.
     */
    public static void updateDownloadProgress(int resourceId, int progress, BookInfo detail,
            RecyclerItemAdapter adapter) {
        if (!BookAccessHelper.canAccessSeries(detail)) {
            if (resourceId > detail.pageCount) {
                return;
            }
        }
        CourseItem item = MultimediaHelper.findItemById(detail.pages, resourceId);
        if (item == null) {
            return;
        }
        int status = item.status;
        // 状态为 2 或 5 时不更新进度
        if (status == 2 || status == 5) {
            return;
        }
        item.progress = progress;
        if (progress < 100 && status != 1) {
            item.status = 1;
        }
        if (adapter != null) {
            int pos = MultimediaHelper.indexOfItem(adapter.getItems(), resourceId);
            if (pos < 0) {
                return;
            }
            adapter.notifyItemChanged(pos);
        }
    }

    /**
     * Looks the item up in record.items by resourceId before the access check. The check passes if
     * the series is open, the id is within record.limit, or the item id is in detail.idList; after
     * that, the progress rules match updateDownloadProgress.
     */
    public static void updateDownloadProgressInList(int resourceId, int progress,
            BookInfo detail, BookRecord record, MultimediaAdapter adapter) {
        CourseItem item = record.items.get(resourceId);
        if (item == null) {
            return;
        }
        boolean canAccess = BookAccessHelper.canAccessSeries(detail) || resourceId <= record.limit
                || detail.idList.contains(String.valueOf(item.id));
        if (!canAccess) {
            return;
        }
        int status = item.status;
        // 状态为 2 或 5 时不更新进度
        if (status == 2 || status == 5) {
            return;
        }
        item.progress = progress;
        if (progress < 100 && status != 1) {
            item.status = 1;
        }
        if (adapter != null) {
            int pos = MultimediaHelper.indexOfRecordItem(adapter.getItems(), resourceId);
            if (pos < 0) {
                return;
            }
            adapter.notifyItemChanged(pos);
        }
    }
}
