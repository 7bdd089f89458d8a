/*
 * Builds each question page from a serialized RTOQuestion held in its arguments, and recolours
 * every option button on each pick. Pages need to be made through newInstance, because
 * onCreateView and onOptionPicked read the POSITION, QUESTION and SHOW_ANSWER arguments, and
 * requireArguments throws if there are none. The pick is held only in the buttons' state, so a
 * recreated view starts with no option checked.
 */
package com.ixtadex.trendingapps.vehicleregistrationdetails.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.ixtadex.trendingapps.vehicleregistrationdetails.R;
import com.ixtadex.trendingapps.vehicleregistrationdetails.datamodels.RTOQuestion;
import com.ixtadex.trendingapps.vehicleregistrationdetails.utils.Utils;
import com.ixtadex.trendingapps.vehicleregistrationdetails.widget.ImageRadioButton;

/**
 * One question of the practice or the exam, with its options as ImageRadioButtons. A tap picks an
 * option and clears the others; with SHOW_ANSWER the pick is marked right or wrong and the right
 * option shown, otherwise it is only highlighted. A host that is an OnOptionPickedListener hears
 * of each pick.
 */
public class QuestionPageFragment extends Fragment {

    /**
     * Only the hosting Activity is tested for this interface, so a parent fragment that implements
     * it is not told of picks.
     */
    public interface OnOptionPickedListener {
        void onOptionPicked(int position, String option);
    }

    /**
     * All input goes into the arguments Bundle, so it is still there when the system recreates the
     * fragment.
     */
    public static QuestionPageFragment newInstance(int position, RTOQuestion question, boolean showAnswer) {
        QuestionPageFragment fragment = new QuestionPageFragment();
        Bundle args = new Bundle();
        args.putInt("POSITION", position);
        args.putSerializable("QUESTION", question);
        args.putBoolean("SHOW_ANSWER", showAnswer);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_question_page, container, false);
        // QUESTION must be present, because the next line uses the question without a null check.
        RTOQuestion question = (RTOQuestion) requireArguments().getSerializable("QUESTION");
        ((TextView) view.findViewById(R.id.txvQuestion)).setText(question.getQuestion());
        // The image view is made visible only when the question has a non-empty image; otherwise
        // it keeps its layout visibility.
        if (!Utils.isNullOrEmpty(question.getImage())) {
            ImageView ivQuestionImage = view.findViewById(R.id.ivQuestionImage);
            ivQuestionImage.setVisibility(View.VISIBLE);
            Utils.loadImage(getContext(), question.getImage(), ivQuestionImage, R.drawable.ic_icon_placeholder, R.drawable.ic_icon_placeholder, false);
        }
        LinearLayout optionsContainer = view.findViewById(R.id.optionsContainer);
        // Adds one button per option, in list order. The option text is also set as the tag, which
        // onOptionPicked compares with the answer, so the answer must match an option's text
        // exactly.
        for (String option : question.getOptions()) {
            ImageRadioButton button = new ImageRadioButton(getContext());
            button.setButtonText(option);
            button.setTag(option);
            // The lambda captures this view and this question, so a pick always recolours the
            // buttons of the view it was made in.
            button.setOnButtonClickListener(picked -> onOptionPicked(view, question, picked));
            optionsContainer.addView(button);
        }
        return view;
    }

    private void onOptionPicked(View view, RTOQuestion question, ImageRadioButton picked) {
        // The mode is read from the arguments on every pick rather than kept in a field.
        boolean showAnswer = requireArguments().getBoolean("SHOW_ANSWER");
        LinearLayout optionsContainer = view.findViewById(R.id.optionsContainer);
        // Every button is reset on each pick, so picking again moves the check and the colours
        // instead of adding to them.
        for (int i = 0; i < optionsContainer.getChildCount(); i++) {
            ImageRadioButton button = (ImageRadioButton) optionsContainer.getChildAt(i);
            button.setButtonChecked(button == picked);
            // Example with answer "B" and "A" picked. In answer mode, B gets option_right, A gets
            // option_wrong and the rest colorWhite. Without answer mode, A gets option_selected
            // and B stays colorWhite, since the right-answer test needs showAnswer. Picking "B" in
            // answer mode meets the first test and gets option_right.
            int color = showAnswer && question.getAnswer().equals(button.getTag()) ? R.color.option_right
                    : button != picked ? R.color.colorWhite : showAnswer ? R.color.option_wrong : R.color.option_selected;
            button.setButtonBackgroundColor(ContextCompat.getColor(requireContext(), color));
        }
        // The tag is the option text set in onCreateView; it feeds both the result text and the
        // listener.
        String option = (String) picked.getTag();
        if (showAnswer) {
            TextView txvResult = view.findViewById(R.id.txvResult);
            txvResult.setVisibility(View.VISIBLE);
            // The wrong-answer string is formatted with the right answer as its argument.
            txvResult.setText(question.getAnswer().equals(option) ? getString(R.string.txt_right_answer) : getString(R.string.txt_wrong_answer, question.getAnswer()));
        }
        // Called on every pick, including a repeat of the same option. With no listener, the pick
        // stays local to this page.
        if (getActivity() instanceof OnOptionPickedListener) {
            ((OnOptionPickedListener) getActivity()).onOptionPicked(requireArguments().getInt("POSITION"), option);
        }
    }
}
