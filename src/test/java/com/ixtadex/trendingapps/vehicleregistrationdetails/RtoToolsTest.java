/*
 * Drives the RTO tool screens under Robolectric against the in-process API server that
 * ServerTestBase starts. Each test first stores a state id and locale in PreferencesHelper, then
 * builds the activity. It then waits with await, which idles the main looper, until the list fills
 * or an error panel shows. The question bank tests also read back the response and fetch time that
 * the screen stores per state and locale, and check how that time decides between the stored copy
 * and a new fetch. The practice and exam tests walk a ViewPager2 whose pages are fragments tagged
 * "f" plus their position, and they tap options by comparing each option's tag with the question's
 * answer.
 */
package com.ixtadex.trendingapps.vehicleregistrationdetails;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.gson.Gson;
import com.ixtadex.trendingapps.vehicleregistrationdetails.datamodels.RTOQuestion;
import com.ixtadex.trendingapps.vehicleregistrationdetails.datamodels.RTOQuestionResponse;
import com.ixtadex.trendingapps.vehicleregistrationdetails.datamodels.RcDlInfoResponse;
import com.ixtadex.trendingapps.vehicleregistrationdetails.utils.PreferencesHelper;
import com.ixtadex.trendingapps.vehicleregistrationdetails.utils.Utils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The RTO tools against the API stand-in: each screen with the data of the chosen state (and
 * language), then the panels and the question bank's 72-hour cache.
 */
public class RtoToolsTest extends ServerTestBase {

    /**
     * Stores the state and locale before building, so they are already saved when setup takes the
     * activity through create, start and resume. They stay in force for later opens until they are
     * written again.
     */
    private static <T extends Activity> T open(Class<T> type, int stateId, String locale) {
        PreferencesHelper.setSelectedStateId(stateId);
        PreferencesHelper.setSelectedLocale(locale);
        return Robolectric.buildActivity(type).setup().get();
    }

    private static RecyclerView list(Activity activity) {
        return activity.findViewById(R.id.recyclerViewList);
    }

