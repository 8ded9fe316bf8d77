/*
 * Runs the lock-screen page: it inflates the layout, lets the window show above the keyguard, and
 * finishes the host activity on a close broadcast naming this package. While it is resumed with
 * the screen on, it loads a feed ad card into NotiCardMgr and reloads it every 5 seconds. A tap on
 * the ad region or the settings menu item swaps the slide view for an AbstractNextPager in
 * nextPageContainer and stops the host DXViewPager from scrolling until that pager is dismissed.
 * adLoadPending links the lifecycle to loading: onCreateView and onPause arm it, and the next
 * screen-on refreshAdState consumes it.
 */
package com.lemon.sweetcandy;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.lemon.sweetcandy.ad.AdShowCauseHelper;
import com.lemon.sweetcandy.ad.extra.BaseCardView;
import com.lemon.sweetcandy.ad.extra.SBCardView;
import com.lemon.sweetcandy.fragment.DxFragment;
import com.lemon.sweetcandy.notification.cards.AdNotiCard;
import com.lemon.sweetcandy.notification.cards.NotiCardMgr;
import com.lemon.sweetcandy.stats.StatsReporter;
import com.lemon.sweetcandy.ui.DXViewPager;
import com.lemon.sweetcandy.ui.HealthMakeSlideView;
import com.lemon.sweetcandy.ui.InfoAreaView;
import com.lemon.sweetcandy.ui.SweetCandyMenuView;
import com.lemon.sweetcandy.utils.CommonUtils;
import com.lemon.sweetcandy.utils.LogHelper;
import com.velnovex.ap.ad.XError;
import com.velnovex.ap.ad.feed.XFeedAdData;

import omni.cleaner.ad.controller.base.CardFeedAdController;

public class DXSweetCandyFragment extends DxFragment implements View.OnClickListener {
	/**
	 * Fixed from LogHelper.DEBUG when the class loads; only the ad callbacks read it, and the rest
	 * of the class checks LogHelper.DEBUG directly.
	 */
	private static final boolean isDebug = LogHelper.DEBUG;
	private static final String TAG = "LockScreen_";

	private SweetCandyMenuView menuView;

	private ImageView settingsButton;
	private SweetCandyMenuView settingsMenuView;
	private MakingConfigs makingConfigs;
	/**
	 * Value of isNormalAdLockEnabled(false) taken when the settings pager opens and compared again
	 * in hidePager.
	 */
	private boolean lastSettingState;

	private HealthMakeSlideView slideView;

	private ViewGroup nextPageContainer;
	private AbstractNextPager nextPager;

