/*
 * Adds one more tagged, full-screen RelativeLayout on top of an activity's content on each call; a
 * context that is not an Activity makes the cast throw.
 */
package zygame.utils;

import android.app.Activity;
import android.content.Context;
import android.widget.RelativeLayout;

public class ViewGroup {
    /** A full-screen RelativeLayout over the activity's content. */
    public static RelativeLayout getContainer(Context context, String name) {
        RelativeLayout layout = new RelativeLayout(context);
        layout.setTag(name);
        ((Activity) context).addContentView(layout, new android.view.ViewGroup.LayoutParams(
                android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT));
        return layout;
    }
}
