/*
 * Drives the memory boost screen as a chain of animations around a presenter. When the view is
 * created, the presenter either starts a scan, whose result reaches onScanProgress to fill the
 * gauge and list, or, in protected time, the gauge fills and the cup flip runs directly. The
 * bottom button starts the boost, through an optional full-screen ad, once the list entrance
 * animation and onBoostFinished have both counted into finishedCount. The boost fades the list,
 * flips the group into a cup, grows two circles and then adds BoostResultFragment. Checkbox
 * changes keep boostedMemory and the button label in step.
 */
package com.soltavex.boost.memorybooster.main;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cleaner.booster.master.R;
import com.duapps.resultcard.EntranceType;
import com.duapps.resultcard.ui.CardDataHelper;
import com.soltavex.ad.controller.CleanProcedure2AdControler;
import com.soltavex.boost.memorybooster.main.presenter.BoostPresenter;
import com.soltavex.boost.memorybooster.main.presenter.IBoostPresenter;
import com.soltavex.boost.memorybooster.main.view.IMemoryView;
import com.soltavex.boost.memorybooster.main.view.IProcessesView;
import com.soltavex.boost.memorybooster.main.view.InstruPanelView;
import com.soltavex.boost.memorybooster.taskman.PhoneAccelerateHelper;
import com.soltavex.boost.memorybooster.taskman.ProcessItem;
import com.soltavex.boost.memorybooster.util.Utils;
import com.soltavex.cleanmaster.DCApp;
import com.soltavex.cleanmaster.FirstPageActivity;
import com.soltavex.unlockcleaner.clean.FileSizeStringUtils;

import java.util.ArrayList;
import java.util.List;

import omni.cleaner.ad.controller.base.FullscreenFeedAdController;

/**
 * 主Boost页面
 */

