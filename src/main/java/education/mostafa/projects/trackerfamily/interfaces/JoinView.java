/*
 * Adds to BaseView an input check and a Bitmap decode from a selected Uri, which may throw
 * IOException.
 */
package education.mostafa.projects.trackerfamily.interfaces;

import android.graphics.Bitmap;
import android.net.Uri;

import java.io.IOException;

public interface JoinView extends BaseView {
    boolean isValidInputs();

    Bitmap getBitmapFromUri(Uri selectedImage) throws IOException;
}
