package com.ixtadex.trendingapps.vehicleregistrationdetails.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtadex.trendingapps.vehicleregistrationdetails.R;
import com.ixtadex.trendingapps.vehicleregistrationdetails.datamodels.SearchLicenseHistory;

import java.util.ArrayList;
import java.util.List;

/**
 * Recent licence searches: the DL number and the date of birth. A tap re-runs the search, a long
 * press asks to delete it. The list given to updateListData is kept as is, so the screen can
 * remove rows from it and call notifyDataSetChanged.
 */
public class RecentLicenseSearchHistoryAdapter extends RecyclerView.Adapter<RecentLicenseSearchHistoryAdapter.HistoryItemHolder> {

    private final Context context;
    private final IRecyclerViewClickListener clickListener;
    private final IRecyclerViewLongClickListener longClickListener;
    private List<SearchLicenseHistory> historyList = new ArrayList<>();

    public RecentLicenseSearchHistoryAdapter(Context context, IRecyclerViewClickListener clickListener,
                                             IRecyclerViewLongClickListener longClickListener) {
        this.context = context;
        this.clickListener = clickListener;
        this.longClickListener = longClickListener;
    }

    static class HistoryItemHolder extends RecyclerView.ViewHolder {
        TextView txvSearchNo;
        TextView txvSearchInfo;

        HistoryItemHolder(View view) {
            super(view);
            txvSearchNo = view.findViewById(R.id.txvSearchNo);
            txvSearchInfo = view.findViewById(R.id.txvSearchInfo);
        }
    }

    @NonNull
    @Override
    public HistoryItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.row_recent_search_history_item, parent, false);
        HistoryItemHolder holder = new HistoryItemHolder(view);
        view.setOnClickListener(v -> clickListener.onItemSelected(holder.getAdapterPosition()));
        view.setOnLongClickListener(v -> {
            longClickListener.onItemLongClick(holder.getAdapterPosition());
            return true;
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull HistoryItemHolder holder, int position) {
        SearchLicenseHistory history = historyList.get(position);
        holder.txvSearchNo.setText(history.getDlNo());
        holder.txvSearchInfo.setText(history.getDob());
    }

    @Override
    public int getItemCount() {
        return historyList.size();
    }

    public void updateListData(List<SearchLicenseHistory> historyList) {
        this.historyList = historyList;
        notifyDataSetChanged();
    }
}
