/*
 * Fills RecyclerView rows from a list of challan records, showing amount, number, status, dates
 * and optional sections, with buttons that either open a URL in a browser tab or pass the challan
 * number to a listener. onCreateViewHolder inflates one row layout, and onBindViewHolder fills an
 * ItemViewHolder from the record at the holder's adapter position. Each bind sets visibility on
 * both branches for every optional section, so a recycled row never keeps another record's layout.
 * Offences come from a nested OffenceListAdapter built on each bind, which numbers its strings
 * from 1. The list and the listener are given once at construction, and the listener may be null.
 */
package com.ixtadex.trendingapps.vehicleregistrationdetails.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtadex.trendingapps.vehicleregistrationdetails.R;
import com.ixtadex.trendingapps.vehicleregistrationdetails.datamodels.ChallanDetails;
import com.ixtadex.trendingapps.vehicleregistrationdetails.helpers.RequestHelper;
import com.ixtadex.trendingapps.vehicleregistrationdetails.helpers.ToastHelper;
import com.ixtadex.trendingapps.vehicleregistrationdetails.utils.Utils;

import java.util.List;

public class ChallanDetailsRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used for inflating rows, reading strings and colours, and opening browser tabs from the
     * click handlers.
     */
    Activity context;
    /**
     * Read directly by getItemCount with no null check, so it must not be null.
     */
    List<ChallanDetails> challanDetailList;
    /**
     * May be null; each click handler checks it and shows a retry toast instead.
     */
    IChallanReceiptsListener mListener;

    public ChallanDetailsRecyclerViewAdapter(Activity context, List<ChallanDetails> challanDetailList, IChallanReceiptsListener listener) {
        this.context = context;
        this.challanDetailList = challanDetailList;
        this.mListener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passes parent so the row gets its layout params, with attachToRoot false because
        // RecyclerView attaches the view itself.
        View itemView = LayoutInflater.from(context).inflate(R.layout.row_advanced_challan_detail_item, parent, false);
        return new ItemViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // onCreateViewHolder only ever returns ItemViewHolder, so this check passes for every
        // holder made by this adapter.
        if (holder instanceof ItemViewHolder) {
            ItemViewHolder viewHolder = (ItemViewHolder) holder;
            ChallanDetails challanDetail = challanDetailList.get(holder.getAdapterPosition());

            // The amount is turned into a string before being formatted with
            // format_challan_amount.
            viewHolder.txvChallanAmount.setText(context.getString(R.string.format_challan_amount, String.valueOf(challanDetail.getAmount())));
            viewHolder.txvChallanNoValue.setText(context.getString(R.string.format_challan_no, challanDetail.getChallanNo()));
            viewHolder.txvChallanStatus.setText(challanDetail.getChallanStatus());

            // Text colour is set on every branch because a recycled TextView keeps its last
            // colour. "pending" in any letter case, e.g. "PENDING", gets google_login_color; any
            // other non-empty status, e.g. "Disposed", gets colorTextGreen; a null or empty status
            // gets black_opaque_80.
            if (!Utils.isNullOrEmpty(challanDetail.getChallanStatus())) {
                if (challanDetail.getChallanStatus().equalsIgnoreCase("pending")) {
                    viewHolder.txvChallanStatus.setTextColor(ContextCompat.getColor(context, R.color.google_login_color));
                } else {
                    viewHolder.txvChallanStatus.setTextColor(ContextCompat.getColor(context, R.color.colorTextGreen));
                }
            } else {
                viewHolder.txvChallanStatus.setTextColor(ContextCompat.getColor(context, R.color.black_opaque_80));
            }
            viewHolder.txvChallanDate.setText(challanDetail.getChallanDate());
            // With no payment date, the payment-date block and the payment-receipt button are
            // hidden, and the pay button appears only when a payment URL exists.
            if (Utils.isNullOrEmpty(challanDetail.getPaymentDate())) {
                viewHolder.layoutPaymentDate.setVisibility(View.GONE);
                viewHolder.btnPaymentReceipt.setVisibility(View.GONE);
                if (!Utils.isNullOrEmpty(challanDetail.getChallanPaymentUrl())) {
                    viewHolder.btnPayNow.setVisibility(View.VISIBLE);
                    // The URL is built from the payment URL, the document number, two empty
                    // strings and the challan number. The listener is replaced on each bind and
                    // captures this record, so a recycled button never acts on an earlier row's
                    // challan.
                    viewHolder.btnPayNow.setOnClickListener(view -> {
                        Utils.openBrowserTabWithCustomFallback(
                                context,
                                RequestHelper.bindSpecificUrlParams(
                                        challanDetail.getChallanPaymentUrl(),
                                        challanDetail.getDocNo(),
                                        "",
                                        "",
                                        challanDetail.getChallanNo()), false);
                    });
                } else {
                    viewHolder.btnPayNow.setVisibility(View.GONE);
                }
            } else {
                // With a payment date, the pay button is hidden and the payment-receipt button is
                // shown in both branches below; only what its click does changes.
                viewHolder.layoutPaymentDate.setVisibility(View.VISIBLE);
                viewHolder.txvPaymentDate.setText(challanDetail.getPaymentDate());

                viewHolder.btnPayNow.setVisibility(View.GONE);

                if (!Utils.isNullOrEmpty(challanDetail.getPaymentReceipt()) && challanDetail.getPaymentReceipt().startsWith("http")) {
                    viewHolder.btnPaymentReceipt.setVisibility(View.VISIBLE);
                    viewHolder.btnPaymentReceipt.setOnClickListener(view -> {
                        Utils.openBrowserTabWithCustomFallback(context, challanDetail.getPaymentReceipt(), false);
                    });
                } else {
                    viewHolder.btnPaymentReceipt.setVisibility(View.VISIBLE);
                    // A receipt without an http link shows its button too, which goes to the
                    // listener by challan number; with no listener, a retry toast is shown instead.
                    viewHolder.btnPaymentReceipt.setOnClickListener(view -> {
                        if (mListener != null) {
                            mListener.onPaymentReceipt(challanDetail.getChallanNo());
                        } else {
                            ToastHelper.showToast(context, context.getString(R.string.btn_try_again), true);
                        }
                    });
                }
            }


            // The challan-receipt button is shown whether or not the challan is paid. It uses the
            // same split as the payment receipt, opening an http link directly or else calling
            // onChallanReceipt with the challan number.
            if (!Utils.isNullOrEmpty(challanDetail.getChallanReceipt()) && challanDetail.getChallanReceipt().startsWith("http")) {
                viewHolder.btnChallanReceipt.setVisibility(View.VISIBLE);
                viewHolder.btnChallanReceipt.setOnClickListener(view -> {
                    Utils.openBrowserTabWithCustomFallback(context, challanDetail.getChallanReceipt(), false);
                });
            } else {
                viewHolder.btnChallanReceipt.setVisibility(View.VISIBLE);
                viewHolder.btnChallanReceipt.setOnClickListener(view -> {
                    if (mListener != null) {
                        mListener.onChallanReceipt(challanDetail.getChallanNo());
                    } else {
                        ToastHelper.showToast(context, context.getString(R.string.btn_try_again), true);
                    }
                });
            }

            // Violator name, document number and payment source each hide their block when
            // Utils.isNullOrEmpty holds, and show and fill it otherwise.
            if (Utils.isNullOrEmpty(challanDetail.getViolatorName())) {
                viewHolder.lytViolatorName.setVisibility(View.GONE);
            } else {
                viewHolder.lytViolatorName.setVisibility(View.VISIBLE);
                viewHolder.txvViolatorName.setText(challanDetail.getViolatorName());
            }

            if (Utils.isNullOrEmpty(challanDetail.getDocNo())) {
                viewHolder.lytDocNo.setVisibility(View.GONE);
            } else {
                viewHolder.lytDocNo.setVisibility(View.VISIBLE);
                viewHolder.txvDocNo.setText(challanDetail.getDocNo());
            }

            if (Utils.isNullOrEmpty(challanDetail.getPaymentSource())) {
                viewHolder.lytPaymentSource.setVisibility(View.GONE);
            } else {
                viewHolder.lytPaymentSource.setVisibility(View.VISIBLE);
                viewHolder.txvPaymentSource.setText(challanDetail.getPaymentSource());
            }

            // A null or empty offence list hides the section. Otherwise a new layout manager and
            // adapter are set on every bind, replacing whatever the recycled row held.
            if (challanDetail.getOffences() == null || challanDetail.getOffences().isEmpty()) {
                viewHolder.lytOffences.setVisibility(View.GONE);
            } else {
                viewHolder.lytOffences.setVisibility(View.VISIBLE);
                viewHolder.offenceRecyclerView.setLayoutManager(new LinearLayoutManager(context));
                viewHolder.offenceRecyclerView.setAdapter(new OffenceListAdapter(context, challanDetail.getOffences()));
            }
            // Stores the bound record on the row view, so code holding only the view can read back
            // its ChallanDetails.
            viewHolder.itemView.setTag(challanDetail);
        }
    }

    @Override
    public int getItemCount() {
        return challanDetailList.size();
    }

    /**
     * Looks up every child view once when the row is created, so binding does not repeat
     * findViewById calls.
     */
    static class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView txvChallanNoValue;
        TextView txvChallanDate;
        TextView txvChallanAmount;
        TextView txvChallanStatus;
        TextView txvPaymentDate;
        LinearLayout layoutPaymentDate;
        LinearLayout lytViolatorName;
        LinearLayout lytDocNo;
        LinearLayout lytPaymentSource;
        TextView txvViolatorName;
        TextView txvDocNo;
        TextView txvPaymentSource;
        Button btnChallanReceipt;
        Button btnPaymentReceipt;
        Button btnPayNow;
        LinearLayout lytOffences;
        RecyclerView offenceRecyclerView;

        ItemViewHolder(View itemView) {
            super(itemView);
            txvChallanNoValue = itemView.findViewById(R.id.txvChallanNoValue);
            txvChallanDate = itemView.findViewById(R.id.txvChallanDate);
            txvChallanAmount = itemView.findViewById(R.id.txvChallanAmount);
            txvChallanStatus = itemView.findViewById(R.id.txvChallanStatus);
            txvPaymentDate = itemView.findViewById(R.id.txvPaymentDate);
            layoutPaymentDate = itemView.findViewById(R.id.layoutPaymentDate);
            lytViolatorName = itemView.findViewById(R.id.lytViolatorName);
            lytDocNo = itemView.findViewById(R.id.lytDocNo);
            lytPaymentSource = itemView.findViewById(R.id.lytPaymentSource);
            txvViolatorName = itemView.findViewById(R.id.txvViolatorName);
            txvDocNo = itemView.findViewById(R.id.txvDocNo);
            txvPaymentSource = itemView.findViewById(R.id.txvPaymentSource);
            btnChallanReceipt = itemView.findViewById(R.id.btnChallanReceipt);
            btnPaymentReceipt = itemView.findViewById(R.id.btnPaymentReceipt);
            btnPayNow = itemView.findViewById(R.id.btnPayNow);
            lytOffences = itemView.findViewById(R.id.lytOffences);
            offenceRecyclerView = itemView.findViewById(R.id.offenceRecyclerView);
        }
    }

    /**
     * Lists one challan's offence strings inside its row, with a numbered label for each.
     */
    static class OffenceListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        Activity activity;
        List<String> offenceList;

        OffenceListAdapter(Activity activity, List<String> offenceList) {
            this.activity = activity;
            this.offenceList = offenceList;
        }


        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Like the outer adapter, passes parent for layout params and leaves attaching to
            // RecyclerView.
            View itemView = LayoutInflater.from(activity).inflate(R.layout.row_challan_offence_item, parent, false);
            return new OffenceItemViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof OffenceItemViewHolder) {
                OffenceItemViewHolder viewHolder = (OffenceItemViewHolder) holder;
                String offence = offenceList.get(holder.getAdapterPosition());
                // The serial number is the adapter position plus one, so the offence at position 2
                // shows "3" through format_offence_serial_no.
                viewHolder.txvSerialNo.setText(activity.getString(R.string.format_offence_serial_no, String.valueOf(holder.getAdapterPosition() + 1)));
                viewHolder.txvOffenceDesc.setText(offence);
            }

        }

        @Override
        public int getItemCount() {
            // A null list yields zero rows, so onBindViewHolder never calls get on a null list.
            return offenceList == null ? 0 : offenceList.size();
        }

        static class OffenceItemViewHolder extends RecyclerView.ViewHolder {

            TextView txvSerialNo;
            TextView txvOffenceDesc;

            /**
             * Holds the two text views that each offence row fills.
             */
            OffenceItemViewHolder(View itemView) {
                super(itemView);
                txvSerialNo = itemView.findViewById(R.id.txvSerialNo);
                txvOffenceDesc = itemView.findViewById(R.id.txvOffenceDesc);
            }
        }
    }
}
