package com.ixtadex.trendingapps.vehicleregistrationdetails.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtadex.trendingapps.vehicleregistrationdetails.R;
import com.ixtadex.trendingapps.vehicleregistrationdetails.datamodels.SearchChallanHistory;

import java.util.ArrayList;
import java.util.List;

/**
 * Recent challan searches: the RC/DL number and its search type. A tap re-runs the search, a long
 * press asks to delete it. The list given to updateListData is kept as is, so the screen can
 * remove rows from it and call notifyDataSetChanged.
 */
public class RecentChallanSearchHistoryAdapter extends RecyclerView.Adapter<RecentChallanSearchHistoryAdapter.HistoryItemHolder> {

    private final Context context;
    private final IRecyclerViewClickListener clickListener;
    private final IRecyclerViewLongClickListener longClickListener;
    private List<SearchChallanHistory> historyList = new ArrayList<>();

    public RecentChallanSearchHistoryAdapter(Context context, IRecyclerViewClickListener clickListener,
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
        SearchChallanHistory history = historyList.get(position);
        holder.txvSearchNo.setText(history.getRegistrationNo());
        holder.txvSearchInfo.setText(history.getSearchType());
    }

    @Override
    public int getItemCount() {
        return historyList.size();
    }

    @Override
    public long getItemId(int position) {
        return historyList.get(position).getId();
    }

    public void updateListData(List<SearchChallanHistory> historyList) {
        this.historyList = historyList;
        notifyDataSetChanged();
    }
}
