/*
 * Runs a dedicated looper thread that takes notification and ad work as Android messages, whose
 * what codes come from integer resources, and hands each one to the controller, readiness checker
 * or helper that ServiceLocator provides. Config and image fetches go to a single-thread executor,
 * so they run off the looper one at a time; all other work runs on the looper itself. Callers must
 * wait for LooperPreparedListener.onReady, because the handler is null until onLooperPrepared and
 * again after quitSafely, and while it is null the posting methods drop their messages silently.
 * Ad readiness checks are retried once per second until the ad is ready or the attempt limit in
 * arg1 is reached.
 */
package app.fullscan.bridge;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.support.annotation.IntegerRes;

import com.thinkmobile.tmnoti.R;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class MessageHandlerThread extends HandlerThread implements Handler.Callback {

  /**
   * Volatile because it is written on the looper thread and by quitSafely, but read from any
   * caller thread by the posting methods.
   */
  private volatile Handler mHandler;
  private Context mContext;
  private ExecutorService executor;
  private LooperPreparedListener listener;

  public MessageHandlerThread(Context context, LooperPreparedListener listener) {
    super("TmNoti MessageHandler");
    this.mContext = context;
    // With a single worker, fetch tasks run in the order they were submitted and never overlap
    // each other.
    executor= Executors.newSingleThreadExecutor();
    this.listener = listener;
    TmNotiLog.log(this, "MessageHandler " + this.toString());
  }

  @Override
  protected void onLooperPrepared() {
    TmNotiLog.log(this, "onLooperPrepared " + this.toString());
    // Built here rather than in the constructor because getLooper only returns a looper once run
    // has prepared it. Passing this as the callback makes handleMessage run on this thread.
    mHandler = new Handler(getLooper(), this);
    // The listener is called on the looper thread after the handler is set, so getHandler and the
    // send methods work from that point on.
    if (this.listener != null)
      this.listener.onReady();
  }

  @Override
  public boolean quitSafely() {
    // Clearing the handler first turns later post, remove and send calls into no-ops.
    mHandler = null;
    return super.quitSafely();
  }

  @Override
  public void run() {
    super.run();
    // The looper has ended: the executor finishes the fetches already queued and then ends its
    // worker thread.
    executor.shutdown();
  }

  /**
   * Returns null before onLooperPrepared and after quitSafely.
   */
  public Handler getHandler() {
    return this.mHandler;
  }

  @Override
  public boolean handleMessage(Message msg) {
    TmNotiLog.log(this, "收到消息: " + msg.what);
    try {
      int messageType = msg.what;
      Resources r = this.mContext.getResources();
      final ServiceLocator locator = ServiceLocator.getInstance(mContext);
      final NotificationController notificationController = locator.getNotificationController();
      final AdReadinessChecker readinessChecker = locator.getAdReadinessChecker();
      final NotificationHelper notiHelper = locator.getNotificationHelper();
      // An if chain is used because values read through getInteger are runtime values, and a
      // switch needs compile-time case constants.
      if (messageType == r.getInteger(R.integer.tmnoti_msg_fetch_noti_config))
        executor.submit(new FetchNotiConfigTask(this.mContext, msg));
      else if (messageType == r.getInteger(R.integer.tmnoti_msg_fetch_country_code)) {
      } else if (messageType == r.getInteger(R.integer.tmnoti_msg_generate_running_config)) {
        notificationController.generateRunningConfig((ConfigRequest) msg.obj);
      } else if (messageType == r.getInteger(R.integer.tmnoti_msg_fetch_noti_bgimg))
        executor.submit(new FetchBackgroundImageTask(this.mContext, msg));
      else if (messageType == r.getInteger(R.integer.tmnoti_msg_fetch_noti_img))
        executor.submit(new FetchNotiImageTask(this.mContext, msg));
      else if (messageType == r.getInteger(R.integer.tmnoti_msg_fetch_noti_action_bgimg))
        executor.submit(new FetchActionBackgroundImageTask(this.mContext, msg));
      else if (messageType == r.getInteger(R.integer.tmnoti_msg_poll_notification))
        notificationController.pollNotification();
      else if (messageType == r.getInteger(R.integer.tmnoti_msg_check_is_new_day))
        notificationController.checkIsNewDay();
      else if (messageType == r.getInteger(R.integer.tmnoti_msg_fcm_msg_receive) ||
          messageType == r.getInteger(R.integer.tmnoti_msg_schedule_by_alarm_manager)) {
        // An FCM or alarm wake-up fans out into four jobs, each queued behind this message. The
        // fetch keeps msg.obj as its payload. postEmptyMessage first drops any pending message of
        // the same type, so a burst of wake-ups collapses into one new-day check, one poll and one
        // hourly report.
        sendMessage(R.integer.tmnoti_msg_fetch_noti_config, msg.obj);
        postEmptyMessage(R.integer.tmnoti_msg_check_is_new_day);
        postEmptyMessage(R.integer.tmnoti_msg_poll_notification);
        postEmptyMessage(R.integer.tmnoti_msg_report_tmnoti_hourly);
      } else if (messageType == r.getInteger(R.integer.tmnoti_msg_check_local_image))
        notificationController.checkLocalImage((ConfigRequest) msg.obj);
      else if (messageType == r.getInteger(R.integer.tmnoti_msg_check_all_ad_ready)) {
        // msg.obj is a JSONObject here and is parsed into AdInfo. The result counts as ready only
        // if both the poster and the interstitial are ready.
        AdInfo adInfo = AdInfo.fromJson(mContext, (JSONObject) msg.obj);
        boolean posterAdReady = readinessChecker.isPosterAdReady(adInfo);
        boolean interstitialAdReady = readinessChecker.isInterstitialAdReady(adInfo);
        boolean isAdReady = posterAdReady && interstitialAdReady;
        handleAdResult(msg, isAdReady);
      } else if (messageType == r.getInteger(R.integer.tmnoti_msg_check_insterstitial_ad_ready)) {
        boolean interstitialAdReady = readinessChecker.isInterstitialReady((AdReadinessChecker.AdCheckRequest)msg.obj);
        handleAdResult(msg, interstitialAdReady);
      } else if (messageType == r.getInteger(R.integer.tmnoti_msg_check_native_ad_ready)) {
        boolean nativeAdReady = readinessChecker.isNativeReady((AdReadinessChecker.AdCheckRequest) msg.obj);
        handleAdResult(msg, nativeAdReady);
      } else if (messageType == r.getInteger(R.integer.tmnoti_msg_check_and_load_ad)) {
        notiHelper.checkAndLoadAd((AdInfo) msg.obj);
      } else if (messageType == r.getInteger(R.integer.tmnoti_msg_check_notification_ready)) {
        notiHelper.checkNotificationReady((AdInfo) msg.obj);
      } else if (messageType == r.getInteger(R.integer.tmnoti_msg_show_dialog)) {
        notiHelper.showDialog((AdInfo) msg.obj);
      } else if (messageType == r.getInteger(R.integer.tmnoti_msg_notify)) {
        notiHelper.sendNotification((AdInfo) msg.obj);
      } else if (messageType == r.getInteger(R.integer.tmnoti_msg_show_tmnoti_by_name)) {
        notificationController.showTmNotiByName((String) msg.obj);
      } else if (messageType == r.getInteger(R.integer.tmnoti_msg_fetch_noti_all_img)) {
        notiHelper.fetchAllImages((AdInfo) msg.obj);
      } else if (messageType == r.getInteger(R.integer.tmnoti_msg_show_tmnoti_by_id)) {
        notificationController.showTmNotiById((String) msg.obj);
      } else if (messageType == r.getInteger(R.integer.tmnoti_msg_show_tmnoti_by_id_or_name)) {
        notificationController.showTmNotiByIdOrName((String) msg.obj);
      } else if (messageType == r.getInteger(R.integer.tmnoti_msg_convert_action_flat_to_array)) {
      } else if (messageType == r.getInteger(R.integer.tmnoti_msg_sort_tmnoti_by_priority)) {
        notificationController.sortTmNotiByPriority((ConfigRequest) msg.obj);
      } else if (messageType == r.getInteger(R.integer.tmnoti_msg_report_tmnoti_hourly)) {
        notificationController.reportTmNotiHourly();
      } else if (messageType == r.getInteger(R.integer.tmnoti_msg_functional_tmnoti_notify)) {
        readinessChecker.notifyFunctionalTmNoti((AdReadinessChecker.AdCheckRequest) msg.obj);
      }  else if (messageType == r.getInteger(R.integer.tmnoti_msg_update_count_and_time_for_functional_tmnoti)) {
        notificationController.updateCountAndTimeForFunctionalTmNoti((AdReadinessChecker.AdCheckRequest) msg.obj);
      } else if (messageType == r.getInteger(R.integer.tmnoti_msg_fetch_negative_button_bgimg)) {
        executor.submit(new FetchNegativeButtonImageTask(this.mContext, msg));
      } else if (messageType == r.getInteger(R.integer.tmnoti_msg_fetch_positive_button_bgimg)) {
        executor.submit(new FetchPositiveButtonImageTask(this.mContext, msg));
      } else if (messageType == r.getInteger(R.integer.tmnoti_msg_fetch_logo)) {
        executor.submit(new FetchLogoTask(this.mContext, msg));
      } else if (messageType == r.getInteger(R.integer.tmnoti_msg_check_to_show_update_dialog)) {
        notificationController.checkToShowUpdateDialog();
      } else if (messageType == r.getInteger(R.integer.tmnoti_msg_check_to_generate_ab_test)) {
        notificationController.checkToGenerateAbTest((ConfigRequest) msg.obj);
      } else if (messageType == r.getInteger(R.integer.tmnoti_msg_notify_big_picture)) {
        notiHelper.notifyBigPicture((AdInfo) msg.obj);
      }
    } catch (Exception e) {
      // Any exception is reported and swallowed, including a ClassCastException when msg.obj has
      // the wrong type, so the looper thread keeps running.
      ServiceLocator.reportException(e);
    }
    // Returning true marks the message as consumed, so the Handler does not pass it to any
    // handleMessage override of its own.
    return true;
  }

  /**
   * arg1 is the attempt limit and arg2 counts attempts, and the count carries into each retry
   * copy. Example with arg1 = 5 and arg2 = 0 from sendDelayedMessage: after the fourth failed
   * check arg2 is 4, and since 5 > 4 the check retries. After the fifth failure arg2 is 5, so it
   * stops. A success sends show_dialog with the same obj.
   */
  private void handleAdResult(Message msg, boolean isAdReady) {
    msg.arg2++;
    if (isAdReady) {
      sendMessage(R.integer.tmnoti_msg_show_dialog, msg.obj);
    } else if (msg.arg1 > msg.arg2){ // 如果没超过检查广告加载的最大时长
      // The copy is needed because the looper recycles msg once handleMessage returns. After
      // quitSafely no retry is queued.
      Message newMsg = Message.obtain(msg);
      Handler handler = this.mHandler;
      if (handler != null)
        handler.sendMessageDelayed(newMsg, TimeUnit.SECONDS.toMillis(1));
    }
  }

  /**
   * Removing pending messages of the type before sending leaves at most one queued empty message
   * of that type. Repeated calls replace the earlier one instead of stacking up.
   */
  public void postEmptyMessage(@IntegerRes int messageTypeRes) {
    // One read of the handler, so a quitSafely on another thread cannot null it mid-call.
    Handler handler = this.mHandler;
    if (handler != null) {
      Resources r = this.mContext.getResources();
      int messageType = r.getInteger(messageTypeRes);
      handler.removeMessages(messageType);
      handler.sendEmptyMessage(messageType);
    }
  }

  /**
   * Cancels every pending message of the type, whatever its obj, and does nothing once the handler
   * is gone.
   */
  public void removeMessages(@IntegerRes int messageTypeRes) {
    Handler handler = this.mHandler;
    if (handler != null) {
      Resources r = this.mContext.getResources();
      int messageType = r.getInteger(messageTypeRes);
      handler.removeMessages(messageType);
    }
  }

  public void sendMessage(@IntegerRes int messageTypeRes, Object data) {
    Handler handler = this.mHandler;
    if (handler == null)
      return;

    Resources r = this.mContext.getResources();
    int messageType = r.getInteger(messageTypeRes);
    // Handler matches obj by reference, so this cancels only a pending message carrying this same
    // object. A null data value matches every message of the type.
    handler.removeMessages(messageType, data);
    handler.sendMessage(handler.obtainMessage(messageType, data));
  }

  /**
   * delay is in milliseconds, and arg1 travels in the message as the attempt limit that
   * handleAdResult reads.
   */
  public void sendDelayedMessage(@IntegerRes int messageTypeRes, Object data, int arg1, long delay) {
    Handler handler = this.mHandler;
    if (handler == null)
      return;

    Resources r = this.mContext.getResources();
    int messageType = r.getInteger(messageTypeRes);
    handler.removeMessages(messageType, data);
    // arg2 starts at zero, which is the attempt counter handleAdResult increments.
    Message msg = handler.obtainMessage(messageType, arg1, 0, data);
    handler.sendMessageDelayed(msg, delay);
  }

  /**
   * Called once, on the looper thread, when the handler becomes usable.
   */
  public interface LooperPreparedListener {
    void onReady();
  }
}
