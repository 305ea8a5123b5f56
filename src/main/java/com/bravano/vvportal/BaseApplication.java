package com.bravano.vvportal;

import android.app.Application;
import android.content.SharedPreferences;

import androidx.lifecycle.MutableLiveData;

import com.bravano.vvportal.datasource.bean.OrgBean;
import com.publish.aNXAvg.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import app.eventbus.index.EventBusIndex;
import baby.BabyStatus;

/**
 * The app's Application; sets the process-wide instance and holds the app info, the signed-in
 * user, the server config and the executors the code runs its jobs on.
 */
public class BaseApplication extends Application {

    /**
     * Set in onCreate. The static helpers below dereference it and fail if called before that.
     */
    public static BaseApplication instance;

    public AppInfo appInfo = new AppInfo();
    public ServerConfig serverConfig;

    /**
     * Each executor has one thread. Tasks on the same executor run one at a time in submission
     * order, while different executors run alongside each other. A task that blocks holds up its
     * whole queue.
     */
    public final ExecutorService ioExecutor = Executors.newSingleThreadExecutor();
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    public final ExecutorService dbExecutor = Executors.newSingleThreadExecutor();
    public final ExecutorService recordExecutor = Executors.newSingleThreadExecutor();
    public final ExecutorService syncExecutor = Executors.newSingleThreadExecutor();
    public final ExecutorService requestExecutor = Executors.newSingleThreadExecutor();
    public final ExecutorService networkExecutor = Executors.newSingleThreadExecutor();
    public final ExecutorService taskExecutor = Executors.newSingleThreadExecutor();

    private User user;
    /**
     * Hashtable makes each put and get synchronized. Changing the table in place doesn't notify
     * LiveData observers; only setValue or postValue does.
     */
    private final MutableLiveData<Hashtable<String, Object>> userCache = new MutableLiveData<>(new Hashtable<>());

    /** The user's baby, where the app has the baby feature. */
    public BabyStatus babyInfo;
    private final MutableLiveData<List<OrgBean>> orgData = new MutableLiveData<>();
    private final Map<String, List<Future<?>>> requests = new HashMap<>();

    /** A book to open once the app is ready, or -1. */
    public int pendingBookId = -1;
    /** Whether a reader launch waits for the app to be ready. */
    public boolean pendingLaunch;
    /** The book open in a reader, or -1. */
    public int openedBookId = -1;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        try {
            // installDefaultEventBus throws if a default bus already exists. The bus finds
            // subscriber methods from the generated index.
            EventBus.builder().addIndex(new EventBusIndex()).installDefaultEventBus();
        } catch (EventBusException e) {
            // The bus outlives the Application where one process creates several (tests).
        }
        // Runs after super.onCreate and after instance is set, because ServerConfig is an inner
        // class that reads string resources through this Application.
        serverConfig = new ServerConfig(getSharedPreferences(ServerConfig.PREFS, MODE_PRIVATE));
    }

    /**
     * The signed-in user, or null before sign-in. (Not getUser(): Android's Context declares that
     * name with another return type.)
     */
    public User getCurrentUser() {
        return user;
    }

    /**
     * Fills the statistic user id and token of the app info from the signed-in user.
     */
    public static void prepareStatistic() {
        // Needs a signed-in user; before sign-in, user is null.
        User user = instance.getCurrentUser();
        instance.appInfo.statisticUserId = String.valueOf(user.id);
        instance.appInfo.statisticToken = user.token;
    }

    /**
     * Set by sign-in.
     */
    public void setUser(User user) {
        this.user = user;
        if (user != null) {
            // Only a non-null user writes the id. Setting null keeps the previous entry.
            userCache.getValue().put("userId", user.id);
        }
    }

    /**
     * The organisations the user belongs to, the current one first; null when none.
     */
    public MutableLiveData<List<OrgBean>> getOrgData() {
        return orgData;
    }

    /**
     * Keeps a running request under its caller's tag.
     */
    public synchronized void addRequest(String tag, Future<?> request) {
        // Synchronized together with cancelRequests, so adding and cancelling from different
        // threads don't corrupt the map.
        List<Future<?>> list = requests.get(tag);
        if (list == null) {
            requests.put(tag, list = new ArrayList<>());
        }
        list.add(request);
    }

    /**
     * Cancels the requests made under the tag.
     */
    public synchronized void cancelRequests(String tag) {
        // The tag is removed first, so later requests under it start a new list. cancel(true)
        // interrupts running tasks, and finished ones ignore the call. An unknown tag does
        // nothing.
        List<Future<?>> list = requests.remove(tag);
        if (list != null) {
            for (Future<?> request : list) request.cancel(true);
        }
    }

    /**
     * The signed-in user's cached data: each training's learning record under the training id,
     * and the user's id under "userId".
     */
    public MutableLiveData<Hashtable<String, Object>> getUserCache() {
        return userCache;
    }

    /**
     * Notes the book as open in a reader, or as no longer open.
     */
    public static void markBookOpened(int bookId, boolean opened) {
        // With opened false, the id is reset to -1 whatever bookId is passed.
        instance.openedBookId = opened ? bookId : -1;
    }

    public void onReaderClosed() {
        openedBookId = -1;
    }

    /**
     * The servers the app talks to; each address is a setting, with the resource as default.
     */
    public class ServerConfig {
        public static final String PREFS = "server_config";
        public final String appServer;
        public final String statisticDomain;

        public ServerConfig(SharedPreferences prefs) {
            // A stored setting wins over the resource. It is read once here, so later changes to
            // the prefs need a new ServerConfig.
            appServer = prefs.getString("app_server", getString(R.string.app_server));
            statisticDomain = prefs.getString("statistic_domain", getString(R.string.statistic_domain));
        }
    }
}
