/*
 * Loads the practice questions and shows them one page at a time in a ViewPager2 that only the
 * button can move. Each picked option is recorded by question index through the
 * OnOptionPickedListener callback. The button steps to the next page and, past the last page,
 * compares picks with answers and replaces the pager with the result text.
 */
package com.ixtadex.trendingapps.vehicleregistrationdetails;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.ixtadex.trendingapps.vehicleregistrationdetails.adapters.QuestionPagerAdapter;
import com.ixtadex.trendingapps.vehicleregistrationdetails.datamodels.RTOQuestion;
import com.ixtadex.trendingapps.vehicleregistrationdetails.fragments.QuestionPageFragment;
import com.ixtadex.trendingapps.vehicleregistrationdetails.handlers.TaskHandler;
import com.ixtadex.trendingapps.vehicleregistrationdetails.utils.Constants;

import java.util.List;

/**
 * A test over the practice questions of the chosen state and language, one at a time with no
 * marking; after the last, the score and whether it reaches the pass mark. An unanswered
 * question counts as wrong.
 */
public class StartExamQuestionActivity extends RTOToolBaseActivity implements QuestionPageFragment.OnOptionPickedListener {

    private static final int PASS_PERCENTAGE = 60;
    private ViewPager2 viewPager;
    private Button btnNext;
    private List<RTOQuestion> questionList;
    private String[] pickedOptions;

    public StartExamQuestionActivity() {
        super(R.layout.activity_practice_question, R.string.activity_start_exam_question, null, Constants.ADMOB_EXAM_QUESTION_SCREEN_BANNER_ID,
                Constants.ADMOB_EXIT_EXAM_QUESTION_SCREEN_INTERSTITIAL_ID, R.id.viewPager, R.id.btnNext);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewPager = findViewById(R.id.viewPager);
        // Swiping is off so the page only moves through showQuestion, which keeps the button's
        // label in step with the page.
        viewPager.setUserInputEnabled(false);
        btnNext = findViewById(R.id.btnNext);
        btnNext.setOnClickListener(view -> showQuestion(viewPager.getCurrentItem() + 1));
    }

    @Override
    protected void fetchData() {
        TaskHandler.newInstance().fetchPracticeQuestions(this, true, handler(response -> {
            if (showData(response.getStatusCode(), response.getStatusMessage(), response.getData())) {
                questionList = response.getData();
                // One slot per question at the same index, null until an option is picked; a null
                // slot never equals an answer, so it scores as wrong.
                pickedOptions = new String[questionList.size()];
                viewPager.setAdapter(new QuestionPagerAdapter(this, questionList, false));
                showQuestion(0);
            }
        }));
    }

    @Override
    public void onOptionPicked(int position, String option) {
        // A later pick on the same question replaces the earlier one, so only the last pick is
        // scored.
        pickedOptions[position] = option;
    }

    private void showQuestion(int position) {
        // A position past the last question is the signal to finish: with 10 questions, Next on
        // the tenth page asks for position 10 and falls through to scoring.
        if (position < questionList.size()) {
            viewPager.setCurrentItem(position, false);
            btnNext.setText(position == questionList.size() - 1 ? R.string.btn_finish_exam : R.string.btn_next_question);
            return;
        }
        int score = 0;
        for (int i = 0; i < questionList.size(); i++) {
            if (questionList.get(i).getAnswer().equals(pickedOptions[i])) score++;
        }
        // Compared in integers so no percentage is rounded: with 20 questions, 12 correct gives
        // 1200 >= 1200 and passes, while 11 correct gives 1100 and fails.
        boolean passed = score * 100 >= PASS_PERCENTAGE * questionList.size();
        viewPager.setVisibility(View.GONE);
        btnNext.setVisibility(View.GONE);
        TextView txvExamResult = findViewById(R.id.txvExamResult);
        txvExamResult.setVisibility(View.VISIBLE);
        txvExamResult.setText(getString(R.string.txt_exam_score, score, questionList.size()) + "\n"
                + getString(passed ? R.string.txt_exam_passed : R.string.txt_exam_failed, PASS_PERCENTAGE));
    }
}
