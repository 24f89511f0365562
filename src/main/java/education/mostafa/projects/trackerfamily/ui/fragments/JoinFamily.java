/*
 * Registers a new member into an existing family: the user picks an avatar and enters a name, a
 * family code and a phone number. `setUp` opens the "users" node of Firebase Realtime Database and
 * the root of Firebase Storage. `mDatabaseReference` and `mStorageRef` are assigned only there, so
 * `setUp` must run before `Register`. `Register` chains asynchronous steps: validate the form,
 * then reject it if the phone or name already exists under "users". Next it uploads the image to
 * "images/" under a random name and fetches its download URL. Finally it writes the new `User`
 * only if some existing user already holds the entered `verification_code`. Every branch that ends
 * the flow hides the loading indicator that `Register` showed first.
 */
package education.mostafa.projects.trackerfamily.ui.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;

import de.hdodenhof.circleimageview.CircleImageView;

import education.mostafa.projects.trackerfamily.R;
import education.mostafa.projects.trackerfamily.interfaces.JoinView;
import education.mostafa.projects.trackerfamily.model.User;
import education.mostafa.projects.trackerfamily.ui.activities.Login;
import education.mostafa.projects.trackerfamily.ui.base.BaseActivity;
import education.mostafa.projects.trackerfamily.ui.base.BaseFragment;

import java.io.FileDescriptor;
import java.io.IOException;
import java.util.UUID;

public class JoinFamily extends BaseFragment implements JoinView {
    @BindView(R.id.edt_name)
    EditText edt_name;
    @BindView(R.id.edt_code)
    EditText edt_code;
    @BindView(R.id.edt_phone)
    EditText edt_phone;
    @BindView(R.id.userLogo)
    CircleImageView userLogo;
    @BindView(R.id.loginBack)
    TextView loginBack;
    /**
     * Content Uri from the picker; null until an image is chosen, and `isValidInputs` rejects both
     * null and `Uri.EMPTY`.
     */
    Uri filePath;
    StorageReference mStorageRef;
    /**
     * Request code passed to `startActivityForResult` and matched in `onActivityResult`, so
     * results from other requests are ignored.
     */
    private int PICK_IMAGE_REQUEST = 1;
    /**
     * Set only when the host is a `BaseActivity`; otherwise `hideKeyboard` does nothing.
     */
    private BaseActivity mActivity;
    private FirebaseDatabase firebaseDatabase;
    DatabaseReference mDatabaseReference;
    private FirebaseStorage mFirebaseStorage;
    @BindView(R.id.user_def_img)
    ImageView user_def_img;


