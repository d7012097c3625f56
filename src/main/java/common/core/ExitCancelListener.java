/*
 * Passes the exit dialog's cancel click, with the dialog and button index, to the static
 * NewFullScanActivity.handleCancelExit, along with the activity this listener was built for.
 */
package common.core;

import android.content.DialogInterface;

import com.bs.antivirus.ui.fullscan.activity.NewFullScanActivity;

/**
 * The exit dialog's cancel button; the activity keeps the handling.
 */
public class ExitCancelListener implements DialogInterface.OnClickListener {

    /**
     * The activity stays referenced for as long as the dialog keeps this listener.
     */
    private final NewFullScanActivity activity;

    public ExitCancelListener(NewFullScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        NewFullScanActivity.handleCancelExit(activity, dialog, which);
    }
}
