/*
 * Fills the inflated base_bottom_sheet layout from the fragment's TITLE and MESSAGE string
 * arguments. The arguments must be set before the sheet is shown, because requireArguments throws
 * otherwise, and a missing key just leaves its text empty.
 */
package com.ixtadex.trendingapps.vehicleregistrationdetails.widget;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.ixtadex.trendingapps.vehicleregistrationdetails.R;

/**
 * A bottom sheet that shows the TITLE and MESSAGE arguments with an OK button.
 */
public class BaseBottomSheet extends BottomSheetDialogFragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework attaches the returned view itself.
        View view = inflater.inflate(R.layout.base_bottom_sheet, container, false);
        ((TextView) view.findViewById(R.id.txvTitle)).setText(requireArguments().getString("TITLE"));
        ((TextView) view.findViewById(R.id.txvMessage)).setText(requireArguments().getString("MESSAGE"));
        view.findViewById(R.id.btnOk).setOnClickListener(v -> dismiss());
        return view;
    }
}
