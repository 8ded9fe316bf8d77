/*
 * Abstract result screen shown after a cleaning run. Subclasses supply the title, cleaned size,
 * unit and result animation. This class decides whether the card area first shows a permission
 * guide or goes straight to the result page of cards. showResultOrPermissionGuide is the entry
 * point. From the guide, every path ends in showResultCard: the guide button's permission outcome,
 * a return from settings through onActivityResult, or any key press while the guide is displayed.
 * The menu key toggles a popup with an About entry, and onStop opens the permission guide activity
 * after the button has sent the user to settings.
 */
package com.soltavex.cleanmaster.base;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.cleaner.booster.master.R;
import com.duapps.resultcard.EntranceType;
import com.duapps.resultcard.ui.CardDataHelper;
import com.duapps.resultcard.ui.ResultPage;
import com.soltavex.ad.controller.ResultPageAdController;
import com.soltavex.cleanmaster.AboutActivity;
import com.soltavex.cleanmaster.DCApp;
import com.soltavex.cleanmaster.PermissionActivity;
import com.soltavex.cleanmaster.PermissionGuideActivity;
import com.soltavex.cleanmaster.card.ui.SpringRopeView;
import com.soltavex.cleanmaster.common.config.GlobalConfigsMgr;
import com.soltavex.cleanmaster.common.config.ResultCardConfig;
import com.soltavex.cleanmaster.utils.DXAnimatorHelper;
import com.soltavex.cleanmaster.utils.LogHelper;
import com.soltavex.cleanmaster.view.header.Header;
import com.soltavex.cleanmaster.view.quickaction.ActionItem;
import com.soltavex.cleanmaster.view.quickaction.QuickAction;

import java.util.List;

public abstract class ResultSingleActivity extends PermissionActivity {

    public View titleView;
    /**
     * Set from outside this class. The menu key opens the popup only when it is non-null.
     */
    public View anchorView;
    protected FrameLayout cardArea;
    /**
     * Set true by showResultCard and never reset in this class.
     */
    protected boolean resultShown;
    private View headerView;
    protected Header header;
    protected SpringRopeView springRope;
    /**
     * Holds the moment the result card was shown; onPause clears it back to 0.
     */
    private long resultStartTime;
    protected QuickAction quickAction = null;
    /**
     * menuShowing and menuDismissTime together gate showAboutMenu. The starting value of -1 leaves
     * the very first call unblocked.
     */
    protected boolean menuShowing = false;
    private long menuDismissTime = -1;

