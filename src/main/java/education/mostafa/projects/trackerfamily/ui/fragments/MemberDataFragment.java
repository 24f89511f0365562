/*
 * The caller must put a User under "SELECTED_MEMBER" in the arguments, and onCreateView reads it
 * once to fill the sheet. Glide loads the avatar from the stored URL, shows the default avatar
 * while loading or on error, and caches the decoded, transformed image on disk.
 */
package education.mostafa.projects.trackerfamily.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import education.mostafa.projects.trackerfamily.R;
import education.mostafa.projects.trackerfamily.model.User;

/**
 * Bottom sheet with the SELECTED_MEMBER's avatar, name, phone, online state and last location.
 */
public class MemberDataFragment extends BottomSheetDialogFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_member_data, container, false);
        // Missing arguments or a missing key give a null member and a NullPointerException on the
        // next line.
        User member = (User) getArguments().getSerializable("SELECTED_MEMBER");

        Glide.with(this).load(member.getFilePathe())
                .placeholder(R.drawable.avatar)
                .error(R.drawable.avatar)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .into((ImageView) view.findViewById(R.id.memberAvatar));
        ((TextView) view.findViewById(R.id.memberName)).setText(member.getName());
        ((TextView) view.findViewById(R.id.memberPhone)).setText(member.getPhone());
        ((TextView) view.findViewById(R.id.memberStatus)).setText(member.getStatus() ? R.string.online : R.string.offline);
        ((TextView) view.findViewById(R.id.memberLocation)).setText(member.getLatitude() == null
                ? getString(R.string.no_location)
                : getString(R.string.last_location, member.getLatitude(), member.getLongitude()));
        return view;
    }
}
