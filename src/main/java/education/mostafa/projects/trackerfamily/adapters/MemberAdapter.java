/*
 * Binds a list of User objects to RecyclerView rows, inflating one family_member layout per entry
 * and filling it with the member's name, an avatar loaded through Glide and a status dot. Taps on
 * a row go to the MemberSelectedListener given to the constructor. The adapter keeps the list
 * reference it was handed, so item count and binding reflect whatever that list holds when the
 * RecyclerView asks.
 */
package education.mostafa.projects.trackerfamily.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import de.hdodenhof.circleimageview.CircleImageView;

import education.mostafa.projects.trackerfamily.R;
import education.mostafa.projects.trackerfamily.model.User;

import java.util.List;

public class MemberAdapter extends RecyclerView.Adapter<MemberAdapter.MemberHolder> {

    private Context context;
    /**
     * Read on every bind and click; its size is the item count.
     */
    private List<User> memberList;

    MemberSelectedListener listener;

    public MemberAdapter(Context context, List<User> memberList, MemberSelectedListener listener) {
        this.context = context;
        this.memberList = memberList;
        this.listener = listener;
    }

    @NonNull
    @Override
    public MemberHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.family_member, parent, false);
        return new MemberHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull MemberHolder holder, final int position) {
        User member = memberList.get(position);

        holder.memberName.setText(member.getName());
        // The avatar drawable shows while loading and again if the load fails; RESOURCE caching
        // keeps the decoded result on disk.
        Glide.with(context).load(member.getFilePathe())
                .placeholder(R.drawable.avatar)
                .error(R.drawable.avatar)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(holder.memberAvatar);

        // The click handler looks up the list entry at the position captured when this row was
        // bound.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onMemberSelected(memberList.get(position));
            }
        });

        // A true status gives a green dot, false a gray one; both branches set a drawable, so a
        // recycled row never keeps the previous member's dot.
        if (member.getStatus()) {
            holder.user_status.setImageDrawable(context.getResources().getDrawable(R.drawable.green_circle));
        } else
            holder.user_status.setImageDrawable(context.getResources().getDrawable(R.drawable.gray_circle));
    }

    @Override
    public int getItemCount() {
        return memberList.size();
    }

    /**
     * Looks up the three child views once per inflated row, so binding only sets their contents.
     */
    class MemberHolder extends RecyclerView.ViewHolder {
        CircleImageView memberAvatar;
        TextView memberName;
        ImageView user_status;

        public MemberHolder(View itemView) {
            super(itemView);
            memberAvatar = itemView.findViewById(R.id.memberAvatar);
            memberName = itemView.findViewById(R.id.memberName);
            user_status = itemView.findViewById(R.id.user_status);
        }
    }

    /**
     * Receives the User at the tapped row.
     */
    public interface MemberSelectedListener {
        void onMemberSelected(User member);
    }
}
