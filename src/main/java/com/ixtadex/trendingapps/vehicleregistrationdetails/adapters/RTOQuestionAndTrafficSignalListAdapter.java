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
import com.ixtadex.trendingapps.vehicleregistrationdetails.datamodels.RTOQuestion;
import com.ixtadex.trendingapps.vehicleregistrationdetails.utils.Utils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The RTO question bank list ("RTO_QUESTIONS"): each question with its sign image, if any, and its
 * answer. filter keeps the questions whose question or answer text holds the keyword, ignoring
 * case; an empty keyword shows them all.
 */
public class RTOQuestionAndTrafficSignalListAdapter extends RecyclerView.Adapter<RTOQuestionAndTrafficSignalListAdapter.QuestionItemHolder> {

    private final Context context;
    private final String listType;
    private List<RTOQuestion> rtoQuestionList = new ArrayList<>();
    private List<RTOQuestion> filteredQuestionList = new ArrayList<>();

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
        RTOQuestion question = filteredQuestionList.get(position);
        holder.txvQuestion.setText(question.getQuestion());
        holder.txvAnswer.setText(context.getString(R.string.txt_answer, question.getAnswer()));
        if (Utils.isNullOrEmpty(question.getImage())) {
            holder.ivQuestionImage.setVisibility(View.GONE);
        } else {
            holder.ivQuestionImage.setVisibility(View.VISIBLE);
            Picasso.with(context).load(question.getImage()).placeholder(R.drawable.ic_icon_placeholder)
                    .error(R.drawable.ic_icon_placeholder).into(holder.ivQuestionImage);
        }
    }

    @Override
    public int getItemCount() {
        return filteredQuestionList.size();
    }

    public void updateRTOQuestionList(List<RTOQuestion> rtoQuestionList) {
        this.rtoQuestionList = rtoQuestionList;
        this.filteredQuestionList = rtoQuestionList;
        notifyDataSetChanged();
    }

    public void filter(String keyword) {
        String query = keyword == null ? "" : keyword.trim().toLowerCase(Locale.ROOT);
        if (query.isEmpty()) {
            filteredQuestionList = rtoQuestionList;
        } else {
            filteredQuestionList = new ArrayList<>();
            for (RTOQuestion question : rtoQuestionList) {
                if (contains(question.getQuestion(), query) || contains(question.getAnswer(), query))
                    filteredQuestionList.add(question);
            }
        }
        notifyDataSetChanged();
    }

    private boolean contains(String text, String query) {
        return text != null && text.toLowerCase(Locale.ROOT).contains(query);
    }
}