	private PowerManager powerManager;
	/**
	 * Finishes the activity only when extra_package_name equals this app's package, so close
	 * requests meant for other packages that use the same action are ignored. It is registered in
	 * onCreateView and unregistered in onDestroyView.
	 */
	private BroadcastReceiver closeReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (TextUtils.equals(intent.getStringExtra("extra_package_name"), context.getPackageName())) {
				activity.finish();
			}
		}
	};

	private InfoAreaView infoAreaView;
	private int infoAreaMarginTop;

	private ViewGroup adClickRegion;
	private Context appContext;

	/**
	 * Bound to the looper of the thread that constructs the fragment; it carries only the delayed
	 * ad reload, and onPause and onDestroyView clear it.
	 */
	private Handler handler = new Handler();
	private boolean pagerShowing = false;

	/**
	 * True means the next screen-on refreshAdState must start a load; it is cleared as the load
	 * begins.
	 */
	private boolean adLoadPending = false;
	private long resumeTimeMillis;
	private long adRequestTimeMillis = 0;
	/**
	 * Three states: null means no request is tracked, false means a request is in flight, and true
	 * means a callback has arrived. onPause reports a cancelled load only in the false state.
	 */
	private Boolean adRequestDone = null;
	private int touchSlop;
	private NotiCardMgr notiCardMgr;
	private CardFeedAdController cardFeedAdController;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// On an inflation failure, the cause chain is walked to its deepest throwable, and that
		// stack trace becomes the message of the rethrown exception.
		try {
			rootView = inflater.inflate(R.layout.lock_screen_slide_layout, container, false);
		} catch (Throwable e) {
			while (e.getCause() != null) {
				e = e.getCause();
			}
			throw new RuntimeException(Log
				.getStackTraceString(e));
		}

		// Must be set before initViews, which reads MakingManager through appContext.
		appContext = activity.getApplicationContext();
		makingConfigs = MakingConfigs.getInstance(appContext);
		initViews();

		activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);

		IntentFilter filter = new IntentFilter();
		filter.addAction("ACTION_CLOSE_LOCKSCREEN");
		// API 33+ needs the export flag; the close broadcast comes from this app only.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			activity.registerReceiver(closeReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			activity.registerReceiver(closeReceiver, filter);
		}

		// Ensures that the first screen-on refresh after creation requests an ad.
		adLoadPending = true;
		notiCardMgr = NotiCardMgr.getInstance();
		notiCardMgr.start(getActivity());
		return rootView;
	}

	private void initViews() {
		// Used as the tolerance around adClickRegion when the touch listener decides that the
		// finger has left it.
		touchSlop = ViewConfiguration.getTouchSlop();
		settingsButton = (ImageView) findView(R.id.lockscreen_settings);
		settingsButton.setOnClickListener(this);

		nextPageContainer = (ViewGroup) findView(R.id.next_page_container);
		slideView = (HealthMakeSlideView) findView(R.id.health_charge_slide_view);
		slideView.setUseTouchInside(false);
		String label = MakingManager.getInstance(appContext).getAppLabel();
		slideView.setLockScreenLabel(label);

		initTouchListener();

		// The settings button toggles settingsMenuView's visibility, while menuView carries the
		// item listener and is the view that isLazyLoad dismisses.
		settingsMenuView = (SweetCandyMenuView) slideView.getMenuView();
		menuView = (SweetCandyMenuView) slideView.getMenuView();
		menuView.setOnMenuItemClickListener(menuItemClickListener);
		menuView.setMainView(rootView);

		powerManager = (PowerManager) getActivity().getSystemService(Context.POWER_SERVICE);

		infoAreaView = (InfoAreaView) findView(R.id.lock_screen_info_area_view);
		infoAreaMarginTop = getFragmentResources().getDimensionPixelSize(R.dimen.lock_scrent_info_view_min_margin_top);
	}

	private void initTouchListener() {
		adClickRegion = (ViewGroup) findView(R.id.lock_screen_trigger_ad_enter_click_region);
		adClickRegion.setOnClickListener(this);
		// Returns false for every event, so the click listener on the same region still gets the
		// tap. It stops the trigger animation on press and restarts it once the finger moves
		// outside the region plus touchSlop; resetting pressed limits the restart to one per
		// gesture.
		adClickRegion.setOnTouchListener(new View.OnTouchListener() {
			private boolean pressed = false;

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					slideView.stopTriggerAnimation();
					pressed = true;
					break;
				case MotionEvent.ACTION_MOVE:
					// A move with no DOWN seen, or one after the finger has already left, is
					// ignored.
					if (!pressed) {
						return false;
					}
					// finger left the region: restart the trigger animation
					if (!CommonUtils.pointInView(adClickRegion, (int) (event.getX()), (int) (event.getY()), touchSlop)) {
						pressed = false;
						slideView.setTriggerAnimationInOneDuration(true);
						slideView.startTriggerAnimation();
					}
					break;
				default:
					break;
				}
				return false;
			}
		});

	}

	@Override
	public void onResume() {
		super.onResume();
		if (LogHelper.DEBUG) {
			LogHelper.logDebug(TAG, "DXSweetCandyFragment.onResume");
		}
		// The stats are reported on every resume, including resumes with the screen off, before
		// refreshAdState decides whether anything else runs.
		StatsReporter.bindActivity(getActivity());
		StatsReporter.reportPageShow("page_lock_screen");
		StatsReporter.reportLockShow("normal_ad");
		refreshAdState();
	}

	/**
	 * Also runs every 5 s from the reload runnable. When the screen is off it returns right after
	 * telling the container, so no ad loads and no resume calls reach the views; adLoadPending
	 * stays armed for the next call.
	 */
	private void refreshAdState() {
		notifyContainer(false);
		if (LogHelper.DEBUG) {
			LogHelper.logDebug(TAG, "screen on " + powerManager.isScreenOn());
		}
		if (!powerManager.isScreenOn()) {
			return;
		}

		if (LogHelper.DEBUG) {
			LogHelper.logDebug(TAG, "fill ad " + adLoadPending);
		}
		AdShowCauseHelper.setAdShowing(true);
		// A stored value of 0 means no first show has been saved yet, so the time is written only
		// once.
		if (makingConfigs.getFirstShowTime() == 0) {
			makingConfigs.saveFirstShowTime();
		}

		slideView.onResume();
		infoAreaView.onResume();
		notiCardMgr.resume();

		// An open settings pager is redrawn so that it reflects settings changed while the page
		// was paused.
		if (nextPager != null && nextPager instanceof SweetCandySettingPager) {
			((SweetCandySettingPager) nextPager).refreshViews();
		}

		// The flag is cleared before the request, so a second refresh during the load does not
		// start another. adRequestDone=false marks the load as in flight for onPause.
		if (adLoadPending) {
			adLoadPending = false;
			adRequestTimeMillis = System.currentTimeMillis();
			adRequestDone = false;
			if (LogHelper.DEBUG) {
				LogHelper.log(TAG, "do real ad load");
			}
			loadAd();
		}

		MakingManager.getInstance(appContext).notifyShowChanged(true);
		// The 5-second refresh comes here too; the show is timed from its start.
		if (resumeTimeMillis == 0) {
			resumeTimeMillis = SystemClock.elapsedRealtime();
		}
	}

	private void loadAd() {
		// Built lazily, then reused for every reload until onDestroyView; both overrides return
		// true unconditionally.
		if (cardFeedAdController == null) {
			cardFeedAdController = new CardFeedAdController(appContext, 10017L) {
				@Override
				public boolean isAdEnabled() {
					return true;
				}

				@Override
				public boolean isPreloadEnabled() {
					return true;
				}
			};
		}
		cardFeedAdController.loadAd(new CardFeedAdController.CardAdListener() {
			@Override public void onAdLoaded(XFeedAdData data) {
				if (isDebug) Log.i(TAG,"FloatAd Success!");
				// The load can finish after the host has gone; in that case no card is built and
				// no reload is scheduled.
				final Activity hostActivity = getActivity();
				if (hostActivity == null || hostActivity.isFinishing()) {
					return;
				}
				final BaseCardView cardView = new SBCardView(getFragmentContext(), data);
				cardView.bindData(data);
				//*** 展示前先清掉上一个广告
				NotiCardMgr.getInstance().notifyStateChanged(4, null);
				NotiCardMgr.getInstance().showCard(new AdNotiCard(cardView));
				adRequestDone = true;
				// The elapsed wall-clock time is reported; for example, a load started at 1000 ms
				// and finished at 1800 ms reports 800.
				if (adRequestTimeMillis > 0) {
					StatsReporter.reportAdLoadTime(appContext, System.currentTimeMillis() - adRequestTimeMillis);
				}
				// After each success another load runs 5000 ms later, so the card refreshes every
				// 5 s while the page is resumed. onPause clears the handler, which ends the cycle, and
				// a load that ends after onPause posts none.
				if (!isResumed()) {
					return;
				}
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						adLoadPending = true;
						refreshAdState();
					}
				}, 5000);
			}
			@Override public void onAdError(XError xError) {
				// No reload is posted after an error, so the refresh cycle waits for the next
				// onPause and onResume to re-arm adLoadPending. A null error is reported with code
				// -1.
				adRequestDone = true;
				int code = xError == null ? -1 : xError.code;
				if (isDebug) Log.i(TAG,"FloatAd Fail! ErrorCode = " + code);
				StatsReporter.reportAdResult(appContext, 7, code);
			}
		});
	}

	/**
	 * Passes the pause flag to the host only when the host is a SweetCandyContainer; other hosts
	 * are skipped.
	 */
	private void notifyContainer(boolean pause) {
		if (activity instanceof SweetCandyContainer) {
			((SweetCandyContainer) activity).updateScreenState(pause);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (LogHelper.DEBUG) {
			LogHelper.logDebug(TAG, "DXSweetCandyFragment.onPause");
		}
		AdShowCauseHelper.setAdShowing(false);
		// Re-armed so that the next screen-on resume requests a fresh ad.
		adLoadPending = true;
		// For example, if the page pauses while a load is in flight (false), result 8 is reported
		// once and the state becomes null, so a later pause does not report it again.
		if (adRequestDone != null && !adRequestDone) {
			adRequestDone = null;
			StatsReporter.reportAdResult(appContext, 8, 0);
		}

		// Stays 0 until a screen-on refresh, so nothing is reported before the first real show,
		// and goes back to 0 here, so each show is reported once.
		// elapsedRealtime keeps the duration free of wall-clock changes.
		if (resumeTimeMillis > 0) {
			long showDuration = SystemClock.elapsedRealtime() - resumeTimeMillis;
			StatsReporter.reportShowDuration(appContext, showDuration);
			resumeTimeMillis = 0;
		}
		// The card is reset, the slide view is paused and any pending 5 s reload is dropped, which
		// ends the refresh cycle.
		notiCardMgr.reset();
		slideView.onPause();
		handler.removeCallbacksAndMessages(null);
		// With the screen off, an open trigger pager is closed so the next wake shows the slide
		// view; a settings pager stays open.
		if (!powerManager.isScreenOn()) {
			if (nextPager != null && nextPager instanceof TriggerAdPager) {
				hidePager();
			}
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Unregisters from the same activity used in onCreateView and clears the handler again.
		// The controller is destroyed and set to null, so a later loadAd would build a new one.
		slideView.onDestroy();
		infoAreaView.onDestroy();
		activity.unregisterReceiver(closeReceiver);
		handler.removeCallbacksAndMessages(null);
		notiCardMgr.stop();

		if (cardFeedAdController != null) {
			cardFeedAdController.destroy();
			cardFeedAdController = null;
		}
	}

	private SweetCandyMenuView.OnMenuItemClickListener menuItemClickListener
		= new SweetCandyMenuView.OnMenuItemClickListener() {
		// Item 1 opens feedback. Item 2 opens the settings pager: pagerShowing blocks a second
		// pager, and the slide view is hidden only when showPager succeeded.
		@Override public void onMenuItemClick(int item) {
			switch (item) {
			case 1:
				MakingManager.getInstance(activity.getApplication()).showFeedBack(activity);
				break;
			case 2:
				if (pagerShowing) return;
				nextPager = new DefaultSettingPager(appContext);
				if (!showPager(nextPager)) return;
				slideView.setVisibility(View.GONE);
				crossFadeViews(slideView, nextPageContainer);
				lastSettingState = makingConfigs.isNormalAdLockEnabled(false);
				break;
			default:
				break;
			}
		}
	};

	@Override
	public boolean isLazyLoad() {
		if (menuView != null && menuView.isShowing()) {
			menuView.dismiss();
			return true;
		}
		return super.isLazyLoad();
	}

	@Override
	public void onClick(View v) {
		if (v == settingsButton) {
			// Toggles between VISIBLE and GONE, never INVISIBLE.
			int toVisibility = settingsMenuView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE;
			settingsMenuView.setVisibility(toVisibility);
		} else if (v == adClickRegion) {
			// Opens the trigger pager with a fade-in and keeps the trigger animation stopped while
			// the pager is up.
			if (pagerShowing) return;
			nextPager = new TriggerAdPager();
			if (!showPager(nextPager)) return;
			final Animation fadeInAnimation = AnimationUtils.loadAnimation(appContext, R.anim.fade_in);
			nextPageContainer.startAnimation(fadeInAnimation);

			slideView.stopTriggerAnimation();
			//重新记录计数
			MakingConfigs.getInstance(appContext).setTriggerCount(0);
		}
	}

	/**
	 * Starts both animations at once and changes no visibility; callers set visibility first.
	 */
	private void crossFadeViews(View from, View to) {
		if (from == null || to == null) {
			return;
		}
		final Animation fadeInAnimation = AnimationUtils.loadAnimation(appContext, R.anim.fade_in);
		final Animation fadeOutAnimation = AnimationUtils.loadAnimation(appContext, R.anim.fade_out);
		to.startAnimation(fadeInAnimation);
		from.startAnimation(fadeOutAnimation);
	}

	/**
	 * The return value tells the caller whether a pager was open and has now been closed.
	 */
	public boolean dismissPagerIfShown() {
		if (pagerShowing) {
			hidePager();
			return true;
		}
		return false;
	}

	/**
	 * Casts the host without a check; it is reached only after showPager has accepted the host as
	 * a SweetCandyContainer with a DXViewPager. nextPager's type is checked before it is cleared,
	 * because only closing a TriggerAdPager restarts the trigger animation.
	 */
	private void hidePager() {
		((DXViewPager) ((SweetCandyContainer) getActivity()).getViewPager()).setNoScroll(false);
		nextPageContainer.removeAllViews();
		nextPageContainer.setVisibility(View.GONE);
		slideView.setVisibility(View.VISIBLE);
		if (nextPager != null && nextPager instanceof TriggerAdPager) {
			slideView.setTriggerAnimationInOneDuration(true);
			slideView.startTriggerAnimation();
		}
		crossFadeViews(nextPageContainer, slideView);
		boolean currentSetting = makingConfigs.isNormalAdLockEnabled(false);
		if (lastSettingState != currentSetting) {
			lastSettingState = currentSetting;
		}
		pagerShowing = false;

		if (nextPager != null) {
			nextPager.onReset();
			nextPager = null;
		}
	}

	/**
	 * Returns false and changes nothing for a null pager, a host that is not a
	 * SweetCandyContainer, or a missing or non-DXViewPager pager. On success it marks
	 * pagerShowing, stops paging, adds the pager full size and sends the pager's dismiss to
	 * hidePager.
	 */
	private boolean showPager(AbstractNextPager pagerToShow) {
		if (pagerToShow == null) {
			return false;
		}
		if (!(getActivity() instanceof SweetCandyContainer)) {
			return false;
		}
		SweetCandyContainer sweetCandyContainer = (SweetCandyContainer) getActivity();
		if (sweetCandyContainer.getViewPager() == null || (!(sweetCandyContainer.getViewPager() instanceof DXViewPager))) {
			return false;
		}
		pagerShowing = true;
		((DXViewPager) sweetCandyContainer.getViewPager()).setNoScroll(true);
		nextPageContainer.addView(pagerToShow.createView(getActivity()), ViewGroup.LayoutParams.MATCH_PARENT,
			ViewGroup.LayoutParams.MATCH_PARENT);
		nextPageContainer.setVisibility(View.VISIBLE);
		pagerToShow.setDismissListener(new AbstractNextPager.OnPagerDismissListener() {
			@Override
			public void onDismiss() {
				hidePager();
			}
		});
		return true;
	}
}
