/*
 * Shows a lock-screen page with a clock, date, weekday, battery indicator and a WebView that loads
 * the news URL built by LockNewsAdHelper. onCreate registers a battery listener and a close
 * receiver, and onDestroy removes them. onCreateView inflates and wires the views, onViewCreated
 * fills in the clock and battery and starts the page load, and onResume starts a once-per-second
 * clock ticker that onPause stops. Link taps open WebViewActivity with request code 110.
 * onActivityResult then sets returnedFromNews, which makes the next onResume skip its show reports
 * and reload. onResume and onPause also time each screen-on show and report its duration.
 */
package com.lemon.sweetcandy;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.ConstraintSet;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.lemon.sweetcandy.ad.AdShowCauseHelper;
import com.lemon.sweetcandy.fragment.DxFragment;
import com.lemon.sweetcandy.stats.StatsReporter;
import com.lemon.sweetcandy.ui.BaterryInfoView;
import com.lemon.sweetcandy.ui.DxSweetWebView;
import com.lemon.sweetcandy.ui.SweetCandyMenuView;
import com.lemon.sweetcandy.utils.LogHelper;
import com.lemon.sweetcandy.utils.NetworkUtils;
import com.lemon.sweetcandy.utils.UIUtils;
import com.soltavex.cleanmaster.scenenew.BatteryInfoTracker;

import java.util.Calendar;
import java.util.Locale;

