/*
 * Puts each notice's title on a card. A tap starts TabActivity with that notice's url under the
 * extra key "url". The adapter stores the list reference it is given, not a copy, so the caller's
 * later changes to that list show up here once the adapter is notified.
 */
package com.bridevel.msaqib.amudummy.Notices;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bridevel.msaqib.amudummy.R;
import com.bridevel.msaqib.amudummy.TabActivity;

import java.util.ArrayList;

/**
 * Holds FragmentNotices' shared list itself; a tapped notice opens its url in TabActivity.
 */
public class NoticeAdapter extends RecyclerView.Adapter<NoticeAdapter.NoticeViewHolder> {
    /**
     * Built once from the constructor's context and reused for every row.
     */
    LayoutInflater inflater;
    /**
     * The caller's own list object; getItemCount and the click handler read it at call time.
     */
    ArrayList<Notice> notices;

    public NoticeAdapter(Context context, ArrayList<Notice> notices) {
        this.notices = notices;
        inflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public NoticeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view to parent itself.
        View view = inflater.inflate(R.layout.notice, parent, false);
        return new NoticeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull NoticeViewHolder holder, final int position) {
        holder.title.setText(notices.get(position).title);
        // Each bind sets a new listener, replacing the one left from the holder's previous
        // position.
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), TabActivity.class);
                // Looks up the notice by the index captured when this row was bound, reading the
                // list at tap time.
                intent.putExtra("url", notices.get(position).url);
                // The clicked view's context starts the activity, so the adapter keeps no context
                // of its own beyond the inflater.
                v.getContext().startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return notices.size();
    }

    /**
     * Finds the title and card views once per row view, so binding doesn't search the hierarchy
     * again.
     */
    public static class NoticeViewHolder extends RecyclerView.ViewHolder {
        CardView cardView;
        TextView title;

        public NoticeViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.noticetitle);
            cardView = itemView.findViewById(R.id.noticecard);
        }
    }
}
