/*
 * Adds to BaseView ad setup and reload, a Bitmap decode from a Uri that may throw IOException,
 * input validation and RestartApp.
 */
package education.mostafa.projects.trackerfamily.interfaces;

import android.graphics.Bitmap;
import android.net.Uri;

import java.io.IOException;

public interface EditView extends BaseView {

    void initAds();

    Bitmap getBitmapFromUri(Uri imageUri) throws IOException;

    void RestartApp();

    boolean validInputs();

    void loadAnotherAd();

}
