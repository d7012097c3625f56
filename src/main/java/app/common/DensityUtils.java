package app.common;

import android.content.Context;
import android.content.res.Resources;

/**
 * dp to pixel conversion, rounded to the nearest pixel.
 */
public class DensityUtils {

    public static int dip2px(Context context, int dp) {
        return toPx(context.getResources().getDisplayMetrics().density, dp);
    }

    public static int dp2px(Context context, int dp) {
        return dip2px(context, dp);
    }

    /** Context-free form through the system resources. */
    public static int dip2px(int dp) {
        return toPx(Resources.getSystem().getDisplayMetrics().density, dp);
    }

    private static int toPx(float density, int dp) {
        return (int) (dp * density + 0.5f);
    }
}
