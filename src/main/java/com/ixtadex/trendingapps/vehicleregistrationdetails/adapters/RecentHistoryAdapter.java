/*
 * Base class for the recent-search lists. Each subclass supplies a row layout and a bind step.
 * This class inflates the rows, attaches click and long-press handling, and holds historyList,
 * which subclasses also read for their item ids. The listeners receive only positions, so they
 * look up the entry in the list they handed to updateListData.
 */
package com.ixtadex.trendingapps.vehicleregistrationdetails.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtadex.trendingapps.vehicleregistrationdetails.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Recent searches, one row each: a tap re-runs the search, a long press asks to delete it. The
 * list given to updateListData is kept as is, so the screen can remove rows from it and call
 * notifyDataSetChanged. Subclasses bind their row.
 */
public abstract class RecentHistoryAdapter<T> extends RecyclerView.Adapter<RecentHistoryAdapter.HistoryItemHolder> {

    private final Context context;
    private final int layout;
    private final IRecyclerViewClickListener clickListener;
    private final IRecyclerViewLongClickListener longClickListener;
    /**
     * Package-visible so subclasses can read entries in getItemId. It starts empty, so the count
     * is 0 before the first update.
     */
    List<T> historyList = new ArrayList<>();

    RecentHistoryAdapter(Context context, int layout, IRecyclerViewClickListener clickListener,
                         IRecyclerViewLongClickListener longClickListener) {
        this.context = context;
        this.layout = layout;
        this.clickListener = clickListener;
        this.longClickListener = longClickListener;
    }

    /**
     * The row's text views; those its layout lacks stay null.
     */
    static class HistoryItemHolder extends RecyclerView.ViewHolder {
        TextView txvSearchNo;
        TextView txvSearchInfo;
        TextView txvOwnerName;
        TextView txvSearchAction;

        HistoryItemHolder(View view) {
            super(view);
            txvSearchNo = view.findViewById(R.id.txvSearchNo);
            txvSearchInfo = view.findViewById(R.id.txvSearchInfo);
            txvOwnerName = view.findViewById(R.id.txvOwnerName);
            txvSearchAction = view.findViewById(R.id.txvSearchAction);
        }
    }

    @NonNull
    @Override
    public HistoryItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(layout, parent, false);
        HistoryItemHolder holder = new HistoryItemHolder(view);
        // Listeners are attached once per holder, and the position is read at tap time, so a
        // recycled holder reports its current row. getAdapterPosition gives
        // RecyclerView.NO_POSITION (-1) while an update is pending. Both listeners must be
        // non-null, or the first tap or long press throws.
        view.setOnClickListener(v -> clickListener.onItemSelected(holder.getAdapterPosition()));
        view.setOnLongClickListener(v -> {
            longClickListener.onItemLongClick(holder.getAdapterPosition());
            // Returning true consumes the long press, so the normal click does not also fire.
            return true;
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull HistoryItemHolder holder, int position) {
        bind(holder, historyList.get(position));
    }

    /**
     * Receives the entry at the bound position; it must set every view its layout uses.
     */
    abstract void bind(HistoryItemHolder holder, T history);

    @Override
    public int getItemCount() {
        return historyList.size();
    }

    /**
     * A null list makes getItemCount throw on the next layout pass.
     */
    public void updateListData(List<T> historyList) {
        this.historyList = historyList;
        notifyDataSetChanged();
    }
}
