/*
 * Binds the Innovation activity's widgets to its fields, routes submit-button clicks to
 * sendInnovation, and clears all of these in unbind. The activity constructor looks views up from
 * the window's decor view. Each lookup is required, so a layout without one of these ids raises an
 * exception that names the field.
 */
package education.mostafa.projects.trackerfamily.ui.activities.Innovation;

import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputLayout;

import education.mostafa.projects.trackerfamily.R;

public class Innovation_ViewBinding implements Unbinder {
  private Innovation target;

  /**
   * Kept so that unbind can remove the click listener set on it.
   */
  private View viewSubmitButton;

  public Innovation_ViewBinding(Innovation target) {
    this(target, target.getWindow().getDecorView());
  }

  public Innovation_ViewBinding(final Innovation target, View source) {
    this.target = target;

    View view;
    target.mEmailLayout = Utils.findRequiredViewAsType(source, R.id.mEmailLayout, "field 'mEmailLayout'", TextInputLayout.class);
    target.mSubjectLayout = Utils.findRequiredViewAsType(source, R.id.mSubjectLayout, "field 'mSubjectLayout'", TextInputLayout.class);
    target.mMessageEditText = Utils.findRequiredViewAsType(source, R.id.mMessageEditText, "field 'mMessageEditText'", EditText.class);
    view = Utils.findRequiredView(source, R.id.mSubmitButton, "field 'mSubmitButton' and method 'sendInnovation'");
    target.mSubmitButton = Utils.castView(view, R.id.mSubmitButton, "field 'mSubmitButton'", MaterialButton.class);
    viewSubmitButton = view;
    // The debouncing listener drops a click that arrives right after another, so a double tap
    // calls sendInnovation once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.sendInnovation();
      }
    });
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    Innovation target = this.target;
    // Clearing target first makes a second unbind throw instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEmailLayout = null;
    target.mSubjectLayout = null;
    target.mMessageEditText = null;
    target.mSubmitButton = null;
    target.mToolbar = null;

    // Detaching the listener stops clicks from reaching the activity once its fields are cleared.
    viewSubmitButton.setOnClickListener(null);
    viewSubmitButton = null;
  }
}
