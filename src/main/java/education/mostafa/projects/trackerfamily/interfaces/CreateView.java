/*
 * Adds to BaseView a Bitmap decode from a Uri, which may throw IOException, and an input check.
 */
package education.mostafa.projects.trackerfamily.interfaces;

import android.graphics.Bitmap;
import android.net.Uri;

import java.io.IOException;

public interface CreateView extends BaseView {
    Bitmap getBitmapFromUri(Uri imageUri) throws IOException;

    boolean isValidInputs();
}
