/*
 * A compound option widget that inflates a layout holding a RadioButton, an ImageView and a
 * RelativeLayout, and shows them as one selectable choice with either text or an image. Taps on
 * the image or the container check the radio button and then notify the click listener. Taps on
 * the radio button itself only notify, because its own click already changes its checked state.
 * Checked-state changes go to a separately stored listener. At construction, styleable XML
 * attributes set the text, colour, line spacing, compound drawables, background and bold or italic
 * style.
 */
package com.ixtadex.trendingapps.vehicleregistrationdetails.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.squareup.picasso.Picasso;
import com.ixtadex.trendingapps.vehicleregistrationdetails.R;
import com.ixtadex.trendingapps.vehicleregistrationdetails.utils.FontUtil;
import com.ixtadex.trendingapps.vehicleregistrationdetails.utils.Utils;

public class ImageRadioButton extends LinearLayout {
    private RadioButton rbQuestion;
    private ImageView ivImage;
    private RelativeLayout layout;
    private IOnClickListener clickListener;
    private IOnCheckedChangeListener checkedChangeListener;
    /**
     * Layout inflated by initViewElements; the int constructor swaps it in before inflation. Any
     * replacement must contain views with ids rbQuestion, ivImage and layout, or the listener
     * setup below throws NullPointerException.
     */
    private int resLayout = R.layout.layout_image_radio_button;

    public ImageRadioButton(Context context) {
        super(context);
        initViewElements(context, null);
    }

