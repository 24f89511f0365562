/*
 * Adds to BaseView sharing, recycler setup, starting the family query, and ad setup and reload.
 */
package education.mostafa.projects.trackerfamily.interfaces;

public interface HomeView extends BaseView {
    void shareApp();

    void initRecycler();

    void startFamilyQuery();

    void initAds();

    void loadAnotherAd();
}
