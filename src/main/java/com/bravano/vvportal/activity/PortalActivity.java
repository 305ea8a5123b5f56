package com.bravano.vvportal.activity;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.bravano.vvportal.BaseApplication;
import com.bravano.vvportal.browser.PureWebActivity;
import com.bravano.vvportal.personal.PageFragment;
import com.bravano.vvportal.personal.PersonalFragment;
import com.publish.aNXAvg.R;

import org.json.JSONObject;

import java.util.Map;

import callback.PersonalListener;
import helper.FragmentRouter;
import logging.ErrorLogger;
import network.ApiClient;
import network.ResultCallback;

/**
 * A screen that hosts the personal page in its container and serves what the page asks of it.
 * Pages outside this app slice (sign-in, recharge, scan) open as title pages on the back stack.
 */
public abstract class PortalActivity extends AppCompatActivity implements PersonalFragment.HostCallback {
    /**
     * loadMessageCount finds the personal page by this tag, so MainActivity must add it under the
     * same tag.
     */
    public static final String TAG_PERSONAL = "FRAG_PERSONAL";

    protected PersonalListener personalListener;
    protected int messageCount;

    /** This screen has no side menu. */
    public boolean isMenuEnabled() {
        return false;
    }

    /** True while the personal page is the top page of the container. */
    public boolean isPersonalPage() {
        // findFragmentById returns the fragment added most recently to the container, so any page
        // shown over the personal page makes this false.
        return getSupportFragmentManager().findFragmentById(getContainerId()) instanceof PersonalFragment;
    }

    public boolean hasOrgLink() {
        // Only an orgStatus of exactly 1 counts as having the org link.
        return BaseApplication.instance.appInfo.orgStatus == 1;
    }

    public boolean isBabyEnabled() {
        return BaseApplication.instance.appInfo.hasBaby();
    }

    public boolean isMainActivity() {
        return this instanceof MainActivity;
    }

    /** May be called from the request threads. */
    public void showNetworkError() {
        // A Toast must be made on the UI thread. runOnUiThread posts the call from other threads
        // and runs it at once when already on the UI thread.
        runOnUiThread(() -> showToast(R.string.network_error));
    }

    public void showToast(int resId) {
        Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
    }

    public void showLogin(boolean guest, boolean fromPersonal) {
        showTitlePage(R.string.page_login);
    }

    public void showGuestLogin() {
        showTitlePage(R.string.page_login);
    }

    public void openWebUrl(String url) {
        PureWebActivity.start(this, url, null);
    }

    public void openRecharge() {
        showTitlePage(R.string.page_recharge);
    }

    /** Rebuilds the screen for the user's new role. */
    public void reloadForRole() {
        // recreate rebuilds the activity with saved state, so MainActivity does not add a second
        // personal page.
        recreate();
    }

    /** Nothing on this screen beside the personal page shows the baby info. */
    public void onBabyInfoChanged() {
    }

    /** Closes the pages opened over the personal page. */
    public void resetAfterKick() {
        // Pops every back-stack entry. MainActivity adds the personal page without a back-stack
        // entry, so it stays.
        getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    public void showKickDialog() {
        new AlertDialog.Builder(this).setMessage(R.string.kicked).setPositiveButton(android.R.string.ok, null).show();
    }

    private void showTitlePage(int titleRes) {
        // Title pages go into the same container as the personal page and cover it.
        FragmentRouter.show(getSupportFragmentManager(), null, PageFragment.newInstance(titleRes), getContainerId());
    }

    @Override
    public void handlePurchaseStateOne() {
        showTitlePage(R.string.sts_12006);
    }

    @Override
    public void handlePurchaseStateTwo() {
        showTitlePage(R.string.sts_12058);
    }

    /** The user is back on the page, so the app's notifications are done with. */
    @Override
    public void onNotifyClick() {
        ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
    }

    /** Nothing on this screen beside the personal page shows the personal data. */
    @Override
    public void notifyPersonalChanged() {
    }

    @Override
    public int getContainerId() {
        return R.id.container;
    }

    /** Loads the unread message count from the server and hands it to the personal page. */
    @Override
    public void loadMessageCount() {
        ApiClient.getMessageCount(new ResultCallback() {
            @Override
            public void onSuccess(String body, Map<String, String> headers) {
                try {
                    // The body must hold data.count as an int. Any parse failure is logged and the
                    // page keeps its old count.
                    int count = new JSONObject(body).getJSONObject("data").getInt("count");
                    // The callback may run on a request thread, so the fragment lookup and update
                    // are posted to the UI thread.
                    runOnUiThread(() -> {
                        // The page is looked up when the result arrives. If it is no longer
                        // attached the lookup gives null and the count is dropped.
                        PersonalFragment personal = (PersonalFragment) getSupportFragmentManager().findFragmentByTag(TAG_PERSONAL);
                        if (personal != null) personal.applyMessageCount(count);
                    });
                } catch (Exception e) {
                    ErrorLogger.log(e);
                }
            }

            @Override
            public void onError(Throwable e) {
                // A failed request is only logged. No toast is shown, unlike showNetworkError.
                ErrorLogger.log(e);
            }
        });
    }

    @Override
    public void onCacheCleared() {
        showToast(R.string.cache_cleared);
    }

    @Override
    public void setMessageCount(int count) {
        messageCount = count;
    }

    @Override
    public void setPersonalListener(PersonalListener listener) {
        personalListener = listener;
    }

    @Override
    public void onMicroLibReturn() {
        // Goes through onBackPressed, so MainActivity's open-page routing still applies.
        onBackPressed();
    }

    /** No org purchase is in progress on this screen. */
    @Override
    public int getPurchaseState() {
        return 0;
    }

    @Override
    public void onMicroLibScan() {
        showTitlePage(R.string.page_scan);
    }
}
