/*
 * updateList flattens each list of domain objects into string triples of title, image URL and
 * detail, so six item kinds share one holder and layout. onBindViewHolder reads only the triple.
 * rows keeps the full set. filteredRows is what is shown: either the same list object or a copy
 * that filter builds from rows. listType only changes how the detail text is worded.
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
import com.ixtadex.trendingapps.vehicleregistrationdetails.datamodels.DrivingSchool;
import com.ixtadex.trendingapps.vehicleregistrationdetails.datamodels.Element;
import com.ixtadex.trendingapps.vehicleregistrationdetails.datamodels.FineDetail;
import com.ixtadex.trendingapps.vehicleregistrationdetails.datamodels.RTOInformation;
import com.ixtadex.trendingapps.vehicleregistrationdetails.datamodels.RTOQuestion;
import com.ixtadex.trendingapps.vehicleregistrationdetails.datamodels.TrafficSignal;
import com.ixtadex.trendingapps.vehicleregistrationdetails.utils.Utils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The RTO tools' lists, in one row layout: the question bank ("RTO_QUESTIONS": each question with
 * its sign image, if any, and its answer), the traffic signs (image and meaning), and the RTO
 * offices, driving schools, fines and RC/DL topics (a title and its details). filter keeps the rows
 * whose title or detail holds the keyword, ignoring case; an empty keyword shows them all.
 */
public class RTOQuestionAndTrafficSignalListAdapter extends RecyclerView.Adapter<RTOQuestionAndTrafficSignalListAdapter.QuestionItemHolder> {

    private final Context context;
    /**
     * Only "RTO_QUESTIONS" changes behaviour: the detail is then wrapped in the txt_answer string.
     */
    private final String listType;
    /** Each row: title, image URL, detail. */
    private List<String[]> rows = new ArrayList<>();
    /**
     * This is either the very list held in rows (no keyword) or a new list of matching rows. rows
     * itself is not edited after updateList builds it.
     */
    private List<String[]> filteredRows = new ArrayList<>();

    public RTOQuestionAndTrafficSignalListAdapter(Context context, String listType) {
        this.context = context;
        this.listType = listType;
    }

    static class QuestionItemHolder extends RecyclerView.ViewHolder {
        TextView txvQuestion;
        ImageView ivQuestionImage;
        TextView txvAnswer;

        QuestionItemHolder(View view) {
            super(view);
            txvQuestion = view.findViewById(R.id.txvQuestion);
            ivQuestionImage = view.findViewById(R.id.ivQuestionImage);
            txvAnswer = view.findViewById(R.id.txvAnswer);
        }
    }

    @NonNull
    @Override
    public QuestionItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new QuestionItemHolder(LayoutInflater.from(context).inflate(R.layout.row_rto_question_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull QuestionItemHolder holder, int position) {
        String[] row = filteredRows.get(position);
        holder.txvQuestion.setText(row[0]);
        // A null detail hides the answer view, so traffic signs never show one. An empty string
        // still shows the view.
        holder.txvAnswer.setVisibility(row[2] == null ? View.GONE : View.VISIBLE);
        holder.txvAnswer.setText("RTO_QUESTIONS".equals(listType) ? context.getString(R.string.txt_answer, row[2]) : row[2]);
        // Only questions and traffic signs carry an image URL; the other kinds pass null, so their
        // image view is hidden.
        if (Utils.isNullOrEmpty(row[1])) {
            holder.ivQuestionImage.setVisibility(View.GONE);
        } else {
            holder.ivQuestionImage.setVisibility(View.VISIBLE);
            // The placeholder icon shows while loading and stays if the load fails.
            Picasso.with(context).load(row[1]).placeholder(R.drawable.ic_icon_placeholder)
                    .error(R.drawable.ic_icon_placeholder).into(holder.ivQuestionImage);
        }
    }

    @Override
    public int getItemCount() {
        // Counts the filtered rows, so an active keyword shrinks the list.
        return filteredRows.size();
    }

    public void updateRTOQuestionList(List<RTOQuestion> rtoQuestionList) {
        updateList(rtoQuestionList);
    }

    /**
     * Takes a list of RTOQuestion, TrafficSignal, RTOInformation, DrivingSchool, FineDetail or
     * Element.
     */
    public void updateList(List<?> items) {
        // A fresh list is built, so an earlier filtered copy is not touched. A null items list
        // throws in the loop below.
        rows = new ArrayList<>();
        for (Object item : items) {
            rows.add(toRow(item));
        }
        // This resets any active keyword: after an update all rows show until filter is called
        // again.
        filteredRows = rows;
        notifyDataSetChanged();
    }

    /**
     * The instanceof checks run in order, and anything that matches none of them is cast to
     * Element. An item of another class therefore throws ClassCastException, and a null item
     * passes the cast and fails when read.
     */
    private String[] toRow(Object item) {
        if (item instanceof RTOQuestion) {
            RTOQuestion question = (RTOQuestion) item;
            return new String[]{question.getQuestion(), question.getImage(), question.getAnswer()};
        } else if (item instanceof TrafficSignal) {
            TrafficSignal signal = (TrafficSignal) item;
            return new String[]{signal.getName(), signal.getImage(), null};
        } else if (item instanceof RTOInformation) {
            RTOInformation office = (RTOInformation) item;
            // The title is built from the office code and name through format_rto_office. The
            // detail is built from address and phone, the same way as for driving schools.
            return new String[]{context.getString(R.string.format_rto_office, office.getRtoCode(), office.getRtoName()), null,
                    context.getString(R.string.format_address_phone, office.getAddress(), office.getPhone())};
        } else if (item instanceof DrivingSchool) {
            DrivingSchool school = (DrivingSchool) item;
            return new String[]{school.getName(), null, context.getString(R.string.format_address_phone, school.getAddress(), school.getPhone())};
        } else if (item instanceof FineDetail) {
            FineDetail fine = (FineDetail) item;
            // Fines have no image; the detail is only the charge, formatted by format_fine_charge.
            return new String[]{fine.getFineName(), null, context.getString(R.string.format_fine_charge, fine.getFineCharge())};
        }
        Element element = (Element) item;
        return new String[]{element.getTitle(), null, element.getDescription()};
    }

    public void filter(String keyword) {
        // A null keyword counts as empty. Locale.ROOT keeps lowercasing the same on every device
        // locale.
        String query = keyword == null ? "" : keyword.trim().toLowerCase(Locale.ROOT);
        // With no keyword, filteredRows shares the rows list instead of copying it.
        if (query.isEmpty()) {
            filteredRows = rows;
        } else {
            filteredRows = new ArrayList<>();
            for (String[] row : rows) {
                // Only the title and the detail are searched, never the image URL. Example: " Stop
                // " becomes "stop" and matches a title "STOP sign".
                if (contains(row[0], query) || contains(row[2], query))
                    filteredRows.add(row);
            }
        }
        notifyDataSetChanged();
    }

    private boolean contains(String text, String query) {
        // A null title or detail never matches.
        return text != null && text.toLowerCase(Locale.ROOT).contains(query);
    }
}
