/*
 * Binds a list of study items to a RecyclerView, one card per item that shows its title. The view
 * holder looks up the title text and the card once for each inflated row. Binding sets the text
 * and a click handler that opens the item's link in whatever app handles a view intent. The
 * adapter keeps the caller's list and not a copy, so later edits to that list appear after a
 * data-set-changed notification.
 */
package com.bridevel.msaqib.amudummy;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class StudyMaterialAdapter extends RecyclerView.Adapter<StudyMaterialAdapter.StudyMaterialViewHolder> {
    LayoutInflater inflater;
    Context context;
    /**
     * This is the caller's list itself; both getItemCount and binding read its current contents.
     */
    ArrayList<StudyMaterial> studymaterials;


    public StudyMaterialAdapter(Context context, ArrayList<StudyMaterial> studymaterials) {
        this.context = context;
        this.studymaterials = studymaterials;
        inflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public StudyMaterialViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row view itself.
        View view = inflater.inflate(R.layout.study_material, parent, false);
        return new StudyMaterialViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull StudyMaterialViewHolder holder, final int position) {
        holder.title.setText(studymaterials.get(position).title);
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position captured at bind time picks which item's link is read, at the
                // moment the card is clicked.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(studymaterials.get(position).link));
                // The new-task flag lets the view intent start from the view's context even when
                // that context is not an activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                v.getContext().startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return studymaterials.size();
    }

    public static class StudyMaterialViewHolder extends RecyclerView.ViewHolder {
        CardView cardView;
        TextView title;

        public StudyMaterialViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.materialcontent);
            cardView = itemView.findViewById(R.id.studymcard);

        }
    }
}