    /**
     * Waits for either outcome, rows or a shown error container, so a screen that ends on a panel
     * stops the wait instead of running into the ten-second limit. The count returned is 0 when
     * only the panel appeared.
     */
    private static int awaitRows(Activity activity) throws InterruptedException {
        await(() -> list(activity).getAdapter().getItemCount() > 0 || activity.findViewById(R.id.errorContainer).isShown());
        return list(activity).getAdapter().getItemCount();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Searches from the decor view, so an id anywhere in the activity's window is found.
     */
    private static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /**
     * A RecyclerView has no child views until it is measured and laid out. Measuring with 0 specs
     * (UNSPECIFIED, size 0) and laying it out in a 480 by 2000 box makes it bind its first row,
     * whose txvQuestion is then read. The traffic sign, office and fine rows use the same id.
     */
    private static String firstRowTitle(Activity activity) {
        RecyclerView recyclerView = list(activity);
        recyclerView.measure(0, 0);
        recyclerView.layout(0, 0, 480, 2000);
        return text(recyclerView.getChildAt(0), R.id.txvQuestion);
    }

    /**
     * ViewPager2's fragment adapter tags each page "f" plus its item id, which is the position
     * here. The loop waits until that fragment exists and has created its view, because pages are
     * added by posted work that only runs while the looper idles.
     */
    private static View awaitPage(FragmentActivity activity, int position) throws InterruptedException {
        await(() -> {
            Fragment page = activity.getSupportFragmentManager().findFragmentByTag("f" + position);
            return page != null && page.getView() != null;
        });
        return activity.getSupportFragmentManager().findFragmentByTag("f" + position).getView();
    }

    /** Taps the option of the page's question that is (or is not) its answer; returns the answer. */
    private static String pick(FragmentActivity activity, int position, boolean right) throws InterruptedException {
        // The page view is found first; the question itself comes from the same fragment's
        // QUESTION argument, not from the screen.
        View page = awaitPage(activity, position);
        RTOQuestion question = (RTOQuestion) activity.getSupportFragmentManager().findFragmentByTag("f" + position)
                .requireArguments().getSerializable("QUESTION");
        LinearLayout options = page.findViewById(R.id.optionsContainer);
        for (int i = 0; i < options.getChildCount(); i++) {
            // Comparing with == right flips the match. With right true, the first row whose tag
            // equals the answer is clicked; with right false, the first row whose tag differs. If
            // no row matches, nothing is clicked, but the answer is still returned.
            if (question.getAnswer().equals(options.getChildAt(i).getTag()) == right) {
                options.getChildAt(i).findViewById(R.id.rbQuestion).performClick();
                break;
            }
        }
        return question.getAnswer();
    }

    @Test
    public void questionBankListsTheStateAndLanguageAndFilters() throws Exception {
        // State 1 in English gives four questions. The filter is checked straight after setText
        // with no await, so it runs on the text change itself. After the fetch, both the full
        // four-question response and a positive fetch time are stored under (1, "en").
        Activity activity = open(RTOQuestionActivity.class, 1, "en");
        assertEquals(4, awaitRows(activity));
        ((EditText) activity.findViewById(R.id.etSearchKeyword)).setText("PEDESTRIAN");
        assertEquals(1, list(activity).getAdapter().getItemCount());
        assertTrue(PreferencesHelper.getRtoQuestionLastFetchTime(1, "en") > 0);
        assertEquals(4, PreferencesHelper.getRtoQuestionResponse(1, "en").getData().size());
    }

    @Test
    public void questionCacheServesWithin72HoursAndIsFetchedAgainAfter() throws Exception {
        // Seeds the cache with a one-question response. Gson reads the unquoted keys and
        // single-quoted strings because it parses leniently by default.
        PreferencesHelper.setRtoQuestionResponse(1, "en", new Gson().fromJson(
                "{statusCode:200,data:[{question:'Cached?',answer:'Yes',options:['Yes','No']}]}", RTOQuestionResponse.class));
        // 71 hours is inside the 72-hour window, so the stored question shows at once. It is
        // checked without any await, which shows that no fetch was needed.
        PreferencesHelper.setRtoQuestionLastFetchTime(1, "en", System.currentTimeMillis() - 71 * 3600000L);
        Activity activity = open(RTOQuestionActivity.class, 1, "en");
        assertEquals(1, list(activity).getAdapter().getItemCount());
        assertEquals("Cached?", firstRowTitle(activity));

        // 73 hours is past the window, so opening the screen fetches again. The wait is first on
        // the stored response growing to the server's four questions, then on the rows.
        PreferencesHelper.setRtoQuestionLastFetchTime(1, "en", System.currentTimeMillis() - 73 * 3600000L);
        activity = open(RTOQuestionActivity.class, 1, "en");
        await(() -> PreferencesHelper.getRtoQuestionResponse(1, "en").getData().size() == 4);
        assertEquals(4, awaitRows(activity));
    }

    @Test
    public void practiceMarksThePickedOptionWrongThenRight() throws Exception {
        PracticeQuestionActivity activity = open(PracticeQuestionActivity.class, 1, "en");
        // The page view is taken once and read after both picks, so the same txvResult is
        // rewritten in place.
        View page = awaitPage(activity, 0);
        // Four questions: an ad page after the third.
        assertEquals(5, ((ViewPager2) activity.findViewById(R.id.viewPager)).getAdapter().getItemCount());
        // A wrong option formats the correct answer into txt_wrong_answer. Picking the right
        // option on the same page then replaces that text with txt_right_answer.
        String answer = pick(activity, 0, false);
        assertEquals(activity.getString(R.string.txt_wrong_answer, answer), text(page, R.id.txvResult));
        pick(activity, 0, true);
        assertEquals(activity.getString(R.string.txt_right_answer), text(page, R.id.txvResult));
    }

    @Test
    public void examScoresTheAnswersAgainstThePassMark() throws Exception {
        StartExamQuestionActivity activity = open(StartExamQuestionActivity.class, 1, "en");
        // Question 0 is answered wrongly and questions 1 to 3 correctly, giving 3 of 4. The button
        // reads next question on pages 0 to 2 and finish exam on page 3, and the last click ends
        // the exam.
        for (int i = 0; i < 4; i++) {
            pick(activity, i, i > 0);
            assertEquals(activity.getString(i == 3 ? R.string.btn_finish_exam : R.string.btn_next_question), text(activity, R.id.btnNext));
            activity.findViewById(R.id.btnNext).performClick();
        }
        // The score line and the pass line are joined by a newline. Once the result shows, the
        // pager is hidden.
        assertEquals(activity.getString(R.string.txt_exam_score, 3, 4) + "\n" + activity.getString(R.string.txt_exam_passed, 60),
                text(activity, R.id.txvExamResult));
        assertEquals(View.GONE, activity.findViewById(R.id.viewPager).getVisibility());
    }

    @Test
    public void trafficSignsAreListedWithTheirMeanings() throws Exception {
        // Uses the hi locale, so the first sign's title comes from that language's data. The
        // search box is hidden on this screen.
        Activity activity = open(TrafficSignalActivity.class, 1, "hi");
        assertEquals(2, awaitRows(activity));
        assertEquals("रुकिए", firstRowTitle(activity));
        assertEquals(View.GONE, activity.findViewById(R.id.etSearchKeyword).getVisibility());
    }

    @Test
    public void rtoOfficesAreListedAndFilteredAsTheUserTypes() throws Exception {
        // Lowercase sheikh matches the office titled with Sheikh, so the filter ignores case. It
        // leaves one of the two offices.
        Activity activity = open(RTOInformationActivity.class, 1, "en");
        assertEquals(2, awaitRows(activity));
        ((EditText) activity.findViewById(R.id.etSearchKeyword)).setText("sheikh");
        assertEquals(1, list(activity).getAdapter().getItemCount());
        assertEquals("DL-3 - Sheikh Sarai", firstRowTitle(activity));
    }

    @Test
    public void drivingSchoolsAndFinesOfTheStateAreListed() throws Exception {
        // State 2 has two driving schools, while the fines for state 1 number four.
        assertEquals(2, awaitRows(open(DrivingSchoolsActivity.class, 2, "en")));
        Activity fines = open(TrafficRulesActivity.class, 1, "en");
        assertEquals(4, awaitRows(fines));
        assertEquals("Driving without licence", firstRowTitle(fines));
    }

    @Test
    public void rcDlInfoShowsTheRawFile() {
        Context context = RuntimeEnvironment.getApplication();
        // The list comes from the bundled raw file passed as the DATA extra, so no server answer
        // or await is involved. Its four entries appear right after setup.
        RcDlInfoResponse response = new Gson().fromJson(Utils.readJsonFileFromAsset(context, R.raw.rc_dl_info), RcDlInfoResponse.class);
        Activity activity = Robolectric.buildActivity(RCDLInfoActivity.class, new Intent(context, RCDLInfoActivity.class).putExtra("DATA", response)).setup().get();
        assertEquals(4, list(activity).getAdapter().getItemCount());
        assertEquals(response.getData().get(0).getTitle(), firstRowTitle(activity));
    }

    @Test
    public void offlineShowsTheConnectionPanelAndRetryFetches() throws Exception {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Keeps the current network info so it can be restored. Setting it to null makes the app
        // see no connection.
        NetworkInfo network = manager.getActiveNetworkInfo();
        shadowOf(manager).setActiveNetworkInfo(null);
        Activity activity = open(RTOInformationActivity.class, 1, "en");
        // While offline, setup alone already shows the connection-error title and hides the list.
        assertEquals(activity.getString(R.string.txt_connection_error_title), text(activity, R.id.titleTextView));
        assertEquals(View.GONE, list(activity).getVisibility());
        shadowOf(manager).setActiveNetworkInfo(network);
        // Once the network is back, the panel's action button fetches again. The two offices load
        // and the error container is hidden.
        activity.findViewById(R.id.actionButton).performClick();
        await(() -> list(activity).getAdapter().getItemCount() == 2);
        assertEquals(View.GONE, activity.findViewById(R.id.errorContainer).getVisibility());
    }

    @Test
    public void anEmptyListShowsTheNoResultPanel() throws Exception {
        // State 3 has no driving schools, so awaitRows returns 0 when the panel shows. The
        // subtitle is the no-result text.
        Activity activity = open(DrivingSchoolsActivity.class, 3, "en");
        assertEquals(0, awaitRows(activity));
        assertEquals(activity.getString(R.string.no_result_found), text(activity, R.id.subtitleTextView));
    }

    @Test
    public void anErrorStatusShowsTheServersMessage() throws Exception {
        // State 3 in Kannada gets an error status back. The panel shows the generic error title
        // with the server's message as its subtitle.
        Activity activity = open(PracticeQuestionActivity.class, 3, "kn");
        await(() -> activity.findViewById(R.id.errorContainer).isShown());
        assertEquals(activity.getString(R.string.txt_error_title), text(activity, R.id.titleTextView));
        assertEquals("No questions found for this state and language.", text(activity, R.id.subtitleTextView));
    }
}