    public ImageRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViewElements(context, attrs);
    }

    public ImageRadioButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViewElements(context, attrs);
    }

    /**
     * Inflates the given layout in place of the default. No XML attributes are passed, so every
     * styled value takes its fallback.
     */
    public ImageRadioButton(Context context, int layoutId) {
        super(context);
        resLayout = layoutId;
        initViewElements(context, null);
    }

    private void initViewElements(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(resLayout, this);
        rbQuestion = findViewById(R.id.rbQuestion);
        ivImage = findViewById(R.id.ivImage);
        layout = findViewById(R.id.layout);

        // The lambda reads checkedChangeListener when the event fires, so a listener assigned
        // after construction still receives changes.
        rbQuestion.setOnCheckedChangeListener((compoundButton, b) -> {
            if (checkedChangeListener != null)
                checkedChangeListener.onCheckedChange(compoundButton, b);
        });

        // Image and container taps force checked to true rather than toggling, so tapping an
        // already-selected option keeps it selected.
        ivImage.setOnClickListener(v -> {
            rbQuestion.setChecked(true);
            onClick();
        });
        layout.setOnClickListener(v -> {
            rbQuestion.setChecked(true);
            onClick();
        });

        rbQuestion.setOnClickListener(view -> {
            onClick();
        });

        // The transparent button drawable and background hide the radio indicator. What remains
        // visible is the text, the compound drawables and the container background.
        rbQuestion.setButtonDrawable(ContextCompat.getDrawable(context, android.R.color.transparent));
        rbQuestion.setBackgroundResource(android.R.color.transparent);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ImageRadioButton);
        // setButtonText hides the image even when the text attribute is absent, so the widget
        // always starts in text mode.
        setButtonText(typedArray.getString(R.styleable.ImageRadioButton_text));
        setButtonTextColor(typedArray.getColor(R.styleable.ImageRadioButton_textColor, getResources().getColor(R.color.option_unselected_text_color)));
        setButtonLineSpacing(typedArray.getDimension(R.styleable.ImageRadioButton_optLineSpacing, context.getResources().getDimension(R.dimen.practice_opt_line_spacing)));
        setDrawable(typedArray.getDrawable(R.styleable.ImageRadioButton_drawableLeft),
                typedArray.getDrawable(R.styleable.ImageRadioButton_drawableTop),
                typedArray.getDrawable(R.styleable.ImageRadioButton_drawableRight),
                typedArray.getDrawable(R.styleable.ImageRadioButton_drawableBottom)
        );
        // Null when the attribute is absent, in which case setButtonBackgroundDrawable keeps the
        // inflated layout's own background.
        setButtonBackgroundDrawable(typedArray.getDrawable(R.styleable.ImageRadioButton_buttonBackground));

        Typeface typeface = FontUtil.getTypeface(context, FontUtil.FontType.SOURCE_SANS_PRO_REGULAR);

        // Example: isBold true and isItalic false selects Typeface.BOLD applied to the regular
        // font.
        boolean isBold = typedArray.getBoolean(R.styleable.ImageRadioButton_isBold, false);
        boolean isItalic = typedArray.getBoolean(R.styleable.ImageRadioButton_isItalic, false);
        if (isBold && isItalic) {
            rbQuestion.setTypeface(typeface, Typeface.BOLD_ITALIC);
        } else if (isBold) {
            rbQuestion.setTypeface(typeface, Typeface.BOLD);
        } else if (isItalic) {
            rbQuestion.setTypeface(typeface, Typeface.ITALIC);
        } else {
            rbQuestion.setTypeface(typeface);
        }

        // Recycled only after the last read, since a TypedArray must not be used once recycled.
        typedArray.recycle();
    }

    public boolean isChecked() {
        return rbQuestion.isChecked();
    }

    /**
     * Takes resource ids; 0 leaves that side without a drawable.
     */
    public void setDrawable(int start, int top, int end, int bottom) {
        rbQuestion.setCompoundDrawablesWithIntrinsicBounds(start, top, end, bottom);
    }

    public void setDrawable(Drawable start, Drawable top, Drawable end, Drawable bottom) {
        rbQuestion.setCompoundDrawablesWithIntrinsicBounds(start, top, end, bottom);
    }

    /**
     * Passes this widget to the click listener; does nothing when none is set.
     */
    public void onClick() {
        if (clickListener != null) {
            clickListener.onClicked(this);
        }
    }

    /**
     * Text is replaced only when Utils.isNullOrEmpty rejects it, so an empty value keeps the
     * previous text. The image is hidden in every case.
     */
    public void setButtonText(String text) {
        if (!Utils.isNullOrEmpty(text)) {
            rbQuestion.setText(text);
        }
        ivImage.setVisibility(GONE);
    }

    public void setButtonTextColor(int color) {
        rbQuestion.setTextColor(color);
    }

    public void setButtonBackgroundColor(int color) {
        layout.setBackgroundColor(color);
    }

    public void setButtonBackgroundDrawable(Drawable drawable) {
        if (drawable != null)
            layout.setBackgroundDrawable(drawable);
    }

    /**
     * colorCode is hex digits without '#': "FF0000" becomes "#FF0000". Color.parseColor throws
     * IllegalArgumentException for codes it cannot parse. The fill is white, and width and radius
     * are in pixels. A null or empty code removes the background entirely.
     */
    public void setButtonBorder(String colorCode, int width, float radius) {
        if (!Utils.isNullOrEmpty(colorCode)) {
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setColor(Color.WHITE);
            gradientDrawable.setStroke(width, Color.parseColor("#".concat(colorCode)));
            gradientDrawable.setCornerRadius(radius);

            layout.setBackground(gradientDrawable);
        } else
            layout.setBackground(null);
    }

    public void setButtonChecked(boolean checked) {
        rbQuestion.setChecked(checked);
    }

    /**
     * Clears the text so that only the image shows.
     */
    public void setButtonImage(int imageId) {
        rbQuestion.setText("");
        ivImage.setVisibility(VISIBLE);
        ivImage.setImageResource(imageId);
    }

    /**
     * Unlike the resource overload, this leaves the existing text in place. If Utils.loadImage
     * throws, Picasso loads the placeholder instead.
     */
    public void setButtonImage(Context context, String image) {
        ivImage.setVisibility(VISIBLE);
        try {
            Utils.loadImage(context, image, ivImage, R.drawable.ic_icon_placeholder, R.drawable.ic_icon_placeholder, false);
        } catch (Exception e) {
            Picasso.with(context)
                    .load(R.drawable.ic_icon_placeholder)
                    .error(R.drawable.ic_icon_placeholder)
                    .placeholder(R.drawable.ic_icon_placeholder)
                    .into(ivImage);
        }
    }

    /**
     * Adds spacing pixels to each line; the multiplier of 1 keeps the font's normal line height.
     */
    public void setButtonLineSpacing(float spacing) {
        rbQuestion.setLineSpacing(spacing, 1f);
    }

    /**
     * The installed lambda matches the one from initViewElements. Only the stored field decides
     * who is notified, and passing null stops forwarding.
     */
    public void setOnButtonCheckChangeListener(IOnCheckedChangeListener changeListener) {
        rbQuestion.setOnCheckedChangeListener((compoundButton, b) -> {
            if (checkedChangeListener != null)
                checkedChangeListener.onCheckedChange(compoundButton, b);
        });
        checkedChangeListener = changeListener;
    }

    /**
     * A null listener removes the image and container tap handlers, so those taps no longer check
     * the button. The radio button's handler stays installed, and onClick ignores the null
     * listener.
     */
    public void setOnButtonClickListener(IOnClickListener listener) {
        if (listener == null) {
            ivImage.setOnClickListener(null);
            layout.setOnClickListener(null);
        } else {
            ivImage.setOnClickListener(v -> {
                rbQuestion.setChecked(true);
                onClick();
            });
            layout.setOnClickListener(v -> {
                rbQuestion.setChecked(true);
                onClick();
            });
        }
        rbQuestion.setOnClickListener(view -> {
            onClick();
        });
        clickListener = listener;
    }

    public interface IOnClickListener {
        void onClicked(ImageRadioButton imageRadioButton);
    }

    /**
     * Receives the inner RadioButton, not this widget, together with its new checked state.
     */
    public interface IOnCheckedChangeListener {
        void onCheckedChange(CompoundButton compoundButton, boolean checked);
    }
}
