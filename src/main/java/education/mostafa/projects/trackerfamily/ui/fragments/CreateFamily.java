/*
 * Binds its views in onCreateView, then setUp takes the "users" node and the storage root. The
 * avatar comes from a chooser, whose result is shown and whose URI is kept in filePath. Register
 * validates the form, then chains two single-value queries through TakenCheck: phone first, then
 * name. Only if both find nothing does uploadAndSave upload the picture, fetch its download URL
 * and write the new User with status false and a random eight-character code. After that write the
 * form is reset.
 */
package education.mostafa.projects.trackerfamily.ui.fragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;

import de.hdodenhof.circleimageview.CircleImageView;

import education.mostafa.projects.trackerfamily.R;
import education.mostafa.projects.trackerfamily.interfaces.CreateView;
import education.mostafa.projects.trackerfamily.model.User;
import education.mostafa.projects.trackerfamily.ui.activities.Login;
import education.mostafa.projects.trackerfamily.ui.base.BaseFragment;

import java.io.IOException;
import java.util.UUID;

/**
 * Starts a new family: the first member's avatar, name and phone are stored under users/&lt;name&gt;
 * with a new verification code that the rest of the family joins with.
 */
public class CreateFamily extends BaseFragment implements CreateView {
    /**
     * ButterKnife sets these fields in onCreateView, which needs them non-private.
     */
    @BindView(R.id.userLogo)
    CircleImageView userLogo;
    @BindView(R.id.user_def_img)
    ImageView user_def_img;
    @BindView(R.id.upload_avatar_lyt)
    FrameLayout upload_avatar_lyt;
    @BindView(R.id.edt_name)
    EditText edt_name;
    @BindView(R.id.edt_phone)
    EditText edt_phone;
    @BindView(R.id.loginBack)
    TextView loginBack;
    /**
     * URI of the picked picture. It is null until a pick succeeds and again after a successful
     * registration, and isValidInputs refuses the form while it is null.
     */
    private Uri filePath;
    /**
     * onActivityResult compares against this code to know the result comes from the chooser.
     */
    private static final int PICK_IMAGE_REQUEST = 1;
    /**
     * A separate reference from BaseActivity's, but to the same "users" node.
     */
    private DatabaseReference mDatabaseReference;
    private StorageReference mStorageRef;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_create_family, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected void setUp(View view) {
        mDatabaseReference = FirebaseDatabase.getInstance().getReference("users");
        mStorageRef = FirebaseStorage.getInstance().getReference();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or an empty result keeps the earlier picture and filePath.
        if (requestCode == PICK_IMAGE_REQUEST && resultCode == Activity.RESULT_OK
                && data != null && data.getData() != null) {
            try {
                // The bitmap is decoded before filePath is set, so a picture that cannot be read
                // is never kept for upload.
                userLogo.setImageBitmap(getBitmapFromUri(data.getData()));
                user_def_img.setImageResource(android.R.color.transparent);
                filePath = data.getData();
            } catch (IOException e) {
                Log.w("UploadImageFailed", String.valueOf(e.getMessage()));
            }
        }
    }

    public void setAvatar() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        // Started from the fragment, so the result comes back to this fragment's onActivityResult.
        startActivityForResult(Intent.createChooser(intent, "Select Picture"), PICK_IMAGE_REQUEST);
    }

    void textChanged() {
        // Clears both field errors at once.
        edt_name.setError(null);
        edt_phone.setError(null);
    }

    public void BackToLogin() {
        startActivity(new Intent(getActivity(), Login.class));
    }

    /**
     * Checks in JoinFamily's order: avatar, name, then phone.
     */
    @Override
    public boolean isValidInputs() {
        if (filePath == null) {
            showMessage(getString(R.string.imgEmpty));
            return false;
        }
        if (edt_name.getText().toString().trim().isEmpty()) {
            edt_name.setError(getString(R.string.nameEmpty));
            return false;
        }
        // The trimmed name becomes the child key in uploadAndSave, so a name such as "a.b" is
        // refused here.
        if (edt_name.getText().toString().trim().matches(User.INVALID_NAME)) {
            edt_name.setError(getString(R.string.nameInvalid));
            return false;
        }
        if (edt_phone.getText().toString().trim().isEmpty()) {
            edt_phone.setError(getString(R.string.phoneEmpty));
            return false;
        }
        return true;
    }

    @Override
    public Bitmap getBitmapFromUri(Uri imageUri) throws IOException {
        return MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), imageUri);
    }

    /**
     * A taken phone or name is refused; else the avatar is uploaded and the member is written.
     */
    public void Register() {
        // Loading is shown before validation, so the failing branch below must hide it again.
        showLoading();
        if (!isValidInputs()) {
            hideLoading();
            return;
        }
        String name = edt_name.getText().toString().trim();
        String phone = edt_phone.getText().toString().trim();
        // Example: a phone already stored makes the first check show userFound, and the name query
        // never runs; a free phone with a taken name shows nameFound instead.
        mDatabaseReference.orderByChild("phone").equalTo(phone).addListenerForSingleValueEvent(new TakenCheck(R.string.userFound,
                () -> mDatabaseReference.orderByChild("name").equalTo(name).addListenerForSingleValueEvent(
                        new TakenCheck(R.string.nameFound, () -> uploadAndSave(name, phone)))));
    }

    private void uploadAndSave(String name, String phone) {
        // A random UUID in the path keeps each upload at its own storage path.
        StorageReference ref = mStorageRef.child("images/" + UUID.randomUUID().toString());
        ref.putFile(filePath)
                .addOnSuccessListener(taskSnapshot -> ref.getDownloadUrl().addOnSuccessListener(uri -> {
                    // The first eight characters of a random UUID string are its first group of
                    // hex digits, which become the family's code.
                    String code = UUID.randomUUID().toString().substring(0, 8);
                    // setValue on child(name) replaces that whole node with the new member.
                    mDatabaseReference.child(name).setValue(new User(name, phone, uri.toString(), code, false));
                    hideLoading();
                    // Resetting filePath makes isValidInputs ask for a new picture before the next
                    // registration.
                    filePath = null;
                    userLogo.setImageResource(R.drawable.avatar);
                    edt_name.setText("");
                    edt_phone.setText("");
                    showMessage(getString(R.string.registerSuccess));
                }))
                .addOnFailureListener(e -> {
                    hideLoading();
                    showMessage(getString(R.string.imgFailed));
                });
    }

    /**
     * Refuses with the message when the query finds a member, else goes on.
     */
    private class TakenCheck implements ValueEventListener {
        /**
         * String resource id shown when the query finds a match.
         */
        private final int takenMessage;
        private final Runnable next;

        TakenCheck(int takenMessage, Runnable next) {
            this.takenMessage = takenMessage;
            this.next = next;
        }

        @Override
        public void onDataChange(DataSnapshot dataSnapshot) {
            // exists is true when at least one child matched the query.
            if (dataSnapshot.exists()) {
                hideKeyboard();
                hideLoading();
                showMessage(getString(takenMessage));
            } else {
                next.run();
            }
        }

        @Override
        public void onCancelled(DatabaseError databaseError) {
            // A cancelled query stops the chain, so nothing later runs.
            hideLoading();
            showMessage(getString(R.string.retry_error));
        }
    }
}
