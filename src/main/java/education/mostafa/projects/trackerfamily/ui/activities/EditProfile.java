/*
 * Lets the signed-in user change their name, phone and avatar. init fills the form from the User
 * stored under "LoginUser". Tapping the avatar opens an image chooser; the picked image is decoded
 * into a preview bitmap and its Uri is kept in filePath. Submit first runs validInputs. If a file
 * was picked, it is uploaded to storage and its download URL is fetched. Either way,
 * mDatabaseReference is then queried for records whose phone equals the stored user's phone, and
 * only the changed fields are written to each match, after which updateLogin(false) is called and
 * the app restarts at Splash.
 */
package education.mostafa.projects.trackerfamily.ui.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.appizona.yehiahd.fastsave.FastSave;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;

import de.hdodenhof.circleimageview.CircleImageView;

import education.mostafa.projects.trackerfamily.R;
import education.mostafa.projects.trackerfamily.data.prefs.AppDataManager;
import education.mostafa.projects.trackerfamily.interfaces.EditView;
import education.mostafa.projects.trackerfamily.model.User;
import education.mostafa.projects.trackerfamily.ui.activities.Splash.Splash;
import education.mostafa.projects.trackerfamily.ui.base.BaseActivity;

import java.io.ByteArrayOutputStream;
import java.io.FileDescriptor;
import java.io.IOException;
import java.util.UUID;

