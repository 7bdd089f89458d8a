/*
 * Builds a side-by-side comparison of two vehicle variants in two identical columns, each holding
 * a brand, a model and a variant spinner. Picking an entry at one level clears every level below
 * it on that side and fetches the next level's list. The selection listener, fill and chosen share
 * the spinners, choices and handled arrays, indexed by side and then level. compare runs after
 * every handled pick and shows a table only when both sides have a variant.
 */
package com.ixtadex.trendingapps.vehicleregistrationdetails;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Two car variants side by side. On each side the user picks a brand, then one of its models,
 * then one of that model's variants, each list fetched from the API; with both variants picked,
 * their attributes show group by group.
 */
public class CompareCarsActivity extends CarBikeInfoActivity {

    /**
     * Second index of the spinners, choices and handled arrays; the levels run in this order, and
     * each level's list is filled from the choice above it.
     */
    private static final int BRAND = 0, MODEL = 1, VARIANT = 2;
    private static final int[] LABELS = {R.string.txt_brand, R.string.txt_model, R.string.txt_variant};

    /**
     * The first index is the side: 0 for column1 and 1 for column2.
     */
    private final Spinner[][] spinners = new Spinner[2][3];
    @SuppressWarnings("unchecked")
    private final List<JSONObject>[][] choices = new List[2][3];
    /** The position each spinner's choice was last acted on, so a repeated selection event is ignored. */
    private final int[][] handled = new int[2][3];
    private LinearLayout layoutComparison;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_compare;
    }

    @Override
    protected String getScreenTitle() {
        return getString(isBike ? R.string.activity_compare_bikes : R.string.activity_compare_cars);
    }

    @Override
    protected void fetchData() {
        // Each column holds the same three spinner ids, so the ids are looked up inside the column
        // to tell the two sides apart.
        layoutComparison = findViewById(R.id.layoutComparison);
        int[] columns = {R.id.column1, R.id.column2};
        int[] ids = {R.id.spBrand, R.id.spModel, R.id.spVariant};
        for (int side = 0; side < 2; side++) {
            for (int level = BRAND; level <= VARIANT; level++) {
                spinners[side][level] = findViewById(columns[side]).findViewById(ids[level]);
                spinners[side][level].setOnItemSelectedListener(onChosen(side, level));
                // Gives every spinner just its "Select ..." entry before any answer arrives.
                fill(side, level, null);
            }
        }
        // One brands answer fills both sides.
        fetch("brands", null, response -> {
            fill(0, BRAND, list(response.optJSONArray("data")));
            fill(1, BRAND, list(response.optJSONArray("data")));
        });
    }

    /** Lists the names after a "Select ..." entry, which stands for nothing chosen. */
    private void fill(int side, int level, List<JSONObject> items) {
        choices[side][level] = items == null ? new ArrayList<>() : items;
        List<String> names = new ArrayList<>();
        names.add(getString(R.string.format_select, getString(LABELS[level])));
        for (JSONObject item : choices[side][level])
            names.add(item.optString(level == BRAND ? "brandName" : level == MODEL ? key("ModelName") : "variantName"));
        spinners[side][level].setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, names));
        // A new adapter starts at position 0, so resetting handled to 0 makes that first selection
        // event a no-op and a refill does not cascade into clearing or fetching.
        handled[side][level] = 0;
    }

    private JSONObject chosen(int side, int level) {
        int position = spinners[side][level].getSelectedItemPosition();
        // Position 0 is the placeholder, so item i sits at position i + 1. With two items,
        // position 2 gives index 1, and positions 0 or 3 give null.
        return position < 1 || position > choices[side][level].size() ? null : choices[side][level].get(position - 1);
    }

    /** A brand or model clears the lists below it and fetches the next one; then it compares. */
    private AdapterView.OnItemSelectedListener onChosen(int side, int level) {
        return new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Ignores a second event for the position already acted on, including the
                // placeholder on a freshly filled list.
                if (position == handled[side][level]) return;
                handled[side][level] = position;
                // Clears the lower levels before fetching, so an old model's variants never stay
                // next to a new brand.
                for (int below = level + 1; below <= VARIANT; below++) fill(side, below, null);
                JSONObject item = chosen(side, level);
                // The placeholder gives a null item, which only clears the lists below. A variant
                // pick fetches nothing and goes straight to compare.
                if (level == BRAND && item != null)
                    fetch("models", params("brandId", item.optString("id")), response -> fill(side, MODEL, list(response.optJSONArray("data"))));
                else if (level == MODEL && item != null)
                    fetch("model", params("modelId", item.optString("id")), response -> fill(side, VARIANT, list(response.optJSONObject("details").optJSONArray("variants"))));
                // Also runs when a brand or model changes; the variant list has just been cleared,
                // so this empties the table.
                compare();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        };
    }

    /** A row per attribute of either variant, "-" where one lacks it, under a row per group. */
    private void compare() {
        // Clears the table first, so a side without a variant leaves it empty.
        layoutComparison.removeAllViews();
        JSONObject[] variants = {chosen(0, VARIANT), chosen(1, VARIANT)};
        if (variants[0] == null || variants[1] == null) return;
        // Both models are non-null here, because a variant list is only filled after a model pick,
        // and any model or brand change clears that list.
        addRow("", getString(R.string.format_model_variant, chosen(0, MODEL).optString(key("ModelName")), variants[0].optString("variantName")),
                getString(R.string.format_model_variant, chosen(1, MODEL).optString(key("ModelName")), variants[1].optString("variantName")), true);
        // The LinkedHashMap keeps groups and rows in first-seen order, side 0 first. If the left
        // side has Engine and Safety and the right has Safety and Comfort, the groups show as
        // Engine, Safety, Comfort.
        Map<String, Map<String, String[]>> table = new LinkedHashMap<>();
        for (int side = 0; side < 2; side++) {
            for (JSONObject group : list(variants[side].optJSONArray("attributes"))) {
                Map<String, String[]> rows = table.computeIfAbsent(group.optString("key"), key -> new LinkedHashMap<>());
                for (JSONObject attribute : list(group.optJSONArray("items")))
                    rows.computeIfAbsent(attribute.optString("attrName"), name -> new String[]{"-", "-"})[side] = attribute.optString("attrValue");
            }
        }
        for (Map.Entry<String, Map<String, String[]>> group : table.entrySet()) {
            addRow(group.getKey(), "", "", true);
            for (Map.Entry<String, String[]> row : group.getValue().entrySet())
                addRow(row.getKey(), row.getValue()[0], row.getValue()[1], false);
        }
    }

    private void addRow(String name, String value1, String value2, boolean header) {
        // Inflates without attaching, so the layout parameters come from layoutComparison while
        // addView still controls the order.
        View row = getLayoutInflater().inflate(R.layout.row_compare_attribute_item, layoutComparison, false);
        ((TextView) row.findViewById(R.id.txvAttrName)).setText(name);
        ((TextView) row.findViewById(R.id.txvValue1)).setText(value1);
        ((TextView) row.findViewById(R.id.txvValue2)).setText(value2);
        // Title and group rows get the grey background to set them apart from the attribute rows.
        if (header) row.setBackgroundResource(R.color.window_back_grey_1);
        layoutComparison.addView(row);
    }
}
