/*
 * Drives a personal-center page. It inflates the page, builds menu buttons from the
 * server-configured personal items, keeps the header (nickname, avatar, VIP state) and the message
 * badge current, and opens child pages through the host's FragmentManager. The field currentState
 * records which child page is open, so the entry methods can skip reopening it. Updates arrive
 * through three routes: EventBus subscriptions while the view exists, a broadcast receiver
 * registered in onCreate, and callbacks from child fragments, which refreshChildFragments wires up
 * again after recreation. Each button carries an integer code as its view tag, and
 * ButtonClickListener switches on that code to pick the page or action. Call order matters:
 * onAttachContext sets hostActivity before onCreate reads host flags from it, and onCreateView
 * binds views before initViews builds buttons into them.
 */
package com.bravano.vvportal.personal;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.fragment.app.FragmentManager;

import butterknife.BindColor;
import butterknife.BindDimen;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.lihang.ShadowLayout;
import com.publish.aNXAvg.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.bravano.vvportal.BaseApplication;
import com.bravano.vvportal.activity.MainActivity;
import com.bravano.vvportal.activity.PortalActivity;
import com.bravano.vvportal.browser.PureWebActivity;
import com.bravano.vvportal.customview.ArcImageView;
import com.bravano.vvportal.datasource.bean.AppInfoRespBean;
import com.bravano.vvportal.datasource.bean.OrgBean;
import com.bravano.vvportal.fragment.dialog.ClearCacheDialog;
import com.bravano.vvportal.microlib.favorite.FavoriteFragment;
import com.bravano.vvportal.personal.view.PersonalButton;
import com.bravano.vvportal.personal.view.PersonalButtonMessage;
import com.bravano.vvportal.personal.view.PersonalButtonSpecial;
import com.bravano.vvportal.personal.view.PersonalGridButton;
import com.bravano.vvportal.personal.view.PersonalGridButtonDouble;
import com.bravano.vvportal.promo.PromoFragment;
import com.bravano.vvportal.recharge.GetRechargeCoinEvent;
import com.bravano.vvportal.vip.VIPFragment;
import com.bravano.vvportal.vip.VipCenterOpenEvent;

import account.UserCancelClickEvent;
import account.UserCancelSuccessEvent;

import baby.BabyStatus;

import baby.BabyInfoChangeEvent;
import baby.GetBabyInfoEvent;

import app.ui.base.BaseInputFragment;

import cache.ClearCacheDoneEvent;

import callback.DialogClickListener;
import callback.PersonalListener;
import callback.PersonalPageListener;

import common.LayoutUtils;
import common.ThemeConfig;

import database.ReadDatabase;
import database.ReadDatabaseManager;

import app.model.BooleanBox;
import events.ChildReturnEvent;
import events.MenuClickEvent;
import app.model.NameHolder;

import androidx.core.content.ContextCompat;

import app.util.InputHelper;
import util.EventBroadcaster;
import helper.FragmentRouter;
import util.TextViewUtils;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import logging.ErrorLogger;

import member.UserInfoRefreshEvent;
import member.VipCenterEvent;

import navigation.AboutUsEvent;
import navigation.FeedbackRecordEvent;
import navigation.TabSwitchEvent;

import network.ApiClient;
import network.ResultCallback;

import order.PaymentOrder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import pay.RechargePaySuccessEvent;

import product.ProductUtils;

import request.DetailRequest;
import detail.GetMessageEvent;
import app.detail.UserRoleHelper;

import storage.CacheCleaner;

/**
 * Implements the listener interfaces that child pages call back on; the FragmentRouter calls and
 * refreshChildFragments hand this same instance to those pages.
 */
public class PersonalFragment extends BaseInputFragment implements PersonalListener, SettingFragment.Listener, EditInfoFragment.Listener, PersonalPageListener {

    // <editor-fold desc="View Binding">
    @BindView(R.id.vip_bg) ConstraintLayout vip_bg;
    /**
     * Nickname width limit used while no VIP label sits beside the name; setUserLogoMaxWidth
     * applies it and setVipUserLogoMaxWidth swaps in the wider-label variant below.
     */
    @BindDimen(R.dimen.personal_login_tvu_logo_max_width) int tvUserLogoMaxWidth;
    @BindDimen(R.dimen.personal_login_tvu_logo_max_width_with_vip_label) int tvUserLogoMaxWidthVip;

    /**
     * Set in onAttachContext and nulled in onDetach; most methods dereference it without a null
     * check, so they must run while the fragment is attached.
     */
    private PortalActivity hostActivity;
    private Unbinder unbinder;
    /**
     * The same activity object as hostActivity, cast to HostCallback; a host that does not
     * implement the interface fails with ClassCastException at attach time.
     */
    private PersonalFragment.HostCallback hostCallback;

    /**
     * Code of the child page last opened from here, with Integer.MIN_VALUE meaning none: 0
     * purchase, 1 message, 2 settings, 3 edit info, 4 agreement or privacy, 5 about us, 6 service,
     * 7 activate, 8 favorite, 9 promo, 10 baby info, 11 classroom, 12 training, 13 org info, 14
     * terms, 15 bookcase, 16 read record, 17 my class, 18 account safe, 19 user cancel, 20 new
     * classroom; it is saved under key "1".
     */
    public int currentState;

    /**
     * Organization name pushed by updataOrgName; used only while orgNameChanged is true.
     */
    private String orgName;
    /**
     * One-shot flag: the next code-17 button built while the org list is present takes orgName and
     * clears this, so later rebuilds fall back to the first org in the list.
     */
    private boolean orgNameChanged = false;
    @BindColor(R.color.color_213A8C) int dictColor;
    /**
     * Foreground color for the balance digits in updateBalanceText.
     */
    @BindColor(R.color.color_DD9638) int balanceColor;

    @BindView(R.id.btn_return) ImageView btnReturn;
    @BindView(R.id.btn_scan) View btnScan;
    @BindView(R.id.arrowNew) ImageView arrowNew;
    @BindView(R.id.tv_u_logo_vip) TextView tvUserLogoVip;
    @BindView(R.id.isvip) TextView isvip;
    @BindView(R.id.vipTime) TextView vipTime;
    @BindView(R.id.user_vip_logo) ImageView userVipLogo;
    @BindView(R.id.tv_vip_label_new) TextView tvVipLabelNew;
    @BindView(R.id.tv_vip_label) TextView tvVipLabel;
    @BindView(R.id.btn_menu_2) View btnMenu2;
    @BindView(R.id.shadow_baby) LinearLayout shadowBaby;
    @BindView(R.id.baby_layout) RelativeLayout babyLayout;

    @BindView(R.id.btn_setting_new) View btnSettingNew;
    @BindView(R.id.btn_setting_am) ImageView btnSetting;
    @BindView(R.id.vipNew) ShadowLayout vipNew;
    @BindView(R.id.vipTextNew) TextView vipTextNew;
    @BindView(R.id.btn_arrow_am) ImageView tvUserLogoArrow;
    @BindView(R.id.iv_user_logo_2) ImageView ivUserLogo2;
    @BindView(R.id.iv_header_bg_2) ArcImageView ivHeaderBg2;
    @BindView(R.id.personal_group_btn) LinearLayout groupBtn;
    @BindView(R.id.personal_group_btn_2) LinearLayout groupBtn002;
    @BindView(R.id.personal_group_btn_3) LinearLayout groupBtn003;
    @BindView(R.id.personal_group_btn_4) LinearLayout groupBtn004;
    @BindView(R.id.personal_group_btn_5) LinearLayout groupBtn005;
    @BindView(R.id.shadowLayout_003) ShadowLayout shadowLayout003;
    @BindView(R.id.shadowLayout_004) ShadowLayout shadowLayout004;
    @BindView(R.id.shadowLayout_005) ShadowLayout shadowLayout005;
    @BindView(R.id.shadowLayout_001) ShadowLayout shadowLayout001;

    @BindView(R.id.group_header_header) ShadowLayout groupHeaderHeader;
    @BindView(R.id.personal_grid_view) GridLayout gridView;
    @BindView(R.id.personal_grid_view_double) GridLayout gridViewDouble;
    @BindView(R.id.personal_grid_view_baby) GridLayout gridViewBaby;
    @BindView(R.id.srl) SmartRefreshLayout srl;
    /**
     * Number of style-2 items that get a grid cell, counted at the start of rebuildAllButtons;
     * that loop only adds to it, so reloadAll and updataOrgName zero it before each rebuild, and
     * the first build in initViews relies on the field starting at 0.
     */
    private int visibleItemCount = 0;
    /**
     * Counts style-2 items that reach the odd-count branch, so that only the first of them becomes
     * the special row; it is reset alongside visibleItemCount.
     */
    private int groupCount = 0;

    @BindView(R.id.vip_icon_new) ImageView btnMessageNew;
    @BindView(R.id.messageNew_AR) ImageView btnMessageAR;
    @BindView(R.id.personal_user_logo_2_vip) TextView tvUserLogoVip2;
    @BindView(R.id.personal_user_logo_2) TextView tvUserLogo2;
    @BindView(R.id.message_icon_2) ImageView btnMessage2;
    @BindView(R.id.personal_group_header) ConstraintLayout loginLayout;
    @BindView(R.id.personal_group_header_vip) Group groupVipBtn;
    @BindView(R.id.personal_group_header_vip_new) Group groupVipBtnNew;
    @BindView(R.id.group_user_login_12) Group groupUserLogin12;
    @BindView(R.id.personal_group_user_logo_vip) Group groupUserLogoVip;
    //右上角消息红点
    public Boolean hasNewMessage = false;

    /**
     * Built in onCreate from the class name plus the creation time in milliseconds; every request
     * started here passes it, so onDestroy can cancel them all with one call.
     */
    private String requestTag;
    /**
     * Set by updateHeaderUi from the user type (type 2 makes it true); read by openGuestLogin and
     * by the code-17 list button.
     */
    private boolean isGuest;
    /**
     * Read once from the host in onCreate; enables the purchase-state branches and the extra
     * code-2 list button.
     */
    private boolean hasOrgLink;
    /**
     * Host flag read in onCreate; it decides whether code-9 buttons are built and whether the scan
     * button shows.
     */
    private boolean isBabyEnabled;
    /**
     * Created and registered in onCreate, unregistered in onDestroy, so it outlives the view;
     * handlers reached from it that touch views assume the view still exists.
     */
    private ActionReceiver actionReceiver;
    /**
     * Set in onPagePause and not reset in this class; once it is set, each later onPageReload also
     * calls notifyPersonalChanged on the host.
     */
    private boolean pendingRefresh;
    /**
     * Both theme flags are read once in onCreateView and then drive button building, icon
     * visibility and the header background.
     */
    private boolean isThemeDark;
    private boolean isThemeLight;
    private FragmentManager fragmentManager;
    @SuppressLint("UseSparseArrays")
    private HashMap<Integer, PersonalButton> buttonMap;
    @SuppressLint("UseSparseArrays")
    private HashMap<Integer, PersonalGridButton> gridButtonMap;
    @SuppressLint("UseSparseArrays")
    private HashMap<Integer, PersonalGridButtonDouble> gridDoubleMap;
    /**
     * Last row added by addListButton; rebuildMenuButtons hides this row's divider so the list
     * does not end with a line.
     */
    private PersonalButton lastButton; // 分隔线处理
    /**
     * Created in onCreate with the no-argument constructor, so it posts to the looper of the
     * thread running onCreate; onDestroy removes every pending callback.
     */
    private Handler mainHandler;
    private PersonalFragment.ClearCacheListener clearCacheListener;
    /**
     * Layout style parsed from the "style" field of personalStyle in initViews, with 3 as the
     * fallback; it selects between list rows (3) and grid layouts (other values) and picks header
     * and toolbar variants.
     */
    private int styleType;//样式
    @SuppressLint("UseSparseArrays")
    private HashMap<Integer, PersonalButtonSpecial> specialButtonMap;
    /**
     * One shared listener for every generated button; it routes by the Integer tag on the clicked
     * view.
     */
    private final ButtonClickListener clickListener = new ButtonClickListener();
    // </editor-fold>

    // <editor-fold desc="lifecycle">
    public static PersonalFragment newInstance() {
        return new PersonalFragment();
    }

    @Override
    protected void onAttachContext(Context context) {
        // Runs before onCreate, which reads host flags through this reference; a host that is not
        // a PortalActivity fails here with ClassCastException.
        hostActivity = (PortalActivity) getActivity();
        hostCallback = (HostCallback) hostActivity;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_personal, container, false);
        // Views must be bound before initViews and the refresh calls below touch them; the
        // Unbinder is released in onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        isThemeDark = ThemeConfig.isThemeDark();
        isThemeLight = ThemeConfig.isThemeLight();
        // Parses styleType and builds the buttons, so it has to follow the theme reads above,
        // which rebuildMenuButtons uses.
        initViews();
        // After recreation the FragmentManager restores child pages without their listener fields,
        // so they are wired back to this instance here.
        refreshFragments();
        // The first user-info and message-count request is made only when the host has the side
        // menu or is itself the personal page.
        if ((hostActivity.isMenuEnabled()) || (hostActivity.isPersonalPage())) {
            refreshHeaderAndData();
        }
        // Registered per view and unregistered in onDestroyView, so the subscribers below only run
        // while the bound views exist.
        EventBus.getDefault().register(this);

        if (isThemeDark || isThemeLight) {
            // Themed hosts also start a background load at creation; loadPersonalData returns at
            // once when no user is present.
            loadPersonalData(false);
        }

