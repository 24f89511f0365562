/*
 * Connects the views of the CreateFamily layout to that fragment's fields and sends their events
 * to its methods, and `unbind` undoes every link. The constructor looks up each view by id under
 * `source` and assigns it to the target. It also keeps a private reference to every view that gets
 * a listener, so that `unbind` can detach that same listener later. Clicks on the avatar image and
 * on its frame both call `setAvatar`. Edits in the name and phone fields call `textChanged`, and
 * two more views call `BackToLogin` and `Register`. `unbind` works once per instance; a second
 * call throws because `target` is already null.
 */
package education.mostafa.projects.trackerfamily.ui.fragments;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

import education.mostafa.projects.trackerfamily.R;

public class CreateFamily_ViewBinding implements Unbinder {
  /**
   * Null after `unbind`; the null check there uses it to detect a repeated call.
   */
  private CreateFamily target;

  /**
   * Each `view*` field keeps the view a listener was attached to, so `unbind` can still reach it
   * after the target's own fields are cleared.
   */
  private View viewUserLogo;

  private View viewUploadAvatarLyt;

  private View viewEdtName;

  /**
   * Kept by reference because `removeTextChangedListener` needs the same instance that was added.
   */
  private TextWatcher viewEdtNameTextWatcher;

  private View viewEdtPhone;

  private TextWatcher viewEdtPhoneTextWatcher;

  private View viewLoginBack;

  private View viewRegisterBtn;

  public CreateFamily_ViewBinding(final CreateFamily target, View source) {
    this.target = target;

    View view;
    // `findRequiredView` throws if the id is absent from `source`, and the description string
    // names the field and method in that error.
    view = Utils.findRequiredView(source, R.id.userLogo, "field 'userLogo' and method 'setAvatar'");
    target.userLogo = Utils.castView(view, R.id.userLogo, "field 'userLogo'", CircleImageView.class);
    viewUserLogo = view;
    // The debouncing listener ignores further clicks until the main thread re-enables clicks, so a
    // double tap does not call `setAvatar` twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.setAvatar();
      }
    });
    // No listener is attached here, so no view reference is kept for `unbind`.
    target.user_def_img = Utils.findRequiredViewAsType(source, R.id.user_def_img, "field 'user_def_img'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.upload_avatar_lyt, "field 'upload_avatar_lyt' and method 'setAvatar'");
    target.upload_avatar_lyt = Utils.castView(view, R.id.upload_avatar_lyt, "field 'upload_avatar_lyt'", FrameLayout.class);
    viewUploadAvatarLyt = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.setAvatar();
      }
    });
    view = Utils.findRequiredView(source, R.id.edt_name, "field 'edt_name' and method 'textChanged'");
    target.edt_name = Utils.castView(view, R.id.edt_name, "field 'edt_name'", EditText.class);
    viewEdtName = view;
    viewEdtNameTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      // Only this callback forwards, so `textChanged` runs once per edit, after the new text is in
      // place.
      @Override
      public void afterTextChanged(Editable s) {
        target.textChanged();
      }
    };
    ((TextView) view).addTextChangedListener(viewEdtNameTextWatcher);
    view = Utils.findRequiredView(source, R.id.edt_phone, "field 'edt_phone' and method 'textChanged'");
    target.edt_phone = Utils.castView(view, R.id.edt_phone, "field 'edt_phone'", EditText.class);
    viewEdtPhone = view;
    viewEdtPhoneTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        target.textChanged();
      }
    };
    ((TextView) view).addTextChangedListener(viewEdtPhoneTextWatcher);
    view = Utils.findRequiredView(source, R.id.loginBack, "field 'loginBack' and method 'BackToLogin'");
    target.loginBack = Utils.castView(view, R.id.loginBack, "field 'loginBack'", TextView.class);
    viewLoginBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.BackToLogin();
      }
    });
    // The button is bound only to a method, so the target gets no field for it and this class
    // holds the only reference.
    view = Utils.findRequiredView(source, R.id.register_btn, "method 'Register'");
    viewRegisterBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.Register();
      }
    });
  }

  @Override
  public void unbind() {
    // Read into a local before the field is cleared, so the target's fields can still be nulled
    // below.
    CreateFamily target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the target's view fields lets the fragment drop its views, and any later use fails
    // fast on null.
    target.userLogo = null;
    target.user_def_img = null;
    target.upload_avatar_lyt = null;
    target.edt_name = null;
    target.edt_phone = null;
    target.loginBack = null;

    viewUserLogo.setOnClickListener(null);
    viewUserLogo = null;
    viewUploadAvatarLyt.setOnClickListener(null);
    viewUploadAvatarLyt = null;
    ((TextView) viewEdtName).removeTextChangedListener(viewEdtNameTextWatcher);
    // The watcher is removed from its view before either reference is dropped; after nulling,
    // neither could be reached again.
    viewEdtNameTextWatcher = null;
    viewEdtName = null;
    ((TextView) viewEdtPhone).removeTextChangedListener(viewEdtPhoneTextWatcher);
    viewEdtPhoneTextWatcher = null;
    viewEdtPhone = null;
    viewLoginBack.setOnClickListener(null);
    viewLoginBack = null;
    viewRegisterBtn.setOnClickListener(null);
    viewRegisterBtn = null;
  }
}
