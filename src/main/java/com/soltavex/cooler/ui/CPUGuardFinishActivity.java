/*
 * Shows the end screen of the CPU cooler, driven by two intent extras: a temperature status and
 * whether the temperature was normal. Status 35 hides the title and back button and plays the snow
 * cool-down animation, then reveals the result page; statuses 34 and 33 show the result page
 * straight away; any other value, including the default 32, leaves those views as the layout
 * defines them. The gradient background starts red and fades to blue when the temperature was not
 * normal. Back press and the back button both open FirstPageActivity and finish this screen.
 */
package com.soltavex.cooler.ui;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cleaner.booster.master.R;
import com.duapps.resultcard.EntranceType;
import com.duapps.resultcard.ui.ResultPage;
import com.soltavex.ad.controller.ResultPageAdController;
import com.soltavex.boost.memorybooster.util.Utils;
import com.soltavex.cleanmaster.DCApp;
import com.soltavex.cleanmaster.FirstPageActivity;
import com.soltavex.cleanmaster.base.BaseActivity;
import com.soltavex.cooler.utils.GlobalConfig;

public class CPUGuardFinishActivity extends BaseActivity {
    private CoolDownView coolDownView;

    private ViewGroup animContainer;

    private View mainTitle;

    private ImageView backButton;

    private int tempStatus;

    /**
     * 是否为正常温度
     */
    private boolean isNormal = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cpu_guard_finish_layout);
        Intent intent = getIntent();
        if (null != intent) {
            // Missing extras fall back to status 32, which matches no branch in initViews, and to
            // a normal temperature.
            tempStatus = intent.getIntExtra("cpu_guard_temp_status", 32);
            isNormal = intent.getBooleanExtra("cpu_guard_is_normal", true);
        }
        initViews();

        // The guard-checked flag is consumed here: when it is set it is only cleared, so
        // afterNormalCheck runs on a later creation instead.
        if (!GlobalConfig.isGuardChecked()) {
            afterNormalCheck();
        } else {
            GlobalConfig.setGuardChecked(false);
        }
    }

    @Override
    public void onBackPressed() {
        // Back navigation always returns to the first page instead of whatever is below this
        // activity in the stack.
        startActivity(new Intent(this, FirstPageActivity.class));
        finish();
    }

    private void goFirstPage() {
        startActivity(new Intent(this, FirstPageActivity.class));
        finish();
    }

    private void initViews() {
        mainTitle = findViewById(R.id.main_title);
        animContainer = findViewById(R.id.interval_anim_content);
        // The cool-down view is looked up inside the animation container rather than the whole
        // layout.
        coolDownView = animContainer.findViewById(R.id.cool_down_view);
        backButton = findViewById(R.id.iv_back);
        //如果不正常，则播放动画
        if (tempStatus == 35) {
            mainTitle.setVisibility(View.GONE);
            backButton.setVisibility(View.GONE);
            startCoolDownAnim();
        } else if (tempStatus == 34) {
            // Statuses 34 and 33 force isNormal to true, which overrides the extra, so the
            // background stays blue.
            isNormal = true;
            mainTitle.setVisibility(View.VISIBLE);
            backButton.setVisibility(View.VISIBLE);
            findViewById(R.id.bl_result_page).setVisibility(View.VISIBLE);
            showResultPage();
        } else if (tempStatus == 33) {
            isNormal = true;
            mainTitle.setVisibility(View.VISIBLE);
            backButton.setVisibility(View.VISIBLE);
            findViewById(R.id.bl_result_page).setVisibility(View.VISIBLE);
            showResultPage();
        }
        // Must run after the status branches, because 34 and 33 reset isNormal and decide the
        // colour used here.
        CpuGuardChangeBgView bgView = findViewById(R.id.gradient_view);
        bgView.setColorType(isNormal ? CpuGuardChangeBgView.GradientColorType.BLUE : CpuGuardChangeBgView.GradientColorType.RED);
        // When the temperature was high the background starts red and animates to blue, showing
        // the cool-down.
        if (!isNormal) {
            bgView.changeColorTo(CpuGuardChangeBgView.GradientColorType.BLUE);
        }
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goFirstPage();
            }
        });
    }

    private void startCoolDownAnim() {
        animContainer.setVisibility(View.VISIBLE);
        coolDownView.setVisibility(View.VISIBLE);
        coolDownView.startSnowAnim(new CoolDownView.SnowAnimListener() {
            @Override
            public void onAnimStart() {
            }

            @Override
            public void onAnimEnd() {
                // The result page appears 500 ms after the snow animation ends.
                DCApp.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The activity may have been finished during the delay, so views are
                        // touched only if it is still alive.
                        if (Utils.isActivityFinishing(CPUGuardFinishActivity.this)) {
                            return;
                        }
                        mainTitle.setVisibility(View.VISIBLE);
                        backButton.setVisibility(View.VISIBLE);
                        animContainer.setVisibility(View.GONE);
                        findViewById(R.id.bl_result_page).setVisibility(View.VISIBLE);
                        showResultPage();
                    }
                }, 500);
            }
        });
    }

    private void showResultPage() {
        // Builds the result page inside bl_result_page, which the callers make visible first, with
        // the problem text as title and a grey background.
        ResultPage.with(this)
                .setContainerId(R.id.bl_result_page)
                .setStyle(new ResultPage.StyleBuilder()
                        .setTitle(getProblemText())
                        .setBackground(new ColorDrawable(getResources().getColor(R.color.cup_bg_grey)))
                        .build())
                .setMetaDataProvider(new ResultPage.MetaDataProvider("m_func_cooler", EntranceType.OUTER_FUNC))
                .show();

        // Adds an ad card to the same result page after it is shown.
        ResultPage.addAdCard(this,
                ResultPageAdController.getInstance().getAdCardView2("position_cpu_cool"),
                "position_page_cpu_cooler_result");
    }

    private String getProblemText() {
        String language = getResources().getConfiguration().locale.getLanguage();
        String base = getString(R.string.result_page_problem_text);
        // Chinese and Japanese titles are used unchanged; every other language gets a trailing
        // space appended.
        return language.contains("zh") ? base :
                language.contains("ja") ? base : (base + " ");
    }

    private void afterNormalCheck() {
    }
}
