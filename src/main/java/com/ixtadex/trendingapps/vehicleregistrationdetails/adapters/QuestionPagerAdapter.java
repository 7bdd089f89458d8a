/*
 * Maps pager positions to question pages, with ad pages added in practice mode. Pages come in
 * groups of QUESTIONS_PER_AD + 1, and the last one of each group is the ad. createFragment turns
 * every other position into a question index, and getItemCount counts only the ads that have a
 * question after them. In exam mode positions and indexes are the same.
 */
package com.ixtadex.trendingapps.vehicleregistrationdetails.adapters;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.ixtadex.trendingapps.vehicleregistrationdetails.datamodels.RTOQuestion;
import com.ixtadex.trendingapps.vehicleregistrationdetails.fragments.PracticeQuestionListAdFragment;
import com.ixtadex.trendingapps.vehicleregistrationdetails.fragments.QuestionPageFragment;

import java.util.List;

/**
 * The pages of the practice and the exam, a question each. The practice marks the answers and has
 * an ad page after every third question that another one follows.
 */
public class QuestionPagerAdapter extends FragmentStateAdapter {

    private static final int QUESTIONS_PER_AD = 3;
    private final List<RTOQuestion> questionList;
    private final boolean practice;

    public QuestionPagerAdapter(FragmentActivity activity, List<RTOQuestion> questionList, boolean practice) {
        super(activity);
        this.questionList = questionList;
        this.practice = practice;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // With 3 questions per ad, positions 3, 7, 11 are ads: each is 3 modulo 4.
        if (practice && position % (QUESTIONS_PER_AD + 1) == QUESTIONS_PER_AD) {
            // The ad page receives its pager position, not a question index.
            return PracticeQuestionListAdFragment.newInstance(position);
        }
        // This subtracts the number of ad pages before this position. Example: position 5 gives 5
        // - 5/4 = 4, the fifth question.
        int index = practice ? position - position / (QUESTIONS_PER_AD + 1) : position;
        return QuestionPageFragment.newInstance(index, questionList.get(index), practice);
    }

    @Override
    public int getItemCount() {
        // Example: 10 questions give 10 + 9/3 = 13 pages, with ads at 3, 7 and 11 and the last
        // question at 12. Nine questions give 9 + 8/3 = 11, so no ad follows the last one. An
        // empty list gives 0 + (-1)/3 = 0, because Java integer division truncates toward zero.
        return practice ? questionList.size() + (questionList.size() - 1) / QUESTIONS_PER_AD : questionList.size();
    }
}
