/*
 * Binds each row from a CharSequence array, with the name at index 0 and the detail at index 1.
 * The click target is chosen once per holder from itemActionText: the whole row when it is null,
 * otherwise only the button.
 */
package com.ixtadex.trendingapps.vehicleregistrationdetails.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtadex.trendingapps.vehicleregistrationdetails.R;

import java.util.List;

/**
 * Rows of a name and a detail text for the car and bike list screens. A tap on the row, or on its
 * button when the screen names one, reports the row's position to the listener.
 */
public class CarBikeListAdapter extends RecyclerView.Adapter<CarBikeListAdapter.ItemHolder> {

    private final Context context;
    private final List<CharSequence[]> rows;
    private final String itemActionText;
    private final IRecyclerViewClickListener listener;

    public CarBikeListAdapter(Context context, List<CharSequence[]> rows, String itemActionText, IRecyclerViewClickListener listener) {
        this.context = context;
        this.rows = rows;
        this.itemActionText = itemActionText;
        this.listener = listener;
    }

    static class ItemHolder extends RecyclerView.ViewHolder {
        TextView txvName;
        TextView txvInfo;
        Button btnItemAction;

        ItemHolder(View view) {
            super(view);
            txvName = view.findViewById(R.id.txvName);
            txvInfo = view.findViewById(R.id.txvInfo);
            btnItemAction = view.findViewById(R.id.btnItemAction);
        }
    }

    @NonNull
    @Override
    public ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ItemHolder holder = new ItemHolder(LayoutInflater.from(context).inflate(R.layout.row_car_bike_list_item, parent, false));
        // Done once at creation because itemActionText is fixed for the adapter's lifetime, so
        // every holder shares the same button state.
        holder.btnItemAction.setVisibility(itemActionText == null ? View.GONE : View.VISIBLE);
        holder.btnItemAction.setText(itemActionText);
        (itemActionText == null ? holder.itemView : holder.btnItemAction).setOnClickListener(v -> listener.onItemSelected(holder.getAdapterPosition()));
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ItemHolder holder, int position) {
        holder.txvName.setText(rows.get(position)[0]);
        holder.txvInfo.setText(rows.get(position)[1]);
        // Visibility is reset on every bind because a recycled holder may have hidden the detail
        // for an earlier row; an empty detail hides the line.
        holder.txvInfo.setVisibility(rows.get(position)[1].length() == 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }
}