    public long cleanStartTime = 0;
    /**
     * Inflated once in initViews and reused each time the guide is shown.
     */
    private View permissionGuideView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData runs before initViews. initViews looks up spring, head_title and card_area in
        // the current layout, so that layout has to be set by then.
        initData(savedInstanceState);
        initViews();
        // prepare card data for the result page
        CardDataHelper.prepare(this, EntranceType.OUTER_FUNC);
    }

    protected abstract String getTitleText();

    protected abstract String getCleanedSize();

    protected abstract String getSizeUnit();

    protected abstract void startResultAnimation();

    protected void onResultPrepared() {

    }

    protected abstract void prepareResultContent();

    protected void onResultCardShown() {

    }

    protected abstract void initData(Bundle savedInstanceState);

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Any pause clears the start time that showResultCard recorded.
        if (resultStartTime > 0) {
            resultStartTime = 0;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Runs the subclass content, animation and hook, then shows the header content. On API 23 and
     * later, the guide is shown if the stored flag asks for it or the static permissionGranted is
     * true. The flag is then cleared, so on later runs only permissionGranted can bring the guide
     * back. When the card path follows, showResultCard runs the same three subclass steps again;
     * for example, on API 22 prepareResultContent is called twice.
     */
    public void showResultOrPermissionGuide(){
        prepareResultContent();
        startResultAnimation();
        onResultPrepared();
        // The header field is not assigned in this class, so a subclass must set it before this
        // method runs.
        header.setContentVisibility(View.VISIBLE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (GlobalConfigsMgr.shouldShowPermissionGuide(this) || permissionGranted) {
                showPermissionGuide();
                GlobalConfigsMgr.setShowPermissionGuide(this, false);
                GlobalConfigsMgr.setPermissionGuideShown(this, true);
            } else {
                showResultCard();
            }
        } else {
            showResultCard();
        }
    }

    private void showPermissionGuide() {
        // Any previous cards are removed, leaving only the guide view in the card area.
        cardArea.removeAllViews();
        cardArea.addView(permissionGuideView);
        cardArea.setVisibility(View.VISIBLE);
        final LinearLayout guildLayout = permissionGuideView.findViewById(R.id.permission_guild_lin);
        final LinearLayout headLayout = permissionGuideView.findViewById(R.id.permission_head_lin);
        Button guildButton = permissionGuideView.findViewById(R.id.permission_guild_btn);
        // The slide runs for 400 ms with a linear interpolator. measureHeight supplies the guide
        // layout's natural height, measured directly because the freshly added view may not have
        // been laid out yet.
        AnimatorSet slideInAnimator = DXAnimatorHelper.createTranslateAnimator(guildLayout, 0, 0, measureHeight(guildLayout), 0, new LinearInterpolator(), 400);
        slideInAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The layout becomes visible only when the slide actually begins, which is after
                // the set's 100 ms delay.
                guildLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        Animator fadeInAnimator = DXAnimatorHelper.alphaAnim(400, 0f, 1f, headLayout, new LinearInterpolator());
        fadeInAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The header part likewise becomes visible only once its 400 ms fade from 0 to 1
                // alpha starts.
                headLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setStartDelay(100);
        // Both animations run together, after a shared 100 ms start delay.
        animatorSet.playTogether(slideInAnimator, fadeInAnimator);
        animatorSet.start();

        guildButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If permission is already marked granted, the button opens the settings screen
                // and flags onStop to launch the guide activity over it. Otherwise it requests the
                // required permissions, and granted, denied and permanently denied all lead to the
                // result card.
                if (BaseActivity.permissionGranted) {
                    openPermissionSettings();
                    pendingPermissionGuide = true;
                } else {
                    askForPermissions(PermissionActivity.requiredPermissions,
                            new PermissionActivity.PermissionListener() {
                                @Override
                                public void onGranted() {
                                    showResultCard();
                                }

                                @Override
                                public void onDenied(List<String> list) {
                                    showResultCard();
                                }

                                @Override
                                public void onPermanentlyDenied(List<String> list) {
                                    showResultCard();
                                }
                            });
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Returning from the settings request always moves on to the result card; other
            // request codes get no handling here.
            case PermissionActivity.REQUEST_SETTINGS:
                showResultCard();
                break;
        }
    }

    private int measureHeight(View view) {
        // With UNSPECIFIED in both directions the 0 sizes are ignored, so the view reports the
        // height its content wants.
        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(widthMeasureSpec, heightMeasureSpec);
        return view.getMeasuredHeight();
    }

    private void showResultCard() {
        LogHelper.debug("ResultSingleActivity", "startCardResultAnim()");
        // Clearing the card area removes the permission guide if it is showing, before the result
        // page fills the same container.
        cardArea.removeAllViews();
        prepareResultContent();
        startResultAnimation();
        onResultPrepared();
        header.setContentVisibility(View.VISIBLE);
        // The first result time is saved only while the stored value is still 0, so later results
        // never overwrite it.
        if (ResultCardConfig.getFirstResultTime(DCApp.getInstance()) == 0)
            ResultCardConfig.saveFirstResultTime(DCApp.getInstance());

        resultStartTime = System.currentTimeMillis();


        Bundle bundle = new Bundle();
        bundle.putString("cleaned_size", getCleanedSize());
        // Only the exact string "0" counts as nothing cleaned. With size "120" and unit "MB" the
        // subtitle is "120MB"; with "0" the title gets a trailing space and the subtitle becomes a
        // single space.
        boolean isNoMemory = "0".equals(getCleanedSize());
        LogHelper.debug("ResultSingleActivity", "startCardResultAnim() : start create ResultPage");
        ResultPage.with(this).setContainerId(R.id.card_area).setStyle(
                new ResultPage.StyleBuilder()
                        .setTitle(isNoMemory ? getTitleText() + " " : getTitleText())
                        .setSubtitle(isNoMemory ? " " : getCleanedSize() + getSizeUnit())
                        .setExtras(bundle)
                        .setBackground(new ColorDrawable(
                                getResources().getColor(R.color.list_item_background_normal)))
                        .build()).setMetaDataProvider(new ResultPage.MetaDataProvider("m_func_clean", EntranceType.OUTER_FUNC))
                .show();

        //show result page
        resultShown = true;
        // After the page is built, the title is hidden, the card area is shown, and an ad card is
        // appended to the page.
        titleView.setVisibility(View.GONE);
        cardArea.setVisibility(View.VISIBLE);
        ResultPage.addAdCard(this,
                ResultPageAdController.getInstance()
                        .getAdCardView2("position_main")
                , "position_page_main_clean_result");
        onResultCardShown();
        LogHelper.debug("ResultSingleActivity", "startCardResultAnim() : show ResultPage");
    }

    private void initViews() {

        // Both views are inflated with the application context and no parent, so they stay
        // detached until something adds them.
        headerView = LayoutInflater.from(DCApp.getInstance()).inflate(R.layout.card_header, null);
        permissionGuideView = LayoutInflater.from(DCApp.getInstance()).inflate(R.layout
                .trash_permission_guild_layout, null);

        headerView.setVisibility(View.INVISIBLE);

        springRope = findViewById(R.id.spring);
        titleView = findViewById(R.id.head_title);
        cardArea = findViewById(R.id.card_area);
    }

    public void showAboutMenu(View anchorView) {
        // A call within 350 ms of the last dismissal is ignored. For example, with a dismissal at
        // 1000 ms, a call at 1200 ms gives 200 < 350 and returns. This keeps a press arriving
        // right after dismissal from reopening the menu.
        if (System.currentTimeMillis() - menuDismissTime < 350) {
            return;
        }

        if (menuShowing) {
            return;
        }

        // A fresh popup is built on each call; the About item dismisses it before starting
        // AboutActivity.
        quickAction = new QuickAction(anchorView);
        ActionItem aiAbout = new ActionItem();
        aiAbout.setTitle(getString(R.string.opda_global_about));
        aiAbout.setActionId(3);
        aiAbout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                quickAction.dismiss();

                Intent intent = new Intent(ResultSingleActivity.this, AboutActivity.class);
                startActivity(intent);
            }
        });
        quickAction.addActionItem(aiAbout);
        quickAction.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Dismissal, whether by the About item, the menu key or touching outside, clears
                // the showing flag and stamps the time used by the 350 ms check.
                menuShowing = false;
                menuDismissTime = System.currentTimeMillis();
            }
        });

        menuShowing = true;
        quickAction.show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the guide view is a child of the card area, any key press, back included, skips to
        // the result card and is consumed.
        for (int i=0;i<=cardArea.getChildCount();i++){
        if (cardArea.getChildAt(i) == permissionGuideView) {
            showResultCard();
            return true;
        }
        }
        // The menu key toggles the popup and is always consumed, even when anchorView is null and
        // nothing opens.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            if (menuShowing && quickAction != null) {
                quickAction.dismiss();
            } else {
                if (anchorView != null) {
                    showAboutMenu(anchorView);
                }
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Set by the guide button after it opens settings. The flag is cleared here, so the guide
        // activity launches once per button press.
        if (pendingPermissionGuide) {
            PermissionGuideActivity.start(this);
            pendingPermissionGuide = false;
        }
    }


}
