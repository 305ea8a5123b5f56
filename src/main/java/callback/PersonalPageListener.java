package callback;

/**
 * What the pages opened from the personal page ask it to do.
 */
public interface PersonalPageListener {
    void showPurchaseOnRecover();

    void onMessageTabSelected();

    void onBackPressedCompat();

    void onPageOrgInfo();

    void onPageClassroom();
}
