package com.bravano.vvportal.personal;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.bravano.vvportal.AppInfo;
import com.bravano.vvportal.BaseApplication;
import com.publish.aNXAvg.R;

import org.greenrobot.eventbus.EventBus;

/**
 * Shows the user agreement (page type 1), the privacy policy (2) or the terms (4) from the app
 * info's address. On close it posts a CloseAgreementEvent.
 */
public class AgreementFragment extends PageFragment {

    /** Asks the personal page to close the agreement. */
    public static class CloseAgreementEvent {
    }

    /** Bus event named by the EventBus index; it carries no data. */
    public static class ShowAgreementEvent {
    }

    /**
     * Any type other than 1 or 2 gets the terms title. getArguments is non-null here because
     * withTitle has just set the bundle.
     */
    public static AgreementFragment newInstance(int pageType) {
        AgreementFragment page = withTitle(new AgreementFragment(),
                pageType == 1 ? R.string.page_agreement : pageType == 2 ? R.string.page_privacy : R.string.page_terms);
        page.getArguments().putInt("type", pageType);
        return page;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        AppInfo info = BaseApplication.instance.appInfo;
        int type = getArguments().getInt("type");
        WebView web = new WebView(getContext());
        ((ViewGroup) view.findViewById(R.id.page_content)).addView(web);
        // Uses the same type mapping as newInstance; keep the two in step.
        web.loadUrl(type == 1 ? info.agreementUrl : type == 2 ? info.privacyUrl : info.termsUrl);
    }

    @Override
    protected void onReturnClick() {
        // Replaces PageFragment's return, so neither the listener nor ChildReturnEvent is used
        // here.
        EventBus.getDefault().post(new CloseAgreementEvent());
    }
}
