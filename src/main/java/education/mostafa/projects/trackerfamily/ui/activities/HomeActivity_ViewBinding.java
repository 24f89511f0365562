/*
 * Connects HomeActivity's annotated fields to views in its layout and sends clicks on the toolbar
 * menu button to menuButtonClicked. The constructor looks up each required view by id; the quoted
 * field description names the field in the error if a view is missing or of the wrong type. unbind
 * clears those fields and the click listener, and after one call it throws IllegalStateException
 * on any further call.
 */
package education.mostafa.projects.trackerfamily.ui.activities;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.gms.ads.AdView;
import com.google.android.material.navigation.NavigationView;

import education.mostafa.projects.trackerfamily.R;

public class HomeActivity_ViewBinding implements Unbinder {
  private HomeActivity target;

  /**
   * Kept so that unbind can detach the click listener from the same view.
   */
  private View viewToolbarMenuButton;

  @UiThread
  public HomeActivity_ViewBinding(HomeActivity target) {
    // Uses the window's decor view as the root to search for ids.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HomeActivity_ViewBinding(final HomeActivity target, View source) {
    this.target = target;

    View view;
    target.empty_lyt = Utils.findRequiredViewAsType(source, R.id.empty_lyt, "field 'empty_lyt'", LinearLayout.class);
    target.empty_txt = Utils.findRequiredViewAsType(source, R.id.empty_txt, "field 'empty_txt'", TextView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.memberRecyclerView = Utils.findRequiredViewAsType(source, R.id.memberRecyclerView, "field 'memberRecyclerView'", RecyclerView.class);
    target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawerLayout'", DrawerLayout.class);
    target.navigationView = Utils.findRequiredViewAsType(source, R.id.nav_view, "field 'navigationView'", NavigationView.class);
    // The view serves both as a field and as a click source, so it is found once and then cast.
    view = Utils.findRequiredView(source, R.id.toolbar_menu_button, "field 'toolbar_menu_button' and method 'menuButtonClicked'");
    target.toolbar_menu_button = Utils.castView(view, R.id.toolbar_menu_button, "field 'toolbar_menu_button'", ImageButton.class);
    viewToolbarMenuButton = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a double tap opens the drawer only
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.menuButtonClicked();
      }
    });
    target.adView = Utils.findRequiredViewAsType(source, R.id.adView, "field 'adView'", AdView.class);
  }

  @Override
  public void unbind() {
    HomeActivity target = this.target;
    // Clearing target first makes a second unbind fail here rather than null the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.empty_lyt = null;
    target.empty_txt = null;
    target.mToolbar = null;
    target.memberRecyclerView = null;
    target.drawerLayout = null;
    target.navigationView = null;
    target.toolbar_menu_button = null;
    target.adView = null;

    // Removing the listener drops its reference to the activity held through the lambda's captured
    // target.
    viewToolbarMenuButton.setOnClickListener(null);
    viewToolbarMenuButton = null;
  }
}
