/*
 * Opens the personal section's pages by adding a fragment to a container under a tag and pushing
 * that transaction on the back stack under the same tag. PageFragment subclasses go through the
 * private show overload. It copies the title arguments of PageFragment.newInstance(titleRes) onto
 * the page and sets the PersonalPageListener before the add. Title-only pages get a bare
 * PageFragment through showTitle, while the agreement, cancel and training pages are built
 * elsewhere and added as they are. Every page is added rather than replaced, so earlier pages stay
 * in the container beneath it.
 */
package helper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.bravano.vvportal.microlib.favorite.FavoriteFragment;
import com.bravano.vvportal.personal.AboutUsFragment;
import com.bravano.vvportal.personal.ActivateFragment;
import com.bravano.vvportal.personal.AgreementFragment;
import com.bravano.vvportal.personal.EditInfoFragment;
import com.bravano.vvportal.personal.MessageFragment;
import com.bravano.vvportal.personal.PageFragment;
import com.bravano.vvportal.personal.PurchaseFragment;
import com.bravano.vvportal.personal.ServiceFragment;
import com.bravano.vvportal.personal.SettingFragment;
import com.bravano.vvportal.personal.TrainingListFragment;
import com.bravano.vvportal.personal.UserCancelFragment;
import com.bravano.vvportal.promo.PromoFragment;
import com.publish.aNXAvg.R;

import callback.PersonalPageListener;

/**
 * Opens the personal page's pages: each is added under its tag to the host's container, on the
 * back stack.
 */
public class FragmentRouter {

    public static void show(FragmentManager fm, String tag, Fragment page, int containerId) {
        // The tag names both the fragment and the back-stack entry, so either can be looked up by
        // it. commit() only schedules the transaction, so the page is not yet attached when this
        // returns, and a later pop shows the page underneath again.
        fm.beginTransaction().add(containerId, page, tag).addToBackStack(tag).commit();
    }

    private static void show(FragmentManager fm, String tag, PageFragment page, int titleRes, PersonalPageListener listener, int containerId) {
        // Only the Bundle of a throwaway PageFragment is kept, so every subclass gets the same
        // title arguments a plain page would, and any arguments the page already had are replaced.
        // This must run before the commit, as a fragment's arguments can't be set once its state
        // is saved.
        page.setArguments(PageFragment.newInstance(titleRes).getArguments());
        // The listener lives on the instance only, not in the arguments.
        page.setListener(listener);
        show(fm, tag, page, containerId);
    }

    private static void showTitle(FragmentManager fm, String tag, int titleRes, int containerId) {
        show(fm, tag, PageFragment.newInstance(titleRes), containerId);
    }

    public static void showAboutUs(FragmentManager fm, String tag, PersonalPageListener listener, int containerId) {
        show(fm, tag, new AboutUsFragment(), R.string.page_about_us, listener, containerId);
    }

    public static void showSetting(FragmentManager fm, String tag, PersonalPageListener listener, SettingFragment.Listener settingListener, int containerId) {
        SettingFragment page = new SettingFragment();
        // The setting listener is set before the page is handed to the transaction, so it is in
        // place when the page is created.
        page.setSettingListener(settingListener);
        show(fm, tag, page, R.string.page_setting, listener, containerId);
    }

    public static void showEditInfo(FragmentManager fm, String tag, PersonalPageListener listener, EditInfoFragment.Listener editListener, int containerId) {
        EditInfoFragment page = new EditInfoFragment();
        // As with the setting page, the edit listener is set before the add.
        page.setEditListener(editListener);
        show(fm, tag, page, R.string.page_edit_info, listener, containerId);
    }

    public static void showPromo(FragmentManager fm, String tag, PersonalPageListener listener, int containerId) {
        show(fm, tag, new PromoFragment(), R.string.page_promo, listener, containerId);
    }

    /** The purchase record; fromMessage tells whether a message opened it. */
    public static void showPurchase(FragmentManager fm, String tag, boolean fromMessage, PersonalPageListener listener, int containerId) {
        show(fm, tag, new PurchaseFragment(), R.string.page_purchase, listener, containerId);
    }

    public static void showService(FragmentManager fm, String tag, PersonalPageListener listener, int containerId) {
        show(fm, tag, new ServiceFragment(), R.string.page_service, listener, containerId);
    }

    public static void showActivate(FragmentManager fm, String tag, PersonalPageListener listener, int containerId) {
        show(fm, tag, new ActivateFragment(), R.string.page_activate, listener, containerId);
    }

    /** The messages; fromTab tells whether the message tab opened it. */
    public static void showMessage(FragmentManager fm, String tag, boolean fromTab, PersonalPageListener listener, int containerId) {
        show(fm, tag, new MessageFragment(), R.string.page_message, listener, containerId);
    }

    public static void showFavorite(FragmentManager fm, String tag, PersonalPageListener listener, int containerId) {
        show(fm, tag, new FavoriteFragment(), R.string.page_favorite, listener, containerId);
    }

    /**
     * AgreementFragment builds its own instance from pageType, and no title copy or listener is
     * applied here.
     */
    public static void showAgreement(FragmentManager fm, String tag, int containerId, int pageType) {
        show(fm, tag, AgreementFragment.newInstance(pageType), containerId);
    }

    public static void showUserCancel(FragmentManager fm, String tag, int containerId) {
        // The title comes through PageFragment.withTitle rather than the argument copy, and no
        // PersonalPageListener is set.
        show(fm, tag, PageFragment.withTitle(new UserCancelFragment(), R.string.page_user_cancel), containerId);
    }

    public static void showTraining(FragmentManager fm, String tag, int containerId) {
        show(fm, tag, PageFragment.withTitle(new TrainingListFragment(), R.string.page_training), containerId);
    }

    public static void showClassroom(FragmentManager fm, String tag, int containerId) {
        // This is a bare PageFragment carrying only this title, with no listener; the other
        // title-only pages below differ just in the string.
        showTitle(fm, tag, R.string.page_classroom, containerId);
    }

    public static void showClassroomNew(FragmentManager fm, String tag, int containerId) {
        showTitle(fm, tag, R.string.page_classroom_new, containerId);
    }

    public static void showBabyInfo(FragmentManager fm, String tag, int containerId) {
        showTitle(fm, tag, R.string.page_baby_info, containerId);
    }

    public static void showReadRecord(FragmentManager fm, String tag, int containerId) {
        showTitle(fm, tag, R.string.page_read_record, containerId);
    }

    public static void showBookCase(FragmentManager fm, String tag, int containerId) {
        showTitle(fm, tag, R.string.page_book_case, containerId);
    }

    public static void showOrgInfo(FragmentManager fm, String tag, int containerId) {
        showTitle(fm, tag, R.string.page_org_info, containerId);
    }

    public static void showAccountSafe(FragmentManager fm, String tag, int containerId) {
        showTitle(fm, tag, R.string.page_account_safe, containerId);
    }

    public static void showMyClass(FragmentManager fm, String tag, int containerId) {
        showTitle(fm, tag, R.string.page_my_class, containerId);
    }
}
