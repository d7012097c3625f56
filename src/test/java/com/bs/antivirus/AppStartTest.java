/*
 * Robolectric tests of app start-up and a few system hand-offs. They check that the Application
 * starts DisplayNoticeService and records the first run, and that MainActivity sets and clears the
 * foreground flag. They also check that RebootReceiver restarts the notice service, that the
 * resident notification follows its preference, that NoConnectionActivity closes only on Wi-Fi,
 * and that MainActivity asks to ignore battery optimisations. startedServices takes intents off
 * Robolectric's started-service queue, so each call returns only what was started since the
 * previous call; several tests rely on that to clear earlier starts.
 */
package com.bs.antivirus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

import com.bs.antivirus.app.MyApplication;
import com.bs.antivirus.receiver.RebootReceiver;
import com.bs.antivirus.service.DisplayNoticeService;
import com.bs.antivirus.ui.main.activity.MainActivity;
import com.bs.antivirus.ui.wifi.activity.NoConnectionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.List;

import app.common.SpUtils;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /** Class names of the services started so far (the Facebook SDK's implicit ones left out). */
    public static List<String> startedServices(Context context) {
        List<String> names = new ArrayList<>();
        Intent started;
        // getNextStartedService removes the intent it returns, so this loop empties the queue and
        // a second call right after returns an empty list.
        while ((started = shadowOf((Application) context.getApplicationContext()).getNextStartedService()) != null) {
            // Only explicit intents carry a component; without this check getClassName would be
            // called on null.
            if (started.getComponent() != null) {
                names.add(started.getComponent().getClassName());
            }
        }
        return names;
    }

    @Test
    public void appStartsServiceAndTracksForeground() {
        // By now Robolectric has created the application and run its onCreate, which is where the
        // service start and the first-run flag must come from.
        MyApplication app = MyApplication.getInstance();
        assertTrue(startedServices(app).contains(DisplayNoticeService.class.getName()));
        assertTrue(SpUtils.getBoolean("FIRST_RUNAPP", false));

        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // setup takes the activity through resume, so the flag must be set here, and pause plus
        // stop must clear it.
        assertTrue(MyApplication.isAppForeground);
        controller.pause().stop();
        assertFalse(MyApplication.isAppForeground);
    }

    @Test
    public void rebootReceiverStartsNoticeServiceForEveryAction() {
        Context context = MyApplication.getInstance();
        // Called only to drain the services the Application started at launch, so get(0) below
        // sees the receiver's own start.
        startedServices(context);
        for (String action : new String[]{Intent.ACTION_BOOT_COMPLETED, Intent.ACTION_SCREEN_ON, Intent.ACTION_SCREEN_OFF}) {
            new RebootReceiver().onReceive(context, new Intent(action));
            // Each pass drains the queue again, so get(0) is the start caused by this one action;
            // an action that starts nothing makes get(0) throw IndexOutOfBoundsException.
            assertEquals(DisplayNoticeService.class.getName(), startedServices(context).get(0));
        }
    }

    @Test
    public void noticeServiceKeepsNotificationOnlyWhileSwitchedOn() {
        NotificationManager nm = (NotificationManager) MyApplication.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);

        SpUtils.putBoolean("sp_is_residentnotification", true);
        // startCommand(0, 1) passes flags 0 and start id 1; with the preference on, the service
        // must be in the foreground and still running.
        ServiceController<DisplayNoticeService> on = Robolectric.buildService(DisplayNoticeService.class).create().startCommand(0, 1);
        assertNotNull(shadowOf(on.get()).getLastForegroundNotification());
        assertFalse(shadowOf(on.get()).isStoppedBySelf());
        // The notification's content PendingIntent is unwrapped to the intent it would fire, which
        // must open MainActivity.
        Intent open = shadowOf(shadowOf(on.get()).getLastForegroundNotification().contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());

        SpUtils.putBoolean("sp_is_residentnotification", false);
        // A second start with the preference off must make the service stop itself and leave zero
        // notifications posted.
        on.startCommand(0, 2);
        assertTrue(shadowOf(on.get()).isStoppedBySelf());
        assertEquals(0, shadowOf(nm).size());
    }

    @Test
    public void noConnectionClosesOnlyWhenWifiIsBack() {
        NoConnectionActivity activity = Robolectric.setupActivity(NoConnectionActivity.class);
        // The button starts Wi-Fi settings for a result; the recorded intent is fed back below to
        // simulate returning from settings.
        activity.findViewById(R.id.btn_choose_other_wifi).performClick();
        Intent settings = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_WIFI_SETTINGS, settings.getAction());

        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected mobile network is active but is not Wi-Fi, so the returning activity must
        // stay open.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        // Result code 0 is RESULT_CANCELED; the activity is expected to decide by the active
        // network, not by the result code.
        shadowOf(activity).receiveResult(settings, 0, null);
        assertFalse(activity.isFinishing());

        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        shadowOf(activity).receiveResult(settings, 0, null);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void batteryWhitelistAsksTheSystem() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // openBatteryWhitelist is static and starts the system request from the activity it is
        // given.
        MainActivity.openBatteryWhitelist(activity);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, intent.getAction());
        // The request names this app's own package in a package: URI.
        assertEquals("package:com.bs.antivirus", intent.getDataString());
        // Exactly one activity is started; a second queued intent would fail here.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
