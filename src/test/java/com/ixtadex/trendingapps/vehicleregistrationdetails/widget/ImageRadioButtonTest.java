/*
 * Tests ImageRadioButton, an option view inflated from a layout that shows either text or an
 * image. Setting text hides the image, and setting an image clears the text and shows the image. A
 * tap on the outer layout checks the option and notifies the check listener and the click listener
 * once each. setButtonBorder gives the layout a GradientDrawable for a colour string and removes
 * the background for an empty one.
 */
package com.ixtadex.trendingapps.vehicleregistrationdetails.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.RadioButton;

import com.ixtadex.trendingapps.vehicleregistrationdetails.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ImageRadioButtonTest {

    @Test
    public void anOptionShowsTextOrImageAndReportsItsTap() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ImageRadioButton button = new ImageRadioButton(activity, R.layout.layout_image_radio_button);
        List<Boolean> checks = new ArrayList<>();
        List<ImageRadioButton> clicks = new ArrayList<>();
        button.setOnButtonCheckChangeListener((compoundButton, checked) -> checks.add(checked));
        button.setOnButtonClickListener(clicks::add);

        button.setButtonText("Stop");
        assertEquals("Stop", ((RadioButton) button.findViewById(R.id.rbQuestion)).getText().toString());
        assertEquals(View.GONE, button.findViewById(R.id.ivImage).getVisibility());

        button.setButtonImage(R.drawable.ic_alert);
        assertEquals("", ((RadioButton) button.findViewById(R.id.rbQuestion)).getText().toString());
        assertEquals(View.VISIBLE, button.findViewById(R.id.ivImage).getVisibility());

        // The tap goes to the outer layout, not to the radio button, and still checks the option.
        button.findViewById(R.id.layout).performClick();
        assertTrue(button.isChecked());
        assertEquals(List.of(true), checks);
        assertEquals(List.of(button), clicks);

        // The colour is given without a leading "#".
        button.setButtonBorder("FF0000", 2, 4f);
        assertTrue(button.findViewById(R.id.layout).getBackground() instanceof GradientDrawable);
        button.setButtonBorder("", 2, 4f);
        assertEquals(null, button.findViewById(R.id.layout).getBackground());
    }
}
