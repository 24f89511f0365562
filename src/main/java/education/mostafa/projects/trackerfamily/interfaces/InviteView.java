/*
 * Adds to BaseView copying and sharing a family_id string, plus ad setup and reload.
 */
package education.mostafa.projects.trackerfamily.interfaces;

public interface InviteView extends BaseView {
    void copyCode(String family_id);

    void shareCode(String family_id);

    void initAds();

    void loadAnotherAd();
}