public class EditProfile extends BaseActivity implements EditView {
    /**
     * The fields marked with BindView are set, and later nulled, by EditProfile_ViewBinding.
     */
    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.adView)
            AdView adView;
    @BindView(R.id.profile_user_img)
    CircleImageView profile_user_img;

    @BindView(R.id.profile_username)
    TextInputLayout profile_username;
    @BindView(R.id.profile_mobile_num)
    TextInputLayout profile_mobile_num;

    @BindView(R.id.profile_submit_btn)
    MaterialButton profile_submit_btn;

    /**
     * Preview decoded from the picked image; on submit it is compressed into an in-memory buffer,
     * while the upload itself sends the file at filePath.
     */
    private Bitmap bitmap;
    /**
     * Read once in init; submit dereferences its phone as the lookup key, so it must be non-null
     * before the submit button is used.
     */
    private User LoginUser;
    private Query query;
    /**
     * Holds the most recently attached listener so onStop can detach it.
     */
    private ValueEventListener UpdateQueryListener;
    private String phone;
    /**
     * Name and phone as loaded in init; comparing against them decides which fields count as
     * changed.
     */
    String sName, sPhone;
    /**
     * Request code that ties the chooser result in onActivityResult back to setAvatar.
     */
    private int PICK_IMAGE_REQUEST = 1;
    /**
     * Set once a picked image has been decoded; validInputs treats it as a change even when name
     * and phone are unchanged.
     */
    private boolean imgAdded = false;
    /**
     * Starts as the picked content Uri; after a successful upload it is replaced by the download
     * URL, which is the value written to the record.
     */
    Uri filePath;
    AppDataManager mAppDataManager;
    //storage firebase:
    private StorageReference mStorageRef;
    private FirebaseStorage mFirebaseStorage;

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            // The toolbar Up arrow goes to a fresh HomeActivity and closes this screen, matching
            // onBackPressed.
            case android.R.id.home:
                startActivity(new Intent(this, HomeActivity.class));
                finish();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }
    @Override
    protected int getLayoutResource() {
        return R.layout.activity_edit_profile;
    }

    @Override
    protected void init() {
        setSupportActionBar(mToolbar);
        // Title is blanked so the toolbar shows only the Up arrow.
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        initAds();
        // Keeps the soft keyboard closed when the screen opens, even though the form has text
        // fields.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        mFirebaseStorage = FirebaseStorage.getInstance();
        mStorageRef = mFirebaseStorage.getReference();

        mAppDataManager= new AppDataManager(this);

        LoginUser = FastSave.getInstance().getObject("LoginUser", User.class);
        // hideLoading is only reached when a stored user exists, so with no LoginUser the loading
        // state stays on.
        showLoading();
        if (LoginUser != null) {
            sName= LoginUser.getName();
            sPhone= LoginUser.getPhone();
           // Placeholder and error both fall back to the default avatar drawable; RESOURCE caches
           // only the decoded and transformed image, not the source data.
           Glide.with(this)
                    .load(LoginUser.getFilePathe())
                    .placeholder(R.drawable.avatar)
                    .error(R.drawable.avatar)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .into(profile_user_img);
            profile_username.getEditText().setText(LoginUser.getName());
            profile_mobile_num.getEditText().setText(LoginUser.getPhone());
            hideLoading();
        }
    }

    @Override
    public void onBackPressed() {
        // Back opens a new HomeActivity and finishes this one, as Up does.
        startActivity(new Intent(this,HomeActivity.class));
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    { super.onActivityResult(requestCode, resultCode, data);
        // Cancelling the chooser, or a result without a Uri, fails this check and leaves the
        // current preview and flags untouched.
        if (requestCode == PICK_IMAGE_REQUEST && resultCode == RESULT_OK && data != null && data.getData() != null) {
            try {
                filePath = data.getData();

                // Setting image on image view using Bitmap
                if (getBaseContext() != null) {
                    // An IOException from opening the Uri skips the preview and imgAdded but keeps
                    // filePath, so a later submit still tries the upload.
                    bitmap = getBitmapFromUri(filePath);
                    profile_user_img.setImageBitmap(bitmap);
                    imgAdded = true;
                }
            } catch (IOException e) {
                // Logs only when the exception carries a message.
                if (e.getMessage() != null)
                    Log.w("UploadImageFailed", e.getMessage());
            }
        }
    }

    @OnClick(R.id.profile_user_img)
    public void setAvatar() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, "Select Picture"), PICK_IMAGE_REQUEST);
    }

    @OnClick(R.id.profile_submit_btn)
    public void mSubmitEdit() {
        // Loading is shown before validation; validInputs hides it itself whenever it returns
        // false.
        showLoading();
        if (validInputs()) {
            // Uri.EMPTY.equals(null) is false, so this check is true only for a real, non-empty
            // picked Uri.
            if (!Uri.EMPTY.equals(filePath) && filePath != null) {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // A picked file that could not be decoded leaves bitmap null; its upload still runs.
                if (bitmap != null) bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                // A random UUID name under images/ gives each upload its own object rather than
                // replacing an earlier one.
                final StorageReference ref = mStorageRef.child("images/" + UUID.randomUUID().toString());
                ref.putFile(filePath)
                        .addOnSuccessListener(taskSnapshot ->

                                ref.getDownloadUrl().addOnSuccessListener(uri -> {
                                    // Swapping in the download URL here is what makes the check
                                    // further down write a URL rather than the local content Uri.
                                    this.filePath = uri;
                                    // Records are matched by the phone stored at login, not by the
                                    // edited phone, so changing the phone still finds the old
                                    // record.
                                    query = mDatabaseReference.orderByChild("phone").equalTo(LoginUser.getPhone());
                                    // Trimmed values are what get written; the change checks below
                                    // compare the untrimmed field text.
                                    final String name = profile_username.getEditText().getText().toString().trim();
                                    final String phone = profile_mobile_num.getEditText().getText().toString().trim();
                                    UpdateQueryListener = new ValueEventListener() {
                                        @Override
                                        public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                                            if (dataSnapshot.exists()) {
                                                hideLoading();
                                                for (DataSnapshot ds : dataSnapshot.getChildren()) {

                                                    // With sName "Ann" and the field holding "Ann ", the
                                                    // untrimmed text differs, so this still writes the
                                                    // trimmed "Ann".
                                                    if (!TextUtils.equals(profile_username.getEditText().getText().toString(), sName)) {
                                                        ds.child("name").getRef().setValue(name);


                                                    }

                                                    if (!TextUtils.equals(profile_mobile_num.getEditText().getText().toString(), sPhone))
                                                    {ds.child("phone").getRef().setValue(phone);
                                                     }

                                                    if (!Uri.EMPTY.equals(filePath) && filePath != null)
                                                        ds.child("filePathe").getRef().setValue(filePath.toString());


                                                }
                                                Toast.makeText(EditProfile.this, getString(R.string.edit_success), Toast.LENGTH_SHORT).show();
                                                // updateLogin(false) is called before the restart,
                                                // so Splash runs after the stored login flag has
                                                // been changed.
                                                mAppDataManager.updateLogin(false);
                                                RestartApp();


                                            } else {
                                                // No record matched the stored phone, so nothing is
                                                // written and the user is asked to retry.
                                                hideLoading();
                                                showMessage(getString(R.string.retry_error));
                                            }

                                        }

                                        @Override
                                        public void onCancelled(@NonNull DatabaseError databaseError) {
                                            hideLoading();
                                            showMessage(getString(R.string.retry_error));
                                        }
                                    };
                                    // A value listener fires once with the current data and again
                                    // on later changes until it is removed, which onStop does.
                                    query.addValueEventListener(UpdateQueryListener);

                                })
                        )
                        .addOnFailureListener(e -> {
                            // Upload or download URL failure ends the flow without touching the
                            // database.
                            hideLoading();
                            showMessage(getString(R.string.imgFailed));
                        })
                        .addOnProgressListener(taskSnapshot ->

                            Toast.makeText(this, getString(R.string.loading), Toast.LENGTH_SHORT)
                .show());}
        else {
                // With no picked file, the database update runs directly with the same matching
                // and change rules as after an upload.
                query = mDatabaseReference.orderByChild("phone").equalTo(LoginUser.getPhone());
                final String name = profile_username.getEditText().getText().toString().trim();
                final String phone = profile_mobile_num.getEditText().getText().toString().trim();
                UpdateQueryListener = new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                        if (dataSnapshot.exists()) {
                            hideLoading();
                            for (DataSnapshot ds : dataSnapshot.getChildren()) {

                                if (!TextUtils.equals(profile_username.getEditText().getText().toString(), sName)) {
                                    ds.child("name").getRef().setValue(name);


                                }

                                if (!TextUtils.equals(profile_mobile_num.getEditText().getText().toString(), sPhone))
                                {ds.child("phone").getRef().setValue(phone);}

                                if (!Uri.EMPTY.equals(filePath) && filePath != null)
                                    ds.child("filePathe").getRef().setValue(filePath);


                            }
                            Toast.makeText(EditProfile.this, getString(R.string.edit_success), Toast.LENGTH_SHORT).show();
                            mAppDataManager.updateLogin(false);
                            RestartApp();
                        } else {
                            hideLoading();
                            showMessage(getString(R.string.retry_error));
                        }
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError databaseError) {
                        hideLoading();
                        showMessage(getString(R.string.retry_error));
                    }
                };
                query.addValueEventListener(UpdateQueryListener);
            }
        }
    }

    @Override
    public boolean validInputs() {
        String name = profile_username.getEditText().getText().toString().trim();
        String phone = profile_mobile_num.getEditText().getText().toString().trim();

        // matches() must cover the whole trimmed name, so only names that fully fit
        // User.INVALID_NAME are rejected.
        if (name.matches(User.INVALID_NAME)) {
            hideLoading();
            Toast.makeText(EditProfile.this, getString(R.string.nameInvalid), Toast.LENGTH_SHORT).show();
            return false;
        }
        // Any one change passes: a picked file, a decoded image, a new name or a new phone.
        // Example: name and phone unchanged and no image picked shows emptyWarn and returns false.
        if ((!Uri.EMPTY.equals(filePath) && filePath != null) || imgAdded || !TextUtils.equals(name, sName) || !TextUtils.equals(phone, sPhone)) {
            return true;
        }

        hideLoading();
        Toast.makeText(EditProfile.this, getString(R.string.emptyWarn), Toast.LENGTH_SHORT).show();
        return false;
    }

    @Override
    public void RestartApp() {

         // Using the application context to start Splash means the intent does not depend on this
         // activity staying alive.
         startActivity(new Intent(getApplicationContext(), Splash.class));
         // finishAffinity closes this activity and the ones below it in the task, so Splash
         // becomes the only screen.
         finishAffinity();


    }

    @Override
    public Bitmap getBitmapFromUri(Uri uri) throws IOException {
        // Opens the picked content read-only; a Uri that cannot be opened throws, and
        // onActivityResult catches the IOException.
        ParcelFileDescriptor parcelFileDescriptor =
                getContentResolver().openFileDescriptor(uri, "r");
        FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();
        // decodeFileDescriptor returns null for data it cannot decode, so the preview can end up
        // empty while imgAdded is still set.
        Bitmap image = BitmapFactory.decodeFileDescriptor(fileDescriptor);
        // The descriptor is closed after decoding because the bitmap no longer needs it.
        parcelFileDescriptor.close();
        return image;
    }

    @Override
    public void initAds() {
        // One banner request at start; onAdLoaded then schedules the next, so each successful load
        // triggers another.
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                loadAnotherAd();
                Log.v("new ","new Add");
            }

            /**
             * Called when an ad request failed.
             */
            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Code to be executed when an ad request fails.
                Log.e("admob", String.valueOf(errorCode));
            }

            /**
             * Called when an ad opens an overlay that covers the screen.
             */
            @Override
            public void onAdOpened() {
            }

            /**
             * Called when an ad is clicked and going to start a new Activity that will
             * leave the application (e.g. breaking out to the Browser or Maps
             * application).
             */
            @Override
            public void onAdLeftApplication() {
            }

            /**
             * Called when the user is about to return to the application after clicking
             * on an ad.
             */
            @Override
            public void onAdClosed() {
            }

            @Override
            public void onAdClicked(){
            }
        });

    }

    @Override
    public void loadAnotherAd() {
        // 30000 ms is 30 s.
        mHandler.postDelayed(() ->

                {
                    // adView is nulled by the binding's unbind, so a reload that fires after that
                    // does nothing.
                    if(adView!=null)
                    {adView.loadAd(new AdRequest.Builder().build());}

                }
                , 30000);

    }

    @Override
    protected void onStop() {
        super.onStop();
        // Detaches the stored listener when the screen stops, so further database changes no
        // longer trigger writes or a restart.
        if (UpdateQueryListener != null)
            mDatabaseReference.removeEventListener(UpdateQueryListener);
    }
}