public class BoostMainFragment extends BaseFragment implements View.OnClickListener, ListAnimationController.CheckChangeListener
        , IMemoryView, IProcessesView<ProcessItem> {
    private InstruPanelView instruPanel;
    private View groupView;
    private Button bottomButton;
    private View cupView;
    private View blueView;
    private View greyView;
    private TextView appNumText;

    /**
     * Set in onAttach by a cast, so hosting this fragment in any other activity throws
     * ClassCastException there.
     */
    private BoosterMainActivity activity;
    private View settingsView;
    private AnimatorSet mainAnimatorSet;
    private AnimatorSet resultAnimatorSet;
    private Animation scaleAnimation;

    private ListAnimationController listAnimation;

    private boolean resultShown;
    private TextView boostText;
    private View titleLayout;
    private TextView titleText;
    private ImageView backIcon;

    /**
     * True when the presenter reports protected time or the scan finds no processes. It picks the
     * visible views and is passed on to the result fragment.
     */
    private boolean protectedTime = false;

    /**
     * Views faded out and hidden while boosting and restored by resetViews.
     */
    private ArrayList<View> viewsToHide = new ArrayList<>();

    IBoostPresenter presenter = null;
    BoostResultFragment resultFragment = null;

    /**
     * 完成步骤总数
     */
    private final static int FINISHED_TASK_NUM = 2;
    /**
     * Counts finished steps: one from the list entrance animation and one from onBoostFinished.
     * The boost only starts when this equals FINISHED_TASK_NUM exactly.
     */
    private int finishedCount = 0;

    /**
     * Set true in startBoost and cleared in showResultFragment.
     */
    private boolean boosting = false;

    private long timestamp = 0L;

    public boolean isBoosting() {
        return boosting;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (BoosterMainActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_boost_main, container, false);
        listAnimation = new ListAnimationController(view);
        // Check toggles in the list come back through onCheckChanged.
        listAnimation.setCheckChangeListener(this);
        instruPanel = view.findViewById(R.id.instru_panel);
        instruPanel.setOnClickListener(this);

        cupView = view.findViewById(R.id.iv_cup);
        groupView = view.findViewById(R.id.linear_group);
        blueView = view.findViewById(R.id.cv_blue);
        greyView = view.findViewById(R.id.cv_grey);

        bottomButton = view.findViewById(R.id.bottom_button);
        appNumText = view.findViewById(R.id.ftv_app_nums);

        // it's hideable views
        viewsToHide.add(view.findViewById(R.id.ftv_app_nums));
        viewsToHide.add(view.findViewById(R.id.ftv_boost_hint));
        viewsToHide.add(view.findViewById(R.id.ftv_sign_apps));
        viewsToHide.add(bottomButton);

        bottomButton.setOnClickListener(this);

        boostText = view.findViewById(R.id.ftv_boost_txt);

        // This fragment is passed as both view interfaces, whose callbacks here include
        // onScanProgress and onBoostFinished.
        presenter = new BoostPresenter(activity, this, this);

        settingsView = view.findViewById(R.id.settings);

        titleLayout = view.findViewById(R.id.clean_main_title);
        titleText = titleLayout.findViewById(R.id.title);
        titleText.setText(R.string.memory_boost);
        backIcon = titleLayout.findViewById(R.id.iv_back);
        backIcon.setImageTintList(ColorStateList.valueOf(Color.parseColor("#222222")));
        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The fragment may already be detached when the click arrives, so there is no
                // activity to start from or finish.
                if (getActivity() == null) return;
                Intent intent = new Intent(getActivity(), FirstPageActivity.class);
                startActivity(intent);
                getActivity().finish();
            }
        });

        return view;
    }

    private void onBoostStarted() {
    }

    @Override
    public void onResume() {
        super.onResume();
        if (activity.currentFragment instanceof BoostResultFragment) {
            return;
        }
    }

    /**
     * Protected-time path: the gauge fills from 0 to full over 3 s after a 200 ms delay, then the
     * cup flip follows.
     */
    private void startMainAnimation() {
        onBoostStarted();
        instruPanel.setInstrumentPercent(0f);
        ValueAnimator percentAnimator = ValueAnimator.ofFloat(instruPanel.getInstrumentPercent(), 1);
        percentAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                instruPanel.setInstrumentPercent((Float) valueAnimator.getAnimatedValue());
            }
        });

        AnimatorSet set = new AnimatorSet();
        set.playTogether(
                percentAnimator
        );
        set.setDuration(3000);
        set.setStartDelay(200);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                animateCupFlip();
            }
        });
        set.start();
    }


    /**
     * Two sets run at once: a 400 ms fade that swaps the list controls for the boosting text, and
     * a 500 ms set that fills the gauge and plays the list icon animators before the cup flip.
     */
    private void startResultAnimation() {
        //隐藏视图淡出
        ValueAnimator backgroundAnimator = ValueAnimator.ofFloat(1f, 0f);
        backgroundAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                for (View view : viewsToHide) {
                    view.setAlpha((Float)valueAnimator.getAnimatedValue());
                }
            }
        });

        //boosting text
        ValueAnimator boostTextAnimator = ValueAnimator.ofFloat(0f, 1f);
        boostTextAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                boostText.setAlpha((Float)valueAnimator.getAnimatedValue());
            }
        });

        resultAnimatorSet = new AnimatorSet();
        resultAnimatorSet.playTogether(backgroundAnimator, boostTextAnimator);
        resultAnimatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                boostText.setVisibility(View.VISIBLE);
            }

            // Alpha alone leaves the views in layout and clickable, so they are also made
            // invisible once faded.
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

                for (View view : viewsToHide){
                    view.setVisibility(View.INVISIBLE);
                }

                boostText.setVisibility(View.VISIBLE);
            }
        });
        resultAnimatorSet.setDuration(400);
        resultAnimatorSet.start();

        //工具盘高度动画
        ValueAnimator percentAnimator = ValueAnimator.ofFloat(instruPanel.getInstrumentPercent(), 1);
        percentAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                instruPanel.setInstrumentPercent((Float) valueAnimator.getAnimatedValue());
            }
        });

        mainAnimatorSet = new AnimatorSet();

        // 列表图标动画
        ArrayList<Animator> list = new ArrayList<>();
        list.add(percentAnimator);
        list.addAll(listAnimation.createIconAnimators());
        mainAnimatorSet.playTogether(list);

        mainAnimatorSet.setDuration(500);
        mainAnimatorSet.setStartDelay(200);
        mainAnimatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                animateCupFlip();
            }
        });
        mainAnimatorSet.start();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        //cancel animation
        if (mainAnimatorSet != null && mainAnimatorSet.isRunning()) {
            mainAnimatorSet.cancel();
        }
        if (resultAnimatorSet != null && resultAnimatorSet.isRunning()) {
            resultAnimatorSet.cancel();
        }
        if (scaleAnimation != null) {
            scaleAnimation.cancel();
        }
    }

    /**
     * Keeps boostedMemory as a running sum of checked sizes. For example, 150 MB with a 50 MB item
     * unchecked leaves 100 MB shown.
     */
    @Override
    public void onCheckChanged(ProcessItem item) {
        if (item != null) {
            if (item.checked) {
                boostedMemory += item.memorySize;
            } else {
                boostedMemory -= item.memorySize;
                // Unchecked items are appended to processList once each.
                if (processList != null && !processList.contains(item)) {
                    processList.add(item);
                }
            }
            // With nothing selected the sum is reset to 0 and the "none" label shown, whatever
            // rounding left in it.
            if (Utils.isEmpty(listAnimation.getSelectedItems())) {
                boostedMemory = 0;
                bottomButton.setText(getResources().getString(R.string.boosted_none));
                return;
            }
            // A sum of 0 or less with items still selected leaves the previous label unchanged.
            if (boostedMemory > 0) {
                String memText = FileSizeStringUtils.formatSize(boostedMemory, true);
                bottomButton.setText(Html.fromHtml(getResources().getString(R.string.boosted, memText)));
            }
        }
    }

    /**
     * Final burst: the blue circle scales 1x to 5x over 500 ms, and the grey one scales 0.01x to
     * 5x over 400 ms after 200 ms. Grey therefore ends last, at 600 ms, and its end adds the
     * result fragment.
     */
    void playScaleAnimation() {
        ScaleAnimation blueAnim = new ScaleAnimation(1f, 5f, 1f, 5f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        blueAnim.setDuration(500);
        blueView.startAnimation(blueAnim);
        blueView.setVisibility(View.VISIBLE);
        ScaleAnimation greyAnim = new ScaleAnimation(0.01f, 5f, 0.01f, 5f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        greyAnim.setDuration(400);
        greyAnim.setStartOffset(200);
        greyView.startAnimation(greyAnim);
        // Registered after startAnimation, which still works because the 200 ms offset delays the
        // first callback.
        greyAnim.setAnimationListener(new DefaultAnimationListener() {
            public void onAnimationStart(Animation animation) {
                super.onAnimationStart(animation);
                blueView.setVisibility(View.VISIBLE);
            }

            public void onAnimationEnd(Animation animation) {
                showResultFragment();
                // Posting runs the reset after this callback returns, once the result fragment has
                // been committed above the layout.
                blueView.post(new Runnable() {
                    @Override
                    public void run() {
                        resetViews();
                    }
                });
            }
        });
    }

    /**
     * Clears the boosting state, shuts the cancel dialog and disables settings. The result
     * fragment is created and added only while the field is still null.
     */
    public void showResultFragment() {
        if (shouldAbort()) return;
        resultShown = true;
        boosting = false;
        activity.dismissCancelDialog();
        if (settingsView != null)
            settingsView.setOnClickListener(null);
        if (resultFragment == null) {
            FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
            resultFragment = new BoostResultFragment();
            activity.currentFragment = resultFragment;
            Bundle bundle = new Bundle();
            // The result screen receives the protected flag and the memory figure as of this
            // moment.
            bundle.putBoolean("protected_time", protectedTime);
            bundle.putLong("boost_memory", boostedMemory);
            resultFragment.setArguments(bundle);
            transaction.add(R.id.container, resultFragment);
            transaction.commit();
        }
    }

    private boolean shouldAbort() {
        // True before onAttach, while the activity finishes, or while this fragment is removed or
        // detached; callers skip all UI and transaction work then.
        return activity == null || activity.isFinishing() || isRemoving() || !isAdded();
    }

    /**
     * Returns every animated view to the pre-boost state: the group shown and upright, the cup and
     * circles hidden, the list controls opaque.
     */
    public void resetViews() {
        groupView.setVisibility(View.VISIBLE);
        groupView.setRotationY(0);
        groupView.setAlpha(1f);

        cupView.setVisibility(View.INVISIBLE);
        cupView.setRotationY(0);
        blueView.setVisibility(View.INVISIBLE);
        greyView.setVisibility(View.INVISIBLE);
        blueView.setRotationY(0);
        greyView.setRotationY(0);

        boostText.setVisibility(View.INVISIBLE);

        for (View view : viewsToHide){
            view.setVisibility(View.VISIBLE);
            view.setAlpha(1f);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // A result fragment left from an earlier run is removed so the main layout is visible
        // again.
        if(resultFragment != null){
            getFragmentManager().beginTransaction().remove(resultFragment).commit();
        }
        protectedTime = presenter.isProtectedTime();
        if (!protectedTime) {
            //进行扫描和更新列表
            presenter.startScan();
        } else {
            //直接播放主动画
            startMainAnimation();
        }
        // In protected time the boosting text shows and the list controls are hidden, matching the
        // empty-scan branch of onScanProgress.
        boostText.setVisibility(protectedTime ? View.VISIBLE : View.INVISIBLE);

        for (View hideView : viewsToHide){
            hideView.setVisibility(protectedTime ? View.INVISIBLE : View.VISIBLE);
        }
    }

    void animateCupFlip() {
        if (shouldAbort()) return;

        DisplayMetrics dm;
        // getResources throws IllegalStateException once the fragment is detached, so the
        // application's resources are used instead.
        try{
            dm = getResources().getDisplayMetrics();
        }catch (IllegalStateException ex){
            dm = DCApp.getInstance().getResources().getDisplayMetrics();
        }
        // The camera distance grows with screen size to keep the 3D flip from distorting. For
        // example, density 3 and 1920 px height give 5760, so the distance is 23040.
        float scale = dm.density * dm.heightPixels;
        groupView.setCameraDistance(4f * scale);

        // The group turns away to -150 degrees while fading out, and the cup and blue circle turn
        // in from 180 degrees, which reads as a card flip.
        ObjectAnimator hideRotateAlg = ObjectAnimator.ofFloat(groupView, "rotationY", 0, -150);
        ObjectAnimator hideAlphaAlg = ObjectAnimator.ofFloat(groupView, "alpha", 1f, 0f);
        AnimatorSet hideSet = new AnimatorSet();
        hideSet.playTogether(hideRotateAlg, hideAlphaAlg);
        hideSet.setDuration(400);
        hideSet.setStartDelay(300);
        hideSet.start();

        ObjectAnimator showRotateAlg = ObjectAnimator.ofFloat(cupView, "rotationY", 180, 0);
        ObjectAnimator showAlphaAlg = ObjectAnimator.ofFloat(cupView, "alpha", 0f, 1f);
        ObjectAnimator blueRotateAlg = ObjectAnimator.ofFloat(blueView, "rotationY", 180, 0);
        ObjectAnimator blueAlphaAlg = ObjectAnimator.ofFloat(blueView, "alpha", 0f, 1f);
        showAlphaAlg.setStartDelay(200);
        blueAlphaAlg.setStartDelay(200);
        AnimatorSet showSet = new AnimatorSet();
        showSet.playTogether(showRotateAlg, showAlphaAlg, blueAlphaAlg, blueRotateAlg);
        showSet.setDuration(400);
        showSet.setStartDelay(300);
        showSet.start();
        // These lines run after start(), but the 300 ms start delay means no frame is drawn before
        // them; alpha 0 hides the views until their fade begins.
        cupView.setVisibility(View.VISIBLE);
        cupView.setAlpha(0f);
        blueView.setVisibility(View.VISIBLE);
        blueView.setAlpha(0f);

        showSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The group is made upright and visible again behind the cup, though its alpha
                // stays 0 from hideSet until resetViews.
                groupView.setRotationY(0f);
                groupView.setVisibility(View.VISIBLE);
                playScaleAnimation();
            }
        });
    }

    // 有广告就显示广告，没有就执行boost
    private void showAdThenBoost(){
        // When an ad is ready, the boost waits for onAdDismiss; otherwise it starts at once.
        CleanProcedure2AdControler controler = CleanProcedure2AdControler.getInstance();
        // When an ad can show, the boost waits for onAdDismiss in adListener.
        if(controler.canShowAd()){
            controler.setAdListener(adListener);
            controler.init(getActivity(), "position_memory");
        }else{
            startBoost();
        }
    }

    /**
     * Only dismissal matters: it starts the boost, while show and click are ignored.
     */
    private FullscreenFeedAdController.FullscreenAdListener adListener = new FullscreenFeedAdController.FullscreenAdListener() {
        @Override
        public void onAdShow() {
        }

        @Override
        public void onAdClicked() {
        }

        @Override
        public void onAdDismiss() {
            startBoost();
        }
    };

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.bottom_button) {//boost button
            CardDataHelper.prepare(DCApp.getInstance(), EntranceType.OUTER_FUNC);

            // A non-clickable button marks that the user has asked for the boost. The completion
            // callbacks check this flag to start it themselves if their steps finish later.
            bottomButton.setClickable(false);
            // If both steps are already done, the boost goes through the ad path. Otherwise the
            // later completion calls startBoost directly, skipping the ad.
            if (finishedCount == FINISHED_TASK_NUM) {
                showAdThenBoost();
            }
            onBoostStarted();
        }
    }

    private void startBoost() {
        // The ad dismissal can arrive after the fragment is being removed.
        if (isRemoving()) return;
        boosting = true;
        startResultAnimation();
        // Only the items checked in the list are boosted.
        presenter.boost(listAnimation.getSelectedItems());
    }

    @Override
    public void onScanProgress(final List<ProcessItem> list, float used, float total) {
        // An empty list means nothing to boost. The boost time is recorded and the screen switches
        // to the same protected-time state as onViewCreated.
        if (Utils.isEmpty(list)) {
            PhoneAccelerateHelper.saveLastBoostTime(System.currentTimeMillis());
            boostText.setVisibility(View.VISIBLE);
            protectedTime = true;
            boostText.setVisibility(protectedTime ? View.VISIBLE : View.INVISIBLE);

            for (View view : viewsToHide) {
                view.setVisibility(protectedTime ? View.INVISIBLE : View.VISIBLE);
            }

            startMainAnimation();
            return;
        }

        // The panel drains from 1 down to used/total. For example, 30 of 120 gives 0.25.
        // Float division does not throw, so a total of 0 yields NaN or Infinity.
        ValueAnimator percentAnimator = ValueAnimator.ofFloat(1f, used / total);
        percentAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                instruPanel.setInstrumentPercent((Float) valueAnimator.getAnimatedValue());
            }
        });

        // Counts the app number up with the gauge, e.g. 0 to 12 over 3.5 s for 12 processes.
        ValueAnimator countAnimator = ValueAnimator.ofInt(0, list.size());
        countAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                appNumText.setText(valueAnimator.getAnimatedValue() + "");
            }
        });

        AnimatorSet set = new AnimatorSet();
        set.playTogether(percentAnimator, countAnimator);
        set.setDuration(3500);
        set.start();

        listAnimation.setItems(list);
        listAnimation.startEntranceAnimation(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                super.onAnimationEnd(animator);
                finishedCount++;
                // The entrance animation ending is one of the two steps; the boost starts here
                // only if the button was already pressed.
                if (finishedCount == FINISHED_TASK_NUM && !bottomButton.isClickable()) {
                    startBoost();
                }
            }
        });
    }

    /**
     * Empty implementation so playScaleAnimation overrides only the callbacks it needs.
     */
    static class DefaultAnimationListener implements Animation.AnimationListener {
        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {

        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    }

    List<ProcessItem> processList = new ArrayList<>();
    long boostedMemory = 0;

    @Override
    public void onBoostFinished(int totalReleased) {
        if (shouldAbort()) return;

        // The released amount replaces the running check sum, so the button shows what was
        // actually freed.
        boostedMemory = totalReleased;

        String memText = FileSizeStringUtils.formatSize(boostedMemory, true);

        String text;
        // The same detached-fragment fallback as in animateCupFlip.
        try{
            text = getResources().getString(R.string.boosted, memText);
        }catch (IllegalStateException ex){
            text = DCApp.getInstance().getResources().getString(R.string.boosted, memText);
        }
        bottomButton.setText(Html.fromHtml(text));

        listAnimation.refreshAdapterDelayed();
        // This callback counts as the second step toward FINISHED_TASK_NUM.
        finishedCount++;
        //两个任务都结束了
        if (finishedCount == FINISHED_TASK_NUM && !bottomButton.isClickable()) {
            startBoost();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Tears down the presenter and the shared ad controller that showAdThenBoost may have set
        // up.
        presenter.destroy();
        CleanProcedure2AdControler.getInstance().destroy();
    }

}
