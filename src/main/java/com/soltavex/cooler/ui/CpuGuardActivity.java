/*
 * Runs the CPU cooling screen: on open it either goes straight to the finish screen when the stats
 * manager reports cool state 4, or plays a scan animation while ScanMgr checks the temperature and
 * lists apps. The animation end and the app-scan callback both call showResultPage, which goes on
 * only at the second call, then swaps the scan view for the result layout, fills the adapter and
 * animates the temperature. The bottom button may first show a fullscreen ad; then finishCleanup
 * trims the list to checked apps, animates it out, and gotoFinishPage hands those apps to
 * statsMgr.killProcesses and opens the finish activity. Navigation asked for while paused is held
 * in flags that onResume replays.
 */
package com.soltavex.cooler.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cleaner.booster.master.R;
import com.duapps.resultcard.EntranceType;
import com.duapps.resultcard.ui.CardDataHelper;
import com.soltavex.ad.controller.CleanProcedure1AdControler;
import com.soltavex.ad.controller.CleanProcedure2AdControler;
import com.soltavex.cleanmaster.DCApp;
import com.soltavex.cleanmaster.FirstPageActivity;
import com.soltavex.cleanmaster.base.BaseActivity;
import com.soltavex.cleanmaster.card.animator.DXAnimationListenerAdapter;
import com.soltavex.cleanmaster.utils.DXAnimatorHelper;
import com.soltavex.cleanmaster.utils.LogHelper;
import com.soltavex.cooler.CpuStatsMgr;
import com.soltavex.cooler.ScanMgr;
import com.soltavex.cooler.utils.DXAnimationUtils;
import com.soltavex.cooler.utils.GlobalConfig;
import com.soltavex.cooler.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import omni.cleaner.ad.AdStatsReportHelper;
import omni.cleaner.ad.controller.base.FullscreenFeedAdController;

/**
 * Activity显示正在扫描的CPU降温的具体信息
 */
