/*
 * Connects a PersonalFragment to its inflated layout. The constructor, using one source view,
 * looks up forty-four views into the fragment's fields, wires eleven views to the fragment's click
 * methods, and reads two colours and two pixel sizes. Every lookup is required, so a layout that
 * lacks an id or holds the wrong view type fails at construction, not on first use. Nine of the
 * clicked views are also field views and are found a second time. The binding keeps its own
 * reference to each clicked view so that unbind can detach the listeners.
 */
package com.bravano.vvportal.personal;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bravano.vvportal.customview.ArcImageView;
import com.lihang.ShadowLayout;
import com.publish.aNXAvg.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * Binds the personal page's views, its click handlers, two colours and two dimensions from the
 * source view. Unbinding clears them all.
 */
public class PersonalFragment_ViewBinding implements Unbinder {
    /**
     * The fragment being bound; it becomes null once unbind runs, which is how a repeated unbind
     * is caught.
     */
    private PersonalFragment target;

    /**
     * The eleven click targets, held so unbind can remove each listener; the header container and
     * the VIP centre appear only here, not as fragment fields.
     */
    private View personalUserHeaderContainView;
    private View btnMenu2View;
    private View btnSettingAmView;
    private View btnReturnView;
    private View btnScanView;
    private View vipIconNewView;
    private View messageNewARView;
    private View messageIcon2View;
    private View btnSettingNewView;
    private View personalVipCenterView;
    private View vipNewView;

