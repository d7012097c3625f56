/*
 * Passes the exit dialog's confirm click, with the dialog and button index, to the static
 * NewFullScanActivity.handleConfirmExit, along with the activity this listener was built for.
 */
package common.core;

import android.content.DialogInterface;

import com.bs.antivirus.ui.fullscan.activity.NewFullScanActivity;

/**
 * The exit dialog's confirm button; the activity keeps the handling.
 */
public class ExitConfirmListener implements DialogInterface.OnClickListener {

    /**
     * The activity stays referenced for as long as the dialog keeps this listener.
     */
    private final NewFullScanActivity activity;

    public ExitConfirmListener(NewFullScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        NewFullScanActivity.handleConfirmExit(activity, dialog, which);
    }
}