    public JoinFamily() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_join_family, container, false);
        // Fills the `@BindView` fields and hooks up the `@OnClick` and `@OnTextChanged` methods;
        // the view fields stay null before this.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick returns a different result code, and `data` or its Uri may be null, so
        // all four checks are needed before reading it.
        if (requestCode == PICK_IMAGE_REQUEST && resultCode == Activity.RESULT_OK
                && data != null && data.getData() != null) {
            try {
                // Assigned before the image is loaded, so a later display failure still leaves the
                // pick counted by `isValidInputs`.
                filePath = data.getData();
                if (getActivity().getBaseContext() != null) {
                    Glide.with(getActivity()).load(filePath)
                            .placeholder(R.drawable.avatar)
                            .error(R.drawable.avatar)
                            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                            .into(userLogo);
                    // Once a picture is chosen, the default image view is made transparent.
                    user_def_img.setImageResource(android.R.color.transparent);
                }

            } catch (Exception e) {
                // Exceptions here are only logged; a null message is skipped because `Log.w`
                // throws on null text.
                if (e.getMessage() != null) Log.w("UploadImageFailed", e.getMessage());
            }
        }
    }

    @OnClick(R.id.userLogo)
    public void setAvatar() {
        Intent intent = new Intent();
        intent.setType("image/*");        // 设置文件类型
        intent.setAction(Intent.ACTION_GET_CONTENT);    // 打开相册
        startActivityForResult(Intent.createChooser(intent, "Select Picture"), PICK_IMAGE_REQUEST);
    }


    @Override
    public boolean isValidInputs() {
        // `Uri.EMPTY.equals` is null-safe, so it can come before the null check.
        if (Uri.EMPTY.equals(filePath) || filePath == null) {
            Toast.makeText(getActivity(), getString(R.string.imgEmpty), Toast.LENGTH_SHORT).show();
            return false;
        }
        if (edt_name.getText().toString().isEmpty()) {
            edt_name.setError(getString(R.string.nameEmpty));
            Toast.makeText(getActivity(), getString(R.string.nameEmpty), Toast.LENGTH_SHORT).show();
            return false;
        }
        if (edt_name.getText().toString().matches(User.INVALID_NAME)) {
            edt_name.setError(getString(R.string.nameInvalid));
            Toast.makeText(getActivity(), getString(R.string.nameInvalid), Toast.LENGTH_SHORT).show();
            return false;
        }
        if (edt_code.getText().toString().isEmpty()) {
            edt_code.setError(getString(R.string.codeEmpty));
            showMessage(getString(R.string.codeEmpty));
            return false;
        }
        if (edt_phone.getText().toString().isEmpty()) {
            edt_phone.setError(getString(R.string.phoneEmpty));
            Toast.makeText(getActivity(), getString(R.string.phoneEmpty), Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    @Override
    public Bitmap getBitmapFromUri(Uri uri) throws IOException {
        ParcelFileDescriptor parcelFileDescriptor =
                getActivity().getContentResolver().openFileDescriptor(uri, "r");
        FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();
        Bitmap image = BitmapFactory.decodeFileDescriptor(fileDescriptor);
        parcelFileDescriptor.close();
        return image;
    }

    @OnClick(R.id.register_btn)
    public void Register() {
        showLoading();
        if (isValidInputs()) {
            // Trimmed values are used for the duplicate lookups.
            String phone = edt_phone.getText().toString().trim();
            final String name = edt_name.getText().toString().trim();
            // First lookup: any existing user with the same phone stops registration with
            // `userFound`.
            mDatabaseReference.orderByChild("phone").equalTo(phone).addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    if (dataSnapshot.exists()) {
                        hideKeyboard();
                        hideLoading();
                        showMessage(getString(R.string.userFound));
                        Toast.makeText(getActivity(), getString(R.string.userFound), Toast.LENGTH_LONG).show();
                    } else {

                        // The name is checked as well, because the new record is later stored
                        // under `child(userName)`, and a second user with that name would replace
                        // the first.
                        mDatabaseReference.orderByChild("name").equalTo(name).addListenerForSingleValueEvent(new ValueEventListener() {
                            @Override
                            public void onDataChange(DataSnapshot dataSnapshot) {
                                if (dataSnapshot.exists()) {
                                    hideKeyboard();
                                    hideLoading();
                                    showMessage(getString(R.string.nameFound));
                                    Toast.makeText(getActivity(), getString(R.string.nameFound), Toast.LENGTH_LONG).show();
                                } else {
                                    if (filePath != null){
                                        // A random UUID file name keeps separate uploads from
                                        // sharing a storage path.
                                        StorageReference ref = mStorageRef.child("images/" + UUID.randomUUID().toString());
                                        ref.putFile(filePath)
                                                .addOnSuccessListener((UploadTask.TaskSnapshot taskSnapshot) -> {
                                                    edt_name.setError(null);
                                                    edt_phone.setError(null);
                                                    edt_code.setError(null);
                                                    // The download URL is requested only after the
                                                    // upload succeeds, since the object must exist
                                                    // first.
                                                    ref.getDownloadUrl().addOnSuccessListener(uri -> {
                                                        String userName, userPhone, code;
                                                        // The texts are read again at this point rather than
                                                        // reusing the earlier `name` and `phone`, so the
                                                        // stored record reflects the fields as they are once
                                                        // the upload completes.
                                                        userName = edt_name.getText().toString().trim();
                                                        userPhone = edt_phone.getText().toString().trim();
                                                        code = edt_code.getText().toString().trim();
                                                        User user = new User(userName, userPhone, uri.toString(), code, false);
                                                        // The code is accepted only if at least one existing
                                                        // user already holds the same `verification_code`.
                                                        Query checkCode = mDatabaseReference.orderByChild("verification_code").equalTo(code);
                                                        checkCode.addListenerForSingleValueEvent(new ValueEventListener() {
                                                            @Override
                                                            public void onDataChange(DataSnapshot dataSnapshot) {
                                                                if (dataSnapshot.exists()) {
                                                                    for (DataSnapshot ds : dataSnapshot.getChildren()) {
                                                                        hideLoading();
                                                                        // `setValue` replaces whatever is stored under this
                                                                        // name key.
                                                                        mDatabaseReference.child(userName).setValue(user);
                                                                        // After the write, the avatar and all three fields
                                                                        // are reset for a new entry.
                                                                        userLogo.setImageDrawable(getResources().getDrawable(R.drawable.avatar));
                                                                        edt_name.setText("");
                                                                        edt_phone.setText("");
                                                                        edt_code.setText("");
                                                                        Toast.makeText(getActivity(), getString(R.string.registerSuccess), Toast.LENGTH_SHORT).show();
                                                                        // One matching member proves the code; the user is written once.
                                                                        break;
                                                                    }
                                                                } else {
                                                                    // No user holds the entered code, so nothing is
                                                                    // written and the uploaded image stays in storage.
                                                                    hideLoading();
                                                                    Toast.makeText(getActivity(), getString(R.string.codeNotMatch), Toast.LENGTH_SHORT).show();
                                                                }
                                                            }

                                                            @Override
                                                            public void onCancelled(DatabaseError databaseError) {
                                                                hideLoading();
                                                                Toast.makeText(getActivity(), getString(R.string.codeNotMatch), Toast.LENGTH_SHORT).show();
                                                            }
                                                        });

                                                    });
                                                })
                                                .addOnFailureListener(exception -> {
                                                    // A failed upload ends the flow here; no database
                                                    // query or write follows.
                                                    hideLoading();
                                                    showMessage(getString(R.string.imgFailed));
                                                })
                                                .addOnProgressListener((UploadTask.TaskSnapshot taskSnapshot) -> Toast.makeText(getActivity(), getString(R.string.loading), Toast.LENGTH_SHORT).show());
                                    }
                                }
                            }

                            @Override
                            public void onCancelled(DatabaseError databaseError) {
                                hideLoading();
                                showMessage(getString(R.string.retry_error));
                            }
                        });
                    }
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {
                    hideLoading();
                    Toast.makeText(getActivity(), getString(R.string.retry_error), Toast.LENGTH_SHORT).show();
                }
            });
            } else {
                // Reached when validation fails; the loading shown at the start is hidden.
                hideLoading();
                showMessage(getString(R.string.imgEmpty));
            }

    }

    @OnClick(R.id.loginBack)
    public void BackToLogin() {
        // Starts `Login` on top of the host; the host activity is not finished here.
        startActivity(new Intent(getActivity(), Login.class));
    }

    @Override
    protected void setUp(View view) {
        // These references are assigned here and nowhere else in this class, and `Register` uses
        // them.
        firebaseDatabase = FirebaseDatabase.getInstance();
        mDatabaseReference = firebaseDatabase.getReference("users");
        mFirebaseStorage = FirebaseStorage.getInstance();
        mStorageRef = mFirebaseStorage.getReference();

    }

    @OnTextChanged(value = {R.id.edt_name, R.id.edt_code, R.id.edt_phone}, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void textChanged() {
        edt_name.setError(null);
        edt_code.setError(null);
        edt_phone.setError(null);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Hosts that are not a `BaseActivity` leave `mActivity` null.
        if (context instanceof BaseActivity) {
            this.mActivity = (BaseActivity) context;
        }
    }

    @Override
    public void hideKeyboard() {
        if (mActivity != null) {
            mActivity.hideKeyboard();
        }
    }
}
