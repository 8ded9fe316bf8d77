/*
 * Runs the junk-clean screen as a state machine kept in scanState. The flow is launch, an optional
 * entry ad and a permission check. It then runs either a full scan through TrashManager and its
 * TrashQuickHandler, or a replayed scan animation when the last scan is under two minutes old.
 * Scan callbacks post their UI updates to the main thread, and onQuickScanComplete builds
 * TrashViewData and the expandable list adapter, then animates the list in. Tapping the clean
 * button may show a fullscreen ad; showPermissionGuide then cleans the selected items and starts
 * the circle clean animation, whose end runs finishCleaning and the result page supplied by the
 * parent class. totalSize and pendingCleanSize, fixed when cleaning begins, feed the stored
 * cleaned total and every result text.
 */
package com.soltavex.cleanmaster;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LayoutAnimationController;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cleaner.booster.master.R;
import com.dianxinos.font.FontsManager;
import com.soltavex.ad.controller.CleanProcedure1AdControler;
import com.soltavex.ad.controller.CleanProcedure2AdControler;
import com.soltavex.boost.memorybooster.util.Utils;
import com.soltavex.cleanmaster.base.BaseActivity;
import com.soltavex.cleanmaster.base.ResultSingleActivity;
import com.soltavex.cleanmaster.card.TrashCardListener;
import com.soltavex.cleanmaster.common.config.GlobalConfigsMgr;
import com.soltavex.cleanmaster.common.config.ResultCardConfig;
import com.soltavex.cleanmaster.common.thread.ThreadPool;
import com.soltavex.cleanmaster.controller.ITrashCleanListener;
import com.soltavex.cleanmaster.controller.ITrashScanListener;
import com.soltavex.cleanmaster.controller.TrashManager;
import com.soltavex.cleanmaster.controller.TrashQuickHandler;
import com.soltavex.cleanmaster.model.TrashType;
import com.soltavex.cleanmaster.model.TrashViewData;
import com.soltavex.cleanmaster.model.TrashesData;
import com.soltavex.cleanmaster.model.item.AppTrashItem;
import com.soltavex.cleanmaster.model.item.TrashItem;
import com.soltavex.cleanmaster.notification.DUCleanMasterNotificationManager;
import com.soltavex.cleanmaster.utils.DXAnimatorHelper;
import com.soltavex.cleanmaster.utils.LogHelper;
import com.soltavex.cleanmaster.utils.PackageUtils;
import com.soltavex.cleanmaster.utils.StringUtils;
import com.soltavex.cleanmaster.view.BgColorGradientView;
import com.soltavex.cleanmaster.view.CommonDialog;
import com.soltavex.cleanmaster.view.CompleteShowMarkView;
import com.soltavex.cleanmaster.view.circle.CleanTextHelper;
import com.soltavex.cleanmaster.view.circle.CleanTextLayout;
import com.soltavex.cleanmaster.view.circle.TrashGreatCircleListener;
import com.soltavex.cleanmaster.view.circle.TrashGreatCircleView;
import com.soltavex.cleanmaster.view.header.HeadHelper;
import com.soltavex.cleanmaster.view.header.OnBackStackListener;
import com.soltavex.cleanmaster.view.trash.TrashApkGroup;
import com.soltavex.cleanmaster.view.trash.TrashCleanLayout;
import com.soltavex.cleanmaster.view.trash.TrashCleanListAdapter;
import com.soltavex.cleanmaster.view.trash.TrashGroup;
import com.soltavex.cleanmaster.view.trash.TrashMemGroup;
import com.soltavex.cleanmaster.view.trash.TrashResidualGroup;
import com.soltavex.cleanmaster.view.trash.TrashSysCacheGroup;
import com.soltavex.cleanmaster.view.trash.TrashViewItem;
import com.soltavex.cleanmaster.view.trash.TrashViewItemSingle;

import java.io.File;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import omni.cleaner.ad.AdStatsReportHelper;
import omni.cleaner.ad.controller.base.FullscreenFeedAdController;

/**
 * The activity implements the click, group, child, scan and adapter listener interfaces itself, so
 * it passes this to TrashManager and to TrashCleanListAdapter instead of creating separate
 * listener objects.
 */
