/*
 * Connects EditProfile's BindView fields and OnClick methods to the views of its layout. The
 * constructor finds each view by id, casts it to the field's type and stores it on the target. It
 * also wires the avatar image to setAvatar and the submit button to mSubmitEdit through debouncing
 * click listeners. unbind undoes all of this and may be called only once.
 */
package education.mostafa.projects.trackerfamily.ui.activities;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.gms.ads.AdView;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputLayout;

import de.hdodenhof.circleimageview.CircleImageView;

import education.mostafa.projects.trackerfamily.R;

public class EditProfile_ViewBinding implements Unbinder {
  private EditProfile target;

  private View viewProfileUserImg;

  private View viewProfileSubmitBtn;

  @UiThread
  public EditProfile_ViewBinding(EditProfile target) {
    // The window's decor view is the root searched for every id.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditProfile_ViewBinding(final EditProfile target, View source) {
    this.target = target;

    View view;
    // Required lookups throw when the id is missing or has a different view type, naming the field
    // in the message.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.adView = Utils.findRequiredViewAsType(source, R.id.adView, "field 'adView'", AdView.class);
    view = Utils.findRequiredView(source, R.id.profile_user_img, "field 'profile_user_img' and method 'setAvatar'");
    target.profile_user_img = Utils.castView(view, R.id.profile_user_img, "field 'profile_user_img'", CircleImageView.class);
    // The view is kept so unbind can remove its click listener.
    viewProfileUserImg = view;
    // The debouncing listener ignores clicks that arrive too quickly after one another, so a
    // double tap opens only one chooser or starts only one submit.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.setAvatar();
      }
    });
    target.profile_username = Utils.findRequiredViewAsType(source, R.id.profile_username, "field 'profile_username'", TextInputLayout.class);
    target.profile_mobile_num = Utils.findRequiredViewAsType(source, R.id.profile_mobile_num, "field 'profile_mobile_num'", TextInputLayout.class);
    view = Utils.findRequiredView(source, R.id.profile_submit_btn, "field 'profile_submit_btn' and method 'mSubmitEdit'");
    target.profile_submit_btn = Utils.castView(view, R.id.profile_submit_btn, "field 'profile_submit_btn'", MaterialButton.class);
    viewProfileSubmitBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.mSubmitEdit();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EditProfile target = this.target;
    // A second unbind throws, because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields are nulled, so the binding holds no reference to the
    // activity afterwards.
    this.target = null;

    target.mToolbar = null;
    target.adView = null;
    target.profile_user_img = null;
    target.profile_username = null;
    target.profile_mobile_num = null;
    target.profile_submit_btn = null;

    // Removing the click listeners drops the anonymous classes that capture target.
    viewProfileUserImg.setOnClickListener(null);
    viewProfileUserImg = null;
    viewProfileSubmitBtn.setOnClickListener(null);
    viewProfileSubmitBtn = null;
  }
}
