package com.ixtadex.trendingapps.vehicleregistrationdetails.datamodels;

import java.io.Serializable;
import java.util.List;

/**
 * A learner licence question. image is set for sign questions; answer is one of options.
 */
public class RTOQuestion implements Serializable {
    private String question;
    private String answer;
    private String image;
    private List<String> options;

    public String getQuestion() {
        return question;
    }

    public String getAnswer() {
        return answer;
    }

    public String getImage() {
        return image;
    }

    public List<String> getOptions() {
        return options;
    }
}
