/*
 * Binds a fixed list of trending people into cards with photo, name, vehicle and registration
 * number. The list and the click listener are given at construction, and no method replaces the
 * list. Any change must be made to that same list and then announced by the caller. A tap sends
 * the holder's current position to the listener, which the caller maps back to its person.
 */
package com.ixtadex.trendingapps.vehicleregistrationdetails.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtadex.trendingapps.vehicleregistrationdetails.R;
import com.ixtadex.trendingapps.vehicleregistrationdetails.datamodels.TrendingPerson;
import com.ixtadex.trendingapps.vehicleregistrationdetails.utils.Utils;

import java.util.List;

/**
 * One row per trending person: photo, name, vehicle and registration number. A tap reports the
 * row's position.
 */
public class TrendingPersonsRecyclerViewAdapter extends RecyclerView.Adapter<TrendingPersonsRecyclerViewAdapter.PersonHolder> {

    private final Context context;
    /**
     * Kept by reference: the caller's list is what is shown, and a null list fails on the first
     * count.
     */
    private final List<TrendingPerson> persons;
    private final IRecyclerViewClickListener clickListener;

    public TrendingPersonsRecyclerViewAdapter(Context context, List<TrendingPerson> persons, IRecyclerViewClickListener clickListener) {
        this.context = context;
        this.persons = persons;
        this.clickListener = clickListener;
    }

    static class PersonHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView txvName;
        TextView txvVehicleName;
        TextView txvRegistrationNo;

        PersonHolder(View view) {
            super(view);
            image = view.findViewById(R.id.image);
            txvName = view.findViewById(R.id.txvName);
            txvVehicleName = view.findViewById(R.id.txvVehicleName);
            txvRegistrationNo = view.findViewById(R.id.txvRegistrationNo);
        }
    }

    @NonNull
    @Override
    public PersonHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        PersonHolder holder = new PersonHolder(LayoutInflater.from(context).inflate(R.layout.row_trending_person_item, parent, false));
        // The listener is set once per holder and reads the position at tap time. That position
        // can be RecyclerView.NO_POSITION (-1) while an update is pending. A null listener throws
        // on the first tap.
        holder.itemView.setOnClickListener(v -> clickListener.onItemSelected(holder.getAdapterPosition()));
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull PersonHolder holder, int position) {
        TrendingPerson person = persons.get(position);
        holder.txvName.setText(person.getName());
        holder.txvVehicleName.setText(person.getVehicleName());
        holder.txvRegistrationNo.setText(person.getRegistrationNo());
        // The placeholder icon is passed as both drawable arguments.
        Utils.loadImage(context, person.getImage(), holder.image, R.drawable.ic_icon_placeholder, R.drawable.ic_icon_placeholder, true);
    }

    @Override
    public int getItemCount() {
        return persons.size();
    }
}