public class CleanerMainActivity extends ResultSingleActivity implements View.OnClickListener,
        ExpandableListView.OnChildClickListener, ExpandableListView.OnGroupClickListener,
        ITrashScanListener, TrashCleanListAdapter.TrashScanListener {
    /**
     * Starts this screen as a single activity and then reports a show event whose source is
     * fromPosition. The report is sent straight after the start request, whether or not the caller
     * is an activity.
     */
    public static void launch(@NonNull Context context, @NonNull String fromPosition) {
        Intent intent = new Intent(context, CleanerMainActivity.class);

        // When launch CleanerMainActivity from a non-activity, we need to add FLAG_ACTIVITY_NEW_TASK for the intent.
        // The activity may not start successfully if not set this flag.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);

        reportAdStats(fromPosition);
    }

    /**
     * Starts several activities in one call: backStack[0] ends up at the bottom of the stack and
     * the last class is the one shown. This activity starts only if its own class is in the list.
     * A null or empty backStack returns before anything is started or reported.
     */
    public static void launchWithBackStack(@NonNull Context context, @NonNull String fromPosition, Class<?>... backStack) {
        if (backStack == null || backStack.length == 0) {
            return;
        }

        Intent[] intentArray = new Intent[backStack.length];
        for (int i = 0; i < backStack.length; ++i) {
            Intent intent = new Intent(context, backStack[i]);
            if (i == 0) {
                // When launch CleanerMainActivity from a non-activity, we need to add FLAG_ACTIVITY_NEW_TASK for the intent.
                // The activity may not start successfully if not set this flag.
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // CLEAR_TASK is paired with NEW_TASK, so the task the bottom intent lands in
                    // is emptied before the array is laid out as the new stack.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                }
            }
            intentArray[i] = intent;
        }

        context.startActivities(intentArray);

        reportAdStats(fromPosition);
    }

    /**
     * Builds the event map: action is always "show", source is the caller's entry point and
     * position names this page. The map is sent under the "function_report" event through the
     * app-wide stats helper.
     */
    private static void reportAdStats(String fromPosition) {
        HashMap<String, String> map = new HashMap<>();
        map.put("action", "show");
        map.put("source", fromPosition);
        map.put("position", "position_page_main_clean");
        AdStatsReportHelper
                .getInstance(DCApp.getInstance())
                .report("function_report", map);
    }

    /**
     * Current phase of the screen, null until the first startScanOrRescan. It is volatile because
     * onScanProgress reads it before hopping to the UI thread, while UI code writes it.
     */
    private volatile ScanState scanState;
    private TrashGreatCircleView greatCircleView;
    /**
     * 用以显示清理结果对勾和文字
     */
    private CompleteShowMarkView completeMarkView;
    private TextView scanningContentText;
    private TextView scanningHeadText;
    Button cleanButton;
    TrashCleanLayout trashCleanLayout;
    CleanTextHelper circleTextHelper;
    /**
     * View model built from the handler's TrashesData after the quick scan and rebuilt after a
     * clean. It is null before any scan completes, which is why several readers test it first.
     */
    private TrashViewData trashViewData;

    /**
     * Layout params of the list wrapper and the list, captured in bindViews and rewritten each
     * animation frame to move both by their top margin. savedListTopMargin is the list margin
     * taken when animateListOut starts.
     */
    private RelativeLayout.LayoutParams listWrapperParams;
    private RelativeLayout.LayoutParams listParams;
    private int savedListTopMargin;

    private CleanTextHelper bottomTextHelper;//bottomtext管理
    private ImageView scanRingImage;//扫描时不停旋转的大环
    private FrameLayout scanCircleLayout;
    /**
     * Stop-confirmation dialog, created lazily in onBackPressed and then reused. Scan and clean
     * end paths only dismiss it, and onDestroy drops the reference.
     */
    private CommonDialog dialog;

    private CleanTextLayout circleTextLayout;//圆环内中心text的layout,显示扫描的文字，和扫描的大小
    private RelativeLayout bottomLayout;//圆环下面的text的wrapper
    private View trashHeaderLayout;//list上面的标题的layout
    private BgColorGradientView gradientView;//背景渐变view

    protected View listWrapper;
    protected ExpandableListView expandableList;
    protected TrashCleanListAdapter listAdapter;
    /**
     * Maps a group's simple class name to its position in the adapter. createAdapter refills it,
     * and showScanResult reads it to choose which groups open.
     */
    private HashMap<String, Integer> groupIndexMap = new HashMap<String, Integer>();

    private Context context;
    /**
     * Entry marker read from the intent extra, 0 when the extra is absent. Notification entries
     * cancel the shown notification.
     */
    private int launchSource = 0;

    /**
     * Whole trash size found, captured when cleaning starts. The result texts use it to tell a
     * clean that found something from one that found nothing.
     */
    private long totalSize;
    /**
     * Sum of the sizes of the selected items handed to the clean. This is the amount recorded as
     * cleaned and shown on the result page.
     */
    private long pendingCleanSize;
    private long scanStartTime;
    /**
     * True when trash is still left after the clean call; it is also forced true after a replayed
     * scan. It decides whether showPermissionGuide in STATE_CLEAN_FINISHED rescans or ends the
     * circle animation, and it is passed on to ResultCardConfig.
     */
    private boolean hasResidue;

    /**
     * Last progress and size values applied by onScanProgress, so repeated callbacks with the same
     * numbers skip the redraw. Both are reset to 0 at each full scan.
     */
    private long lastScanSize = 0;
    private int lastProgress = 0;
    /**
     * Handler returned by TrashManager.startScan. It owns the scanned TrashesData and the clean
     * call, and stays null until a full scan starts.
     */
    private TrashQuickHandler quickHandler = null;

    /**
     * STATE_FAKE_RESCAN marks a screen that replays the scan animation over installed package
     * names without scanning. It is entered only on the first call to startScanOrRescan, when the
     * last stored scan is under two minutes old.
     */
    public enum ScanState {
        STATE_SCANNING, // 正在扫描
        STATE_SCAN_FINISHED, // 扫描结束
        STATE_CLEANING, // 正在清除
        STATE_CLEAN_FINISHED,// 清理结束
        STATE_FAKE_RESCAN// 这个状态是为了实现重新扫描时的fake rescan
    }

    /**
     * Callbacks from the circle view for both the clean animation and the replayed scan; only
     * onCleanAnimEnd and onFakeScanEnd do any work.
     */
    TrashGreatCircleListener circleListener = new TrashGreatCircleListener() {
        @Override
        public void onCleanAnimEnd() {
            // Prevents a second finish: confirming the back dialog during a clean calls
            // finishCleaning directly and sets STATE_CLEAN_FINISHED before the circle animation
            // ends.
            if (scanState == ScanState.STATE_CLEAN_FINISHED) {
                return;
            }
            finishCleaning();
        }

        @Override
        public void onProgressChanged(int progress) {
        }

        @Override
        public void onScanAnimEnd() {
        }

        // Ends the replayed scan. pendingCleanSize is still 0 here, because the replay only starts
        // before any clean, so the stored total is unchanged and only the bottom text is
        // refreshed.
        @Override
        public void onFakeScanEnd() {
            scanningContentText.setVisibility(View.GONE);
            scanningHeadText.setVisibility(View.GONE);

            // One message 1 was queued per installed package, 100 ms apart; any not yet delivered
            // are removed, so no package name shows up after the scan ends.
            messageHandler.removeMessages(1);
            if (dialog != null) {
                dialog.dismiss();
            }

            recordCleanedSize(context, pendingCleanSize);
            // Forced true so that onResultPrepared hands a residue flag to ResultCardConfig for
            // this result page.
            hasResidue = true;
            fadeOutScanRing(null);
            gradientView.animateToColor(BgColorGradientView.GradientColorType.ENDBLUES, 10);
            showResultOrPermissionGuide();
        }
    };

    private TrashCardListener cardListener = new TrashCardListener() {};
    /**
     * Listener for the second, fullscreen ad. Only onAdDismiss changes the screen; the other two
     * callbacks just log.
     */
    private FullscreenFeedAdController.FullscreenAdListener fullscreenAdListener = new FullscreenFeedAdController.FullscreenAdListener() {
        @Override
        public void onAdShow() {
            LogHelper.debug("cleaner_main",  " on Ad show");
        }

        @Override
        public void onAdClicked() {
            LogHelper.debug("cleaner_main",  " on Ad clicked");
        }

        @Override
        public void onAdDismiss() {
            LogHelper.debug("cleaner_main",  " on Ad dismiss");
            // Back from the ad: the page and the clean button are restored before the clean starts.
            trashCleanLayout.clearAnimation();
            trashCleanLayout.setVisibility(View.VISIBLE);
            circleTextHelper.setTextVisible(true, 1, null);
            titleView.setVisibility(View.GONE);
            cleanButton.setVisibility(View.VISIBLE);
            cleanButton.setAlpha(1.0F);
            cleanButton.setTranslationY(0.0F);
            // The clean then runs for the current state, the same step showCleanAdThenProceed
            // takes directly when no ad can show.
            showPermissionGuide();
            cleanStartTime = System.currentTimeMillis();
        }
    };

    /**
     * Created during construction on the main thread, so it delivers on the main looper. Only what
     * == 1 is handled, and its obj is the package name written into the scanning path line.
     */
    private Handler messageHandler = new Handler(){
        @Override
        public void handleMessage(Message message) {
            if (message.what == 1){
                String packageName = (String) message.obj;
                scanningContentText.setText(getResources().getString(R.string.trash_scanning_path, packageName));
            }
        }
    };

    private void onEmptyInit() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The entry ad is requested before super.onCreate, so before any of the parent's creation
        // work runs.
        showEntryAd();
        super.onCreate(savedInstanceState);
        onEmptyInit();
    }

    /**
     * Sets a null listener on the shared controller before init, so this screen reacts to none of
     * the entry ad's events.
     */
    private void showEntryAd() {
        CleanProcedure1AdControler adControler = CleanProcedure1AdControler.getInstance();
        if (adControler.canShowAd()) {
            adControler.setAdListener(null);
            adControler.init(this, "position_main");
        }
    }

    @Override
    public void initData(Bundle bundle) {
        // The layout must be set before bindViews, which looks up every view by id.
        setContentView(R.layout.cleaner_main_activity);

        Intent intent = getIntent();
        if (intent != null) {
            launchSource = intent.getIntExtra(DUCleanMasterNotificationManager.EXTRA_FROM, 0);
        }
        // Opening from the notification, or with source 4, cancels the currently shown
        // notification.
        if (launchSource == DUCleanMasterNotificationManager.FROM_NOTIFICATION || launchSource == 4) {
            DUCleanMasterNotificationManager.getInstance(DCApp.getInstance()).cancelNotification();
        }

        context = this;
        bindViews();

        // A stored value of -1 counts as the first entry; setFirstEntered records it.
        boolean isFirstEntry = GlobalConfigsMgr.getFirstEnterState(DCApp.getInstance()) == -1;
        if (isFirstEntry) {
            GlobalConfigsMgr.setFirstEntered(DCApp.getInstance());
        }
    }
    @Override
    public void onResume() {
        // Each resume rechecks permissions and may scan again, but only while the clean layout is
        // visible. startResultAnimation hides that layout, so once the result page has shown,
        // resuming does nothing here.
        super.onResume();

        if (trashCleanLayout.getVisibility() != View.VISIBLE) {
            return;
        }

        checkPermissionAndScan();
    }

    /**
     * Every permission outcome (skipped, denied or granted) leads to startScanOrRescan; only the
     * recorded permissionGranted flag differs between them.
     */
    private void checkPermissionAndScan() {
        boolean isNeed = GlobalConfigsMgr.needRequestPermission(context);

        if (isNeed) {
            checkAndRequestPermissions(permissions, new PermissionActivity.PermissionListener() {
                @Override
                public void onPermissionSkipped() {
                    startScanOrRescan();
                    BaseActivity.permissionGranted = false;
                }

                @Override
                public void onPermissionDenied(List<String> permissionsDenied) {
                    startScanOrRescan();
                    BaseActivity.permissionGranted = false;
                }

                @Override
                public void onPermissionGranted(List<String> permissionsAllGranted) {
                    startScanOrRescan();
                    BaseActivity.permissionGranted = true;
                }
            });
        } else {
            startScanOrRescan();
            permissionGranted = false;
        }
    }


    /**
     * On the first call (scanState null), a scan stored less than 120000 ms ago starts the replay
     * and an older one starts a full scan. Later calls from the replay or finished states start a
     * full scan only when more than two minutes have passed and a scan time is stored. Example: a
     * scan 90 s ago on first entry replays; returning 150 s after that replay starts a real scan.
     * While scanning, with results showing or while cleaning, nothing happens.
     */
    private void startScanOrRescan() {
        if (scanState == null) {
            long lastScanTime = GlobalConfigsMgr.getLastScanTime(context);
            if (System.currentTimeMillis() - lastScanTime < 2 * 60 * 1000) {
                scanState = ScanState.STATE_FAKE_RESCAN;

                startRotateAnimation();//scanning的时候有个转的progressimage在logo的后面不停的转

                // Queues one message per installed package, the first at once and each next 100 ms
                // later, so the path line steps through package names. With 50 packages the last
                // one lands 4.9 s after the first.
                final String[] appList = PackageUtils.getInstalledPackageNames(context);
                int count = appList.length;
                long sendTime = SystemClock.uptimeMillis();
                for (int i=0;i<count;i++){
                    Message message = Message.obtain();
                    message.what = 1;
                    message.obj = appList[i];
                    messageHandler.sendMessageAtTime(message,sendTime);
                    sendTime = sendTime+100;
                }

                scanningContentText.setVisibility(View.VISIBLE);
                scanningHeadText.setVisibility(View.VISIBLE);
                cleanButton.setEnabled(false);
                cleanButton.setText(R.string.trash_scanning);
                greatCircleView.startFakeScan(circleListener);

                //更新scan 时间
                GlobalConfigsMgr.setLastScanTime(DCApp.getInstance(),System.currentTimeMillis());
            } else {
                startFullScan();
            }
        } else if (scanState == ScanState.STATE_FAKE_RESCAN || scanState == ScanState.STATE_CLEAN_FINISHED) {
            long lastScanTime = GlobalConfigsMgr.getLastScanTime(context);
            if (System.currentTimeMillis() - lastScanTime > 2 * 60 * 1000 && lastScanTime != 0) {
                cleanButton.setEnabled(false);
                cleanButton.setVisibility(View.VISIBLE);
                startFullScan();
            }
        }
    }

    /**
     * Resets the per-scan counters, switches the UI to scanning, then starts the quick scan with
     * this as its listener. A ThreadPool timer stops the scan through stopScan(true) after 20 s if
     * the screen is still in STATE_SCANNING.
     */
    private void startFullScan() {
        GlobalConfigsMgr.recordScanStart(getApplicationContext());

        scanStartTime = System.currentTimeMillis();
        lastScanSize = 0;
        lastProgress = 0;
        // beginScan sets STATE_SCANNING before startScan, so progress callbacks that arrive at
        // once are not dropped by the state check in onScanProgress.
        beginScan();
        quickHandler = (TrashQuickHandler)TrashManager.getInstance().startScan(this, false, false);

        ThreadPool.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The state check keeps the 20 s timer from stopping a handler whose scan has
                // already ended and moved the screen on.
                if (quickHandler != null && scanState == ScanState.STATE_SCANNING) {
                    quickHandler.stopScan(true);
                }
            }
        }, 20 * 1000);
    }

    /**
     * Looks up every view and wires its listeners; it must run after setContentView. The list and
     * wrapper layout params are captured here for the later margin animations.
     */
    private void bindViews(){
        header = HeadHelper.create(this,R.id.clean_main_title,R.string.junk_cleaner)
                .setRightButton(R.drawable.menu_more, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showAboutMenu(view);
                    }
                });
        header.setBackButton(R.drawable.titlebar_logo_back, new OnBackStackListener() {
            @Override
            public void onBackKeyPressed() {
                CleanerMainActivity.this.onBackPressed();
            }
        });
        View settingLayout = findViewById(R.id.setting_layout);
        // The settings row is kept invisible, though its click still opens the about menu anchored
        // on the settings view.
        settingLayout.setVisibility(View.INVISIBLE);
        anchorView = findViewById(R.id.settings);

        settingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showAboutMenu(CleanerMainActivity.this.anchorView);
            }
        });



        cleanButton = findViewById(R.id.bottom_button);
        cleanButton.setOnClickListener(this);

        cleanButton.setTypeface(FontsManager.a(3));
        gradientView = findViewById(R.id.bgcolor_gradient);
        bottomLayout = findViewById(R.id.trash_cleaned_bottom_layout);
        scanRingImage = findViewById(R.id.trash_scan_ring_imv);
        scanCircleLayout = findViewById(R.id.trash_scan_circle_layout);
        TextView sizeText = findViewById(R.id.trash_size_bottom_text_view);
        TextView unitText = findViewById(R.id.trash_unit_bottom_text_view);
        TextView cleanedText = findViewById(R.id.trash_cleaned_bottom_text_view);
        bottomTextHelper = new CleanTextHelper(sizeText, unitText, cleanedText, this);
        trashCleanLayout = findViewById(R.id.trash_clean_layout);
        trashHeaderLayout = findViewById(R.id.trash_clean_header_layout);
        greatCircleView = findViewById(R.id.trash_clean_view);
        greatCircleView.setOnClickListener(this);

        completeMarkView = findViewById(R.id.complete_mark);
        scanningContentText = findViewById(R.id.trash_scanning_content);
        scanningHeadText = findViewById(R.id.trash_scanning_head);

        listWrapper = findViewById(R.id.list_wrapper);
        listWrapperParams = (RelativeLayout.LayoutParams) listWrapper.getLayoutParams();
        expandableList = findViewById(R.id.list);
        expandableList.setClickable(false);
        expandableList.setOnChildClickListener(this);
        expandableList.setOnGroupClickListener(this);
        expandableList.setFadingEdgeLength(0);
        // Rows fade in through this layout animation until beginClean replaces it with the exit
        // animation.
        expandableList.setLayoutAnimation(buildListEnterAnimation());
        listParams = (RelativeLayout.LayoutParams) expandableList.getLayoutParams();
        circleTextLayout = findViewById(R.id.trash_circle_text_wrapper);
        circleTextHelper = new CleanTextHelper(circleTextLayout, this);
        // Once the circle text reports its measured size, its width is adjusted to fit.
        circleTextHelper.setOnSizeCheckedListener(new CleanTextHelper.OnSizeCheckedListener() {
            @Override
            public void onSizeChecked(int height, int width) {
                circleTextHelper.adjustWidth(width, CleanerMainActivity.this);
            }
        });
        // The circle view holds the text helper only through a weak reference.
        greatCircleView.textHelperRef = new WeakReference<>(circleTextHelper);
    }


    /**
     * Only the clean button is handled here; the circle view also sends its clicks here, and they
     * are ignored. The slide and fade are combined after a 100 ms delay, while the ad or clean
     * path below starts at once without waiting for them.
     */
    @Override
    public void onClick(View view) {
        if (view == cleanButton){
            AnimatorSet animatorSet = DXAnimatorHelper.translateAnim(cleanButton, 0, 200, new LinearInterpolator(), 200);//平移
            animatorSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Hiding in both end and cancel means the button is gone whether or not the
                    // animation completes.
                    cleanButton.setVisibility(View.GONE);
                    // Alpha and offset are restored after hiding, so the button is fully opaque
                    // and in place when it is shown again.
                    cleanButton.setAlpha(1.0F);
                    cleanButton.setTranslationY(0.0F);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    cleanButton.setVisibility(View.GONE);
                    cleanButton.setAlpha(1.0F);
                    cleanButton.setTranslationY(0.0F);
                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });

            ValueAnimator alphaAnimator = DXAnimatorHelper.alphaAnim(3*100, 1, 0, cleanButton, new LinearInterpolator());//渐变
            AnimatorSet altogetherSet = new AnimatorSet();
            altogetherSet.setStartDelay(100);
            altogetherSet.playTogether(animatorSet,alphaAnimator);
            altogetherSet.start();
            showCleanAdThenProceed();
        }
    }

    /**
     * When the second ad can show, cleaning waits for onAdDismiss in fullscreenAdListener;
     * otherwise it proceeds straight away.
     */
    private void showCleanAdThenProceed() {
        CleanProcedure2AdControler controler = CleanProcedure2AdControler.getInstance();
        if (controler.canShowAd()) {
            controler.setAdListener(fullscreenAdListener);
            controler.init(this, "position_main");
        } else {
            showPermissionGuide();
        }
    }

    /**
     * Acts by state. In STATE_SCAN_FINISHED it cleans the selected items and starts the clean
     * animation. In STATE_CLEAN_FINISHED it either returns to the scan result (no residue) or ends
     * the circle animation. Any other state does nothing.
     */
    public void showPermissionGuide() {
        if (scanState == ScanState.STATE_SCAN_FINISHED) {
            if (expandableList.getVisibility() == View.VISIBLE) {
                // The list slides away only if it is showing; when its animation ends,
                // animateListOut rebuilds the list from the items that remain.
                animateListOut();
            }

            List<TrashItem> itemList = listAdapter.getSelectedItems();
            // totalSize is all trash found and pendingCleanSize the selected part. For example,
            // 120 MB found with 80 MB selected leaves 40 MB for prepareResultContent.
            totalSize = trashViewData.getTotalSize();
            pendingCleanSize = 0;
            for (TrashItem item : itemList) {
                pendingCleanSize += item.size;
            }

            // The clean is started with an empty finished callback; the screen moves on when the
            // circle animation ends, not through this callback.
            quickHandler.clean(new ITrashCleanListener() {
                @Override
                public void onCleanFinished() {

                }
            }, itemList);

            TrashesData trash = quickHandler.getTrashesData();
            // Residue is judged from the handler's data right after the clean call returns.
            // Remaining trash stores the current time, and none stores 0.
            hasResidue = !trash.isEmpty();//hasResidue = true 有残余文件
            if (hasResidue) {
                GlobalConfigsMgr.setResidueCleanTime(context, System.currentTimeMillis());
            } else {
                GlobalConfigsMgr.setResidueCleanTime(context, 0);
            }
            beginClean();
        } else if (scanState == ScanState.STATE_CLEAN_FINISHED) {
            if (!hasResidue) {
                springRope.setVisibility(View.GONE);
                greatCircleView.resetCircle();
                // showScanResult moves the state back to STATE_SCAN_FINISHED, so the list can be
                // shown and cleaned again.
                showScanResult();
            } else {
                stopGreatCircle();
            }
        }
    }

    private void stopGreatCircle() {
        greatCircleView.finishCleanAnim();
    }



    /**
     * Puts the screen into scanning: it empties the progress arc, disables the button with the
     * scanning label, and shows the path lines and the spinning ring.
     */
    private void beginScan() {
        scanState = ScanState.STATE_SCANNING;
        trashCleanLayout.setIsScanFinished(false);
        greatCircleView.setProgressLength(0);//设置扫描进度
        greatCircleView.startScanAnim();//设置下大环的位置，起始地方
        cleanButton.setEnabled(false);//设置下部Button的扫描状态
        cleanButton.setText(R.string.trash_scanning);
        cleanButton.setVisibility(View.VISIBLE);
        scanningContentText.setVisibility(View.VISIBLE);
        scanningHeadText.setVisibility(View.VISIBLE);
        startRotateAnimation();//scanning的时候有个转的progressimage在logo的后面不停的转
    }

    /**
     * Fills the arc to 360 degrees and shows the final size, 0 when there is no view data. It sets
     * each group open or closed, and the list only appears after the scan ring has faded out.
     */
    private void showScanResult() {
        scanState = ScanState.STATE_SCAN_FINISHED;
        trashCleanLayout.setIsScanFinished(true);

        greatCircleView.setProgressLength(360);
        long trashSize = 0; // Avoid NullPointer
        if (trashViewData != null) {
            trashSize = trashViewData.getTotalSize();
        }
        updateBackgroundColor(trashSize);// 更新背景渐变色
        trashCleanLayout.setTipsSize(trashSize);
        greatCircleView.setTrashSize(trashSize);
        greatCircleView.invalidate();
        scanningContentText.setVisibility(View.GONE);//隐藏“cleanning...”
        scanningHeadText.setVisibility(View.GONE);//隐藏“cleanning...”
        expandableList.setClickable(true);
        if (dialog != null) {
            dialog.dismiss();
        }

        // Memory and system cache groups start collapsed; every other group is expanded.
        for (Map.Entry<String, Integer> entry : groupIndexMap.entrySet()) {
            String groupName = entry.getKey();
            int index = entry.getValue();
            if (groupName.equals(TrashMemGroup.class.getSimpleName())
                    || groupName.equals(TrashSysCacheGroup.class.getSimpleName())) {//内存加速和系统缓存默认关闭
                expandableList.collapseGroup(index);
            } else {
                expandableList.expandGroup(index);
            }
        }

        // Group 0 is then forced open, so a memory or cache group in first place still shows
        // expanded.
        if (!groupIndexMap.isEmpty() && !expandableList.isGroupExpanded(0)) {
            expandableList.expandGroup(0);
        }
        fadeOutScanRing(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation anim) {

            }

            @Override
            public void onAnimationEnd(Animation anim) {
                scanCircleLayout.setVisibility(View.GONE);
                listWrapper.setVisibility(View.VISIBLE);
                // The wrapper starts fully transparent so that animateListIn can fade it in
                // through its ratio.
                listWrapper.setAlpha(0);
                animateListIn();
            }

            @Override
            public void onAnimationRepeat(Animation anim) {

            }
        });
    }

    /**
     * Moves to STATE_CLEANING and starts the circle clean animation sized to pendingCleanSize at
     * speed 5; confirming the back dialog raises the speed to 360. The list rows play the exit
     * animation, and setFillAfter keeps them at its end state.
     */
    private void beginClean() {
        scanState = ScanState.STATE_CLEANING;

        trashCleanLayout.setIsCleaning(true);
        cleanButton.setEnabled(false);//设置下部Button的扫描状态
        cleanButton.setText(R.string.trash_cleanning);
        greatCircleView.setTrashSize(pendingCleanSize);//设置大环上面的垃圾的大小
        greatCircleView.setCleanSpeed(5);
        greatCircleView.startCleanAnim(circleListener);
        gradientView.animateToColor(BgColorGradientView.GradientColorType.ENDBLUES, 2000);

        expandableList.setLayoutAnimation(buildListExitAnimation());
        expandableList.startLayoutAnimation();
    }

    /**
     * Sets STATE_CLEAN_FINISHED, re-enables the button and records the cleaned size, all before
     * this method returns. The visuals follow as a chain: the circle text fades over 100 ms while
     * the mark scales in, then the mark plays its show animation, and 500 ms after that the bottom
     * text and mark shrink and fade upward over 400 ms. Another 400 ms later the result page
     * opens.
     */
    private void finishCleaning(){
        greatCircleView.setProgressLength(360);
        greatCircleView.postInvalidate();
        completeMarkView.setVisibility(View.VISIBLE);
        completeMarkView.setAlpha(1.0f);
        completeMarkView.setAnimationListener(new CompleteShowMarkView.AnimationListener() {
            @Override
            public void onShowEnd() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        animateViewScaleFade(bottomLayout, 400, 1, 0, 1, 0, 0, dpToPx(CleanerMainActivity.this, -50), new DecelerateInterpolator());
                        animateViewScaleFade(completeMarkView, 400, 1, 0, 1, 0, 0, dpToPx(CleanerMainActivity.this, -50), new DecelerateInterpolator());

                        completeMarkView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // The result is skipped when the activity is finishing within the
                                // 900 ms delay.
                                if (!Utils.isActivityFinishing(CleanerMainActivity.this)) {
                                    showResultOrPermissionGuide();
                                }
                            }
                        }, 400);
                    }
                }, 500);
            }

            @Override
            public void onHideEnd() {

            }
        });
        circleTextHelper.setTextVisible(false, 100, new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                DXAnimatorHelper.scaleAnim(100, 0, 1, completeMarkView, new LinearInterpolator());
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // A zero-duration repeat keeps the text hidden once the fade has ended.
                circleTextHelper.setTextVisible(false, 0, null);
                bottomLayout.setVisibility(View.VISIBLE);
                completeMarkView.startShowAnim();
                // The bottom text grows from 0.1 to full scale, from alpha 0.2 to 1, and drops
                // from 50 dp above into place; at density 2, dpToPx(-50) is -100 px.
                animateViewScaleFade(bottomLayout, 400, 0.1f, 1f, 0.2f, 1, dpToPx(CleanerMainActivity.this, -50),0, new DecelerateInterpolator());
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        completeMarkView.setVisibility(View.VISIBLE);
        // Set here, ahead of the deferred callbacks, so onCleanAnimEnd sees STATE_CLEAN_FINISHED
        // and does not finish a second time.
        scanState = ScanState.STATE_CLEAN_FINISHED;
        trashCleanLayout.setIsCleaning(false);

        cleanButton.setEnabled(true);//显示点击重新扫描
        cleanButton.setText(R.string.trash_scan_finish);
        scanningContentText.setVisibility(View.GONE);//显示如果cleanning…文字隐藏
        scanningHeadText.setVisibility(View.GONE);//显示如果cleanning…文字隐藏
        if (dialog != null) {
            dialog.dismiss();
        }

        recordCleanedSize(this, pendingCleanSize);
    }

    /**
     * 扫描过程中的progress回调
     * @param scannedPath 扫描的路径文字
     * @param progress progress
     * @param currentTotalSize 正在扫描中找到的累计的垃圾文件的大小
     */
    @Override
    public void onScanProgress(final String scannedPath, final int progress, final long currentTotalSize) {
        // Callbacks that arrive after scanning has ended, for example once stopScan has fired or
        // results are showing, are dropped.
        if (scanState != ScanState.STATE_SCANNING) {
            return;
        }

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(scannedPath)) {
                    scanningContentText.setText(getResources().getString(R.string.trash_scanning_path, scannedPath));
                }

                if (progress != lastProgress) {
                    // Converts percent to arc degrees with integer math: progress 25 gives 90
                    // degrees, and 33 gives 11880 / 100 = 118, truncated.
                    greatCircleView.setProgressLength(progress * 360 / 100);//扫描扫过的范围
                    lastProgress = progress;
                }

                // A size change updates the circle number, the tips size and the background color
                // together.
                if (currentTotalSize != lastScanSize) {
                    greatCircleView.setTrashSize(currentTotalSize);//更新扫描到的垃圾
                    greatCircleView.invalidate();
                    trashCleanLayout.setTipsSize(currentTotalSize);
                    updateBackgroundColor(currentTotalSize); // 更新背景渐变色
                    lastScanSize = currentTotalSize;
                }
            }
        });

        // Pauses the calling thread for 10 ms per callback, which spaces out the posts to the UI
        // thread.
        SystemClock.sleep(10);
    }

    private void updateBackgroundColor(long trashSize) {
        // The gradient view maps the size to a color type, which is applied at once, with no
        // animation, unlike animateToColor.
        gradientView.setColorType(gradientView.getColorType(trashSize));
    }

    @Override
    public void onTrashTypeCleaned(TrashType type, long cleanedSize) {

    }

    public void initViews() {
        // Runs from onQuickScanComplete. It shows the scan-result notification with the total
        // found and builds TrashViewData. With trash found it creates the adapter and shows the
        // list; with none, or no view data, it moves straight to the finished state and the result
        // page. UI work in both branches is posted through runOnUiThread.
        TrashesData trashesData = quickHandler.getTrashesData();
        DUCleanMasterNotificationManager.getInstance(getApplicationContext()).showNotification(getApplicationContext(), DUCleanMasterNotificationManager.TYPE_SCAN_RESULT, trashesData.getTotalSize());
        trashViewData = TrashViewData.from(trashesData);

        if (trashViewData != null && trashViewData.getTotalSize() > 0) {
            scanStartTime = 0;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Create Adapter
                    listAdapter = createAdapter(trashViewData.getGroups());//创建clean list的adapter
                    expandableList.setAdapter(listAdapter);
                    showScanResult();

                    cleanStartTime = System.currentTimeMillis();
                }
            });
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The screen becomes STATE_CLEAN_FINISHED without any clean. totalSize is
                    // still 0 here, so getTitleText reports that no trash was found.
                    scanState = ScanState.STATE_CLEAN_FINISHED;
                    scanCircleLayout.setVisibility(View.GONE);
                    cleanButton.setVisibility(View.GONE);
                    trashCleanLayout.setIsCleaning(false);
                    cleanButton.setEnabled(true);//显示点击重新扫描
                    scanningContentText.setVisibility(View.GONE);
                    scanningHeadText.setVisibility(View.GONE);
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    showResultOrPermissionGuide();
                }
            });
        }
    }

    /**
     * Shrinks the circle upward by half its height while the list slides up into place. Each frame
     * recomputes one top margin shared by the wrapper and the list, clamped so it never goes below
     * explansion_margin_top.
     */
    void animateListIn() {
        final int topMargin = listWrapperParams.topMargin;
        final int height = greatCircleView.getHeight();

        LogHelper.debug("cleaner_main", "init topMargin : " + listWrapperParams.topMargin);

        circleTextHelper.startShrinkAnim(350, 20);
        Animator animator = DXAnimatorHelper.shrinkExpansion(context, greatCircleView, 200L, null, -height / 2, 1, 0, new DXAnimatorHelper.ShrinkExplansionListener() {

            @Override
            public void onUpdate(float value) {
                // Example: topMargin 800 px, height 600 px and value 0.5 give ratio 0.5, deltaY
                // 300 and raw 500. At value 0, raw is 200, so with a 240 px dimension the margin
                // is clamped to 240.
                float ratio = 1 - value;
                int deltaY = (int) (height * ratio);
                float raw = topMargin - deltaY;
                int res = (int) (raw > getResources().getDimensionPixelSize(R.dimen.explansion_margin_top) ? raw : getResources().getDimensionPixelSize(R.dimen.explansion_margin_top));
                listWrapperParams.topMargin = res;
                listWrapper.setLayoutParams(listWrapperParams);
                listWrapper.setAlpha(ratio);


                listParams.topMargin = res;
                expandableList.setLayoutParams(listParams);
                trashCleanLayout.adjustListParams(listParams, false);
            }

            @Override
            public void onEnd() {
                expandableList.setVisibility(View.VISIBLE);
                listWrapper.setVisibility(View.GONE);
            }
        });

        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // The button is not clickable while it moves. At the end it becomes the blue clean
                // button and slides in from below.
                cleanButton.setClickable(false);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                cleanButton.setClickable(true);
                cleanButton.setEnabled(true);
                cleanButton.setText(R.string.cleanmaster_notification_button);
                cleanButton.setBackgroundResource(R.drawable.trash_clean_btn_blue);
                trashCleanLayout.setIsScanFinished(true);
                slideButtonIn();
            }
        });
    }

    /**
     * Converts dp to px using the display density and truncates the result: 60 dp at density 2.75
     * gives 165 px. Negative dp give negative px.
     */
    static int dpToPx(Context context, float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /**
     * Reverses animateListIn. It expands the header over 1000 ms, from 0 when the layout is shrunk
     * and from 1 otherwise, pushing the list down from its saved margin up to
     * trash_clean_list_margintop. At the end the list is rebuilt from the remaining items and kept
     * hidden while its wrapper fades out over 200 ms.
     */
    private void animateListOut() {
        trashCleanLayout.adjustListParams(null, true);
        final float from = trashCleanLayout.isShrunk() ? 0 : 1;
        final int height = greatCircleView.getHeight();
        if (expandableList.getVisibility() == View.VISIBLE) {//展开过程中，我们点击清理，可能还没有展开完，点击后，就直接从现有状态设置margin
            savedListTopMargin = listParams.topMargin;
        }
        Animator animator = DXAnimatorHelper.shrinkExpansion(context, trashHeaderLayout, 1000, null, 0, from, 1, new DXAnimatorHelper.ShrinkExplansionListener() {

            @Override
            public void onUpdate(float value) {
                if (expandableList.getVisibility() == View.VISIBLE) {
                    // Example: from 0, value 0.5 and height 600 give deltaY 300; a saved margin of
                    // 240 makes raw 540, which is capped at the dimension if that is smaller.
                    int deltaY = (int) ((value - from) * height);
                    float raw = savedListTopMargin + deltaY;
                    int res = (int) (raw < getResources().getDimensionPixelSize(R.dimen.trash_clean_list_margintop) ? raw : getResources().getDimensionPixelSize(R.dimen.trash_clean_list_margintop));
                    listParams.topMargin = res;
                    expandableList.setLayoutParams(listParams);


                    listWrapperParams.topMargin = res;
                    listWrapper.setLayoutParams(listWrapperParams);
                }
            }

            @Override
            public void onEnd() {
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

                // Rebuilt before the list is hidden, so a later return to the scan result shows
                // only the items that were not cleaned.
                rebuildTrashList();

                trashCleanLayout.setIsShrink(false);
                expandableList.setVisibility(View.GONE);
                listWrapper.setVisibility(View.VISIBLE);


                ValueAnimator alphaAnimator =ObjectAnimator.ofFloat(listWrapper, "alpha", 1, 0);
                alphaAnimator.setDuration(200);
                alphaAnimator.start();
                cleanButton.setClickable(true);
            }
        });
    }

    /**
     * Removes cleaned items from the handler's data, then rebuilds the view data and adapter from
     * what remains. With no handler, meaning no full scan has run, it returns without changes.
     */
    private void rebuildTrashList() {
        if (quickHandler == null) {
            return;
        }
        TrashesData trashesData = quickHandler.getTrashesData();
        trashesData.removeCleanedItems();
        trashViewData = TrashViewData.from(trashesData);
        if (trashViewData != null) {
            // Create Adapter
            listAdapter = createAdapter(trashViewData.getGroups());
            expandableList.setAdapter(listAdapter);
        }
    }

    /**
     * Records each group's position under its simple class name before creating the adapter. If
     * two groups share a class, only the later index is kept.
     */
    protected TrashCleanListAdapter createAdapter(List<TrashGroup> groupViewList) {
        groupIndexMap.clear();
        for (int i=0; i<groupViewList.size(); ++i) {
            groupIndexMap.put(groupViewList.get(i).getClass().getSimpleName(), i);
        }

        return new TrashCleanListAdapter(context, groupViewList, this, this, expandableList);
    }

    @Override
    public void onQuickScanComplete() {
        initViews();
    }

    /**
     * Toggles the group directly and turns its arrow to 0 or 180 degrees. Returning true stops the
     * list's own toggle, so the group does not flip twice.
     */
    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        ImageView imageView = v.findViewById(R.id.expand_image);
        if (expandableList.isGroupExpanded(groupPosition)) {//已经展开就收起来
            if (imageView != null) {
                imageView.setRotation(0);
            }
            expandableList.collapseGroup(groupPosition);
        } else {
            expandableList.expandGroup(groupPosition);
            if (imageView != null) {
                imageView.setRotation(180);
            }
        }

        return true;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        // Details open in any state except scanning and cleaning, including a null state. The
        // method returns false either way.
        boolean allowClick = scanState != ScanState.STATE_SCANNING && scanState != ScanState.STATE_CLEANING;

        if (!allowClick) {
            return false;
        }

        TrashGroup trashGroup = ((TrashCleanListAdapter) parent.getExpandableListAdapter()).getGroups().get(groupPosition);
        TrashViewItem trashViewItem = trashGroup.getItems().get(childPosition);
        showItemDetailDialog(trashViewItem);

        return false;
    }

    /**
     * Builds a fresh dialog on each tap, separate from the dialog field, for three kinds of item:
     * APK files, uninstall residue and app cache items. Any other kind builds the dialog but never
     * shows it. The date line is the file's last-modified time as yyyy-MM-dd; a missing file
     * reports 0, which formats as the epoch.
     */
    private void showItemDetailDialog(TrashViewItem trashViewItem) {
        CommonDialog dialog = new CommonDialog(context);
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.common_dialog_message, null);
        dialog.setContentView(view);
        TextView message = view.findViewById(R.id.message);
        TextView path = view.findViewById(R.id.message_path);
        TextView size = view.findViewById(R.id.message_size);
        TextView time = view.findViewById(R.id.message_time);
        File file;
        if (trashViewItem instanceof TrashApkGroup.ApkTrash) {
            TrashApkGroup.ApkTrash apkTrash = (TrashApkGroup.ApkTrash) trashViewItem;
            dialog.setTitle(R.string.useless_apk_trash_item);
            message.setText(Html.fromHtml(getString(R.string.trash_clean_apk_dialog_message, apkTrash.getAppName())));
            path.setText(Html.fromHtml(getString(R.string.trash_clean_path, apkTrash.apkItem.filePath)));
            size.setText(Html.fromHtml(getString(R.string.trash_clean_size, StringUtils.formatSize(apkTrash.trashItem.size))));
            file = new File(apkTrash.apkItem.filePath);
            time.setText(Html.fromHtml(getString(R.string.trash_clean_date, new SimpleDateFormat("yyyy-MM-dd").format(new Date(file.lastModified())))));
            dialog.show();
        } else if (trashViewItem instanceof TrashResidualGroup.AppResTrashItem) {
            TrashResidualGroup.AppResTrashItem appResTrashItem = (TrashResidualGroup.AppResTrashItem) trashViewItem;

            dialog.setTitle(R.string.residual_uninstall_trash_item);
            message.setText(Html.fromHtml(context.getString(R.string.trash_clean_app_residual_dialog_message,appResTrashItem.getAppName())));
            size.setText(Html.fromHtml(getString(R.string.trash_clean_size, StringUtils.formatSize(appResTrashItem.getSize()))));
            path.setText(Html.fromHtml(getString(R.string.trash_clean_path, appResTrashItem.trashItem.filePath)));
            file = new File(appResTrashItem.trashItem.filePath);
            time.setText(Html.fromHtml(getString(R.string.trash_clean_date, new SimpleDateFormat("yyyy-MM-dd").format(new Date(file.lastModified())))));

            dialog.show();
        } else if (trashViewItem instanceof TrashViewItemSingle){
            TrashItem item = ((TrashViewItemSingle) trashViewItem).trashItem;
            // Only app trash files that are AppTrashItem instances have a detail view; other
            // single items show nothing.
            if (item.trashType == TrashType.APP_TRASH_FILE) {
                if (item instanceof AppTrashItem) {
                    AppTrashItem appTrashItem = (AppTrashItem) item;
                    dialog.setTitle(R.string.cache_trash_item);
                    message.setText(Html.fromHtml(getString(R.string.trash_clean_app_cache_dialog_content, appTrashItem.appName, appTrashItem.cacheDesc)));
                    size.setText(Html.fromHtml(getString(R.string.trash_clean_size, StringUtils.formatSize(appTrashItem.size))));
                    path.setText(Html.fromHtml(getString(R.string.trash_clean_path, appTrashItem.filePath)));
                    file = new File(appTrashItem.filePath);
                    time.setText(Html.fromHtml(getString(R.string.trash_clean_date, new SimpleDateFormat("yyyy-MM-dd").format(new Date(file.lastModified())))));

                    dialog.show();
                }
            }
        }
    }


    @Override
    public void updateCleanButton() {
        if (scanState != ScanState.STATE_SCANNING) {
            long totalSize = 0;
            if (trashViewData != null) {
                totalSize = trashViewData.getTotalSize();
            }
            long oneSelectSize = 0;
            if (trashViewData != null) {
                oneSelectSize = trashViewData.getSelectedSize();
            }
            boolean selectedOne = oneSelectSize > 0;
            String selectStr = StringUtils.formatSize(oneSelectSize);

            trashCleanLayout.setTipsSize(totalSize);
            greatCircleView.setTrashSize(totalSize);
            greatCircleView.invalidate();
            cleanButton.setText(getString(R.string.trash_clean_oneshot, selectedOne ? selectStr : ""));
            cleanButton.setEnabled(selectedOne);
        }
    }


    @Override
    public void onBackPressed() {
        boolean allowClick = scanState == ScanState.STATE_SCANNING || scanState == ScanState.STATE_CLEANING;
        if (!allowClick) {
            goToFirstPage();
            return;
        }

        // The dialog is built once and reused; its title and message follow the current state.
        if (dialog == null) {
            dialog = new CommonDialog(context);

            dialog.setIconRes(R.drawable.common_residua);
            dialog.setPositiveButton(0, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }

                    if (scanState == ScanState.STATE_CLEANING) { // 清理被暂停
                        greatCircleView.setCleanSpeed(360);//让大环快速的转
                        finishCleaning();
                    } else if (scanState == ScanState.STATE_SCANNING && quickHandler != null) { // 扫描被暂停
                        quickHandler.stopScan(true);
                    }
                }
            });
            // The negative button has no action beyond what CommonDialog does by default.
            dialog.setNegativeButton(0, null);
        }
        String title = "";
        String message = "";
        if (scanState == ScanState.STATE_CLEANING) {
            title = getString(R.string.trash_clean_stopped_dialog_title);
            message = getString(R.string.trash_clean_stopped_dialog_content);
        } else if (scanState == ScanState.STATE_SCANNING) {
            title = getString(R.string.trash_scan_stopped_dialog_title);
            message = getString(R.string.trash_scan_stopped_dialog_content);
        }
        dialog.setTitleText(title);
        dialog.setMessage(message);

        if (scanState == ScanState.STATE_SCANNING
                || scanState == ScanState.STATE_CLEANING) {
            if (dialog != null) {
                dialog.show();
            }
        }
    }

    /**
     * Starts the first page and finishes this one, so back never returns to this screen.
     */
    private void goToFirstPage() {
        Intent intent = new Intent(this, FirstPageActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Adds to the stored running total: 300 MB stored plus 50 MB cleaned stores 350 MB. The bottom
     * text is refreshed first from pendingCleanSize.
     */
    private void recordCleanedSize(Context context, long cleanedSize){
        updateCircleText();// 更新结果停留页面中间部分cleaned多少垃圾的值
        long alreadyCleanedSize = GlobalConfigsMgr.getCleanedSize(context);
        GlobalConfigsMgr.setCleanedSize(context, alreadyCleanedSize + cleanedSize);
    }
    @Override
    public void onNewIntent(Intent intent) {
        // A source already above 0 is kept; only an unset source takes the new intent's extra.
        super.onNewIntent(intent);

        if (intent != null) {
            if (launchSource <= 0) {
                launchSource = intent.getIntExtra(DUCleanMasterNotificationManager.EXTRA_FROM, 0);
            }
        }

        if (launchSource == DUCleanMasterNotificationManager.FROM_NOTIFICATION || launchSource == 4) {
            DUCleanMasterNotificationManager.getInstance(DCApp.getInstance()).cancelNotification();
        }
    }

    @Override
    public void onDestroy() {
        // Dismisses the dialog if it is showing, drops the reference, and destroys the second ad
        // controller.
        super.onDestroy();

        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = null;
        }

        CleanProcedure2AdControler.getInstance().destroy();
    }

    @Override
    public void prepareResultContent() {

        long remainingSize = totalSize - pendingCleanSize;
        GlobalConfigsMgr.setRemainingTrashSize(DCApp.getInstance(), remainingSize);
    }
    /**
     * The bottom text always gets the no-need label. Size and unit come from splitSize of
     * pendingCleanSize, and only when trash was found.
     */
    protected void updateCircleText(){
        String noNeedText = getString(R.string.circle_view_no_need_cleaned);//no Need cleaned
        bottomTextHelper.setCleanedText(noNeedText);
        if (totalSize > 0){
            String[] results = StringUtils.splitSize(pendingCleanSize);

            //显示形式为"0KB"需要隐藏数字和单位间的空格，所以返回的sizeText数组第二项为单位
            String cleanSizeStr = results[0];
            String cleanSizeUnit = results[1];
            bottomTextHelper.setSizeText(cleanSizeStr);
            bottomTextHelper.setUnitText(cleanSizeUnit);
        }
    }
    @Override
    public String getTitleText() {
        if (totalSize > 0) {
            return getString(R.string.circle_view_no_need_cleaned);
        }
        return getString(R.string.scan_end_no_trash);
    }

    @Override
    public String getCleanedSize() {
        if (totalSize > 0) {
            return StringUtils.splitSize(pendingCleanSize)[0];
        }
        return "0";
    }

    @Override
    public String getSizeUnit() {
        return StringUtils.splitSize(pendingCleanSize)[1];
    }

    @Override
    public void startResultAnimation() {
        trashCleanLayout.setVisibility(View.GONE);
    }


    @Override
    public void onResultPrepared() {
        ResultCardConfig.setHasResidue(hasResidue);
    }

    @Override
    public void onResultCardShown() {

    }
    /**
     * Runs scale X and Y, alpha and translationY from their start to end values together, with one
     * duration and interpolator. For example, (1, 0, 1, 0, 0, -50 dp) shrinks and fades a view
     * while lifting it 50 dp.
     */
    private void animateViewScaleFade(View target, int duration, float scaleFrom, float scaleTo, float alphaFrom, float alphaTo,
                                      final float translateYFrom, final float translateYTo, Interpolator interpolator) {
        ValueAnimator scaleX = ObjectAnimator.ofFloat(target, "scaleX", scaleFrom, scaleTo);
        scaleX.setDuration(duration);
        scaleX.setInterpolator(interpolator);

        ValueAnimator scaleY = ObjectAnimator.ofFloat(target, "scaleY", scaleFrom, scaleTo);
        scaleY.setDuration(duration);
        scaleY.setInterpolator(interpolator);

        ValueAnimator alpha = ObjectAnimator.ofFloat(target, "alpha", alphaFrom, alphaTo);
        alpha.setDuration(duration);
        alpha.setInterpolator(interpolator);

        ValueAnimator translate = ObjectAnimator.ofFloat(target, "translationY", translateYFrom, translateYTo);
        translate.setDuration(duration);
        translate.setInterpolator(interpolator);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(scaleX, scaleY, alpha, translate);
        animatorSet.start();
    }
    /**
     * A 400 ms fade-in applied to each row, started in list order.
     */
    private LayoutAnimationController buildListEnterAnimation() {
        AnimationSet set = new AnimationSet(true);

        Animation animation = new AlphaAnimation(0.f, 1.f);
        animation.setDuration(400);
        set.addAnimation(animation);

        LayoutAnimationController controller = new LayoutAnimationController(set);
        controller.setOrder(LayoutAnimationController.ORDER_NORMAL);
        return controller;
    }

    /**
     * setFillAfter keeps each row in the final state of the exit animation instead of snapping
     * back.
     */
    private LayoutAnimationController buildListExitAnimation() {
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.trashitem_out_anim);
        animation.setFillAfter(true);
        LayoutAnimationController controller = new LayoutAnimationController(animation);
        controller.setOrder(LayoutAnimationController.ORDER_NORMAL);
        return controller;
    }
    /**
     * Turns the ring once every 1100 ms about its own centre, forever, at constant speed.
     */
    private void startRotateAnimation() {
        Animation animation = new RotateAnimation(0, 360,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(1100);
        animation.setInterpolator(new LinearInterpolator());
        animation.setRepeatMode(Animation.RESTART);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setFillAfter(true);
        scanRingImage.startAnimation(animation);//把扫描的时候的不停的转的大圈设置成不停的转动
    }
    private void slideButtonIn() {
        // The button rises 60 dp into place over 300 ms.
        int distance = dpToPx(this, 60);
        Animation animation = new TranslateAnimation(0, 0, distance, 0);
        animation.setDuration(300);
        cleanButton.startAnimation(animation);
    }
    /**
     * The ring's alpha goes to 0 through a property animator and stays there. The layout fade is a
     * view animation without fill-after, so the layout returns to full alpha unless the listener
     * hides it, as showScanResult does.
     */
    private void fadeOutScanRing(Animation.AnimationListener listener) {
        Animation animation = new AlphaAnimation(1.0f, 0.f);
        animation.setDuration(600);
        animation.setFillAfter(false);
        animation.setAnimationListener(listener);

        scanRingImage.animate().alpha(0).setDuration(600).start();
        scanCircleLayout.startAnimation(animation);
    }
}