public class CpuGuardActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

    private LinearLayout scanViewContent;
    private CpuGuardSlideLayout slideLayout;
    private View scanText;
    private TextView titleText;
    private ImageView backImage;
    private View mainAndMoreBtn;
    private ListView listView;
    private View bottomContent;
    private TextView actionButton;
    private TextView tempText;
    private TextView tempUnitText;
    private TextView tempDesText;
    private CpuGuardChangeBgView changeBgView;
    private ImageView topBgImage;

    private CpuGuardAdapter adapter;

    private CpuStatsMgr statsMgr;
    /**
     * Set in onPause and cleared in onResume; gotoFinishPage and showResultPage check it and defer
     * navigation while it is true.
     */
    private boolean paused;
    /**
     * Set when gotoFinishPage runs while paused; onResume then calls gotoFinishPage again and
     * clears it.
     */
    private boolean pendingFinish = false;
    /**
     * Set when the scan finds no apps while the activity is paused; onResume then opens the finish
     * page with state 34.
     */
    private boolean pendingFinishPage = false;
    //默认不显示红色
    private boolean isNormal = true;
    //扫描动画和扫描结果都返回后才显示结果页
    private boolean firstResultDone = false;
    //Activity是否已销毁
    private boolean destroyed = false;
    //应用扫描结果
    private List<CpuStatsMgr.AppCpuData> appCpuList = new ArrayList<>();
    //是否在清理中，防止多次点击
    private AtomicBoolean cleaning = new AtomicBoolean(false);
    //是否在扫描
    private boolean scanning = true;

    //界面显示的温度值
    private int tempCode = -1;
    //设置界面状态改变后，需要刷新温度的单位
    private boolean lastConfigState;

    /**
     * Opens this screen from any context and reports a "show" event tagged with the given
     * entrance.
     */
    public static void start(@NonNull Context context, @NonNull String entrance) {
        Intent intent = new Intent(context, CpuGuardActivity.class);
        // A context that is not an Activity has no task to join, so Android needs
        // FLAG_ACTIVITY_NEW_TASK to start the activity from it.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        // Reported right after startActivity returns, whether or not the new screen has been drawn
        // yet.
        reportShow(entrance);
    }

    /**
     * Builds a map of action, source and page position and sends it as a "function_report" event
     * through the app-wide report helper.
     */
    private static void reportShow(String entrance) {
        HashMap<String, String> values = new HashMap<>();
        values.put("action", "show");
        values.put("source", entrance);
        values.put("position", "position_page_cpu_cooler");
        AdStatsReportHelper.getInstance(DCApp.getInstance()).report("function_report", values);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The first fullscreen ad is set up before super.onCreate and before the layout is
        // inflated.
        showFirstAd();

        super.onCreate(savedInstanceState);
        setContentView(R.layout.cpu_guard_activity);

        statsMgr = CpuStatsMgr.getInstance();

        //设置所有的view
        bindViews();

        //设置ListView的Adapter
        adapter = new CpuGuardAdapter(this, new ArrayList<CpuStatsMgr.AppCpuData>());

        listView.setAdapter(adapter);
        listView.setVerticalFadingEdgeEnabled(true);
        listView.setFadingEdgeLength((int) getResources().getDimension(R.dimen.list_fading_edge));
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);

        /**
         * 监听数据变化
         */
        adapter.setDataChangedListener(new CpuGuardAdapter.DataChangedListener() {
            @Override
            public void onDataChanged() {
                // The adapter calls back on every checkbox or row toggle, so the count is rebuilt
                // from the full list each time.
                updateButtonState(countSelected());
            }
        });

        // openFinishPage also calls finish(), so on this path the scan view and scan are never
        // started.
        if (statsMgr.getCoolState() == 4) {
            //如果处于降温状态,显示冷却后页面
            openFinishPage(33);
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        } else {
            //否则显示扫描动画
            final CoolDownScanView scanView =
                    new CoolDownScanView(getApplicationContext(), null);
            scanViewContent.addView(scanView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));

            // Posting defers the animation and the scan until the view has been added and the UI
            // thread reaches this runnable.
            scanView.post(new Runnable() {
                @Override
                public void run() {
                    //动画扫描开始
                    scanView.startScanAnimation(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            // This is one of the two calls showResultPage waits for; the other
                            // comes from onAppsScanned.
                            showResultPage();
                        }
                    });

                    // onTempChecked sets isNormal, which showResultPage later uses for colours,
                    // the adapter and the finish-page extra.
                    ScanMgr.startScan(new ScanMgr.ScanCallBack() {
                        @Override
                        public void onTempChecked(boolean isNormal) {
                            //检查温度结果
                            scanView.setNormal(isNormal);
                            CpuGuardActivity.this.isNormal = isNormal;
                        }

                        @Override
                        public void onAppsScanned(List<CpuStatsMgr.AppCpuData> appCpuDataList) {
                            //检查应用结果
                            CpuGuardActivity.this.appCpuList = appCpuDataList;
                            showResultPage();
                        }
                    });
                }
            });
        }

        CardDataHelper.prepare(DCApp.getInstance(), EntranceType.OUTER_FUNC);
    }

    /**
     * Only sets up the ad when the controller allows it; the listener is null, so dismissing this
     * ad triggers nothing in this activity.
     */
    private void showFirstAd() {
        //显示第一个全屏广告
        CleanProcedure1AdControler controler = CleanProcedure1AdControler.getInstance();
        if (controler.canShowAd()) {
            controler.setAdListener(null);
            controler.init(this, "position_cpu_cool");
        }
    }

    /**
     * 返回选中的item数目
     */
    private int countSelected() {
        List<CpuStatsMgr.AppCpuData> list = adapter.getItems();
        // An empty list returns 0, which disables and dims the bottom button.
        if (list.isEmpty()) {
            return 0;
        }
        int selectNum = 0;
        for (CpuStatsMgr.AppCpuData item : list) {
            if (item.checked) {
                selectNum++;
            }
        }
        return selectNum;
    }

    /**
     * Finishes the scan phase once both the animation and the app list are done, by leaving for
     * the finish page or by switching to the result list.
     */
    private void showResultPage() {
        // Example: if the animation ends first, that call only sets the flag and returns; the
        // later onAppsScanned call then runs the rest, and the opposite order works the same way.
        if (!firstResultDone) {
            //扫描动画和扫描结果都返回后才继续
            firstResultDone = true;
            return;
        }

        if (!destroyed) {
            //扫描完成，关闭
            if (GlobalConfig.isFirstScan()) {
                GlobalConfig.setFirstScan(false);
            }
        }

        // An empty list means nothing to cool, so when the screen is visible the finish page opens
        // with state 34 and the method returns.
        if (appCpuList.isEmpty()) {
            //没有需要处理的应用,显示冷却后页面
            if (!paused) {
                openFinishPage(34);
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                pendingFinishPage = false;
                return;
            } else {
                // While paused no return happens here, so the method goes on to play the switch
                // animation too, and onResume opens the finish page later.
                pendingFinishPage = true;
            }
        }

        // Fades from the scan container to the result layout over 300 ms; the start and end
        // callbacks below run in that order.
        DXAnimationUtils.switchViews(scanViewContent, slideLayout, 300L, new DXAnimationListenerAdapter() {

            @Override
            public void onAnimationStart(Animation animation) {
                //开始的时候显示slideLayout
                slideLayout.setVisibility(View.VISIBLE);

                //隐藏扫描的文字
                scanText.setVisibility(View.INVISIBLE);

                //顶部背景颜色的渐变效果
                CpuGuardChangeBgView.GradientColorType type = isNormal ?
                        CpuGuardChangeBgView.GradientColorType.BLUE :
                        CpuGuardChangeBgView.GradientColorType.RED;
                // The gradient runs for the same 300 ms as the view switch.
                changeBgView.startGradient(type, 300L);

                //顶部背景图片
                Drawable d = isNormal ?
                        getResources().getDrawable(R.drawable.cpu_guard_top_bg_normal) :
                        getResources().getDrawable(R.drawable.cpu_guard_top_bg_abnormal);
                topBgImage.setImageDrawable(d);
                Animation topBgAnimation = AnimationUtils.loadAnimation(CpuGuardActivity.this,
                        R.anim.cpu_guard_top_bg_img_alpha);
                topBgImage.startAnimation(topBgAnimation);

                //修改按钮的文字
                actionButton.setText(getResources().getString(R.string.cpu_guard_dialog_right_btn));

                //修改按钮的背景
                bottomContent.setBackgroundDrawable(isNormal ?
                        getResources().getDrawable(R.drawable.bl_big_btn_bg) :
                        getResources().getDrawable(R.drawable.bl_big_btn_abnormal_bg));

                if (adapter != null) {
                    // setNormal is called before setItems runs in onAnimationEnd, so every row is
                    // bound with the checkbox drawable for the right state.
                    adapter.setNormal(isNormal);
                }
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                //显示顶部按钮并恢复标题栏颜色
                mainAndMoreBtn.setVisibility(View.VISIBLE);
                // Removes the dark tint that bindViews put on the back arrow during the scan.
                backImage.setImageTintList(null);
                titleText.setTextColor(Color.WHITE);

                //删除掉动画扫描的Layout
                scanViewContent.removeAllViews();
                scanViewContent.setVisibility(View.GONE);
                // The container is emptied, hidden and dropped, so the scan view can be released
                // once the switch is done.
                scanViewContent = null;

                scanning = false;
                // The adapter copies these entries into its own list, so later changes to
                // appCpuList do not reach it.
                adapter.setItems(appCpuList);

                //有的时候直接显示为0度
                tempCode = statsMgr.getTempCode(isNormal);
                lastConfigState = GlobalConfig.isCelsius();
                // Index 0 holds the number as text and must parse as a Double below; index 1 holds
                // the unit.
                final String[] tempStrings = StringUtils.formatTemperature(tempCode);

                //设置温度的动画
                final Double temperature = Double.valueOf(tempStrings[0]);
                // When the parsed value is 0 or below, the text, unit, description and bar stay as
                // they are in the layout.
                if (temperature > 0) {
                    LogHelper.debug("CpuGuardActivity", "isNormal == %s, temp at temperature curve (has deal) == %s",
                            isNormal, temperature);
                    ValueAnimator temperatureAnimator = ValueAnimator.ofFloat(0, 1);
                    temperatureAnimator.setDuration(1200);
                    temperatureAnimator.setInterpolator(new DecelerateInterpolator());
                    temperatureAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            float f = (Float) animation.getAnimatedValue();
                            // The value counts up from 0 to the target in tenths, rounded down;
                            // example: target 45.6 at f = 0.5 gives floor(228.0) / 10 = 22.8, and
                            // f = 1 shows 45.6.
                            Double currTemp = Math.floor(temperature * f * 10) / 10;
                            tempText.setText(String.valueOf(currTemp));
                        }
                    });
                    temperatureAnimator.start();

                    tempUnitText.setVisibility(View.VISIBLE);
                    tempUnitText.setText(tempStrings[1]);
                    if (isNormal) {
                        tempDesText.setText(CpuGuardActivity.this.getString(
                                R.string.cpu_guard_temp_normal_des));
                    } else {
                        tempDesText.setText(CpuGuardActivity.this.getString(
                                R.string.cpu_guard_temp_abnormal_des));
                    }

                    //修改底部蓝色文字提示框的内容
                    TextView barText = findViewById(R.id.cpu_guard_temp_text_bar);

                    int textRes = isNormal ? R.string.cpu_guard_temp_text :
                            R.string.cpu_guard_temp_abnormal_text;
                    // The chosen string gets the number and then the unit as its two format
                    // arguments.
                    String barTextString = String.format(getResources().getString(
                            textRes), tempStrings[0], tempStrings[1]);

                    barText.setText(barTextString);
                }
            }
        });
    }

    /**
     * Looks up every view once, wires the back arrow and bottom button, and tints the title bar
     * dark for the scan phase.
     */
    private void bindViews() {
        slideLayout = findViewById(R.id.cpu_all_content);
        scanViewContent = findViewById(R.id.scan_view_content);
        scanText = findViewById(R.id.cpu_scan_text);

        titleText = findViewById(R.id.main_title);
        mainAndMoreBtn = findViewById(R.id.main_and_more_btn);

        listView = findViewById(R.id.cpu_list);
        listView.setOnItemLongClickListener(this);

        //底部按钮设置
        bottomContent = findViewById(R.id.cpu_bottom_content);
        bottomContent.setOnClickListener(this);
        actionButton = findViewById(R.id.cpu_action_btn);

        //中间温度的设置
        tempText = findViewById(R.id.cpu_temp);
        tempUnitText = findViewById(R.id.cpu_temp_unit);
        tempDesText = findViewById(R.id.cpu_temp_des);

        //顶部背景渐变效果
        changeBgView = findViewById(R.id.change_to_cpu_guard_page_bg);

        //顶部背景
        topBgImage = findViewById(R.id.cpu_guard_top_bg);

        backImage = findViewById(R.id.iv_back);
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goToHome();
            }
        });
        // Dark tint and title colour stay until the result switch resets them to none and white.
        ColorStateList csl = ColorStateList.valueOf(Color.parseColor("#222222"));
        backImage.setImageTintList(csl);
        titleText.setTextColor(Color.parseColor("#222222"));
    }

    @Override
    public void onResume() {
        super.onResume();
        paused = false;

        //如果已经在onPause中设置为finish，在onResume中调用finish
        if (pendingFinish) {
            gotoFinishPage();
            pendingFinish = false;
        }

        if (pendingFinishPage) {
            openFinishPage(34);
            pendingFinishPage = false;
        }

        //设置界面状态改变后，需要刷新温度的单位
        if (tempCode != -1 && lastConfigState != GlobalConfig.isCelsius()) {
            lastConfigState = GlobalConfig.isCelsius();
            String[] tempStrings = StringUtils.formatTemperature(tempCode);
            // Sets the final value at once, with no count-up animation.
            tempText.setText(tempStrings[0]);
            tempUnitText.setText(tempStrings[1]);

            //修改底部蓝色文字提示框的内容
            TextView barText = findViewById(R.id.cpu_guard_temp_text_bar);

            int textRes = isNormal ? R.string.cpu_guard_temp_text :
                    R.string.cpu_guard_temp_abnormal_text;
            String barTextString = String.format(getResources().getString(
                    textRes), tempStrings[0], tempStrings[1]);

            barText.setText(barTextString);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        paused = true;
    }

    /**
     * When an ad can be shown, cleanup waits for the ad to be dismissed; otherwise it runs at
     * once.
     */
    private void onCleanButtonClick() {
        CleanProcedure2AdControler controler = CleanProcedure2AdControler.getInstance();
        if (controler.canShowAd()) {
            controler.setAdListener(fullscreenListener);
            controler.init(this, "position_cpu_cool");
        } else {
            finishCleanup();
        }
    }

    /**
     * Only a dismissed ad continues the flow; show and click events are ignored.
     */
    private FullscreenFeedAdController.FullscreenAdListener fullscreenListener = new FullscreenFeedAdController.FullscreenAdListener() {
        @Override
        public void onAdShow() {

        }

        @Override
        public void onAdClicked() {

        }

        @Override
        public void onAdDismiss() {
            finishCleanup();
        }
    };

    @Override
    public void onClick(View v) {
        // Only the bottom button is wired to this listener, and updateButtonState disables it
        // while no app is checked.
        if (v == bottomContent) {
            onCleanButtonClick();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        return false;
    }


    /**
     * Starts the cooling step: clears the pending cool-down flag, hides the button, animates the
     * list out and may record the time of an abnormal cool.
     */
    private void finishCleanup() {
        // getAndSet lets only the first call through, even when the ad callback and a tap both
        // arrive; nothing in this class sets the flag back to false.
        boolean wasCleaning = cleaning.getAndSet(true);
        if (wasCleaning) {
            return;
        }
        if (GlobalConfig.isCoolDownPending()) {
            GlobalConfig.setCoolDownPending(false);
        }

        bottomContent.setVisibility(View.GONE);
        animateListOut();

        long now = System.currentTimeMillis();
        // Example: last time 1,000, interval 600 and now 1,700 give 700 >= 600, so now is saved,
        // but only when the temperature was not normal.
        if ((now - GlobalConfig.getLastAbnormalCoolTime()) >= GlobalConfig.getAbnormalCoolInterval() && !isNormal) {
            GlobalConfig.setLastAbnormalCoolTime(now);
        }
    }

    private void animateListOut() {
        // The checked items are read before the list is replaced, so the list then shows only the
        // apps that will be handled.
        List<CpuStatsMgr.AppCpuData> list = adapter.getSelectedItems();
        adapter.setItems(list); //only show selected items

        // After a 300 ms delay the list plays a 100 ms exit animation, and gotoFinishPage runs
        // when that ends.
        listView.postDelayed(new Runnable() {
            @Override
            public void run() {
                DXAnimatorHelper.playExitAnimation(listView, 100L, new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        gotoFinishPage();
                    }
                });
            }
        }, 300);
    }

    /**
     * Saves the cool time, opens the finish page with state 35 and hands the checked apps to
     * killProcesses; while paused it only sets pendingFinish for onResume.
     */
    private void gotoFinishPage() {
        if (!paused) {
            //记录上次降温的时间戳
            GlobalConfig.setLastCoolTime(System.currentTimeMillis());
            openFinishPage(35);
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);

            //杀掉应用进程
            statsMgr.killProcesses(adapter.getSelectedItems());
        } else {
            pendingFinish = true;
        }
    }

    /**
     * Any count above 0 enables the button at full opacity; 0 disables it and sets alpha to 0.4.
     */
    private void updateButtonState(int selectedCount) {
        if (selectedCount > 0) {
            bottomContent.setEnabled(true);
            bottomContent.setAlpha(1.0f);
        } else {
            bottomContent.setEnabled(false);
            bottomContent.setAlpha(0.4f);
        }
    }

    /**
     * Passes the state code and isNormal as extras, starts CPUGuardFinishActivity and finishes
     * this one; callers set the fade transition afterwards.
     */
    private void openFinishPage(int tempState) {
        Intent intent = new Intent(this,
                CPUGuardFinishActivity.class);
        intent.putExtra("cpu_guard_temp_status", tempState);
        intent.putExtra("cpu_guard_is_normal", isNormal);
        startActivity(intent);

        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // After this, showResultPage no longer clears the first-scan flag, and the adapter stops
        // calling back.
        destroyed = true;
        adapter.setDataChangedListener(null);
    }

    @Override
    public void onBackPressed() {
        // The default back handling finishes this activity and goToHome then also opens the home
        // screen.
        super.onBackPressed();
        if (adapter != null) {
            adapter.setDataChangedListener(null);
        }
        goToHome();
    }

    /**
     * 回到首页界面
     */
    private void goToHome() {
        startActivity(new Intent(this, FirstPageActivity.class));
        finish();
    }
}
