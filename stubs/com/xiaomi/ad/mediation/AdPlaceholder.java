// Stand-in for Xiaomi's ad-mediation SDK (not part of it): the plain view that every shown ad is.
package com.xiaomi.ad.mediation;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

public class AdPlaceholder extends FrameLayout {
    /** The ad's Close button, at the top end. */
    public final Button close;

    public AdPlaceholder(Context context, int background, int textColor) {
        super(context);
        setBackgroundColor(background);
        TextView text = new TextView(context);
        text.setText("AD");
        text.setTextColor(textColor);
        addView(text, new LayoutParams(-2, -2, Gravity.CENTER));
        close = new Button(context);
        close.setText("Close");
        close.setBackgroundColor(Color.LTGRAY);
        addView(close, new LayoutParams(-2, -2, Gravity.END));
    }
}
