package callback;

/**
 * What the host tells the personal page about its own state.
 */
public interface PersonalListener {
    void onPageResume();

    void onPageReload();

    void onPageEnter();

    void onPagePause();
}