        // Returning true swallows every touch on the root view, so taps do not fall through to
        // views beneath this page.
        view.setOnTouchListener((v, event) -> consumeTouch(v, event));
        return view;
    }

    @Override
    public void onDestroyView() {
        // Unregistering before unbind keeps queued main-thread events from reaching handlers after
        // their views are released.
        EventBus.getDefault().unregister(this);
        unbinder.unbind();
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        hostActivity = null;
        // The host drops its reference to this listener before the local callback reference is
        // cleared; reversing these two lines would throw a NullPointerException.
        hostCallback.setPersonalListener(null);
        hostCallback = null;
        super.onDetach();
    }

    @Override
    public void onDestroy() {
        // Cancels every pending request tagged with requestTag so no response arrives for a
        // destroyed fragment.
        BaseApplication.instance.cancelRequests(requestTag);
        // Passing null removes all queued runnables, including the 500 ms message-count retry and
        // the delayed kick handling.
        mainHandler.removeCallbacksAndMessages(null);
        EventBroadcaster.unregister(actionReceiver);
        super.onDestroy();
    }

    @Override
    public void onAvatarChanged() {
        loadUserAvatar();
    }

    @Override
    public void onPageResume() {
        // On resume the host is notified first, then the notify dialog is shown over the page.
        hostCallback.onNotifyClick();
        showNotifyDialog();
    }

    @Override
    public void onPageReload() {
        // Full refresh: a background data load, new user-info and message-count requests, the edit
        // page if open, every header and button view, then the theme.
        loadPersonalData(false);
        refreshHeaderAndData();
        refreshEditInfoIfActive();
        refreshAllViews();
        applyThemeRes();
        // Only after onPagePause has set pendingRefresh does a reload also tell the host the
        // personal page changed.
        if (pendingRefresh) {
            hostCallback.notifyPersonalChanged();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Key "1" is read back by restoreState when onCreate receives a saved bundle.
        outState.putInt("1", currentState);
    }

    @Override
    public void onPageEnter() {
        refreshOnResume();
    }

    @Override
    public void onUserInfoChanged() {
        updateHeaderUi();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registers this fragment as the host's personal listener; onDetach clears it again.
        hostCallback.setPersonalListener(this);
    }

    @Override
    public void onPagePause() {
        // Marks that a refresh notification is owed and tells the host right away.
        pendingRefresh = true;
        hostCallback.notifyPersonalChanged();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Unique per instance, e.g. the class name followed by the creation time in milliseconds.
        requestTag = getClass().getSimpleName() + System.currentTimeMillis();
        // These host flags are read once, so changes in the host after creation are not seen here.
        hasOrgLink = hostActivity.hasOrgLink();
        isBabyEnabled = hostActivity.isBabyEnabled();
        fragmentManager = hostActivity.getSupportFragmentManager();

        // Default of no page open; restoreState below overwrites it when a saved bundle exists.
        currentState = Integer.MIN_VALUE;

        mainHandler = new Handler();

        clearCacheListener = new ClearCacheListener();

        restoreState(savedInstanceState);
        // The receiver is registered here rather than with the view, so broadcasts are handled
        // even while the view is torn down.
        registerReceiver();
    }

    @OnClick(R.id.personal_user_header_contain)
    public void onUserHeadClick() {
        // Ignored while input is busy or when no user is loaded; the checks below dereference the
        // current user.
        if (InputHelper.isBusy() || BaseApplication.instance.getCurrentUser() == null) {
            return;
        }

        // User type 2 is the guest account; its header click opens guest login instead of the edit
        // page.
        if (BaseApplication.instance.getCurrentUser().type == 2) {
            openGuestLogin();
            return;
        }

        // State 3 means the edit page is already open, so a second tap does not stack another
        // copy.
        if (currentState == 3) {
            return;
        }

        openEditInfo();
        // The avatar is reloaded right after the edit page opens, and the state is set last.
        loadUserAvatar();
        currentState = 3;
    }

    @OnClick(R.id.btn_menu_2)
    public void onMenuClick() {
        // The side menu is owned elsewhere; this only posts the event that asks for it to open.
        EventBus.getDefault().post(new MenuClickEvent());
    }
    // </editor-fold>

    // <editor-fold desc="SettingFragment">
    @Override
    public void onAgreementClick() {
        // Page type 1 opens the agreement and type 2 the privacy page; both record state 4, which
        // restoreStateAfterCancel maps back to settings.
        openAgreementPage(1);
        currentState = 4;
    }

    @Override
    public void onPrivacyClick() {
        openAgreementPage(2);
        currentState = 4;
    }

    @Override
    public void onTermsClick() {
        // The terms callback from settings opens the account-safety page and records state 18.
        openAccountSafe();
        currentState = 18;
    }

    @Override
    public void onAboutUsClick() {
        openAboutUs();
        currentState = 5;
    }

    @Override
    public void onClearCacheClick() {
        showClearCacheDialog();
    }

    /**
     * Formats a byte count as megabytes with two decimals, e.g. 5242880 / 1024 / 1024 = 5.0, shown
     * as "5.00M"; nothing happens unless the settings page is in the fragment manager under its
     * tag.
     */
    public void updateCacheSize(long cacheSize) {
        SettingFragment frag = (SettingFragment) fragmentManager.findFragmentByTag("FRAG_SETTING");
        if (frag != null) {
            DecimalFormat df = new DecimalFormat("0.00");
            String cacheSizeM = df.format((double) cacheSize / 1024 / 1024) + "M";
            frag.setCacheSize(cacheSizeM);
        }
    }
    // </editor-fold>

    // <editor-fold desc="user cancel">

    private void handleBackOnUserCancel() {
        // Back press while the user-cancel page is open (state 19) depends on that page's own UI
        // state: 0 pops it like any page, 2 lets the page step back internally, and any other
        // value runs reloadAll, which pops the whole back stack.
        if (currentState == 19) {
            UserCancelFragment frag = (UserCancelFragment) fragmentManager.findFragmentByTag("FRAG_USER_CANCEL");

            int uiState = frag.getUiState();
            switch (uiState) {
                case 0:
                    restoreStateAfterCancel();
                    break;
                case 2:
                    frag.backToPrevious();
                    break;
                default:
                    reloadAll();
                    break;
            }
        } else {
            restoreStateAfterCancel();
        }
    }

    private void restoreStateAfterCancel() {
        fragmentManager.popBackStack();
        int state = currentState;
        // States 4 and 5 are pages opened from settings, so popping them returns to settings and
        // records state 2; any other page returns to the top of this page (Integer.MIN_VALUE).
        currentState = state != 4 && state != 5 ? Integer.MIN_VALUE : 2;
    }
    // </editor-fold>

    // <editor-fold desc="Edit Info Callback">

    private EditInfoFragment getEditInfoFragment() {
        // Null when the edit page has not been added under this tag.
        return (EditInfoFragment) fragmentManager.findFragmentByTag("FRAG_EDIT_INFO");
    }

    private void refreshEditInfoIfActive() {
        // Only when state 3 says the edit page is open does it reload its user info.
        if (currentState == 3) {
            EditInfoFragment editFrag = getEditInfoFragment();
            if (editFrag != null) {
                editFrag.refreshUserInfo();
            }
        }
    }
    // </editor-fold>

    // <editor-fold desc="Purchase Callback">

    private void onSwitchToPurchase() {
        // Reached from the "personal_switch_to_purchase" broadcast.
        showPurchaseOnRecover();
    }
    // </editor-fold>

    // <editor-fold desc="reset">

    public void reloadFromOutside() {
        // Public entry for callers outside this class; same work as reloadAll.
        reloadAll();
    }

    private void reloadAll() {
        // Order matters: pop any open child pages, tell the host the child view closed, refresh
        // the header, then zero the counters that rebuildAllButtons adds to, rebuild the buttons,
        // and request fresh data.
        resetPendingState();
        notifyHostLoading();
        refreshAllViews();
        visibleItemCount = 0;
        groupCount = 0;
        rebuildMenuButtons();
        updateBabyButtonVisibility();
        refreshHeaderAndData();
    }

    @Override
    public void showPurchaseOnRecover() {
        // Skips when the purchase page (state 0) is already shown; otherwise it clears the back
        // stack first and opens purchase with fromMessage set to true.
        if (currentState != 0) {
            resetPendingState();
            notifyHostLoading();
            openPurchase(true);
            currentState = 0;
        }
    }

    public void resetPendingState() {

        // Integer.MIN_VALUE means no child page is tracked, which also ends the chain of posted
        // calls below.
        if (currentState == Integer.MIN_VALUE) {
            return;
        }

        // The count is read before the pop, so fragCount is the depth that existed before this
        // step.
        int fragCount = fragmentManager.getBackStackEntryCount();
        fragmentManager.popBackStackImmediate();

        // Each call pops one entry at once; while more entries remain it posts itself to the
        // handler, so the stack empties across several messages. For example, with three entries:
        // pop (3 left before) and post, pop (2) and post, pop (1), then the state resets. Pops
        // after the first run after the caller has returned.
        if (fragCount <= 1) {
            currentState = Integer.MIN_VALUE;
        } else {
            mainHandler.post(this::resetPendingState);
        }
    }
    // </editor-fold>

    // <editor-fold desc="button reset">

    @SuppressLint("UseSparseArrays")
    private void initButtonMaps() {
        // Maps are recreated, so lookups from an earlier view see no buttons until
        // rebuildMenuButtons runs.
        buttonMap = new HashMap<>();
        gridButtonMap = new HashMap<>();
        gridDoubleMap = new HashMap<>();
        specialButtonMap = new HashMap<>();
        // Codes allowed to build a button; an item whose code is not in this list (8, 10, 15, 18,
        // 20, 21, 26 or 27) is skipped by rebuildAllButtons.
        int[] codes = {1, 2, 3, 4, 5, 6, 9, 11, 12, 13, 14, 16, 17, 23, 22, 19, 24, 25, 7};
        for (int code : codes) {
            gridButtonMap.put(code, null);
            buttonMap.put(code, null);
            gridDoubleMap.put(code, null);
            specialButtonMap.put(code, null);
        }
    }

    private void rebuildMenuButtons() {
        try {
            // No configured items means no buttons are built and the existing views stay as they
            // are.
            if (BaseApplication.instance.appInfo.personalItems == null) {
                return;
            }

            // Cleared so the divider hiding below applies to a row from this build only.
            lastButton = null;

            // The dark theme uses a fixed list of rows instead of the server-configured items.
            if (isThemeDark) {
                buildHistoryButtons();
            } else {
                rebuildAllButtons();
            }

            if (lastButton != null) {
                lastButton.setBottomLineVisibility(View.GONE);
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    private void buildHistoryButtons() {
        // Fixed rows: code 19 opens the read record, -4 posts a tab switch, -5 runs the purchase
        // click, -6 posts the feedback-record event, -7 opens the terms page and -8 posts the
        // about-us event, all through ButtonClickListener.
        groupBtn.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(hostActivity);
        addListButton(inflater, 19, groupBtn, "历史记录");
        addListButton(inflater, -4, groupBtn, "收藏记录");
        addListButton(inflater, -5, groupBtn, "购买记录");
        addListButton(inflater, -6, groupBtn, "反馈记录");
        addListButton(inflater, -7, groupBtn, "使用指导");
        addListButton(inflater, -8, groupBtn, "关于我们");
    }

    private void rebuildAllButtons() {

        // Every container is emptied first; the map entries still point at the removed views until
        // the add methods overwrite them.
        gridView.removeAllViews();
        gridViewDouble.removeAllViews();
        groupBtn.removeAllViews();
        groupBtn003.removeAllViews();
        groupBtn004.removeAllViews();
        groupBtn005.removeAllViews();
        gridViewBaby.removeAllViews();
        shadowBaby.removeAllViews();
        shadowLayout003.setVisibility(View.GONE);

        // The item list is read from the shared app info on each access inside the loops.
        int len = BaseApplication.instance.appInfo.personalItems.size();

        // count the items of style 2, except the codes that never get a grid cell
        for (int i = 0; i < len; i++) {
            AppInfoRespBean.PersonalItem item = BaseApplication.instance.appInfo.personalItems.get(i);
            // Example: style-2 items with codes 1, 2, 3 and 5, for a user without a service, count
            // 4 - 1 (code 1) - 1 (code 5) = 2. The count includes style-2 codes that have no
            // button in the code list, except the six excluded here.
            if (item.style == 2) {
                visibleItemCount++;
                if (item.code == 18 || item.code == 26 || item.code == 27 || item.code == 1 || item.code == 15 || item.code == 20) {
                    visibleItemCount--;
                }
                // Needs a loaded current user whenever a style-2 code-5 item is present.
                if (item.code == 5 && !BaseApplication.instance.getCurrentUser().hasService()) {
                    visibleItemCount--;
                }
            }
        }
        if (len > 0) {
            LayoutInflater inflater = LayoutInflater.from(hostActivity);
            for (int i = 0; i < len; i++) {
                try {
                    // Style 3 draws every allowed item as a plain row, whatever its own style.
                    if (styleType == 3) {
                        AppInfoRespBean.PersonalItem item = BaseApplication.instance.appInfo.personalItems.get(i);
                        if (buttonMap.keySet().contains(item.code)) {
                            addListButton(inflater, item.code, groupBtn, item.title);
                        }
                    } else {
                        AppInfoRespBean.PersonalItem item = BaseApplication.instance.appInfo.personalItems.get(i);
                        Set<Integer> keys = buttonMap.keySet();
                        int style = BaseApplication.instance.appInfo.personalItems.get(i).style;
                        if (keys.contains(item.code)) {
                            // Style-1 items become rows in groupBtn, but the container is hidden
                            // right away; a later style-2 branch may make it visible again.
                            if (style == 1) {
                                addListButton(inflater, item.code, groupBtn, item.title);
                                groupBtn.setVisibility(View.GONE);
                            } else if (style == 2) {
                                // The whole style-2 group shares one layout chosen by the count: 6
                                // or 12 use the three-column grid, 2, 4 or 8 the two-column grid,
                                // 1 a single row, 3 or 9 the three-column grid, and other odd
                                // counts make the first item a special row with the rest laid out
                                // as for count - 1.
                                int count = visibleItemCount;
                                // A count of 0 also lands here and picks the three-column grid,
                                // e.g. when the only style-2 item is code 1, which addMenuButton
                                // skips.
                                if (count % 2 == 0) {
                                    if (count % 3 == 0) {
                                        addMenuButton(inflater, item.code, item.title);
                                        gridView.setVisibility(View.VISIBLE);
                                    } else {
                                        addDoubleMenuButton(inflater, item.code, gridViewDouble, item.title);
                                        gridViewDouble.setVisibility(View.VISIBLE);
                                    }
                                    shadowLayout001.setVisibility(View.GONE);
                                } else if (count == 1) {
                                    addListButton(inflater, item.code, groupBtn, item.title);
                                    groupBtn.setVisibility(View.VISIBLE);
                                    shadowLayout001.setVisibility(View.VISIBLE);
                                } else if (count % 3 == 0) {
                                    addMenuButton(inflater, item.code, item.title);
                                    gridView.setVisibility(View.VISIBLE);
                                    shadowLayout001.setVisibility(View.GONE);
                                } else {
                                    // an odd count: the first item becomes a special row, the rest fill the grid
                                    int tempEven = count - 1;
                                    // The first item reaching here always takes the special-row
                                    // slot; if that item is code 1, addSpecialButton returns
                                    // without a row because styleType is not 3.
                                    if (++groupCount != 1) {
                                        if (tempEven % 3 == 0) {
                                            addMenuButton(inflater, item.code, item.title);
                                            gridView.setVisibility(View.VISIBLE);
                                        } else {
                                            addDoubleMenuButton(inflater, item.code, gridViewDouble, item.title);
                                            gridViewDouble.setVisibility(View.VISIBLE);
                                        }
                                    } else {
                                        addSpecialButton(inflater, item.code, groupBtn, 1, item.title);
                                        groupBtn.setVisibility(View.VISIBLE);
                                        shadowLayout001.setVisibility(View.VISIBLE);
                                    }
                                }
                            } else if (style == 3) {
                                addListButton(inflater, item.code, groupBtn003, item.title);
                                groupBtn003.setVisibility(View.VISIBLE);
                                shadowLayout003.setVisibility(View.VISIBLE);
                            } else if (style == 4) {
                                addListButton(inflater, item.code, groupBtn004, item.title);
                                groupBtn004.setVisibility(View.VISIBLE);
                            } else if (style == 5) {
                                addListButton(inflater, item.code, groupBtn005, item.title);
                                groupBtn005.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                } catch (Exception e) {
                    ErrorLogger.log(e);
                }
            }

            // Null unless a code-2 row was built at some point; with an org link in style 3, a
            // purchase row is then added by hand.
            PersonalButton btn = buttonMap.get(2);
            if (hasOrgLink && btn == null && styleType == 3) {
                addListButton(inflater, 2, groupBtn, "购买记录");
            }

            // Style 3 adds baby rows; other styles add both baby grid cells plus a special stage
            // row, and updateBabyButtonVisibility later picks which of these stay visible.
            if (BaseApplication.instance.appInfo.hasBaby()) {
                if (styleType == 3) {
                    addListButton(inflater, -1, groupBtn, "宝宝档案");
                    addListButton(inflater, -2, groupBtn, "更改状态");
                    gridViewBaby.setVisibility(View.GONE);
                } else {
                    BabyStatus babyInfo = BaseApplication.instance.babyInfo;
                    if (babyInfo != null) {
                        BabyStatus babyInfoCopy = babyInfo.clone();
                    }
                    addDoubleMenuButton(inflater, -2, gridViewBaby, "更改状态");
                    addDoubleMenuButton(inflater, -1, gridViewBaby, "宝宝档案");

                    addSpecialButton(inflater, -2, shadowBaby, 1, "更改状态");
                    gridViewBaby.setVisibility(View.VISIBLE);
                    babyLayout.setVisibility(View.VISIBLE);
                }
            } else {
                gridViewBaby.setVisibility(View.GONE);
                babyLayout.setVisibility(View.GONE);
            }
            // The purchase-record row, code -3, is added last in style 3;
            // updatePurchaseRecordButton sets its label and visibility.
            if (ProductUtils.isPurchaseRecordVisible() && styleType == 3) {
                addListButton(inflater, -3, groupBtn, "购买记录");
            }
        }
        // The balance row text depends on the current user's balance, so it is filled once the row
        // exists.
        updateBalanceText();
    }
    // </editor-fold>

    // <editor-fold desc="header button">
    public static int dpToPx(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Builds one cell of the three-column grid: the switch picks icon and text per code, and code
     * 3 shows the formatted balance as its title instead of an icon.
     */
    private void addMenuButton(LayoutInflater inflater, int btnCode, String text) {
        boolean hiddenCount = false;
        String count = "";
        int resIcon = R.mipmap.grzx_icon_wdsc;

        // Code 1 never gets a grid cell, matching its exclusion from the count in
        // rebuildAllButtons.
        if (btnCode == 1) return;
        switch (btnCode) {
            case 3:
                count = new DecimalFormat("0.00").format(BaseApplication.instance.getCurrentUser().balance);
                resIcon = -1;
                break;
            case 4:
                resIcon = R.mipmap.grzx_icon_jhm;
                hiddenCount = true;
                break;
            case -1:
                resIcon = R.mipmap.grzx_icon_bbda;
                hiddenCount = true;
                break;
            case -2:
                resIcon = R.mipmap.grzx_icon_ggzt;
                hiddenCount = true;
                break;
            case -3:
                text = "";
                hiddenCount = true;
                resIcon = R.mipmap.grzx_icon_gmjl;
                break;
            case 11:
            case 24:
                resIcon = R.mipmap.grzx_icon_wbdb;
                hiddenCount = true;
                break;
            // Without the baby flag, code 9 builds nothing and hides the style-3 container's
            // shadow.
            case 9:
                if (!isBabyEnabled) {
                    shadowLayout003.setVisibility(View.GONE);
                    return;
                }
                hiddenCount = true;
                break;
            case 14:
                resIcon = R.mipmap.grzx_icon_wdfk;
                hiddenCount = true;
                break;
            // Code 5 is built only for users with a service, consistent with the count that left
            // it out.
            case 5:
                boolean hasVipBean = BaseApplication.instance.getCurrentUser().hasService();
                if (!hasVipBean) {
                    return;
                }
                resIcon = R.mipmap.grzx_icon_wdsy;
                hiddenCount = true;
                break;
            case 2:
                resIcon = R.mipmap.grzx_icon_gmjl;
                hiddenCount = true;
                break;
            case 6:
                resIcon = R.mipmap.grzx_icon_wdfw;
                hiddenCount = true;
                break;
            case 13:
                resIcon = R.mipmap.grzx_icon_xxjf;
                hiddenCount = true;
                break;
            case 12:
                resIcon = R.mipmap.grzx_icon_xxbb;
                hiddenCount = true;
                break;
            case 16:
                resIcon = R.mipmap.grzx_icon_wdrw;
                hiddenCount = true;
                break;
            // Code 17 shows an org name: orgName once after updataOrgName, else the first org; an
            // empty org list throws IndexOutOfBoundsException, which the per-item catch in
            // rebuildAllButtons logs.
            case 17:
                List<OrgBean> list = BaseApplication.instance.getOrgData().getValue();
                if (list != null) {
                    if (orgNameChanged) {
                        text = orgName;
                        orgNameChanged = false;
                    } else {
                        text = list.get(0).getName();
                    }
                }
                resIcon = R.mipmap.grzx_icon_wdqy;
                hiddenCount = true;
                break;
            case -4:
                hiddenCount = true;
                break;
            case -5:
                resIcon = R.mipmap.grzx_icon_gmjl;
                hiddenCount = true;
                break;
            case -6:
                resIcon = R.mipmap.grzx_icon_wdfk;
                hiddenCount = true;
                break;
            case -7:
                resIcon = R.mipmap.grzx_icon_syzd;
                hiddenCount = true;
                break;
            case -8:
                resIcon = R.mipmap.grzx_icon_gywm;
                hiddenCount = true;
                break;
            case 23:
                resIcon = R.mipmap.grzx_icon_wdsj;
                hiddenCount = true;
                break;
            case 19:
                resIcon = R.mipmap.grzx_icon_lsjl;
                hiddenCount = true;
                break;
            case 22:
                resIcon = R.mipmap.grzx_icon_wjdb;
                hiddenCount = true;
                break;
            case 25:
                resIcon = R.mipmap.grzx_icon_wjdk;
                hiddenCount = true;
                break;
            case 7:
                resIcon = R.mipmap.grzx_icon_wdbm;
                hiddenCount = true;
                break;
            // Codes outside the switch get no text and icon -1.
            default:
                text = "";
                hiddenCount = true;
                resIcon = -1;
                break;
        }

        if (btnCode == -7 || btnCode == -8) {
            dpToPx(getContext(), 4f);
        }

        // Inflating with the grid as parent gives the cell grid layout params without attaching
        // it; addView then attaches it, with a generated id so ids stay unique.
        PersonalGridButton btn = (PersonalGridButton) inflater.inflate(R.layout.layout_personal_btn_newstyle, gridView, false);
        btn.setId(View.generateViewId());
        gridView.addView(btn);

        // Stored by code so later lookups find this cell; an earlier cell for the same code is
        // replaced in the map.
        gridButtonMap.put(btnCode, btn);

        btn.setTag(btnCode);

        // Width is based on the shorter screen side so the cell size is the same in both
        // orientations.
        Display d = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        d.getSize(size);
        int width = 0;
        if (size.x < size.y) {
            //竖型
            width = size.x - dpToPx(getContext(), 15 * 2);
        } else {
            //横屏
            width = size.y - dpToPx(getContext(), 15 * 2);
        }

        // Example: a 1080 x 2340 screen at density 3 gives 1080 - 90 = 990, 990 / 3 = 330 and 330
        // - 48 = 282 px.
        btn.setWidth(width / 3 - dpToPx(getContext(), 8 * 2));
        // The click listener sits on the inner background, so the tag is set there too;
        // ButtonClickListener reads the tag of the view that was clicked.
        ConstraintLayout cellBg = btn.findViewById(R.id.personal_vip_bg);
        cellBg.setTag(btnCode);
        cellBg.setOnClickListener(clickListener);

        btn.setText(text);
        // The balance cell (code 3) shows a text title; every other code shows its icon.
        if (!hiddenCount) {
            btn.setTitle(count);
            btn.setTitleVisible(View.VISIBLE);
            btn.setIconVisible(View.GONE);
        } else {
            btn.setIcon(resIcon);
            btn.setTitleVisible(View.GONE);
            btn.setIconVisible(View.VISIBLE);
        }
    }

    /**
     * Builds one cell of a two-column grid: the icon and text rules match addMenuButton, but the
     * cell goes into the given grid, either the general two-column grid or the baby grid.
     */
    private void addDoubleMenuButton(LayoutInflater inflater, int btnCode, GridLayout gridLayout, String text) {
        boolean hiddenCount = false;
        String count = "";
        int resIcon = R.mipmap.grzx_icon_wdsc;

        if (btnCode == 1) return;
        switch (btnCode) {
            case 3:
                count = new DecimalFormat("0.00").format(BaseApplication.instance.getCurrentUser().balance);
                resIcon = -1;
                break;
            case 4:
                resIcon = R.mipmap.grzx_icon_jhm;
                hiddenCount = true;
                break;
            case -1:
                resIcon = R.mipmap.grzx_icon_bbda;
                hiddenCount = true;
                break;
            case -2:
                resIcon = R.mipmap.grzx_icon_ggzt;
                hiddenCount = true;
                break;
            case -3:
                text = "";
                hiddenCount = true;
                resIcon = R.mipmap.grzx_icon_gmjl;
                break;
            case 11:
            case 24:
                resIcon = R.mipmap.grzx_icon_wbdb;
                hiddenCount = true;
                break;
            case 9:
                if (!isBabyEnabled) {
                    shadowLayout003.setVisibility(View.GONE);
                    return;
                }
                hiddenCount = true;
                break;
            case 14:
                resIcon = R.mipmap.grzx_icon_wdfk;
                hiddenCount = true;
                break;
            case 5:
                boolean hasVipBean = BaseApplication.instance.getCurrentUser().hasService();
                if (!hasVipBean) {
                    return;
                }
                resIcon = R.mipmap.grzx_icon_wdsy;
                hiddenCount = true;
                break;
            case 2:
                resIcon = R.mipmap.grzx_icon_gmjl;
                hiddenCount = true;
                break;
            case 6:
                resIcon = R.mipmap.grzx_icon_wdfw;
                hiddenCount = true;
                break;
            case 13:
                resIcon = R.mipmap.grzx_icon_xxjf;
                hiddenCount = true;
                break;
            case 12:
                resIcon = R.mipmap.grzx_icon_xxbb;
                hiddenCount = true;
                break;
            case 16:
                resIcon = R.mipmap.grzx_icon_wdrw;
                hiddenCount = true;
                break;
            case 17:
                List<OrgBean> list = BaseApplication.instance.getOrgData().getValue();
                if (list != null) {
                    if (orgNameChanged) {
                        text = orgName;
                        orgNameChanged = false;
                    } else {
                        text = list.get(0).getName();
                    }
                }
                resIcon = R.mipmap.grzx_icon_wdqy;
                hiddenCount = true;
                break;
            case -4:
                hiddenCount = true;
                break;
            case -5:
                resIcon = R.mipmap.grzx_icon_gmjl;
                hiddenCount = true;
                break;
            case -6:
                resIcon = R.mipmap.grzx_icon_wdfk;
                hiddenCount = true;
                break;
            case -7:
                resIcon = R.mipmap.grzx_icon_syzd;
                hiddenCount = true;
                break;
            case -8:
                resIcon = R.mipmap.grzx_icon_gywm;
                hiddenCount = true;
                break;
            case 23:
                resIcon = R.mipmap.grzx_icon_wdsj;
                hiddenCount = true;
                break;
            case 19:
                resIcon = R.mipmap.grzx_icon_lsjl;
                hiddenCount = true;
                break;
            case 22:
                resIcon = R.mipmap.grzx_icon_wjdb;
                hiddenCount = true;
                break;
            case 25:
                resIcon = R.mipmap.grzx_icon_wjdk;
                hiddenCount = true;
                break;
            case 7:
                resIcon = R.mipmap.grzx_icon_wdbm;
                hiddenCount = true;
                break;
            default:
                text = "";
                hiddenCount = true;
                resIcon = -1;
                break;
        }

        if (btnCode == -7 || btnCode == -8) {
            dpToPx(getContext(), 4f);
        }

        // The cell is inflated against the target grid for layout params and then added, the same
        // as in addMenuButton.
        PersonalGridButtonDouble btn = (PersonalGridButtonDouble) inflater.inflate(R.layout.layout_personal_btn_newstyle_double, gridLayout, false);
        btn.setId(View.generateViewId());
        gridLayout.addView(btn);

        gridDoubleMap.put(btnCode, btn);

        btn.setTag(btnCode);
        Display d = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        d.getSize(size);
        int width = 0;
        if (size.x < size.y) {
            //竖型
            width = size.x;
        } else {
            //横屏
            width = size.y;
        }
        // Each cell takes 44 % of the shorter screen side, e.g. 1080 * 0.44 = 475.2, stored as 475
        // px.
        Double w = Double.valueOf(width) * 0.44;
        btn.setWidth(w.intValue());
        // As in the three-column grid, the tag sits on the inner background that receives clicks.
        ConstraintLayout cellBg = btn.findViewById(R.id.personal_vip_bg_grid_double);
        cellBg.setTag(btnCode);
        cellBg.setOnClickListener(clickListener);
        btn.setText(text);
        if (!hiddenCount) {
            btn.setTitleText(count);
            btn.setTitleVisible(View.VISIBLE);
            btn.setIconVisible(View.GONE);
        } else {
            btn.setIcon(resIcon);
            btn.setTitleVisible(View.GONE);
            btn.setIconVisible(View.VISIBLE);
        }
    }

    /**
     * Builds one list row: the switch chooses icon, label and sometimes a special layout; unlike
     * the grid builders, code 1 gets the message layout in style 3 and code 3 the recharge layout.
     */
    private void addListButton(LayoutInflater inflater, int btnCode, LinearLayout ll, String text) {
        // Read up front because code 17 needs it both for its label and for the title check after
        // the switch.
        List<OrgBean> list = BaseApplication.instance.getOrgData().getValue();
        int resIcon = R.mipmap.grzx_icon_wdsc;
        int btnLayout = R.layout.layout_personal_btn;
        String label = "";
        PersonalButton btn = null;
        switch (btnCode) {
            case 1:
                if (styleType != 3) return;
                btnLayout = R.layout.layout_personal_btn_message;
                resIcon = R.mipmap.grzx_icon_xx_wd_2;
                label = text;
                break;
            case 3:
                if (styleType == 3) {
                    btnLayout = R.layout.layout_personal_btn_recharge;
                } else {
                    label = text;
                }
                resIcon = R.mipmap.grzx_icon_ybye;
                break;
            case 4:
                resIcon = R.mipmap.grzx_icon_jhm;
                label = text;
                break;
            case -1:
                resIcon = R.mipmap.grzx_icon_bbda;
                label = text;
                break;
            case -2:
                resIcon = R.mipmap.grzx_icon_ggzt;
                label = text;
                break;
            // Code -3 starts with an empty label; updatePurchaseRecordButton fills in the text.
            case -3:
                resIcon = R.mipmap.grzx_icon_gmjl;
                break;
            case 11:
            case 24:
                label = text;
                resIcon = R.mipmap.grzx_icon_wbdb;
                break;
            case 9:
                if (!isBabyEnabled) {
                    shadowLayout003.setVisibility(View.GONE);
                    return;
                }
                label = text;
                break;
            case 14:
                label = text;
                resIcon = R.mipmap.grzx_icon_wdfk;
                break;
            case 5:
                boolean hasVipBean = BaseApplication.instance.getCurrentUser().hasService();
                if (!hasVipBean) {
                    return;
                }
                resIcon = R.mipmap.grzx_icon_wdsy;
                label = text;
                break;
            case 2:
                label = text;
                resIcon = R.mipmap.grzx_icon_gmjl;
                break;
            case 6:
                resIcon = R.mipmap.grzx_icon_wdfw;
                label = text;
                break;
            case 13:
                resIcon = R.mipmap.grzx_icon_xxjf;
                label = text;
                break;
            case 12:
                resIcon = R.mipmap.grzx_icon_xxbb;
                label = text;
                break;
            case 16:
                resIcon = R.mipmap.grzx_icon_wdrw;
                label = text;
                break;
            // Without an org list the server title is shown; with one, a name is taken as in
            // addMenuButton, consuming the orgNameChanged flag.
            case 17:
                if (list != null) {
                    if (orgNameChanged) {
                        label = orgName;
                        orgNameChanged = false;
                    } else {
                        label = list.get(0).getName();
                    }
                } else {
                    label = text;
                }
                resIcon = R.mipmap.grzx_icon_wdqy;
                break;
            case -4:
                label = text;
                break;
            case -5:
                label = text;
                resIcon = R.mipmap.grzx_icon_gmjl;
                break;
            case -6:
                label = text;
                resIcon = R.mipmap.grzx_icon_wdfk;
                break;
            case -7:
                resIcon = R.mipmap.grzx_icon_syzd;
                label = text;
                break;
            case -8:
                resIcon = R.mipmap.grzx_icon_gywm;
                label = text;
                break;
            case 23:
                resIcon = R.mipmap.grzx_icon_wdsj;
                label = text;
                break;
            case 19:
                resIcon = R.mipmap.grzx_icon_lsjl;
                label = text;
                break;
            case 22:
                resIcon = R.mipmap.grzx_icon_wjdb;
                label = text;
                break;
            case 25:
                resIcon = R.mipmap.grzx_icon_wjdk;
                label = text;
                break;
            case 7:
                resIcon = R.mipmap.grzx_icon_wdbm;
                label = text;
                break;
            // Unlisted codes keep the default layout with no icon and an empty label.
            default:
                resIcon = -1;
                break;
        }

        // Each layout's root view must be a PersonalButton; clearMessageCount later casts the
        // code-1 row to PersonalButtonMessage.
        btn = (PersonalButton) inflater.inflate(btnLayout, ll, false);
        btn.setId(View.generateViewId());
        ll.addView(btn);

        // Codes not seeded by initButtonMaps, such as the negative ones, join the key set here.
        buttonMap.put(btnCode, btn);

        btn.setTag(btnCode);
        btn.setOnClickListener(clickListener);

        btn.setIcon(resIcon);
        btn.setText(label);
        // Outside style 3 only the code-17 row can show a title, and only for a logged-in user
        // with an org list; all other rows hide it.
        if (styleType != 3) {
            if (btnCode != 17) {
                btn.setTitleVisible(View.GONE);
                btn.setTextSpecialVisible(View.GONE);
            } else if (isGuest || list == null) {
                btn.setTitleVisible(View.GONE);
            } else {
                btn.setTitleText("更换企业");
                btn.setTitleVisible(View.VISIBLE);
                btn.setNextBtnVisible(View.GONE);
                btn.setTextSpecialVisible(View.GONE);
            }
        }
        // Style 3 shows a divider under each row and hides the three extra section wrappers on
        // every call.
        if (styleType == 3) {
            btn.setBottomLineVisibility(View.VISIBLE);
            shadowLayout003.setVisibility(View.GONE);
            shadowLayout004.setVisibility(View.GONE);
            shadowLayout005.setVisibility(View.GONE);
        } else {
            btn.setBottomLineVisibility(View.GONE);
        }
        // The last row added ends up here, and rebuildMenuButtons hides its divider afterwards.
        lastButton = btn;
    }

    /**
     * Builds the special row, which has a prompt text and an arrow; code 3 gets a string-resource
     * label, and baby code -1 or -2 gets its stage label from resources.
     */
    private void addSpecialButton(LayoutInflater inflater, int btnCode, LinearLayout ll, int i, String text) {
        List<OrgBean> list = BaseApplication.instance.getOrgData().getValue();
        int resIcon = R.mipmap.grzx_icon_gmjl;
        int btnLayout = R.layout.layout_personal_special;
        String label = "";
        PersonalButtonSpecial btn = null;
        switch (btnCode) {
            case 1:
                if (styleType != 3) return;
                label = text;
                btnLayout = R.layout.layout_personal_btn_message;
                resIcon = R.mipmap.grzx_icon_xx_wd_2;
                break;
            case 3:
                if (styleType == 3) {
                    btnLayout = R.layout.layout_personal_btn_recharge;
                } else {
                    label = getString(R.string.sts_15053);
                }
                resIcon = R.mipmap.grzx_icon_ybye;
                break;
            case 4:
                label = text;
                resIcon = R.mipmap.grzx_icon_jhm;
                break;
            case -1:
                label = getString(R.string.baby_info);
                resIcon = R.mipmap.grzx_icon_bbda;
                break;
            case -2:
                label = getString(R.string.switch_baby_stage);
                resIcon = R.mipmap.grzx_icon_ggzt;
                break;
            case -3:
                label = "";
                break;
            case 11:
            case 24:
                label = text;
                resIcon = R.mipmap.grzx_icon_wbdb;
                break;
            case 9:
                if (!isBabyEnabled) {
                    shadowLayout003.setVisibility(View.GONE);
                    return;
                }
                label = text;
                resIcon = R.mipmap.grzx_icon_wdsc;
                break;
            case 14:
                label = text;
                resIcon = R.mipmap.grzx_icon_wdfk;
                break;
            case 5:
                boolean hasVipBean = BaseApplication.instance.getCurrentUser().hasService();
                if (!hasVipBean) {
                    return;
                }
                label = text;
                resIcon = R.mipmap.grzx_icon_wdsy;
                break;
            case 2:
                label = text;
                break;
            case 6:
                label = text;
                resIcon = R.mipmap.grzx_icon_wdfw;
                break;
            case 13:
                label = text;
                resIcon = R.mipmap.grzx_icon_xxjf;
                break;
            case 12:
                label = text;
                resIcon = R.mipmap.grzx_icon_xxbb;
                break;
            case 16:
                label = text;
                resIcon = R.mipmap.grzx_icon_wdrw;
                break;
            case 17:
                if (list != null) {
                    if (orgNameChanged) {
                        label = orgName;
                        orgNameChanged = false;
                    } else {
                        label = list.get(0).getName();
                    }
                } else {
                    label = text;
                }
                resIcon = R.mipmap.grzx_icon_wdqy;
                break;
            case -4:
                label = text;
                resIcon = R.mipmap.grzx_icon_wdsc;
                break;
            case -5:
                label = text;
                break;
            case -6:
                label = text;
                resIcon = R.mipmap.grzx_icon_wdfk;
                break;
            case -7:
                label = text;
                resIcon = R.mipmap.grzx_icon_syzd;
                break;
            case -8:
                label = text;
                resIcon = R.mipmap.grzx_icon_gywm;
                break;
            case 23:
                label = text;
                resIcon = R.mipmap.grzx_icon_wdsj;
                break;
            case 19:
                label = text;
                resIcon = R.mipmap.grzx_icon_lsjl;
                break;
            case 22:
                label = text;
                resIcon = R.mipmap.grzx_icon_wjdb;
                break;
            case 25:
                label = text;
                resIcon = R.mipmap.grzx_icon_wjdk;
                break;
            case 7:
                label = text;
                resIcon = R.mipmap.grzx_icon_wdbm;
                break;
            default:
                label = "";
                resIcon = -1;
                break;
        }

        if (btnCode == -7 || btnCode == -8) {
            dpToPx(getContext(), 4f);
        }

        // The row is registered under its code so updateBabyButtonVisibility can find the code -2
        // row.
        btn = (PersonalButtonSpecial) inflater.inflate(btnLayout, ll, false);
        btn.setId(View.generateViewId());
        ll.addView(btn);

        specialButtonMap.put(btnCode, btn);

        btn.setTag(btnCode);
        btn.setOnClickListener(clickListener);

        btn.setIcon(resIcon);
        btn.setText(label);
        String specialStr = getString(R.string.click_to_view);

        btn.setSpecialText(specialStr);
        btn.setSpecialTextVisibility(View.VISIBLE);
        btn.setNextVisibility(View.VISIBLE);
        // Outside style 3: code 3 turns orange and stops; codes other than 13 and -2 stop as they
        // are; code 13 turns orange and then, like code -2, reaches the baby check below.
        if (styleType != 3) {
            if (btnCode != -2) {
                if (btnCode == 3) {
                    btn.setSpecialText("阅币余额");
                    btn.setSpecialTextColor(ContextCompat.getColor(getContext(), R.color.orange));
                    btn.setNextColor(ContextCompat.getColor(getContext(), R.color.orange));
                    btn.setBabyTextVisibility(View.GONE);
                    return;
                }
                if (btnCode != 13) {
                    return;
                }
                btn.setSpecialText("积分兑换");
                btn.setSpecialTextColor(ContextCompat.getColor(getContext(), R.color.orange));
                btn.setNextColor(ContextCompat.getColor(getContext(), R.color.orange));
                btn.setBabyTextVisibility(View.GONE);
            }
            // With baby data configured, the prompt is swapped for the baby text and the arrow
            // stays invisible but keeps its space.
            if (BaseApplication.instance.appInfo.hasBaby()) {
                btn.setSpecialTextVisibility(View.GONE);
                btn.setBabyText("孩子未出生");
                btn.setBabyTextVisibility(View.VISIBLE);
                btn.setNextVisibility(View.INVISIBLE);
            }
        }

    }
    // </editor-fold>

    // <editor-fold desc="internal helpers">

    private void restoreState(Bundle savedInstanceState) {
        // Without a bundle, onCreate's Integer.MIN_VALUE stays.
        if (savedInstanceState != null) {
            currentState = savedInstanceState.getInt("1");
        }
    }

    private void postUiRefresh() {
        // Called from the executor thread and network callbacks, so the refresh view is touched
        // only on the UI thread.
        hostActivity.runOnUiThread(this::stopRefreshing);
    }

    private void stopRefreshing() {
        srl.finishRefresh();
    }

    private void setupViewsHook() {
    }

    private void initViews() {
        srl.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout layout) {
                // Pull-to-refresh forces a request even when cached data is not expired.
                loadPersonalData(true);
            }
        });
        // The menu button shows only when the host enables the side menu.
        if (hostActivity.isMenuEnabled()) {
            btnMenu2.setVisibility(View.VISIBLE);
        } else {
            btnMenu2.setVisibility(View.GONE);
            hostActivity.hasOrgLink();
        }
        try {
            // opt returns an Object; a missing or non-String value, or non-numeric text, throws
            // and falls back to style 3, while "2" parses to 2.
            styleType = Integer.parseInt((String) BaseApplication.instance.appInfo.personalStyle.opt("style"));
        } catch (Exception e) {
            Log.e("xx.Dev", "setViews: ", e);
            styleType = 3;
        }
        // The maps must exist before rebuildMenuButtons, which reads buttonMap's keys;
        // refreshAllViews follows because it looks buttons up in those maps.
        initButtonMaps();
        rebuildMenuButtons();
        refreshAllViews();
        setupViewsHook();
    }

    private void refreshFragments() {
        refreshChildFragments();
    }

    /**
     * Each child page is found by the tag it was added with; only pages currently in the manager
     * are wired, and the rest are skipped.
     */
    private void refreshChildFragments() {
        MessageFragment messageFrag = (MessageFragment) fragmentManager.findFragmentByTag("FRAG_MESSAGE");
        if (messageFrag != null) {
            messageFrag.setListener(this);
        }

        ActivateFragment activateFrag = (ActivateFragment) fragmentManager.findFragmentByTag("FRAG_ACTIVATE");
        if (activateFrag != null) {
            activateFrag.setListener(this);
        }

        PurchaseFragment purchaseFrag = (PurchaseFragment) fragmentManager.findFragmentByTag("FRAG_PURCHASE");
        if (purchaseFrag != null) {
            purchaseFrag.setListener(this);
        }

        ServiceFragment serviceFrag = (ServiceFragment) fragmentManager.findFragmentByTag("FRAG_SERVICE");
        if (serviceFrag != null) {
            serviceFrag.setListener(this);
        }

        FavoriteFragment favoriteFrag = (FavoriteFragment) fragmentManager.findFragmentByTag("FRAG_FAVORITE");
        if (favoriteFrag != null) {
            favoriteFrag.setListener(this);
        }

        PromoFragment promoFrag = (PromoFragment) fragmentManager.findFragmentByTag("FRAG_PROMO");
        if (promoFrag != null) {
            promoFrag.setListener(this);
        }

        AboutUsFragment aboutUsFrag = (AboutUsFragment) fragmentManager.findFragmentByTag("FRAG_ABOUT_US");
        if (aboutUsFrag != null) {
            aboutUsFrag.setListener(this);
        }

        SettingFragment settingFragment = (SettingFragment) fragmentManager.findFragmentByTag("FRAG_SETTING");
        if (settingFragment != null) {
            settingFragment.setListener(this);
            // Settings takes two listeners: the general page listener and the settings callbacks
            // implemented above.
            settingFragment.setSettingListener(this);
        }

        ClearCacheDialog clearDialog = (ClearCacheDialog) fragmentManager.findFragmentByTag("FRAG_CLEAR_CACHE");
        if (clearDialog != null) {
            // The clear-cache dialog is found by the same tag showClearCacheDialog used.
            clearDialog.setClickListener(clearCacheListener);
        }

        EditInfoFragment editFrag = getEditInfoFragment();
        if (editFrag != null) {
            editFrag.setListener(this);
            editFrag.setEditListener(this);
        }
    }

    /**
     * The actions registered here are handled in ActionReceiver.onReceive.
     */
    private void registerReceiver() {
        actionReceiver = new ActionReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("personal_user_info_success");
        filter.addAction("personal_user_info_fail");
        filter.addAction("personal_message_personal_fail");
        filter.addAction("personal_message_personal_success");
        filter.addAction("global_login_notify");
        filter.addAction("decrease_msg_count");
        filter.addAction("get_msg_count");
        filter.addAction("been_kick");
        filter.addAction("personal_switch_to_purchase");
        EventBroadcaster.register(actionReceiver, filter);
    }
    // </editor-fold>

    // <editor-fold desc="message">
    public void applyMessageCount(int count) {
        // A count of 0 clears the badge; any other value, negative included, is shown as is.
        if (count == 0) {
            clearMessageCount();
        } else {
            setMessageCount(count);
        }
    }

    /**
     * Sets the visibility of the toolbar icons: the baby flag takes precedence, then the dark or
     * light theme, then styleType; styles 1 and 2 also pick a message icon through
     * showMessageButton.
     */
    private void updateMessageIcons() {
        updateMessageHook();
        if (isBabyEnabled) {
            btnScan.setVisibility(View.VISIBLE);
            btnReturn.setVisibility(View.VISIBLE);
            btnSetting.setVisibility(View.VISIBLE);
            btnMessageNew.setVisibility(View.GONE);
            btnSettingNew.setVisibility(View.GONE);
            btnMessage2.setVisibility(View.GONE);
            btnMessageAR.setVisibility(View.GONE);
        } else if (isThemeDark || isThemeLight) {
            btnScan.setVisibility(View.GONE);
            btnReturn.setVisibility(View.VISIBLE);
            btnSetting.setVisibility(View.VISIBLE);
            btnMessageNew.setVisibility(View.GONE);
            btnSettingNew.setVisibility(View.GONE);
            btnMessage2.setVisibility(View.GONE);
            btnMessageAR.setVisibility(View.GONE);
            // Under the light theme the per-style settings below override the themed defaults set
            // just above.
            if (isThemeLight) {
                if (styleType == 1) {
                    btnScan.setVisibility(View.GONE);
                    btnReturn.setVisibility(View.VISIBLE);
                    btnSetting.setVisibility(View.GONE);
                    btnMessageNew.setVisibility(View.GONE);
                    btnMessage2.setVisibility(View.GONE);
                    btnSettingNew.setVisibility(View.VISIBLE);
                    btnMessageAR.setVisibility(View.GONE);
                    showMessageButton(btnMessageNew, R.mipmap.grzx_icon_xx_red, R.mipmap.grzx_icon_xx_wd);
                } else if (styleType == 2) {
                    btnScan.setVisibility(View.GONE);
                    btnReturn.setColorFilter(ContextCompat.getColor(getContext(), R.color.black));
                    btnReturn.setVisibility(View.VISIBLE);
                    btnSetting.setColorFilter(ContextCompat.getColor(getContext(), R.color.black));
                    btnSetting.setImageResource(R.mipmap.grzx_icon_sz);
                    btnSetting.setVisibility(View.VISIBLE);
                    btnMessageNew.setVisibility(View.GONE);
                    btnMessage2.setVisibility(View.GONE);
                    btnSettingNew.setVisibility(View.GONE);
                    btnMessageAR.setVisibility(View.GONE);
                    showMessageButton(btnMessageAR, R.mipmap.grzx_icon_xx_wd_2_red, R.mipmap.grzx_icon_xx_wd_2);
                } else if (styleType == 3) {
                    btnScan.setVisibility(View.GONE);
                    btnReturn.setVisibility(View.VISIBLE);
                    btnSetting.setVisibility(View.VISIBLE);
                    btnMessageNew.setVisibility(View.GONE);
                    btnSettingNew.setVisibility(View.GONE);
                    btnMessage2.setVisibility(View.GONE);
                }
            }
        } else if (styleType == 3) {
            btnScan.setVisibility(View.GONE);
            btnReturn.setVisibility(View.GONE);
            btnSetting.setVisibility(View.VISIBLE);
            btnMessageNew.setVisibility(View.GONE);
            btnSettingNew.setVisibility(View.GONE);
            btnMessage2.setVisibility(View.GONE);
            btnMessageAR.setVisibility(View.GONE);
        } else if (styleType == 1) {
            btnScan.setVisibility(View.GONE);
            btnReturn.setVisibility(View.GONE);
            btnSetting.setVisibility(View.GONE);
            btnMessageNew.setVisibility(View.GONE);
            btnMessage2.setVisibility(View.GONE);
            btnSettingNew.setVisibility(View.VISIBLE);
            btnMessageAR.setVisibility(View.GONE);
            showMessageButton(btnMessageNew, R.mipmap.grzx_icon_xx_red, R.mipmap.grzx_icon_xx_wd);
        } else if (styleType == 2) {
            btnScan.setVisibility(View.GONE);
            btnReturn.setVisibility(View.GONE);
            btnSetting.setColorFilter(ContextCompat.getColor(getContext(), R.color.black));
            btnSetting.setImageResource(R.mipmap.grzx_icon_sz);
            btnSetting.setVisibility(View.VISIBLE);
            btnMessageNew.setVisibility(View.GONE);
            btnMessage2.setVisibility(View.GONE);
            btnSettingNew.setVisibility(View.GONE);
            btnMessageAR.setVisibility(View.GONE);
            showMessageButton(btnMessage2, R.mipmap.grzx_icon_xx_wd_2_red, R.mipmap.grzx_icon_xx_wd_2);
        }
    }

    // shows the given message button only when the message module (code 1) is configured
    private void showMessageButton(ImageView messageButton, int redIcon, int normalIcon) {
        // Walks the items until code 1: each item before it hides the button, and code 1 shows it
        // with the red icon when hasNewMessage is set. With an empty or null list the button keeps
        // its current state.
        if (BaseApplication.instance.appInfo.personalItems != null) {
            final int cSize = BaseApplication.instance.appInfo.personalItems.size();
            for (int j = 0; j < cSize; j++) {
                if (BaseApplication.instance.appInfo.personalItems.get(j).code == 1) {
                    if (hasNewMessage) {
                        messageButton.setImageResource(redIcon);
                    } else {
                        messageButton.setImageResource(normalIcon);
                    }
                    messageButton.setVisibility(View.VISIBLE);
                    break;
                } else {
                    //如果是消息模块被隐藏了 将消息按钮隐藏
                    messageButton.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Resets the code-1 row when it exists and always tells the host the count is 0.
     */
    private void clearMessageCount() {
        PersonalButtonMessage pb = (PersonalButtonMessage) buttonMap.get(1);
        if (pb != null) {
            pb.hideCountBadge();
            pb.setIcon(R.mipmap.grzx_icon_xx_wd_2);
            pb.setCount("0");
        }
        hostCallback.setMessageCount(0);
    }

    /**
     * The row text stores the count, which decrementMessageCount later parses back.
     */
    private void setMessageCount(int count) {
        PersonalButtonMessage pb = (PersonalButtonMessage) buttonMap.get(1);
        if (pb != null) {
            pb.showCountBadge();
            pb.setIcon(R.mipmap.grzx_icon_xx_wd_2_red);
            pb.setCount(String.valueOf(count));
        }

        hostCallback.setMessageCount(count);
    }

    /**
     * Runs a full onPageReload first, then lowers the badge by one: "3" becomes 2, while "1",
     * empty text or text that fails to parse clears it. Without a code-1 row nothing is changed
     * and the host is not told.
     */
    private synchronized void decrementMessageCount() {
        onPageReload();
        PersonalButtonMessage pb = (PersonalButtonMessage) buttonMap.get(1);

        if (pb != null) {
            String text = pb.getCount();

            if (!TextUtils.isEmpty(text)) {
                int count = 0;

                try {
                    count = Integer.parseInt(text);
                } catch (NumberFormatException e) {
                    ErrorLogger.log(e);
                }

                if (count != 0) {
                    count--;

                    if (count != 0) {
                        setMessageCount(count);
                        return;
                    }
                }
            }

            clearMessageCount();
        }
    }

    /**
     * Runs on the executor thread; the database is consulted only to decide whether the cached
     * data of kind 3 has expired.
     */
    private void fetchUserInfo(boolean shouldRefreshList) {
        ReadDatabase database = ReadDatabaseManager.getInstance().openDatabase();

        try {

            // The request is sent when forced or when the cache has expired; otherwise nothing is
            // requested and the refresh spinner is not stopped here.
            if (shouldRefreshList || ApiClient.isDataExpired(database, 3)) {
                ApiClient.getPersonalMessage(requestTag, new ResultCallback() {
                    @Override
                    public void onSuccess(String response, Map<String, String> headers) {
                        // The raw response goes to DetailRequest with parse id 80; in this class
                        // the spinner stops when a personal_user_info broadcast arrives.
                        DetailRequest.parseResponse(80, response, headers);
                    }

                    @Override
                    public void onError(Throwable e) {
                        hostActivity.showNetworkError();
                        postUiRefresh();
                    }
                });
            }

        } catch (Exception e) {
            ErrorLogger.log(e);
            postUiRefresh();
        } finally {
            // The database is closed in finally even though the request above is asynchronous and
            // may still be running.
            ReadDatabaseManager.getInstance().closeDatabase();
        }
    }

    public void retryLoadMessageCount() {
        // Nothing is done without a current user.
        if (BaseApplication.instance.getCurrentUser() != null) {
            if (hostCallback != null) {
                //获取一次消息数量
                hostCallback.loadMessageCount();
            } else {
                // While the host callback is not set yet, this retries every 500 ms; onDestroy's
                // removeCallbacksAndMessages ends the loop.
                if (mainHandler != null) {
                    mainHandler.postDelayed(this::retryLoadMessageCount, 500);
                }
            }
        }
    }
    // </editor-fold>

    // <editor-fold desc="header/profile">

    private void setUserLogoMaxWidth() {
        tvUserLogo2.setMaxWidth(tvUserLogoMaxWidth);
    }

    private void setVipUserLogoMaxWidth() {
        tvUserLogo2.setMaxWidth(tvUserLogoMaxWidthVip);
    }

    @SuppressLint("ResourceAsColor")
    private void updateHeaderUi() {
        JSONObject vipMap = null;
        JSONObject orderMap = null;
        int bgId = R.mipmap.ic_psersonal_vip_bg_def;
        String vip_color_z = null;
        String vip_color_h = null;
        String order_color_z = null;
        String order_color_h = null;
        // Only style 1 reads the server color pairs; bgId starts at the default and is changed by
        // the VIP branches below.
        if (styleType == 1) {
            vipMap = (JSONObject) BaseApplication.instance.appInfo.personalStyle.opt("vip_color");
            orderMap = (JSONObject) BaseApplication.instance.appInfo.personalStyle.opt("ord_color");
            try {
                // Color.parseColor throws on a null or malformed value, and a missing map throws
                // NullPointerException; both land in the catch below.
                order_color_z = (String) orderMap.opt("z");
                order_color_h = (String) orderMap.opt("h");
                new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT
                        , new int[]{Color.parseColor(order_color_z), Color.parseColor(order_color_h)});
                vip_color_z = (String) vipMap.opt("z");
                vip_color_h = (String) vipMap.opt("h");
                new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT
                        , new int[]{Color.parseColor(vip_color_z), Color.parseColor(vip_color_h)});
            } catch (Exception e) {
                // order colors stay set only when both color pairs are valid
                order_color_z = null;
                order_color_h = null;
            }
        }
        if (BaseApplication.instance.getCurrentUser() != null) {
            // Type 2 is the guest account: the guest texts are shown, the VIP groups are hidden
            // and isGuest is set.
            if (BaseApplication.instance.getCurrentUser().type == 2) {
                if (styleType == 3) {
                    TextViewUtils.setText(tvUserLogo2, getString(R.string.sts_12006));
                } else {
                    if (styleType == 2) {
                        // Style 2 flattens the header card, with no shadow and square corners, on
                        // a plain background.
                        groupHeaderHeader.setShadowLimit(0);
                        groupHeaderHeader.setShadowOffsetY(0.0F);
                        groupHeaderHeader.setCornerRadius(0);
                        loginLayout.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.c_f6));
                    }
                    TextViewUtils.setText(tvUserLogo2, getString(R.string.sts_12006));
                    TextViewUtils.setText(tvUserLogoVip2, getString(R.string.sts_12062));
                    tvUserLogoArrow.setVisibility(View.VISIBLE);
                    tvUserLogoVip2.setVisibility(View.VISIBLE);
                }
                groupVipBtn.setVisibility(View.GONE);
                groupUserLogoVip.setVisibility(View.GONE);
                isGuest = true;
            } else {
                tvUserLogoArrow.setVisibility(View.VISIBLE);
                TextViewUtils.setText(tvUserLogo2, BaseApplication.instance.getCurrentUser().nickname);
                if (styleType == 3) {
                    tvUserLogoVip2.setVisibility(View.GONE);
                } else {
                    TextViewUtils.setTextRes(tvUserLogoVip2, R.string.vip_label_newstyle);
                }
                isGuest = false;
            }
            // Non-list styles show the newer VIP block: it is hidden when VIP is disabled, shows
            // the join prompt for non-members, and shows renew text and expiry for members.
            if (styleType != 3) {
                if (!BaseApplication.instance.appInfo.isVipEnabled()) {
                    vipNew.setVisibility(View.GONE);
                    groupVipBtnNew.setVisibility(View.GONE);
                    groupUserLogoVip.setVisibility(View.GONE);
                    setUserLogoMaxWidth();
                    bgId = R.mipmap.ic_psersonal_vip_bg_def;
                } else {
                    groupVipBtnNew.setVisibility(View.VISIBLE);
                    // For a non-member the gradient background and join text show and the expiry
                    // views are hidden; the narrower nickname limit applies because no VIP badge
                    // shows.
                    if (!BaseApplication.instance.getCurrentUser().isVip()) {
                        vip_bg.setBackgroundResource(R.drawable.bg_vip_gradualchangecolor);
                        groupUserLogoVip.setVisibility(View.GONE);
                        arrowNew.setColorFilter(ContextCompat.getColor(getContext(), R.color.white_vip_normal));
                        arrowNew.setVisibility(View.VISIBLE);
                        tvVipLabelNew.setVisibility(View.GONE);
                        isvip.setVisibility(View.GONE);
                        vipTime.setVisibility(View.GONE);
                        vipTextNew.setVisibility(View.VISIBLE);
                        TextViewUtils.setTextRes(tvVipLabel, R.string.vip_label_join);
                        setUserLogoMaxWidth();
                        bgId = R.mipmap.ic_psersonal_vip_bg_def;
                    } else {
                        vip_bg.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));
                        userVipLogo.setImageResource(R.mipmap.grzx_bq_vip);
                        groupUserLogoVip.setVisibility(View.VISIBLE);
                        TextViewUtils.setTextRes(tvVipLabelNew, R.string.vip_label_renew);
                        arrowNew.setVisibility(View.INVISIBLE);
                        tvVipLabelNew.setVisibility(View.VISIBLE);
                        isvip.setVisibility(View.VISIBLE);
                        TextViewUtils.setText(vipTime, BaseApplication.instance.getCurrentUser().getVipExpireText());
                        vipTime.setVisibility(View.VISIBLE);
                        vipTextNew.setVisibility(View.GONE);
                        if (styleType != 3) {
                            if (BaseApplication.instance.getCurrentUser().type == 2) {
                                TextViewUtils.setTextRes(tvUserLogoVip, R.string.sts_12062);
                            } else {
                                TextViewUtils.setTextRes(tvUserLogoVip, R.string.vip_label_newstyle);
                            }
                            tvUserLogoVip2.setVisibility(View.GONE);
                        } else {
                            TextViewUtils.setText(tvUserLogoVip, BaseApplication.instance.getCurrentUser().getVipExpireText());
                        }
                        // Members get the VIP badge beside the name, so the nickname width limit
                        // changes to the VIP variant.
                        setVipUserLogoMaxWidth();
                        bgId = R.mipmap.ic_psersonal_vip_bg;
                    }
                }
            } else {
                // Style 3 uses the older VIP group and never shows the newer block.
                vipNew.setVisibility(View.GONE);
                if (!BaseApplication.instance.appInfo.isVipEnabled()) {
                    groupVipBtnNew.setVisibility(View.GONE);
                    groupVipBtn.setVisibility(View.GONE);
                    groupUserLogoVip.setVisibility(View.GONE);
                    setUserLogoMaxWidth();
                    bgId = R.mipmap.ic_psersonal_vip_bg_def;
                } else {
                    groupVipBtn.setVisibility(View.VISIBLE);
                    if (!BaseApplication.instance.getCurrentUser().isVip()) {
                        TextViewUtils.setTextRes(tvVipLabel, R.string.vip_label_join);
                        setUserLogoMaxWidth();
                        bgId = R.mipmap.ic_psersonal_vip_bg_def;
                    } else {
                        groupUserLogoVip.setVisibility(View.VISIBLE);
                        TextViewUtils.setTextRes(tvVipLabel, R.string.vip_label_renew);
                        TextViewUtils.setText(tvUserLogoVip, BaseApplication.instance.getCurrentUser().getVipExpireText());
                        setVipUserLogoMaxWidth();
                        bgId = R.mipmap.ic_psersonal_vip_bg;
                    }
                }
            }
        }
        // The dark theme always uses one fixed header color.
        if (isThemeDark) {
            ivHeaderBg2.setGradientColors(Color.parseColor("#2851a4"), Color.parseColor("#2851a4"));
        } else {
            if (styleType == 1) {
                // Style 1 without both color maps uses the default image and the default blue
                // gradient.
                if (vipMap == null || orderMap == null) {
                    ivHeaderBg2.setImageResource(bgId);
                    ivHeaderBg2.setGradientColors(Color.parseColor("#009BFF"), Color.parseColor("#017DFF"));
                } else {
                    if (BaseApplication.instance.getCurrentUser().isVip()) {
                        // The color variables are non-null only when every color parsed; members
                        // get the VIP pair, others the order pair, and both fall back to the
                        // default blue pair.
                        if (order_color_z != null && order_color_h != null) {
                            ivHeaderBg2.setGradientColors(Color.parseColor(vip_color_z), Color.parseColor(vip_color_h));
                        } else {
                            ivHeaderBg2.setGradientColors(Color.parseColor("#009BFF"), Color.parseColor("#017DFF"));
                        }
                    } else {
                        if (order_color_z != null && order_color_h != null) {
                            ivHeaderBg2.setGradientColors(Color.parseColor(order_color_z), Color.parseColor(order_color_h));
                        } else {
                            ivHeaderBg2.setGradientColors(Color.parseColor("#009BFF"), Color.parseColor("#017DFF"));
                        }
                    }
                }
            } else if (styleType == 2) {
                ivHeaderBg2.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.c_f6));
            } else {
                // Style 3 and any other style use the image chosen by the VIP branches.
                ivHeaderBg2.setImageResource(bgId);
            }
        }
    }

    private void loadUserAvatar() {
        // Needs a loaded current user; the theme flag is passed along to the avatar loader.
        BaseApplication.instance.getCurrentUser().loadAvatar(this, ivUserLogo2, isThemeDark);
    }

    // </editor-fold>

    // <editor-fold desc="user info">

    private void refreshUserData() {
        // Request id 83 is the id onGetMessage filters on, so the result comes back through that
        // subscriber.
        if (BaseApplication.instance.getCurrentUser() != null) {
            int userId = BaseApplication.instance.getCurrentUser().id;
            int providerId = BaseApplication.instance.getCurrentUser().type;
            DetailRequest.requestUserInfo(true, userId, requestTag, true, 83, false, providerId);
        }
    }

    private void loadPersonalData(boolean shouldRefreshList) {
        // No user means no load and no spinner change.
        if (BaseApplication.instance.getCurrentUser() == null) {
            return;
        }

        // Offline, only the refresh spinner is stopped; online, the work moves to the shared
        // executor because fetchUserInfo opens the database.
        if (ApiClient.isNetworkConnected()) {
            BaseApplication.instance.executor.execute(() -> fetchUserInfo(shouldRefreshList));
        } else {
            postUiRefresh();
        }
    }

    /**
     * Exists as a no-argument method reference for the delayed post in openVipCenterEvent.
     */
    private void loadPersonalDataForced() {
        loadPersonalData(true);
    }
    // </editor-fold>

    @Override
    public void onMessageTabSelected() {
        // Unlike openMessageEntry, this clears the back stack first and opens the message page
        // with fromTab true.
        if (currentState != 1) {
            resetPendingState();
            notifyHostLoading();
            openMessage(true);
            currentState = 1;
        }
    }

    @Override
    public void onBackPressedCompat() {
        handleBackPress();
    }

    @Override
    public void onPageOrgInfo() {
        // Clears the back stack and opens the newer classroom page unless it is already shown.
        if (currentState != 20) {
            resetPendingState();
            notifyHostLoading();
            openClassroomNew();
            currentState = 20;
        }
    }

    @Override
    public void onPageClassroom() {
        if (currentState != 11) {
            resetPendingState();
            notifyHostLoading();
            openClassroom();
            currentState = 11;
        }
    }

    public void openVipCenterA(boolean flag) {
        // Both VIP helpers run the same VIPFragment call with the host's fragment manager.
        VIPFragment.openWithFlag(hostActivity.getSupportFragmentManager(), flag);
    }

    public void openVipCenterB(boolean flag) {
        VIPFragment.openWithFlag(hostActivity.getSupportFragmentManager(), flag);
    }

    // consumes touches so they do not reach the views below this page
    private static boolean consumeTouch(View view, MotionEvent event) {
        return true;
    }

    private void updateButtonVisibilityByFlags() {
        // Code 5 shows only for a user with a service, and code 9 only when the baby flag is set.
        PersonalButton btn = buttonMap.get(5);

        if (btn != null) {
            if (BaseApplication.instance.getCurrentUser() == null || !BaseApplication.instance.getCurrentUser().hasService()) {
                btn.setVisibility(View.GONE);
            } else {
                btn.setVisibility(View.VISIBLE);
            }

        }

        btn = buttonMap.get(9);

        if (btn != null) {
            if (!isBabyEnabled) {
                btn.setVisibility(View.GONE);
            } else {
                btn.setVisibility(View.VISIBLE);
            }
        }

        btn = buttonMap.get(3);

        if (btn != null) {
            // A rechargeFlag other than 1 hides the balance row; in style 3 it stays hidden, while
            // in other styles the next line shows it again, e.g. style 1 with flag 0 ends visible.
            if (BaseApplication.instance.appInfo.rechargeFlag != 1) {
                btn.setVisibility(View.GONE);
                if (styleType == 3) {
                    return;
                }
            }
            btn.setVisibility(View.VISIBLE);
        }
    }

    private void refreshAllViews() {
        // Header first, then button visibility, then the text updates, because updateBalanceText
        // and updatePurchaseButton only touch rows that are visible.
        updateHeaderUi();
        loadUserAvatar();
        updateButtonVisibilityByFlags();
        updatePurchaseButton();
        updateBalanceText();
        updatePurchaseRecordButton();
        updateBabyButtonVisibility();
        updateMessageIcons();
    }

    public void refreshHeaderAndData() {
        // Starts a user-info request and the message-count load (which may retry); neither result
        // is awaited.
        refreshUserData();
        retryLoadMessageCount();
    }

    private void refreshOnResume() {
        refreshWithOptionalReload(true);
    }

    private void refreshWithOptionalReload(boolean shouldReload) {
        // After an optional reload, the logout result is announced, and for guest or role-3 users
        // the host reloads for that role.
        if (shouldReload) {
            reloadAll();
        }

        UserRoleHelper.notifyLogoutSuccess();

        if (UserRoleHelper.isGuest() || UserRoleHelper.isRole3()) {
            hostActivity.reloadForRole();
        }
    }

    public void updatePurchaseButton() {
        PersonalButton pb = buttonMap.get(2);
        if (pb != null) {
            // Only a visible purchase row is relabeled; with an org link, purchase states 2 and 1
            // get their own labels, and everything else uses the default label.
            if (pb.getVisibility() == View.VISIBLE) {
                if (hasOrgLink) {
                    if (hostCallback.getPurchaseState() == 2) {
                        pb.setText(R.string.sts_12058);
                        return;
                    } else if (hostCallback.getPurchaseState() == 1) {
                        pb.setText(R.string.sts_12006);
                        return;
                    }
                }
                pb.setText(R.string.sts_15044);
            }
        }

    }

    private void openLoginScreen() {
        hostActivity.showLogin(false, true);
    }

    private void handlePurchaseClick() {
        onPurchaseClick();
    }

    private void applyThemeRes() {
        LayoutUtils.applyTheme(hostActivity);
    }

    public boolean handleBackPress() {
        // Returns true when there is nothing to pop; otherwise the back press is handled here and
        // false is returned.
        int fragCount = fragmentManager.getBackStackEntryCount();
        if (fragCount == 0) {
            return true;
        }

        // With one entry left, the host is told the child view is closing before the pop.
        if (fragCount == 1) {
            notifyHostLoading();
        }

        handleBackOnUserCancel();
        return false;
    }

    private void updateBabyButtonVisibility() {
        // Style 3 rows: the stage row shows for a logged-in user when baby data is configured, and
        // the info row also needs a born baby.
        if (styleType == 3) {
            PersonalButton babyInfoBtn = buttonMap.get(-1);
            PersonalButton babyStageBtn = buttonMap.get(-2);
            if (babyStageBtn != null) {
                if (BaseApplication.instance.appInfo.hasBaby() && !BaseApplication.instance.getCurrentUser().isGuest()) {
                    babyStageBtn.setVisibility(View.VISIBLE);
                } else {
                    babyStageBtn.setVisibility(View.GONE);
                }
            }
            if (babyInfoBtn != null) {
                if (BaseApplication.instance.appInfo.hasBaby() && !BaseApplication.instance.getCurrentUser().isGuest()) {
                    BabyStatus status = BaseApplication.instance.babyInfo;
                    if (status != null && status.isBorn()) {
                        babyInfoBtn.setVisibility(View.VISIBLE);
                        return;
                    }
                }
                babyInfoBtn.setVisibility(View.GONE);
            }
        } else {
            // Other styles need both grid cells and the special row: a guest with baby data sees
            // none of them, no baby data leaves them as they are, an unborn or unknown baby shows
            // only the special row, and a born baby shows both grid cells.
            GridLayout grid = gridDoubleMap.get(-1);
            GridLayout grid2 = gridDoubleMap.get(-2);
            PersonalButtonSpecial lay = specialButtonMap.get(-2);
            if (lay != null && grid != null && grid2 != null) {
                if (BaseApplication.instance.appInfo.hasBaby() && BaseApplication.instance.getCurrentUser().isGuest()) {
                    grid2.setVisibility(View.GONE);
                    grid.setVisibility(View.GONE);
                } else {
                    if (!BaseApplication.instance.appInfo.hasBaby() || BaseApplication.instance.getCurrentUser().isGuest()) {
                        return;
                    }
                    BabyStatus status = BaseApplication.instance.babyInfo;
                    if (status == null || !status.isBorn()) {
                        grid2.setVisibility(View.GONE);
                        grid.setVisibility(View.GONE);
                        lay.setVisibility(View.VISIBLE);
                        return;
                    }
                    grid2.setVisibility(View.VISIBLE);
                    grid.setVisibility(View.VISIBLE);
                }
                lay.setVisibility(View.GONE);
            }
        }

    }

    private void updateBalanceText() {
        // Only a visible balance row is updated.
        PersonalButton btn = buttonMap.get(3);

        if (btn != null) {
            if (btn.getVisibility() == View.VISIBLE) {
                // Example: a balance of 12.5 formats as "12.50"; the span colors its first
                // occurrence in the formatted text, so a coin name that contains the same digits
                // earlier would move the colored part.
                String balance = new DecimalFormat("0.00").format(BaseApplication.instance.getCurrentUser().balance);
                String balanceText = getString(R.string.s0071, balance, BaseApplication.instance.appInfo.coinName);
                SpannableString ss = new SpannableString(balanceText);
                int indexOfBalance = balanceText.indexOf(balance);
                ss.setSpan(new ForegroundColorSpan(balanceColor), indexOfBalance, indexOfBalance + balance.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                btn.setText(ss);
            }
        }
    }

    private void updatePurchaseRecordButton() {
        // Only style 3 builds the code -3 row; it is hidden for guests or when ProductUtils rules
        // it out, and otherwise labeled with the coin name.
        if (styleType == 3) {
            PersonalButton btn = buttonMap.get(-3);
            if (btn != null) {
                if (BaseApplication.instance.getCurrentUser().isGuest() || !ProductUtils.isPurchaseRecordVisible()) {
                    btn.setVisibility(View.GONE);
                } else {
                    btn.setVisibility(View.VISIBLE);
                    btn.setText(getString(R.string.s00711, BaseApplication.instance.appInfo.coinName));
                }
            }
        }
    }

    // <editor-fold desc="entrance">

    private void onLoginNotify() {
        // A login broadcast rebuilds the whole page.
        reloadAll();
    }

    private void onPurchaseClick() {
        // With an org link, purchase states 2 and 1 are handed to the host; any other state opens
        // the purchase page unless it is already shown.
        if (InputHelper.isBusy()) return;
        if (hasOrgLink) {
            if (hostCallback.getPurchaseState() == 2) {
                hostCallback.handlePurchaseStateTwo();
                return;
            }
            if (hostCallback.getPurchaseState() == 1) {
                hostCallback.handlePurchaseStateOne();
                return;
            }
        }

        openPurchaseEntry();
    }

    private void openPurchaseEntry() {
        if (currentState == 0) {
            return;
        }
        // Opened with fromMessage false, unlike showPurchaseOnRecover.
        openPurchase(false);
        currentState = 0;
    }

    private void onBookcaseClick() {
        if (InputHelper.isBusy()) return;
        if (currentState != 15) {
            openBookCase();
            currentState = 15;
        }
    }

    private void postNavigateEvent() {
        // Posts a tab switch to index 0 for whoever listens; no page is opened here.
        EventBus.getDefault().post(new TabSwitchEvent(0));
    }

    private void postAboutUsEvent() {
        EventBus.getDefault().post(new AboutUsEvent());
    }

    private void postFeedbackRecordEvent() {
        EventBus.getDefault().post(new FeedbackRecordEvent());
    }

    private void openAboutUs() {
        // Each open method has FragmentRouter show a page in the host container under a fixed tag,
        // which other methods use for lookup, then tells the host a child page opened.
        FragmentRouter.showAboutUs(fragmentManager, "FRAG_ABOUT_US", this, hostCallback.getContainerId());
        notifyHostLoadEnd();
    }

    private void openSettings() {
        FragmentRouter.showSetting(fragmentManager, "FRAG_SETTING", this, this, hostCallback.getContainerId());
        notifyHostLoadEnd();
    }

    private void openEditInfo() {
        FragmentRouter.showEditInfo(fragmentManager, "FRAG_EDIT_INFO", this, this, hostCallback.getContainerId());
        notifyHostLoadEnd();
    }

    private void openPromo() {
        FragmentRouter.showPromo(fragmentManager, "FRAG_PROMO", this, hostCallback.getContainerId());
        notifyHostLoadEnd();
    }

    private void openPurchase(boolean fromMessage) {
        FragmentRouter.showPurchase(fragmentManager, "FRAG_PURCHASE", fromMessage, this, hostCallback.getContainerId());
        notifyHostLoadEnd();
    }

    private void openClassroom() {
        FragmentRouter.showClassroom(fragmentManager, "FRAG_CLASSROOM", hostCallback.getContainerId());
        notifyHostLoadEnd();
    }

    private void openClassroomNew() {
        FragmentRouter.showClassroomNew(fragmentManager, "FRAG_CLASSROOM_NEW", hostCallback.getContainerId());
        notifyHostLoadEnd();
    }

    private void openService() {
        FragmentRouter.showService(fragmentManager, "FRAG_SERVICE", this, hostCallback.getContainerId());
        notifyHostLoadEnd();
    }

    private void openActivate() {
        FragmentRouter.showActivate(fragmentManager, "FRAG_ACTIVATE", this, hostCallback.getContainerId());
        notifyHostLoadEnd();
    }

    private void openMessage(boolean fromTab) {
        FragmentRouter.showMessage(fragmentManager, "FRAG_MESSAGE", fromTab, this, hostCallback.getContainerId());
        notifyHostLoadEnd();
    }

    private void openFavorite() {
        FragmentRouter.showFavorite(fragmentManager, "FRAG_FAVORITE", this, hostCallback.getContainerId());
        notifyHostLoadEnd();
    }

    private void openAgreementPage(int pageType) {
        // Offline, a network error is shown and no page is added.
        if (ApiClient.isNetworkConnected()) {
            FragmentRouter.showAgreement(fragmentManager, "FRAG_AGREEMENT", hostCallback.getContainerId(), pageType);
            notifyHostLoadEnd();
        } else {
            hostActivity.showNetworkError();
        }
    }

    private void openExternalUrl() {
        // The phone number is used, or the account name when the phone is empty; mtime is whole
        // seconds, e.g. 1700000000123 ms becomes "1700000000".
        String phone = BaseApplication.instance.getCurrentUser().phone;
        String mtime = String.valueOf((System.currentTimeMillis() / 1000));
        String fourSecret = "YOUR_SECRET_HERE";
        String url = "http://partner.example/entry.php?" + "mobile=" + (TextUtils.isEmpty(phone) ? BaseApplication.instance.getCurrentUser().account : phone) + "&mtime=" + mtime + "&other=" + fourSecret;
        hostActivity.openWebUrl(url);
    }

    private void openBabyInfo() {
        FragmentRouter.showBabyInfo(fragmentManager, "FRAG_BABY_INFO", hostCallback.getContainerId());
        notifyHostLoadEnd();
    }

    private void openFeedback() {
        // Nothing opens when no feedback address is configured.
        String url = BaseApplication.instance.appInfo.feedbackUrl;
        if (url != null) {
            openFeedbackUrl(url);
        }
    }

    private void openFeedbackUrl(String feedbackUrl) {
        // A fixed path segment and the user id query are appended, and the page opens in a
        // separate web activity rather than as a fragment.
        String feedUrl = feedbackUrl + "/" + "YOUR_APP_ID";
        feedUrl += "?user_id=" + BaseApplication.instance.getCurrentUser().id;
        PureWebActivity.start(hostActivity, feedUrl, "FRAG_FEEDBACK");
    }

    private void openRecharge() {
        hostActivity.openRecharge();
    }

    private void openReadRecord() {
        FragmentRouter.showReadRecord(fragmentManager, "FRAG_READ_RECORD", hostCallback.getContainerId());
        notifyHostLoadEnd();
    }

    private void openBookCase() {
        FragmentRouter.showBookCase(fragmentManager, "FRAG_BOOK_CASE", hostCallback.getContainerId());
        notifyHostLoadEnd();
    }

    private void openReadRecordEntry() {
        if (InputHelper.isBusy()) return;
        // Entry methods share one pattern: ignore taps while input is busy, skip when the page's
        // state is already current, then open the page and record its state.
        if (currentState != 16) {
            openReadRecord();
            currentState = 16;
        }
    }

    private void openGuestLogin() {
        // Depends on updateHeaderUi having set isGuest; if it has not, the guest's header tap does
        // nothing.
        if (isGuest) {
            hostActivity.showGuestLogin();
        }
    }

    private void openAgreementEntry() {
        openTermsAgreement();
    }

    private void openUserCancel() {
        FragmentRouter.showUserCancel(fragmentManager, "FRAG_USER_CANCEL", hostCallback.getContainerId());
        notifyHostLoadEnd();
    }

    private void openTraining() {
        FragmentRouter.showTraining(fragmentManager, "FRAG_TRAINING", hostCallback.getContainerId());
        notifyHostLoadEnd();
    }

    private void openStudyPointPage() {
        String feedUrl = BaseApplication.instance.appInfo.studyPointUrl + "/" + "YOUR_APP_ID";
        feedUrl += "?user_id=" + BaseApplication.instance.getCurrentUser().id;
        PureWebActivity.start(hostActivity, feedUrl, "FRAG_STUDY_POINT");
    }

    private void openStudyReportPage() {
        String feedUrl = BaseApplication.instance.appInfo.studyReportUrl + "/" + "YOUR_APP_ID";
        feedUrl += "?user_id=" + BaseApplication.instance.getCurrentUser().id;
        PureWebActivity.start(hostActivity, feedUrl, "FRAG_STUDY_REPORT");
    }

    private void openStudyPointEntry() {
        openStudyPointPage();
    }

    private void openStudyReportEntry() {
        openStudyReportPage();
    }

    private void openTermsAgreement() {
        // Page type 4 is the terms page and records state 14.
        openAgreementPage(4);
        currentState = 14;
    }

    private void openClassroomEntry() {
        if (InputHelper.isBusy()) return;
        if (currentState != 11) {
            openClassroom();
            currentState = 11;
        }
    }

    private void openClassroomNewEntry() {
        if (InputHelper.isBusy()) return;
        if (currentState != 20) {
            openClassroomNew();
            currentState = 20;
        }
    }

    private void openEnroll() {
        // Built from the app server address with a fixed path and "system=2"; it opens in a web
        // activity without changing currentState.
        String url = BaseApplication.instance.appInfo.appServerUrl + "/app/dm/el/" + "YOUR_APP_ID";
        url += "?user_id=" + BaseApplication.instance.getCurrentUser().id +
                "&system=" + "2";
        PureWebActivity.start(hostActivity, url, "FRAG_ENROLL");
    }

    private void openOrgInfo() {
        FragmentRouter.showOrgInfo(fragmentManager, "FRAG_ORG_INFO", hostCallback.getContainerId());
        notifyHostLoadEnd();
    }

    private void openOrgInfoEntry() {
        if (InputHelper.isBusy()) return;
        if (currentState != 13) {
            openOrgInfo();
            currentState = 13;
        }
    }

    private void openActivateEntry() {
        if (InputHelper.isBusy()) return;
        if (currentState != 7) {
            openActivate();
            currentState = 7;
        }
    }

    private void openPromoEntry() {
        if (InputHelper.isBusy()) return;
        if (currentState != 9) {
            openPromo();
            currentState = 9;
        }
    }

    private void openServiceEntry() {
        if (InputHelper.isBusy()) return;
        if (currentState != 6) {
            openService();
            currentState = 6;
        }
    }

    private void openFavoriteEntry() {
        if (InputHelper.isBusy()) return;
        if (currentState != 8) {
            openFavorite();
            currentState = 8;
        }
    }

    private void openMessageEntry() {
        if (InputHelper.isBusy()) return;
        if (currentState != 1) {
            openMessage(false);
            currentState = 1;
        }
    }

    private void openBabyInfoEntry() {
        if (InputHelper.isBusy()) return;
        if (currentState != 10) {
            openBabyInfo();
            currentState = 10;
        }
    }

    private void notifyHostLoadEnd() {
        // Only MainActivity hosts get the open and close notifications; other hosts are skipped.
        if (hostActivity.isMainActivity()) {
            ((MainActivity) hostActivity).onChildPageOpened();
        }
    }

    private void notifyHostLoading() {
        if (hostActivity.isMainActivity()) {
            ((MainActivity) hostActivity).onChildPageClosed();
        }
    }

    /**
     * Routes by the Integer tag set by the add methods. Codes without a case, such as 8, do
     * nothing. A missing or non-Integer tag throws and is caught below. Code 5 opens promo, code 9
     * favorites, -2 the login screen and -3 the external page.
     */
    private class ButtonClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            try {
                switch ((Integer) v.getTag()) {
                    case -8:
                        postAboutUsEvent();
                        break;
                    case -7:
                        openAgreementEntry();
                        break;
                    case -6:
                        postFeedbackRecordEvent();
                        break;
                    case -5:
                        handlePurchaseClick();
                        break;
                    case -4:
                        postNavigateEvent();
                        break;
                    case -3:
                        openExternalUrl();
                        break;
                    case -2:
                        openLoginScreen();
                        break;
                    case -1:
                        openBabyInfoEntry();
                        break;
                    case 1:
                        openMessageEntry();
                        break;
                    case 2:
                        onPurchaseClick();
                        break;
                    case 3:
                        openRecharge();
                        break;
                    case 4:
                        openActivateEntry();
                        break;
                    case 5:
                        openPromoEntry();
                        break;
                    case 6:
                        openServiceEntry();
                        break;
                    case 7:
                        openEnroll();
                        break;
                    case 9:
                        openFavoriteEntry();
                        break;
                    case 11:
                        openClassroomEntry();
                        break;
                    case 12:
                        openStudyReportEntry();
                        break;
                    case 13:
                        openStudyPointEntry();
                        break;
                    case 14:
                        openFeedback();
                        break;
                    case 16:
                        openTrainingEntry();
                        break;
                    case 17:
                        openOrgInfoEntry();
                        break;
                    case 19:
                        openReadRecordEntry();
                        break;
                    case 22:
                        openMyClassEntry();
                        break;
                    case 23:
                        onBookcaseClick();
                        break;
                    case 24:
                        openClassroomNewEntry();
                        break;
                    case 25:
                        openMyClassNew();
                        break;
                    default:
                        break;
                }

            } catch (Exception e) {
                // Failures inside any handler are logged so a click never crashes the page.
                ErrorLogger.log(e);
            }
        }
    }

    private void openMyClassNew() {
        // Same URL pattern as openEnroll with a different path; no state is recorded.
        String url = BaseApplication.instance.appInfo.appServerUrl + "/app/ed/edDetail/" + "YOUR_APP_ID";
        url += "?user_id=" + BaseApplication.instance.getCurrentUser().id +
                "&system=" + "2";
        PureWebActivity.start(hostActivity, url, "FRAG_MY_CLASS_NEW");
    }

    private void openMyClassEntry() {
        if (InputHelper.isBusy()) return;
        if (currentState != 17) {
            openMyClass();
            currentState = 17;
        }
    }

    private void openTrainingEntry() {
        if (InputHelper.isBusy()) return;
        if (currentState != 12) {
            openTraining();
            currentState = 12;
        }
    }

    private void openAccountSafe() {
        FragmentRouter.showAccountSafe(fragmentManager, "FRAG_ACCOUNT_SAFE", hostCallback.getContainerId());
        notifyHostLoadEnd();
    }

    private void openMyClass() {
        FragmentRouter.showMyClass(fragmentManager, "FRAG_MY_CLASS", hostCallback.getContainerId());
        notifyHostLoadEnd();
    }

    private void showClearCacheDialog() {
        // The listener is set after show; if the dialog is recreated, refreshChildFragments sets
        // it again by the same tag.
        ClearCacheDialog dialog =
                ClearCacheDialog.newInstance("FRAG_CLEAR_CACHE",
                        getString(R.string.sts_15016),
                        getString(R.string.sts_15017),
                        getString(R.string.sts_14028),
                        getString(R.string.sts_14027),
                        true,
                        true);
        dialog.show(fragmentManager, "FRAG_CLEAR_CACHE");
        dialog.setClickListener(clearCacheListener);
    }

    private void showNotifyDialog() {
        LayoutUtils.showNotifyDialog(hostActivity);
    }

    // </editor-fold>

    // <editor-fold desc="inner/nested classes">
    class ClearCacheListener extends DialogClickListener {
        @Override
        public void onConfirmClick(String tag, View view) {
            // Only the dialog with the clear-cache tag acts: the size shows "0.00M" first, then
            // caches are cleared, the host is told and ClearCacheDoneEvent is posted.
            if (tag.equals("FRAG_CLEAR_CACHE")) {
                updateCacheSize(0L);
                CacheCleaner.clearAll();
                hostCallback.onCacheCleared();
                EventBus.getDefault().post(new ClearCacheDoneEvent());
            }
        }
    }

    class ActionReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            // Broadcasts without an action are ignored.
            if (action == null) {
                return;
            }

            switch (action) {
                case "personal_user_info_fail":
                    postUiRefresh();
                    break;
                case "personal_switch_to_purchase":
                    onSwitchToPurchase();
                    break;
                case "global_login_notify":
                    onLoginNotify();
                    break;
                case "get_msg_count":
                // A new message count or a successful message request both reload the count
                // through the host.
                case "personal_message_personal_success":
                    retryLoadMessageCount();
                    break;
                case "decrease_msg_count":
                    decrementMessageCount();
                    break;
                case "personal_user_info_success":
                    // On a user-info success the spinner stops, every view is redrawn from the new
                    // data, and other screens are told through UserInfoRefreshEvent.
                    postUiRefresh();
                    refreshAllViews();
                    EventBus.getDefault().post(new UserInfoRefreshEvent());
                    break;
                case "been_kick":
                    // A kick rebuilds the page at once; the host's reset and kick dialog follow
                    // 500 ms later through mainHandler.
                    refreshOnResume();
                    mainHandler.postDelayed(this::handleKick, 500);
                    break;
                default:
                    break;
            }
        }

        private void handleKick() {
            hostActivity.resetAfterKick();
            hostActivity.showKickDialog();
        }
    }

    /**
     * Implemented by the host activity, cast in onAttachContext; getPurchaseState values 1 and 2
     * select the special purchase handling when an org link exists.
     */
    public interface HostCallback {
        void handlePurchaseStateOne();

        void handlePurchaseStateTwo();

        void onNotifyClick();

        void notifyPersonalChanged();

        int getContainerId();

        void loadMessageCount();

        void onCacheCleared();

        void setMessageCount(int count);

        void setPersonalListener(PersonalListener listener);

        void onMicroLibReturn();

        int getPurchaseState();

        void onMicroLibScan();
    }
    // </editor-fold>

    public void updateMessageHook() {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getMessageFlag(BooleanBox bean) {
        // The stored flag decides the red message icon in showMessageButton.
        hasNewMessage = bean.getValue();
        updateMessageIcons();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updataOrgName(NameHolder bean) {
        // The pushed name is used by the next code-17 button; the counters are zeroed because
        // rebuildAllButtons only adds to them.
        orgName = bean.getName();
        orgNameChanged = true;
        visibleItemCount = 0;
        groupCount = 0;
        rebuildMenuButtons();
        updateBalanceText();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetRechargeCoin(GetRechargeCoinEvent event) {
        // Only the balance text changes; the buttons are not rebuilt.
        updateBalanceText();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChildReturnClick(ChildReturnEvent event) {
        // A child's return button acts like a system back press.
        handleBackPress();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCloseAgreement(AgreementFragment.CloseAgreementEvent event) {
        onBackPressedCompat();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(GetMessageEvent event) {
        // Only responses to request id 83 from refreshUserData are handled; on success the data
        // goes to DetailRequest for processing.
        int requestId = event.requestId;
        if (requestId == 83) {
            if (event.success) {
                DetailRequest.handleUserInfo(event.data, requestId, event.params, event.flag, event.extraData);
            } else {
                hostActivity.showNetworkError();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetBabyInfo(GetBabyInfoEvent event) {
        // Baby info changes the baby rows and the header, so every view is refreshed.
        refreshAllViews();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBabyInfoChangeEvent(BabyInfoChangeEvent event) {
        // On success the views refresh and the host is told before the toast; on failure only an
        // error toast shows.
        if (event.success) {
            refreshAllViews();
            hostActivity.onBabyInfoChanged();
            hostActivity.showToast(R.string.sts_15001);
        } else {
            hostActivity.showToast(R.string.sts_15002);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSettingUserCancelClick(UserCancelClickEvent event) {
        // State 19 is what handleBackOnUserCancel checks to consult the cancel page on back.
        openUserCancel();
        currentState = 19;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserCancelSuccess(UserCancelSuccessEvent event) {
        // After a cancel, only the logout notice and role-based host reload run, without
        // rebuilding the page.
        refreshWithOptionalReload(false);
    }

    @OnClick(R.id.btn_setting_am)
    public void onSettingClick() {
        if (InputHelper.isBusy()) return;
        // The same settings page can be opened from two toolbar buttons; state 2 stops either from
        // opening a second copy.
        if (currentState != 2) {
            openSettings();
            currentState = 2;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void openVipCenterEvent(VipCenterOpenEvent event) {
        // Opening the VIP center forces a fresh data load.
        loadPersonalData(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void openVipCenterEvent(VipCenterEvent event) {
        openVipCenterA(true);
        openVipCenterB(true);
        // The VIP page opens first; the forced reload follows 300 ms later on the main handler.
        mainHandler.postDelayed(this::loadPersonalDataForced, 300);
    }

    @OnClick(R.id.btn_return)
    public void onMicroLibReturnClick() {
        // The host callback may already be cleared after detach, so the toolbar actions check it
        // first.
        if (hostCallback != null) {
            hostCallback.onMicroLibReturn();
        }
    }

    @OnClick(R.id.btn_scan)
    public void onMicroLibScanClick() {
        if (hostCallback != null) {
            hostCallback.onMicroLibScan();
        }
    }

    @OnClick(R.id.vip_icon_new)
    public void onNewMessageClick() {
        openMessageEntry();
    }

    @OnClick(R.id.messageNew_AR)
    public void onNewMessageARClick() {
        openMessageEntry();
    }

    @OnClick(R.id.message_icon_2)
    public void onNewMessageleftClick() {
        openMessageEntry();
    }

    @OnClick(R.id.btn_setting_new)
    public void onNewSettingClick() {
        if (InputHelper.isBusy()) return;
        if (currentState != 2) {
            openSettings();
            currentState = 2;
        }
    }

    @OnClick(R.id.personal_vip_center)
    public void onVipCenterClick() {
        VIPFragment.open(hostActivity.getSupportFragmentManager());
    }

    @OnClick(R.id.vipNew)
    public void onVipCenterClick_new() {
        VIPFragment.open(hostActivity.getSupportFragmentManager());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPaySuccess(RechargePaySuccessEvent paySuccessEvent) {
        try {
            final PaymentOrder order = paySuccessEvent.order;
            if (order != null) {
                // An order type of 20 forces a reload; a null or non-numeric type throws
                // NumberFormatException, which is logged.
                if (Integer.parseInt(order.type) == 20) {
                    loadPersonalData(true);
                }
            }
        } catch (NumberFormatException e) {
            ErrorLogger.log(e);
        }
    }

}