public class DXScreenLockContentFragment extends DxFragment implements View.OnClickListener,
    BatteryInfoTracker.BatteryInfoListener {
  private static final boolean debugEnabled = LogHelper.DEBUG;
  /**
   * Finishes the host activity only when the broadcast names this app's package in
   * extra_package_name; broadcasts naming any other package are ignored.
   */
  private BroadcastReceiver closeReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      if (TextUtils.equals(intent.getStringExtra("extra_package_name"), context.getPackageName())) {
        activity.finish();
      }
    }
  };
  /**
   * Carries the clock ticker; onPause and onDestroy clear every pending callback on it.
   */
  private Handler handler = new Handler();
  private View infoArea;
  private TextView currentTimeText;
  private TextView dateText;
  private TextView weekDayText;
  private BaterryInfoView batteryInfoView;
  private PopupWindow menuPopup;
  private Drawable switchOnDrawable;
  private Drawable switchOffDrawable;

  private long pendingTime = 0;
  private Boolean pendingFlag = null;

  private SweetCandyMenuView.OnMenuItemClickListener menuItemClickListener = new SweetCandyMenuView.OnMenuItemClickListener() {
    @Override
    public void onMenuItemClick(int index) {
    }
  };

  private DxSweetWebView webView;
  private ImageView settingsButton;
  private ImageView loadingImage;

  private TextView loadFailText;
  /**
   * onReceivedError sets pageLoadFailed during a load and onPageStarted clears it; onPageFinished
   * derives pageLoaded from it.
   */
  boolean pageLoadFailed = false;
  boolean pageLoaded = false;

  /**
   * Set only for request code 110 and cleared at the end of onResume, so coming back from an
   * opened link is not counted as a new show.
   */
  private boolean returnedFromNews = false;
  private PowerManager powerManager;
  /**
   * elapsedRealtime of the last timed screen-on show, or zero when none is pending.
   */
  private long screenOnTimestamp;
  private Context appContext;
  private int touchSlop;

  /**
   * Reposts itself every 1000 ms, so the minute display lags the real time by under a second;
   * onResume starts it.
   */
  private Runnable timeTicker = new Runnable() {
    @Override
    public void run() {
      updateClock();
      handler.postDelayed(this, 1000);

    }
  };

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    powerManager = (PowerManager) getActivity().getSystemService(Context.POWER_SERVICE);
    // Registered before any view exists, which is why onBatteryInfoChanged checks for a null view.
    BatteryInfoTracker.getInstance(getContext()).addListener(this);
    // Lets the host window appear above the keyguard.
    activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
    appContext = activity.getApplicationContext();

    // Must be set before onResume reaches updateScreenState, which reads the first show time from
    // it.
    makingConfigs = MakingConfigs.getInstance(appContext);
    IntentFilter intentFilter = new IntentFilter();
    intentFilter.addAction("ACTION_CLOSE_LOCKSCREEN");
    // API 33+ needs the export flag; the close broadcast comes from this app only.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
      activity.registerReceiver(closeReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
    } else {
      activity.registerReceiver(closeReceiver, intentFilter);
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Inflation failures are unwrapped to the innermost cause (the loop stops at the first
    // throwable with no cause). They are rethrown with that cause's stack trace as the message.
    try {
      rootView = inflater.inflate(R.layout.lock_screen_content_layout, container, false);
    }catch (Throwable error){
      Throwable rootCause=error;
        while (rootCause.getCause()!=null) {
          rootCause = rootCause.getCause();
        }
      throw new RuntimeException(Log.getStackTraceString(rootCause));
    }
    // initViews uses findView, which needs rootView assigned just above.
    initViews();
    return rootView;
  }

  /**
   * Starts false, so the setCompactLayout(true) call in initViews passes the early return and
   * applies the compact layout.
   */
  private boolean compactLayout = false;

  /**
   * Each call starts from the layout resource's constraints, not the current ones, then applies
   * one mode. Compact gives a 60dp info area, 30sp time and a 15x24dp battery icon. Full gives
   * 80dp, 60sp and 18x29dp, with the percent text visible.
   */
  private void setCompactLayout(boolean compact) {
    // Skips work when the requested mode is already applied.
    if (compactLayout == compact) {
      return;
    }
    ConstraintSet constraintSet = new ConstraintSet();
    constraintSet.clone(getContext(), R.layout.lock_screen_content_layout);
    if (compact) {
      batteryPercentText.setVisibility(View.GONE);
      constraintSet.constrainHeight(R.id.view_info_area, UIUtils.dipToPx(getContext(), 60));
      currentTimeText.setTextSize(30);
      constraintSet.connect(R.id.lock_screen_current_time, ConstraintSet.START, R.id.view_battery_info, ConstraintSet.END, UIUtils.dipToPx(getContext(), 12));
      constraintSet.centerVertically(R.id.lock_screen_current_time, R.id.view_info_area);

      // Compact mode puts time, date and weekday in one row on the time's baseline, with gaps of
      // 10dp and then 8dp.
      constraintSet.connect(R.id.lock_screen_date, ConstraintSet.BASELINE, R.id.lock_screen_current_time, ConstraintSet.BASELINE);
      constraintSet.connect(R.id.lock_screen_date, ConstraintSet.START, R.id.lock_screen_current_time, ConstraintSet.END, UIUtils.dipToPx(getContext(), 10));

      constraintSet.connect(R.id.lock_screen_week_day, ConstraintSet.BASELINE, R.id.lock_screen_current_time, ConstraintSet.BASELINE);
      constraintSet.connect(R.id.lock_screen_week_day, ConstraintSet.START, R.id.lock_screen_date, ConstraintSet.END, UIUtils.dipToPx(getContext(), 8));

      constraintSet.constrainWidth(R.id.view_battery_info, UIUtils.dipToPx(getContext(), 15));
      constraintSet.constrainHeight(R.id.view_battery_info, UIUtils.dipToPx(getContext(), 24));

      // Requires the inflated root to be a ConstraintLayout.
      constraintSet.applyTo((ConstraintLayout) rootView);
    } else {
      batteryPercentText.setVisibility(View.VISIBLE);

      constraintSet.constrainHeight(R.id.view_info_area, UIUtils.dipToPx(getContext(), 80));
      currentTimeText.setTextSize(60);
      constraintSet.connect(R.id.lock_screen_current_time, ConstraintSet.START, R.id.view_battery_info, ConstraintSet.END, UIUtils.dipToPx(getContext(), 25));
      constraintSet.centerVertically(R.id.lock_screen_current_time, R.id.view_info_area);

      // Full mode places the date 10dp below the time's top and the weekday on the time's
      // baseline, both starting 5dp after the time.
      constraintSet.connect(R.id.lock_screen_date, ConstraintSet.TOP, R.id.lock_screen_current_time, ConstraintSet.TOP, UIUtils.dipToPx(getContext(), 10));
      constraintSet.connect(R.id.lock_screen_date, ConstraintSet.START, R.id.lock_screen_current_time, ConstraintSet.END, UIUtils.dipToPx(getContext(), 5));

      constraintSet.connect(R.id.lock_screen_week_day, ConstraintSet.START, R.id.lock_screen_current_time, ConstraintSet.END, UIUtils.dipToPx(getContext(), 5));
      constraintSet.connect(R.id.lock_screen_week_day, ConstraintSet.BASELINE, R.id.lock_screen_current_time, ConstraintSet.BASELINE);

      constraintSet.constrainWidth(R.id.view_battery_info, UIUtils.dipToPx(getContext(), 18));
      constraintSet.constrainHeight(R.id.view_battery_info, UIUtils.dipToPx(getContext(), 29));


      constraintSet.applyTo((ConstraintLayout) rootView);
    }
    // Recorded only after the constraints are applied, so the next call compares against the mode
    // actually shown.
    compactLayout = compact;
  }

  private TextView batteryPercentText;
  private MakingConfigs makingConfigs;

  private void initViews() {
    touchSlop = ViewConfiguration.getTouchSlop();
    infoArea = findView(R.id.view_info_area);

    currentTimeText = (TextView) findView(R.id.lock_screen_current_time);
    dateText = (TextView) findView(R.id.lock_screen_date);
    weekDayText = (TextView) findView(R.id.lock_screen_week_day);
    // Set once here; the ticker refreshes only the time text.
    weekDayText.setText(formatWeekDay());
    dateText.setText(formatDate());

    batteryInfoView = (BaterryInfoView) findView(R.id.view_battery_info);
    // Found before setCompactLayout runs, which changes its visibility.
    batteryPercentText = (TextView) findView(R.id.tv_battery_percent);
    settingsButton = (ImageView) findView(R.id.lockscreen_settings);

    settingsButton.setOnClickListener(this);
    loadingImage = (ImageView) findView(R.id.imv_load);
    loadFailText = (TextView) findView(R.id.tv_load_fail);
    loadFailText.setOnClickListener(this);

    initWebView();

    setCompactLayout(true);
    // A tap on the page background goes to onClick, which dismisses an open menu.
    rootView.setOnClickListener(this);

  }

  private void initWebView() {
    webView = (DxSweetWebView) findView(R.id.webview);
    LogHelper.log("XXN", "getBdNewsUrl: " + LockNewsAdHelper.buildNewsUrl());
    webView.setOnScrollChangeListener(new DxSweetWebView.OnScrollChangeListener() {
      @Override
      public void onScrollChanged(int l, int t, int oldl, int oldt) {

      }

      @Override
      public void onScrollToTop(int l, int t, int oldl, int oldt) {

      }

      @Override
      public void onScrollToBottom(int l, int t, int oldl, int oldt) {

      }
    });

    // The client tracks each load. onPageStarted shows the spinner and clears the failure flag,
    // and onReceivedError sets it. onPageFinished then sets pageLoaded to its inverse: an error
    // followed by a finish leaves pageLoaded false and the failure text visible.
    webView.setWebViewClient(new WebViewClient() {
      @Override
      public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        loadingImage.setVisibility(View.GONE);
        pageLoaded = !pageLoadFailed;
        if (pageLoaded) {
          loadFailText.setVisibility(View.GONE);
        }
        // Stats are reported only when the finished URL string equals a freshly built news URL.
        // The failure report carries "1" when a network is available and "0" otherwise.
        if (url.equals(LockNewsAdHelper.buildNewsUrl())) {
          if (pageLoaded) {
            StatsReporter.reportContentLoaded("news_ad");
          } else {
            StatsReporter.reportLoadFailed(NetworkUtils.isNetworkAvailable(getContext())? "1" : "0");
          }
        }
      }

      @Override
      public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        pageLoadFailed = false;
        loadingImage.setVisibility(View.VISIBLE);
        loadFailText.setVisibility(View.GONE);
      }

      // Opens every link in WebViewActivity with request code 110, which onActivityResult matches.
      // Returning true stops the WebView from navigating itself, even when no activity is attached
      // and nothing is opened.
      @Override
      public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (getActivity() != null) {
          WebViewActivity.start(DXScreenLockContentFragment.this, url, 110);
          StatsReporter.reportContentClick("news_ad");
          if (getActivity() instanceof ScreenLockContentContainer) {
            ((ScreenLockContentContainer) getActivity()).overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
          }
        }
        return true;
      }

      @Override
      @RequiresApi
      public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        if (getActivity() != null) {
          WebViewActivity.start(DXScreenLockContentFragment.this, request.getUrl().toString(), 110);
          StatsReporter.reportContentClick("news_ad");
          if (getActivity() instanceof ScreenLockContentContainer) {
            ((ScreenLockContentContainer) getActivity()).overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
          }
        }
        return true;
      }

      @Override
      public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        // The toast appears only when no network is available.
        if (!NetworkUtils.isNetworkAvailable(getContext())) {
          Toast.makeText(getContext(), R.string.network_no_avalibal, Toast.LENGTH_SHORT).show();
        }
        // Shows the failure text only if no earlier load succeeded, so an error during a reload of
        // loaded content does not cover that content.
        if (!pageLoaded) {
          loadFailText.setVisibility(View.VISIBLE);
        }
        pageLoadFailed = true;
        LogHelper.log("LockScreen_", "onReceivedError");

      }
    });
    // Enables JavaScript, DOM storage, database and app cache storage, and uses the default cache
    // mode.
    WebSettings webSetting = webView.getSettings();
    webSetting.setAppCacheEnabled(true);
    webSetting.setDatabaseEnabled(true);
    webSetting.setDomStorageEnabled(true);
    webSetting.setCacheMode(WebSettings.LOAD_DEFAULT);
    webSetting.setJavaScriptEnabled(true);
    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
      webSetting.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
    }
    webSetting.setBlockNetworkImage(false);

  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Fills the clock and battery before the first tick or battery broadcast; the cached battery
    // info is null until one has arrived.
    updateClock();
    BatteryInfoTracker.BatteryInfo batteryInfo = BatteryInfoTracker.getInstance(getContext()).getLastBatteryInfo();
    if (batteryInfo != null) {
      onBatteryInfoChanged(batteryInfo);
    }

    // The load starts only here, after initWebView has installed the client that handles its
    // callbacks.
    webView.loadUrl(LockNewsAdHelper.buildNewsUrl());
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (requestCode == 110) {
      returnedFromNews = true;
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    if (LogHelper.DEBUG) {
      LogHelper.logDebug("LockScreen_", "DXSweetCandyFragment.onResume");
    }

    // Posting on each resume does not stack tickers, because onPause removes all callbacks.
    handler.post(timeTicker);

    // On a fresh show, a page already loaded is reported as loaded again; otherwise the page is
    // reloaded.
    if (!returnedFromNews) {
      StatsReporter.reportPageShow(getActivity());
      StatsReporter.reportLockShow("news_ad");
      if (pageLoaded) {
        StatsReporter.reportContentLoaded("news_ad");
      } else {
        webView.reload();
      }
    }
    // Cleared unconditionally so only the one resume after returning from a link is skipped.
    returnedFromNews = false;

    updateScreenState();
  }

  /**
   * Always hides the container content first. When the screen is off, it returns without timing a
   * show, so the next onPause reports no duration.
   */
  private void updateScreenState() {
    setContainerVisible(false);
    if (LogHelper.DEBUG) {
      LogHelper.logDebug("LockScreen_", "screen on " + powerManager.isScreenOn());
    }

    boolean isScreenOn = powerManager.isScreenOn();
    if (!isScreenOn) {
      return;
    }

    AdShowCauseHelper.setAdShowing(true);
    // The first show time is saved only while its stored value is still zero.
    if (makingConfigs.getFirstShowTime() == 0) {
      makingConfigs.saveFirstShowTime();
    }
    MakingManager.getInstance(appContext).notifyShowChanged(true);
    // elapsedRealtime is unaffected by wall-clock changes, so the duration measured in onPause is
    // not skewed by them.
    screenOnTimestamp = SystemClock.elapsedRealtime();
  }

  /**
   * Does nothing when the host activity is not a ScreenLockContentContainer.
   */
  private void setContainerVisible(boolean isVisible) {
    if (activity instanceof ScreenLockContentContainer) {
      ((ScreenLockContentContainer) activity).setContentVisible(isVisible);
    }
  }

  @Override
  public void onPause() {
    super.onPause();
    if (LogHelper.DEBUG) {
      LogHelper.logDebug("LockScreen_", "DXSweetCandyFragment.onPause");
    }
    AdShowCauseHelper.setAdShowing(false);

    // Zero means no screen-on show was timed since creation or the last pause, so no duration is
    // reported.
    if (screenOnTimestamp > 0) {
      // For example, a show timed at 10000 and paused at 25000 reports 15000 ms.
      long showTime = SystemClock.elapsedRealtime() - screenOnTimestamp;
      StatsReporter.reportShowDuration(appContext, showTime);
      screenOnTimestamp = 0;
    }

    // Stops the clock ticker until the next onResume posts it again.
    handler.removeCallbacksAndMessages(null);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Pairs with the registration in onCreate on the same activity.
    activity.unregisterReceiver(closeReceiver);
    handler.removeCallbacksAndMessages(null);
    BatteryInfoTracker.getInstance(getContext()).unregisterListener(this);
  }

  /**
   * An open menu is dismissed and true is returned; otherwise the result comes from the
   * superclass.
   */
  @Override
  public boolean isLazyLoad() {
    if (menuPopup != null && menuPopup.isShowing()) {
      menuPopup.dismiss();
      return true;
    }
    return super.isLazyLoad();
  }

  public boolean isNewsEnabled() {
    return false;
  }

  /**
   * The settings button toggles the menu, a background tap only dismisses it, and the failure text
   * reloads the current page.
   */
  @Override
  public void onClick(View v) {
    if (v == settingsButton) {
      if (menuPopup != null && menuPopup.isShowing()) {
        menuPopup.dismiss();
      } else {
        showMoreMenu();
      }
    } else if (v == rootView) {
      if (menuPopup != null && menuPopup.isShowing()) {
        menuPopup.dismiss();
      }
    } else if (v == loadFailText) {
      LogHelper.log("LockScreen_", "cur url : " + webView.getUrl());
      webView.reload();
    }
  }

  @Override
  public void onBatteryInfoChanged(BatteryInfoTracker.BatteryInfo batteryInfo) {
    // Battery callbacks can arrive before initViews runs, since the listener is added in onCreate.
    if (batteryInfoView != null) {
      batteryPercentText.setText(getString(R.string.battery_percent, batteryInfo.percent));
      // The percent is scaled to a fraction, so a percent of 75 becomes 0.75f.
      batteryInfoView.setBattery(batteryInfo.getStatus(), batteryInfo.percent / 100f);
    }
  }

  private void updateClock() {
    Calendar calendar = Calendar.getInstance();
    // Uses a 24-hour clock with zero padding, so 9:05 in the evening shows as "21:05".
    String time = String.format(Locale.getDefault(), "%02d:%02d", calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
    currentTimeText.setText(time);
  }

  private String formatWeekDay() {
    long millis = System.currentTimeMillis();
    int flags = DateUtils.FORMAT_SHOW_WEEKDAY;
    return DateUtils.formatDateTime(getContext(), millis, flags);
  }

  private String formatDate() {
    long millis = System.currentTimeMillis();
    int flags = DateUtils.FORMAT_SHOW_YEAR;
    return DateUtils.formatDateTime(getContext(), millis, flags);
  }

  /**
   * Builds the popup once and reuses it; later calls only show it below the settings button.
   */
  private void showMoreMenu() {
    if (menuPopup == null) {
      switchOnDrawable = getResources().getDrawable(R.drawable.ic_switch_on);
      switchOffDrawable = getResources().getDrawable(R.drawable.ic_switch_off);
      View contentView = LayoutInflater.from(getContext()).inflate(R.layout.lock_screen_news_more_menu, (ViewGroup) rootView, false);
      final ImageView switchView = contentView.findViewById(R.id.setting_switch);

      // This value sets only the initial switch image; the click handler reads the setting again
      // on every click.
      boolean newsAdLockEnabled = MakingManager.getInstance(getContext()).isNewsAdLockEnabled();
      switchView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          boolean newsAdLockEnabled = MakingManager.getInstance(getContext()).isNewsAdLockEnabled();
          if (newsAdLockEnabled) {
            StatsReporter.reportLockDisabled("news_ad", true);
          } else {
            StatsReporter.reportLockEnabled("news_ad", true);
          }
          // Each toggle also turns on the screen-off show setting, whichever way the switch goes.
          MakingManager.getInstance(getContext()).setNewsAdLockEnabled(!newsAdLockEnabled);
          MakingManager.getInstance(getContext()).setScreenOffShowEnabled(true);
          // Uses the value from before the toggle, so a setting that was enabled now shows the off
          // image.
          switchView.setImageDrawable(newsAdLockEnabled ? switchOffDrawable : switchOnDrawable);
        }
      });
      switchView.setImageDrawable(newsAdLockEnabled ? switchOnDrawable : switchOffDrawable);


      // Created as a focusable popup at its content's natural size.
      menuPopup = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
      menuPopup.setBackgroundDrawable(new ColorDrawable(0xffffff));
    }
    menuPopup.showAsDropDown(settingsButton);
  }
}
