/*
 * Binds a list of faculty members to cards that show the name, the designation and a round photo
 * loaded with Picasso. For each bind, Picasso is first asked for the photo from its cache only; on
 * failure, the photo is loaded again with network access allowed. Tapping a card stores its
 * position in StudyMaterials.teacherPosition and starts StudyMaterials, with a shared-element
 * transition on the photo from Lollipop on. The adapter keeps the list reference it was given, so
 * changes made to that list show up after a notify call.
 */
package com.bridevel.msaqib.amudummy;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class MyAdapter extends RecyclerView.Adapter<MyAdapter.MyViewHolder> {
    LayoutInflater inflater;
    ArrayList<FacultyMember> members;
    Context context;
    /**
     * context must be a Faculty activity, because the click handler casts it to Faculty for the
     * transition.
     */
    public MyAdapter(Context context,ArrayList<FacultyMember> members){
        this.members = members;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = inflater.inflate(R.layout.faculty_member,viewGroup,false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder myViewHolder, final int position) {
        myViewHolder.title.setText(members.get(position).name);
        myViewHolder.designation.setText(members.get(position).designation);
        try {
            // try the cached image first, fall back to the network on failure
            Picasso.with(context)
                    .load(members.get(position).imageUrl)
                    .error(R.drawable.blank)
                    .placeholder(R.drawable.blank)
                    .networkPolicy(NetworkPolicy.OFFLINE)
                    .into(myViewHolder.photo, new Callback() {
                        @Override
                        public void onSuccess() {

                        }

                        @Override
                        public void onError() {
                            try {
                                // The retry drops the offline policy, so Picasso may download the
                                // photo; the blank drawable shows while it loads or if it fails.
                                Picasso.with(context)
                                        .load(members.get(position).imageUrl)
                                        .error(R.drawable.blank)
                                        .placeholder(R.drawable.blank)
                                        .into(myViewHolder.photo);
                            } catch (IndexOutOfBoundsException ignored) {

                            }
                        }
                    });
        }
        catch (Exception e){

        }

        myViewHolder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tapped index is handed over through a static field, not through the intent.
                StudyMaterials.teacherPosition = position;
                Intent intent = new Intent(view.getContext(),StudyMaterials.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // Pairs the photo view with its transition name for the scene animation.
                    Pair<View, String> p1 = Pair.create(myViewHolder.photo, myViewHolder.photo.getTransitionName());
                    // The cast throws ClassCastException if the adapter was built with any context
                    // other than a Faculty activity.
                    ActivityOptionsCompat options  = ActivityOptionsCompat.makeSceneTransitionAnimation((Faculty)context, p1);
                    view.getContext().startActivity(intent,options.toBundle());
                }
                else{
                    view.getContext().startActivity(intent);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Reads the size on each call, so the count follows the shared list as it changes.
        return members.size();
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder{
        TextView title,designation;
        CircleImageView photo;
        CardView cardView;
        public MyViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.faculty_name);
            designation = itemView.findViewById(R.id.designation);
            photo = itemView.findViewById(R.id.photo);
            cardView = itemView.findViewById(R.id.fmember);
        }
    }
}
