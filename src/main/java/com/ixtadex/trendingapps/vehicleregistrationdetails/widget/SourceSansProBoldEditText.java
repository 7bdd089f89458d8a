/*
 * An EditText that sets FontUtil's bold typeface in each of its three constructors, so the font
 * applies whether the view is built in code or inflated from XML. setTypeface runs after super,
 * which replaces any typeface set through XML attributes.
 */
package com.ixtadex.trendingapps.vehicleregistrationdetails.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.ixtadex.trendingapps.vehicleregistrationdetails.utils.FontUtil;

public class SourceSansProBoldEditText extends AppCompatEditText {
    public SourceSansProBoldEditText(Context context) {
        super(context);
        setTypeface(FontUtil.getTypeface(context, FontUtil.FontType.SOURCE_SANS_PRO_BOLD));
    }

    public SourceSansProBoldEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(FontUtil.getTypeface(context, FontUtil.FontType.SOURCE_SANS_PRO_BOLD));
    }

    public SourceSansProBoldEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setTypeface(FontUtil.getTypeface(context, FontUtil.FontType.SOURCE_SANS_PRO_BOLD));
    }
}
