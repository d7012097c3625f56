/*
 * Every public method ends in setupToolbar. It sets the toolbar title. For an AppCompatActivity it
 * also installs the toolbar as the support action bar with the title and the up arrow. For any
 * Activity, the navigation click finishes it.
 */
package app.common;

import android.app.Activity;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

/**
 * Makes a toolbar the activity's action bar with the given title and a back arrow that
 * finishes the activity.
 */
public class ToolbarUtils {

    public static void setupToolbar(String title, Toolbar toolbar, final Activity activity) {
        toolbar.setTitle(title);
        // A plain Activity gets the title and the finish listener, but no up arrow is enabled
        // here.
        if (activity instanceof AppCompatActivity) {
            AppCompatActivity compat = (AppCompatActivity) activity;
            compat.setSupportActionBar(toolbar);
            ActionBar actionBar = compat.getSupportActionBar();
            // Guards the case where no action bar is available after installing the toolbar.
            if (actionBar != null) {
                actionBar.setTitle(title);
                actionBar.setDisplayHomeAsUpEnabled(true);
            }
        }
        // Set after setSupportActionBar, which installs its own navigation listener.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes the activity instead of navigating up to a declared parent.
                activity.finish();
            }
        });
    }

    public static void setup(String title, Toolbar toolbar, Activity activity) {
        setupToolbar(title, toolbar, activity);
    }

    public static void setTitle(String title, Toolbar toolbar, Activity activity) {
        setupToolbar(title, toolbar, activity);
    }

    public static void initToolbar(String title, Toolbar toolbar, Activity activity) {
        setupToolbar(title, toolbar, activity);
    }
}
