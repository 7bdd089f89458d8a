package com.ixtadex.trendingapps.vehicleregistrationdetails.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtadex.trendingapps.vehicleregistrationdetails.R;
import com.ixtadex.trendingapps.vehicleregistrationdetails.datamodels.SearchVehicleHistory;
import com.ixtadex.trendingapps.vehicleregistrationdetails.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Recent vehicle searches as a carousel of cards: the registration number, the owner's name once
 * known and what a tap does for the screen's type (RC, INSURANCE or FINANCE). A tap re-runs the
 * search, a long press asks to delete it. The list given to updateListData is kept as is.
 */
public class RecentSearchHistoryCarouselAdapter extends RecyclerView.Adapter<RecentSearchHistoryCarouselAdapter.CarouselItemHolder> {

    private final Activity activity;
    private final String type;
    private final IRecyclerViewClickListener clickListener;
    private final IRecyclerViewLongClickListener longClickListener;
    private List<SearchVehicleHistory> historyList = new ArrayList<>();

    public RecentSearchHistoryCarouselAdapter(Activity activity, String type, IRecyclerViewClickListener clickListener,
                                              IRecyclerViewLongClickListener longClickListener) {
        this.activity = activity;
        this.type = type;
        this.clickListener = clickListener;
        this.longClickListener = longClickListener;
    }

    static class CarouselItemHolder extends RecyclerView.ViewHolder {
        TextView txvSearchNo;
        TextView txvOwnerName;
        TextView txvSearchAction;

        CarouselItemHolder(View view) {
            super(view);
            txvSearchNo = view.findViewById(R.id.txvSearchNo);
            txvOwnerName = view.findViewById(R.id.txvOwnerName);
            txvSearchAction = view.findViewById(R.id.txvSearchAction);
        }
    }

    @NonNull
    @Override
    public CarouselItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.row_recent_search_carousel_item, parent, false);
        CarouselItemHolder holder = new CarouselItemHolder(view);
        view.setOnClickListener(v -> clickListener.onItemSelected(holder.getAdapterPosition()));
        view.setOnLongClickListener(v -> {
            longClickListener.onItemLongClick(holder.getAdapterPosition());
            return true;
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull CarouselItemHolder holder, int position) {
        SearchVehicleHistory history = historyList.get(position);
        holder.txvSearchNo.setText(history.getRegistrationNo());
        holder.txvOwnerName.setText(history.getName());
        holder.txvOwnerName.setVisibility(Utils.isNullOrEmpty(history.getName()) ? View.GONE : View.VISIBLE);
        if ("INSURANCE".equalsIgnoreCase(type)) {
            holder.txvSearchAction.setText(R.string.txt_check_insurance);
        } else if ("FINANCE".equalsIgnoreCase(type)) {
            holder.txvSearchAction.setText(R.string.txt_check_finance);
        } else {
            holder.txvSearchAction.setText(R.string.txt_view_rc_details);
        }
    }

    @Override
    public int getItemCount() {
        return historyList.size();
    }

    @Override
    public long getItemId(int position) {
        return historyList.get(position).getId();
    }

    public void updateListData(List<SearchVehicleHistory> historyList) {
        this.historyList = historyList;
        notifyDataSetChanged();
    }
}