    /**
     * Runs every lookup and wiring step in order; if a required view is missing it throws partway,
     * so earlier fields are set and later ones stay unset.
     */
    public PersonalFragment_ViewBinding(PersonalFragment target, View source) {
        this.target = target;

        // Each call finds the id under source and casts it to the given class; the quoted text
        // names the field in the failure message when the id is missing or the type is wrong.
        target.vip_bg = Utils.findRequiredViewAsType(source, R.id.vip_bg, "field 'vip_bg'", ConstraintLayout.class);
        target.btnReturn = Utils.findRequiredViewAsType(source, R.id.btn_return, "field 'btnReturn'", ImageView.class);
        // btnScan, btnMenu2 and btnSettingNew are bound as plain View with no cast, so any view
        // type under those ids is accepted.
        target.btnScan = Utils.findRequiredView(source, R.id.btn_scan, "field 'btnScan'");
        target.arrowNew = Utils.findRequiredViewAsType(source, R.id.arrowNew, "field 'arrowNew'", ImageView.class);
        target.tvUserLogoVip = Utils.findRequiredViewAsType(source, R.id.tv_u_logo_vip, "field 'tvUserLogoVip'", TextView.class);
        target.isvip = Utils.findRequiredViewAsType(source, R.id.isvip, "field 'isvip'", TextView.class);
        target.vipTime = Utils.findRequiredViewAsType(source, R.id.vipTime, "field 'vipTime'", TextView.class);
        target.userVipLogo = Utils.findRequiredViewAsType(source, R.id.user_vip_logo, "field 'userVipLogo'", ImageView.class);
        target.tvVipLabelNew = Utils.findRequiredViewAsType(source, R.id.tv_vip_label_new, "field 'tvVipLabelNew'", TextView.class);
        target.tvVipLabel = Utils.findRequiredViewAsType(source, R.id.tv_vip_label, "field 'tvVipLabel'", TextView.class);
        target.btnMenu2 = Utils.findRequiredView(source, R.id.btn_menu_2, "field 'btnMenu2'");
        target.shadowBaby = Utils.findRequiredViewAsType(source, R.id.shadow_baby, "field 'shadowBaby'", LinearLayout.class);
        target.babyLayout = Utils.findRequiredViewAsType(source, R.id.baby_layout, "field 'babyLayout'", RelativeLayout.class);
        target.btnSettingNew = Utils.findRequiredView(source, R.id.btn_setting_new, "field 'btnSettingNew'");
        // The id and field names differ here: btn_setting_am goes to btnSetting, and btn_arrow_am
        // goes to tvUserLogoArrow further down, so trace these views by their id.
        target.btnSetting = Utils.findRequiredViewAsType(source, R.id.btn_setting_am, "field 'btnSetting'", ImageView.class);
        // vipNew must be a ShadowLayout; the same view is found again below as a click target.
        target.vipNew = Utils.findRequiredViewAsType(source, R.id.vipNew, "field 'vipNew'", ShadowLayout.class);
        target.vipTextNew = Utils.findRequiredViewAsType(source, R.id.vipTextNew, "field 'vipTextNew'", TextView.class);
        target.tvUserLogoArrow = Utils.findRequiredViewAsType(source, R.id.btn_arrow_am, "field 'tvUserLogoArrow'", ImageView.class);
        target.ivUserLogo2 = Utils.findRequiredViewAsType(source, R.id.iv_user_logo_2, "field 'ivUserLogo2'", ImageView.class);
        // ivHeaderBg2 has to be the app's ArcImageView, and srl has to be a SmartRefreshLayout; a
        // plain view under either id fails the cast.
        target.ivHeaderBg2 = Utils.findRequiredViewAsType(source, R.id.iv_header_bg_2, "field 'ivHeaderBg2'", ArcImageView.class);
        target.groupBtn = Utils.findRequiredViewAsType(source, R.id.personal_group_btn, "field 'groupBtn'", LinearLayout.class);
        target.groupBtn002 = Utils.findRequiredViewAsType(source, R.id.personal_group_btn_2, "field 'groupBtn002'", LinearLayout.class);
        target.groupBtn003 = Utils.findRequiredViewAsType(source, R.id.personal_group_btn_3, "field 'groupBtn003'", LinearLayout.class);
        target.groupBtn004 = Utils.findRequiredViewAsType(source, R.id.personal_group_btn_4, "field 'groupBtn004'", LinearLayout.class);
        target.groupBtn005 = Utils.findRequiredViewAsType(source, R.id.personal_group_btn_5, "field 'groupBtn005'", LinearLayout.class);
        target.shadowLayout003 = Utils.findRequiredViewAsType(source, R.id.shadowLayout_003, "field 'shadowLayout003'", ShadowLayout.class);
        target.shadowLayout004 = Utils.findRequiredViewAsType(source, R.id.shadowLayout_004, "field 'shadowLayout004'", ShadowLayout.class);
        target.shadowLayout005 = Utils.findRequiredViewAsType(source, R.id.shadowLayout_005, "field 'shadowLayout005'", ShadowLayout.class);
        target.shadowLayout001 = Utils.findRequiredViewAsType(source, R.id.shadowLayout_001, "field 'shadowLayout001'", ShadowLayout.class);
        target.groupHeaderHeader = Utils.findRequiredViewAsType(source, R.id.group_header_header, "field 'groupHeaderHeader'", ShadowLayout.class);
        target.gridView = Utils.findRequiredViewAsType(source, R.id.personal_grid_view, "field 'gridView'", GridLayout.class);
        target.gridViewDouble = Utils.findRequiredViewAsType(source, R.id.personal_grid_view_double, "field 'gridViewDouble'", GridLayout.class);
        target.gridViewBaby = Utils.findRequiredViewAsType(source, R.id.personal_grid_view_baby, "field 'gridViewBaby'", GridLayout.class);
        target.srl = Utils.findRequiredViewAsType(source, R.id.srl, "field 'srl'", SmartRefreshLayout.class);
        // More mismatched names: vip_icon_new fills btnMessageNew, and messageNew_AR fills
        // btnMessageAR.
        target.btnMessageNew = Utils.findRequiredViewAsType(source, R.id.vip_icon_new, "field 'btnMessageNew'", ImageView.class);
        target.btnMessageAR = Utils.findRequiredViewAsType(source, R.id.messageNew_AR, "field 'btnMessageAR'", ImageView.class);
        target.tvUserLogoVip2 = Utils.findRequiredViewAsType(source, R.id.personal_user_logo_2_vip, "field 'tvUserLogoVip2'", TextView.class);
        target.tvUserLogo2 = Utils.findRequiredViewAsType(source, R.id.personal_user_logo_2, "field 'tvUserLogo2'", TextView.class);
        target.btnMessage2 = Utils.findRequiredViewAsType(source, R.id.message_icon_2, "field 'btnMessage2'", ImageView.class);
        target.loginLayout = Utils.findRequiredViewAsType(source, R.id.personal_group_header, "field 'loginLayout'", ConstraintLayout.class);
        // These four are ConstraintLayout Group helpers, which set the visibility of their member
        // views together rather than holding content themselves.
        target.groupVipBtn = Utils.findRequiredViewAsType(source, R.id.personal_group_header_vip, "field 'groupVipBtn'", Group.class);
        target.groupVipBtnNew = Utils.findRequiredViewAsType(source, R.id.personal_group_header_vip_new, "field 'groupVipBtnNew'", Group.class);
        target.groupUserLogin12 = Utils.findRequiredViewAsType(source, R.id.group_user_login_12, "field 'groupUserLogin12'", Group.class);
        target.groupUserLogoVip = Utils.findRequiredViewAsType(source, R.id.personal_group_user_logo_vip, "field 'groupUserLogoVip'", Group.class);

        // One local is reused for every click target; each lookup is copied into its own field
        // before the local is reassigned.
        View view;
        // The header container is only a click target, so its description names a method and no
        // field.
        view = Utils.findRequiredView(source, R.id.personal_user_header_contain, "method 'onUserHeadClick'");
        personalUserHeaderContainView = view;
        // DebouncingOnClickListener drops a click that arrives while an earlier debounced click is
        // still being handled, so a quick double tap runs the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // The listener captures target, so it keeps the fragment reachable until unbind
                // detaches it.
                target.onUserHeadClick();
            }
        });
        // btn_menu_2 was already looked up for btnMenu2; this second lookup finds the same view
        // and adds the click handler.
        view = Utils.findRequiredView(source, R.id.btn_menu_2, "field 'btnMenu2' and method 'onMenuClick'");
        btnMenu2View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onMenuClick();
            }
        });
        // Two settings buttons exist: btn_setting_am calls onSettingClick here, and
        // btn_setting_new calls onNewSettingClick further down.
        view = Utils.findRequiredView(source, R.id.btn_setting_am, "field 'btnSetting' and method 'onSettingClick'");
        btnSettingAmView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSettingClick();
            }
        });
        // btn_return and btn_scan lead to the micro-library handlers, onMicroLibReturnClick and
        // onMicroLibScanClick.
        view = Utils.findRequiredView(source, R.id.btn_return, "field 'btnReturn' and method 'onMicroLibReturnClick'");
        btnReturnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onMicroLibReturnClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_scan, "field 'btnScan' and method 'onMicroLibScanClick'");
        btnScanView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onMicroLibScanClick();
            }
        });
        // Three message icons each have their own handler: onNewMessageClick, onNewMessageARClick
        // and onNewMessageleftClick.
        view = Utils.findRequiredView(source, R.id.vip_icon_new, "field 'btnMessageNew' and method 'onNewMessageClick'");
        vipIconNewView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onNewMessageClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.messageNew_AR, "field 'btnMessageAR' and method 'onNewMessageARClick'");
        messageNewARView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onNewMessageARClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.message_icon_2, "field 'btnMessage2' and method 'onNewMessageleftClick'");
        messageIcon2View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onNewMessageleftClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_setting_new, "field 'btnSettingNew' and method 'onNewSettingClick'");
        btnSettingNewView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onNewSettingClick();
            }
        });
        // Two separate views open the VIP centre: personal_vip_center calls onVipCenterClick, and
        // vipNew calls onVipCenterClick_new.
        view = Utils.findRequiredView(source, R.id.personal_vip_center, "method 'onVipCenterClick'");
        personalVipCenterView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onVipCenterClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.vipNew, "field 'vipNew' and method 'onVipCenterClick_new'");
        vipNewView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onVipCenterClick_new();
            }
        });

        // Both colours and both sizes come from the source view's own context and resources.
        Context context = source.getContext();
        Resources res = context.getResources();
        // The colours and dimensions are resolved once, from the source view's context, when the
        // bindings are made.
        target.dictColor = ContextCompat.getColor(context, R.color.color_213A8C);
        target.balanceColor = ContextCompat.getColor(context, R.color.color_DD9638);
        // getDimensionPixelSize converts each dimension resource to whole pixels for the device's
        // density; there are two maximum widths, one with and one without the VIP label.
        target.tvUserLogoMaxWidth = res.getDimensionPixelSize(R.dimen.personal_login_tvu_logo_max_width);
        target.tvUserLogoMaxWidthVip = res.getDimensionPixelSize(R.dimen.personal_login_tvu_logo_max_width_with_vip_label);
    }

    /**
     * Releases every reference taken in the constructor; bound fields are null afterwards, so the
     * fragment must not touch them after this call.
     */
    @Override
    public void unbind() {
        PersonalFragment target = this.target;
        // A second unbind throws, so the owner must call unbind() exactly once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // The binding's target is cleared before anything else, so a later unbind fails the check
        // above even if a step below throws.
        this.target = null;
        // All forty-four view fields set in the constructor are reset; the two colours and two
        // sizes are ints and stay as they are.
        target.vip_bg = null;
        target.btnReturn = null;
        target.btnScan = null;
        target.arrowNew = null;
        target.tvUserLogoVip = null;
        target.isvip = null;
        target.vipTime = null;
        target.userVipLogo = null;
        target.tvVipLabelNew = null;
        target.tvVipLabel = null;
        target.btnMenu2 = null;
        target.shadowBaby = null;
        target.babyLayout = null;
        target.btnSettingNew = null;
        target.btnSetting = null;
        target.vipNew = null;
        target.vipTextNew = null;
        target.tvUserLogoArrow = null;
        target.ivUserLogo2 = null;
        target.ivHeaderBg2 = null;
        target.groupBtn = null;
        target.groupBtn002 = null;
        target.groupBtn003 = null;
        target.groupBtn004 = null;
        target.groupBtn005 = null;
        target.shadowLayout003 = null;
        target.shadowLayout004 = null;
        target.shadowLayout005 = null;
        target.shadowLayout001 = null;
        target.groupHeaderHeader = null;
        target.gridView = null;
        target.gridViewDouble = null;
        target.gridViewBaby = null;
        target.srl = null;
        target.btnMessageNew = null;
        target.btnMessageAR = null;
        target.tvUserLogoVip2 = null;
        target.tvUserLogo2 = null;
        target.btnMessage2 = null;
        target.loginLayout = null;
        target.groupVipBtn = null;
        target.groupVipBtnNew = null;
        target.groupUserLogin12 = null;
        target.groupUserLogoVip = null;

        // Each listener is removed before its view reference is dropped, since the listener holds
        // the fragment and the view may outlive this binding.
        personalUserHeaderContainView.setOnClickListener(null);
        personalUserHeaderContainView = null;
        btnMenu2View.setOnClickListener(null);
        btnMenu2View = null;
        btnSettingAmView.setOnClickListener(null);
        btnSettingAmView = null;
        btnReturnView.setOnClickListener(null);
        btnReturnView = null;
        btnScanView.setOnClickListener(null);
        btnScanView = null;
        vipIconNewView.setOnClickListener(null);
        vipIconNewView = null;
        messageNewARView.setOnClickListener(null);
        messageNewARView = null;
        messageIcon2View.setOnClickListener(null);
        messageIcon2View = null;
        btnSettingNewView.setOnClickListener(null);
        btnSettingNewView = null;
        personalVipCenterView.setOnClickListener(null);
        personalVipCenterView = null;
        vipNewView.setOnClickListener(null);
        vipNewView = null;
    }
}
