/*
 * Assigns Invite's five annotated view fields by id from its layout and clears them in unbind.
 * Unlike HomeActivity's binding it attaches no click listeners, since Invite sets its own in init.
 * A second unbind throws IllegalStateException.
 */
package education.mostafa.projects.trackerfamily.ui.activities;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.gms.ads.AdView;
import com.google.android.material.button.MaterialButton;

import education.mostafa.projects.trackerfamily.R;

public class Invite_ViewBinding implements Unbinder {
  private Invite target;

  @UiThread
  public Invite_ViewBinding(Invite target) {
    // Uses the window's decor view as the root to search for ids.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Invite_ViewBinding(Invite target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    // copyLink is declared as a plain View, so it is looked up without a type check or cast.
    target.copyLink = Utils.findRequiredView(source, R.id.copyLink, "field 'copyLink'");
    target.codeInviteTxt = Utils.findRequiredViewAsType(source, R.id.codeInviteTxt, "field 'codeInviteTxt'", TextView.class);
    target.mButtonInvite = Utils.findRequiredViewAsType(source, R.id.mButtonInvite, "field 'mButtonInvite'", MaterialButton.class);
    target.adView = Utils.findRequiredViewAsType(source, R.id.adView, "field 'adView'", AdView.class);
  }

  @Override
  public void unbind() {
    Invite target = this.target;
    // Clearing target first makes a repeated unbind fail instead of silently running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.copyLink = null;
    target.codeInviteTxt = null;
    target.mButtonInvite = null;
    target.adView = null;
  }
}
