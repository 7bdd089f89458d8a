package com.ixtadex.trendingapps.vehicleregistrationdetails;

import androidx.viewpager2.widget.ViewPager2;

import com.ixtadex.trendingapps.vehicleregistrationdetails.adapters.QuestionPagerAdapter;
import com.ixtadex.trendingapps.vehicleregistrationdetails.handlers.TaskHandler;
import com.ixtadex.trendingapps.vehicleregistrationdetails.utils.Constants;

/**
 * The practice questions of the state and language chosen in the picker, a page each: the picked
 * option is marked right or wrong. Ad pages stand between the questions.
 */
public class PracticeQuestionActivity extends RTOToolBaseActivity {

    public PracticeQuestionActivity() {
        super(R.layout.activity_practice_question, R.string.activity_practice_question, null, Constants.ADMOB_PRACTICE_QUESTION_SCREEN_BANNER_ID,
                Constants.ADMOB_EXIT_PRACTICE_QUESTION_SCREEN_INTERSTITIAL_ID, R.id.viewPager);
    }

    @Override
    protected void fetchData() {
        TaskHandler.newInstance().fetchPracticeQuestions(this, true, handler(response -> {
            if (showData(response.getStatusCode(), response.getStatusMessage(), response.getData())) {
                ((ViewPager2) findViewById(R.id.viewPager)).setAdapter(new QuestionPagerAdapter(this, response.getData(), true));
            }
        }));
    }
}
