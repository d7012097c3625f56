package app.common;

import com.bs.antivirus.app.MyApplication;
import com.bs.antivirus.widget.clean.JunkNotificationView;

/**
 * The junk window after an uninstall: counted in "sp_junk_clean_window_today_count" (the
 * notification clears the count once it is posted), then the junk is measured and shown.
 */
public class JunkCleanWindowHelper {

    public static void show(String packageName) {
        SpUtils.increment("sp_junk_clean_window_today_count");
        JunkNotificationView.getJunkSizeAndShowNotification(MyApplication.getInstance());
    }
}
