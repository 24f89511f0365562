/*
 * Shows the signed-in user's family as a two-column grid of the other members whose node shares
 * the user's verification code, inside a navigation drawer with online-status and language
 * switches, sharing, profile, notes, invite and logout. init reads the stored LoginUser from
 * FastSave, attaches a live Firebase query on verification_code, wires the two switches and starts
 * LocationTrackingService. Each query callback rebuilds userFamily, the list MemberAdapter shares,
 * and shows or hides the empty layout. Tapping a member opens MemberDataFragment. onStart writes
 * the current messaging token to every node whose phone matches the stored user, and the banner ad
 * schedules its own reload after each load.
 */
package education.mostafa.projects.trackerfamily.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.appizona.yehiahd.fastsave.FastSave;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.suke.widget.SwitchButton;

import de.hdodenhof.circleimageview.CircleImageView;

import education.mostafa.projects.trackerfamily.R;
import education.mostafa.projects.trackerfamily.TrackerApplication;
import education.mostafa.projects.trackerfamily.adapters.MemberAdapter;
import education.mostafa.projects.trackerfamily.data.prefs.AppDataManager;
import education.mostafa.projects.trackerfamily.interfaces.HomeView;
import education.mostafa.projects.trackerfamily.model.User;
import education.mostafa.projects.trackerfamily.services.LocationTrackingService;
import education.mostafa.projects.trackerfamily.ui.activities.Innovation.Innovation;
import education.mostafa.projects.trackerfamily.ui.activities.Splash.Splash;
import education.mostafa.projects.trackerfamily.ui.base.BaseActivity;
import education.mostafa.projects.trackerfamily.ui.fragments.MemberDataFragment;
import education.mostafa.projects.trackerfamily.utils.LocationUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class HomeActivity extends BaseActivity implements HomeView,
        NavigationView.OnNavigationItemSelectedListener,
        MemberAdapter.MemberSelectedListener {

    /**
     * Window in milliseconds: a second back press less than 2000 ms after the previous one leaves
     * the app.
     */
    private static final int TIME_DELAY = 2000;
    /**
     * Time of the last back press in epoch milliseconds. It starts at 0, so the first press always
     * falls outside the window and only shows the warning.
     */
    private long back_pressed;
    /**
     * Family members other than the signed-in user. MemberAdapter holds this same instance, so it
     * is cleared and refilled in place and never reassigned after init.
     */
    private List<User> userFamily;
    private MemberAdapter memberAdapter;
    /**
     * Signed-in user read from FastSave under "LoginUser". Its name keys the user's own node for
     * status writes, and its verification code selects the family.
     */
    private User LoginUser;
    /**
     * Live query and listener that startFamilyQuery creates and attaches. They are kept as fields
     * so the listener can be referenced again in onDestroy.
     */
    private Query Familyquery;
    private ValueEventListener FamilyQueryListener;

    @BindView(R.id.empty_txt)
    TextView empty_txt;

    @BindView(R.id.empty_lyt)
    LinearLayout empty_lyt;

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.memberRecyclerView)
    RecyclerView memberRecyclerView;

    @BindView(R.id.drawer_layout)
    DrawerLayout drawerLayout;
    @BindView(R.id.nav_view)
    NavigationView navigationView;
    @BindView(R.id.toolbar_menu_button)
    ImageButton toolbar_menu_button;
    @BindView(R.id.adView)
    AdView adView;

    //header
    TextView mUserNameTextView;
    CircleImageView mUserImageView;

    private SwitchButton statusSwitch, languageSwitch;
    private AppDataManager mAppDataManager;
    /**
     * Kept as a field; it names LocationTrackingService as the service to start in the foreground.
     */
    private Intent mLocationTrackingIntent;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_home;
    }

    @Override
    protected void init() {
        setSupportActionBar(mToolbar);
        // An empty title leaves the toolbar free for the layout's own menu button.
        getSupportActionBar().setTitle("");

        // The layout manager is set before the adapter is attached at 116.
        initRecycler();
        initAds();

        userFamily = new ArrayList<>();
        memberAdapter = new MemberAdapter(getApplicationContext(), userFamily, this);
        memberRecyclerView.setAdapter(memberAdapter);
        mAppDataManager = new AppDataManager(this);
        navigationView.setNavigationItemSelectedListener(this);
        // Header index 0 is the only header read; both header views are found inside it.
        mUserNameTextView = navigationView.getHeaderView(0).findViewById(R.id.header_username);
        mUserImageView = navigationView.getHeaderView(0).findViewById(R.id.header_user_img);
        // LoginUser must be read before startFamilyQuery, because the query uses its verification
        // code and the loop uses its name.
        LoginUser = FastSave.getInstance().getObject("LoginUser", User.class);

        // The loading indicator stays up until the first query callback, whether data or cancel,
        // calls hideLoading.
        showLoading();
        startFamilyQuery();

        MenuItem nav_lang = navigationView.getMenu().findItem(R.id.nav_language);
        // Both switches live in the action views of their drawer menu items, not in the main
        // layout.
        statusSwitch = navigationView.getMenu().findItem(R.id.nav_status).getActionView().findViewById(R.id.mOnlineSwitch);
        languageSwitch = navigationView.getMenu().findItem(R.id.nav_language).getActionView().findViewById(R.id.mLanguageSwitch);
        statusSwitch.setChecked(mAppDataManager.getStatus());
        // A stored "en" checks the switch and "ar" unchecks it. Any other value leaves the switch
        // and title at their menu defaults.
        if (mAppDataManager.getApplicationLanguage().equalsIgnoreCase("en")) {
            languageSwitch.setChecked(true);
            nav_lang.setTitle(getString(R.string.english));
        } else if (mAppDataManager.getApplicationLanguage().equalsIgnoreCase("ar")) {
            languageSwitch.setChecked(false);
            nav_lang.setTitle(getString(R.string.arabic));
        }

        // The listeners are attached only after the initial setChecked calls above, so restoring
        // saved state neither writes status to Firebase nor restarts the app. Each toggle writes
        // status under the child named by the user's name and mirrors it locally.
        statusSwitch.setOnCheckedChangeListener((view, isChecked) -> {
            if (isChecked) {
                mDatabaseReference.child(LoginUser.getName()).child("status").setValue(true);
                mAppDataManager.updateStatus(true);
                Log.i("UserStatus", "" + mAppDataManager.getStatus());
            } else {
                mDatabaseReference.child(LoginUser.getName()).child("status").setValue(false);
                mAppDataManager.updateStatus(false);
                Log.i("UserStatus", "" + mAppDataManager.getStatus());
            }
        });
        // Changing language stores the code, applies the locale app-wide, then starts Splash and
        // calls finishAffinity. This clears this task's activities, so each screen is rebuilt in
        // the new language.
        languageSwitch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                if (isChecked) {
                    mAppDataManager.updateApplicationLanguage("en");
                    nav_lang.setTitle(getString(R.string.english));
                    TrackerApplication.getInstance().updateApplicationLanguage(new Locale("en"));
                    startActivity(new Intent(HomeActivity.this, Splash.class));
                    finishAffinity();
                } else {
                    mAppDataManager.updateApplicationLanguage("ar");
                    nav_lang.setTitle(getString(R.string.arabic));
                    TrackerApplication.getInstance().updateApplicationLanguage(new Locale("ar"));
                    startActivity(new Intent(HomeActivity.this, Splash.class));
                    finishAffinity();
                }
            }
        });

        //Start Location Tracking Service
        mLocationTrackingIntent = new Intent(this, LocationTrackingService.class);
        // ActivityCompat calls startForegroundService on API 26 and above and plain startService
        // below.
        ActivityCompat.startForegroundService(this, mLocationTrackingIntent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // GPS is requested on every resume. The completion callback is empty, so the result is not
        // acted on here.
        new LocationUtils(this).turnGPSOn(onGpsListener -> {
        });

        // Closing the drawer on resume means the user returns to the grid after leaving through a
        // drawer item.
        if (drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawer(Gravity.START);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @OnClick(R.id.toolbar_menu_button)
    public void menuButtonClicked() {
        // Called through the click listener that HomeActivity_ViewBinding sets on
        // toolbar_menu_button.
        drawerLayout.openDrawer(Gravity.START);
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Handle navigation view item clicks here.
        switch (item.getItemId()) {
            // Share closes the drawer before sending. The other screens finish this activity
            // instead, and Invite, for example, returns by starting a fresh HomeActivity.
            case R.id.nav_share:
                if (drawerLayout.isDrawerOpen(Gravity.START)) {
                    drawerLayout.closeDrawer(Gravity.START);
                }
                shareApp();
                break;
            case R.id.nav_edit_profile:
                startActivity(new Intent(HomeActivity.this, EditProfile.class));
                finish();
                break;
            case R.id.nav_innovate:
                startActivity(new Intent(HomeActivity.this, Innovation.class));
                finish();
                break;
            case R.id.nav_invite:
                startActivity(new Intent(HomeActivity.this, Invite.class));
                finish();
                break;
            case R.id.nav_notes:
                startActivity(new Intent(HomeActivity.this, Notes.class));
                finish();
                break;
            case R.id.nav_logout:
                // The stored phone number is matched against "phone". The snapshot contents are
                // never read; the logout steps only run once the read succeeds.
                String phone = FastSave.getInstance().getObject("LoginUser", User.class).getPhone();
                // Single-value read: it fires once and is then removed, so logout runs at most
                // once per tap.
                mDatabaseReference.orderByChild("phone").equalTo(phone).addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                        // Local login and status flags are cleared first, then the user's remote
                        // status is set to false, then Login replaces this screen.
                        mAppDataManager.updateLogin(false);
                        mAppDataManager.updateStatus(false);
                        mDatabaseReference.child(LoginUser.getName()).child("status").setValue(false);
                        startActivity(new Intent(HomeActivity.this, Login.class));
                        finish();
                    }
                    @Override
                    public void onCancelled(@NonNull DatabaseError databaseError) {
                        showMessage(databaseError.getMessage());
                    }
                });
                break;
            default:
                break;
        }
        // Returning false tells NavigationView not to show the tapped item as selected.
        return false;
    }

    @Override
    public void onMemberSelected(User user) {
        MemberDataFragment memberDataFragment = new MemberDataFragment();
        Bundle bundle = new Bundle();
        // The whole User travels in the bundle as a Serializable under "SELECTED_MEMBER", so User
        // must stay Serializable.
        bundle.putSerializable("SELECTED_MEMBER", user);
        memberDataFragment.setArguments(bundle);
        memberDataFragment.show(getSupportFragmentManager(), memberDataFragment.getTag());
        Log.i("SelectedMember", user.getName());
    }

    @Override
    public void onBackPressed() {
        // Example: a press at t=10000 stores 10000; the next press at t=11500 gives 12000 > 11500
        // and exits; a press at t=12500 instead shows the warning. The timestamp is updated after
        // either branch.
        if (back_pressed + TIME_DELAY > System.currentTimeMillis()) {
            Intent startMain = new Intent(Intent.ACTION_MAIN);
            startMain.addCategory(Intent.CATEGORY_HOME);
            // Sends the user to the home screen, then finish and System.exit end the process.
            startMain.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(startMain);
            finish();
            System.exit(0);
        } else {
            Toast.makeText(getApplicationContext(), getBaseContext().getResources().getString(R.string.exit_warn), Toast.LENGTH_SHORT).show();
        }
        back_pressed = System.currentTimeMillis();
    }

    @Override
    public void initRecycler() {
        // A vertical grid with two columns per row.
        memberRecyclerView.setLayoutManager(new GridLayoutManager(this, 2, RecyclerView.VERTICAL, false));
        memberRecyclerView.setHasFixedSize(true);

    }

    @Override
    public void startFamilyQuery() {

        // Matches every node with the user's verification code, the user's own node included,
        // which is why the loop below filters by name.
        Familyquery = mDatabaseReference.orderByChild("verification_code").equalTo(LoginUser.getVerification_code());

        FamilyQueryListener = new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                // Each change delivers the full matching set, so the list is cleared and rebuilt,
                // never patched.
                if (dataSnapshot.exists()) {
                    //Clear list first
                    userFamily.clear();
                    for (DataSnapshot ds : dataSnapshot.getChildren()) {
                        User mUser = ds.getValue(User.class);

                        // Names are compared ignoring case. A member whose name differs from the
                        // user's only in letter case is also left out.
                        if (!LoginUser.getName().equalsIgnoreCase(mUser.getName())) {
                            userFamily.add(mUser);
                        }

                    }
                    // One notify after the whole list is rebuilt, instead of a notify for each
                    // item.
                    memberAdapter.notifyDataSetChanged();
                    hideLoading();

                    // Only the user's own node matched, so the empty layout shows the code to
                    // share. It goes again once another member matches.
                    if(userFamily.size() ==0){
                        empty_lyt.setVisibility(View.VISIBLE);
                        empty_txt.setText(getString(R.string.no_family,LoginUser.getVerification_code()));
                    } else {
                        empty_lyt.setVisibility(View.GONE);
                    }

                    // The header name and picture are refreshed on every data change, not just
                    // once.
                    if (LoginUser != null) {
                        mUserNameTextView.setText(LoginUser.getName());

                        //Setting user header image
                        Glide.with(HomeActivity.this)
                                .load(LoginUser.getFilePathe())
                                .placeholder(R.drawable.avatar)
                                .error(R.drawable.avatar)
                                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                                .into(mUserImageView);
                    }

                } else {
                    // No node carries this verification code, not even the user's own, so the
                    // members listed before are dropped.
                    userFamily.clear();
                    memberAdapter.notifyDataSetChanged();
                    hideLoading();
                    Toast.makeText(HomeActivity.this,getString(R.string.codeNotMatch),Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                hideLoading();
                showMessage(databaseError.getMessage());
            }
        };

        // addValueEventListener delivers the current data once and then again after every change,
        // until the listener is removed.
        Familyquery.addValueEventListener(FamilyQueryListener);
    }

    @Override
    public void shareApp() {
        // Starts ACTION_SEND directly without a chooser. The text is the welcome string, fixed
        // characters and the store address.
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT,
                getString(R.string.welcome) + "\uD83C\uDF39\t\n" + "https://play.google.com/store/apps/details?id=education.mostafa.projects.trackerfamily");
        sendIntent.setType("text/plain");
        startActivity(sendIntent);
    }

    @Override
    public void initAds() {
        //Load Ad
        AdRequest adRequest = new AdRequest.Builder().build();
        // The first request is made before the listener is attached; later requests come from
        // loadAnotherAd.
        adView.loadAd(adRequest);
        // Each successful load schedules another request 30 seconds later, so the banner keeps
        // refreshing until the activity is destroyed.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.
                loadAnotherAd();
                Log.v("new ", "new Add");
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Code to be executed when an ad request fails.
                Log.e("admob", String.valueOf(errorCode));
            }

            @Override
            public void onAdOpened() {
                // Code to be executed when the ad is displayed.
            }

            @Override
            public void onAdClicked() {
                // Code to be executed when the user clicks on an ad.
            }

            @Override
            public void onAdLeftApplication() {
                // Code to be executed when the user has left the app.
            }

            @Override
            public void onAdClosed() {
                // Code to be executed when the user is about to return
                // to the app after tapping on an ad.
            }
        });
    }

    @Override
    public void loadAnotherAd() {
        // Posts one new request after 30000 ms. The null check skips it if adView has already been
        // cleared, as unbind does.
        mHandler.postDelayed(() -> {
            if (adView != null) {
                AdRequest adViewRequest = new AdRequest.Builder().build();
                adView.loadAd(adViewRequest);
            }
        }, 30000);

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Fetched on every start. Because the success listener is tied to this activity, it is
        // removed if the activity stops first.
        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnSuccessListener(this, new OnSuccessListener<InstanceIdResult>() {
                    @Override
                    public void onSuccess(InstanceIdResult instanceIdResult) {

                        String deviceToken = instanceIdResult.getToken();
                        Log.i("FCM Token", "token received");

                        //Update User FCM Token
                        if (FastSave.getInstance().isKeyExists("LoginUser")) {
                            User logged_user = FastSave.getInstance().getObject("LoginUser", User.class);
                            mDatabaseReference.orderByChild("phone").equalTo(logged_user.getPhone()).addListenerForSingleValueEvent(new ValueEventListener() {
                                @Override
                                public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                                    if (dataSnapshot.exists()) {
                                        // Every node whose phone matches gets the token written to
                                        // its user_token child.
                                        for (DataSnapshot ds : dataSnapshot.getChildren()) {
                                            ds.child("user_token").getRef().setValue(deviceToken);
                                            Log.i("TokenUpdated", "user_token updated");
                                        }
                                    }
                                }

                                @Override
                                public void onCancelled(@NonNull DatabaseError databaseError) {
                                }
                            });

                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mDatabaseReference.removeEventListener(FamilyQueryListener);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
