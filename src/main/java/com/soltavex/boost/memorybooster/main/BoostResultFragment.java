/*
 * Shows the outcome of a memory boost. onCreateView reads the freed byte count and a
 * "protected_time" flag from the fragment arguments, fills the release text with either a
 * fully-boosted message or a styled size, and starts playResultAnimation. That animation fades the
 * title and text in over 300 ms. When the fade ends, it lifts the text while fading it and the cup
 * out, and a listener on the lift replaces the screen content with a ResultPage plus an ad card.
 * The back button leaves for FirstPageActivity.
 */
package com.soltavex.boost.memorybooster.main;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.cleaner.booster.master.R;
import com.duapps.resultcard.EntranceType;
import com.duapps.resultcard.ui.ResultPage;
import com.soltavex.ad.controller.ResultPageAdController;
import com.soltavex.boost.memorybooster.GlobalConfig;
import com.soltavex.boost.memorybooster.util.Utils;
import com.soltavex.cleanmaster.FirstPageActivity;
import com.soltavex.unlockcleaner.clean.FileSizeStringUtils;

public class BoostResultFragment extends BaseFragment {
    private TextView titleView;
    private View mainTitleView;
    private TextView releaseText;
    /**
     * Bytes freed by the boost, read from the "boost_memory" argument; only formatted when the
     * boost was not reported as protected.
     */
    long boostMemory = 0;
    private View cupView;
    private View settingLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_boost_result, null);
        releaseText = view.findViewById(R.id.tv_release);
        mainTitleView = view.findViewById(R.id.clean_main_title);
        titleView = view.findViewById(R.id.title);
        cupView = view.findViewById(R.id.iv_cup);
        titleView.setTextColor(Color.WHITE);
        titleView.setText(R.string.booster_title);
        // Kept invisible here so the title can fade in together with the release text in
        // playResultAnimation.
        mainTitleView.setVisibility(View.INVISIBLE);
        settingLayout = view.findViewById(R.id.setting_layout);
        settingLayout.setOnClickListener(null);
        // The setting row is not used on this screen; its click listener is cleared and it takes
        // no space in the layout.
        settingLayout.setVisibility(View.GONE);
        boolean protectTime;
        // getArguments() must be non-null, so the fragment has to be created with a Bundle; a
        // missing key reads as 0 or false, which takes the formatted-size branch with a size of 0.
        boostMemory = getArguments().getLong("boost_memory");
        protectTime = getArguments().getBoolean("protected_time");
        if (protectTime) {
            releaseText.setText(R.string.fully_boosted);
        } else {
            // Only the first two strings of formatSize's result are used: the first is drawn
            // enlarged and recolored, the second slightly less enlarged after a space, then the
            // released label on a new line. append adds to whatever text the layout already gave
            // the view.
            String[] numArr = FileSizeStringUtils.formatSize(boostMemory);
            SpannableString size1 = new SpannableString(numArr[0]);
            size1.setSpan(new RelativeSizeSpan(1.244898f), 0, size1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            size1.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.release_memory_txt)), 0, size1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            releaseText.append(size1);
            SpannableString size2 = new SpannableString(numArr[1]);
            size2.setSpan(new RelativeSizeSpan(1.16326530612244898f), 0, size2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            releaseText.append(" ");
            releaseText.append(size2);
            releaseText.append("\n");
            releaseText.append(getString(R.string.released));
        }
        // If no ad is ready yet, a preload is requested so one may be ready for a later result
        // page.
        if (GlobalConfig.isAdReady()) {
            handleAdReady();
        } else {
            GlobalConfig.preloadAd();
        }
        playResultAnimation(protectTime);

        View backBtn = mainTitleView.findViewById(R.id.iv_back);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getActivity() is null once the fragment is detached, so a late click does
                // nothing instead of building an Intent with no context.
                if (getActivity() != null) {
                    Intent intent = new Intent(getActivity(), FirstPageActivity.class);
                    startActivity(intent);
                    // Finishing after starting FirstPageActivity means Back from there does not
                    // return to this result.
                    getActivity().finish();
                }
            }
        });
        return view;
    }

    private void handleAdReady() {
    }

    /**
     * protectTime only picks how far the release text rises. From the call, the timeline is a 300
     * ms fade-in, a 1000 ms pause, then an 800 ms rise and fade, so the rise ends about 2100 ms
     * in.
     */
    void playResultAnimation(final boolean protectTime) {
        AlphaAnimation textAppearAnimation = new AlphaAnimation(0, 1);
        textAppearAnimation.setDuration(300);
        releaseText.setVisibility(View.VISIBLE);
        mainTitleView.setVisibility(View.VISIBLE);
        mainTitleView.startAnimation(textAppearAnimation);
        // The same AlphaAnimation object drives both views; its listener is attached after start,
        // which still works because the animation begins on the next drawn frame.
        releaseText.startAnimation(textAppearAnimation);
        textAppearAnimation.setAnimationListener(new BoostMainFragment.DefaultAnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                super.onAnimationEnd(animation);
                AlphaAnimation fadeoutAnimation = new AlphaAnimation(1, 0);
                fadeoutAnimation.setFillAfter(true);
                fadeoutAnimation.setDuration(400);
                TranslateAnimation translateAnimation;
                // RELATIVE_TO_SELF deltas are multiples of the text view's own height: with a 60
                // px tall view, -5 moves it up 300 px and -3 moves it up 180 px.
                if (protectTime) {
                    translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -5);
                } else {
                    translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -3);
                }
                translateAnimation.setFillAfter(true);
                translateAnimation.setDuration(800);
                translateAnimation.setStartOffset(1000);
                translateAnimation.setAnimationListener(new BoostMainFragment.DefaultAnimationListener() {
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // The user may have left by the time the rise ends; the ResultPage work is
                        // then skipped so it never touches a finished activity.
                        if (Utils.isActivityFinished(getActivity())) {
                            return;
                        }
                        // The result page fills the group_parent container with a grey background,
                        // and after show() the ad card for the memory position is added.
                        ResultPage.with(getActivity())
                                .setContainerId(R.id.group_parent)
                                .setStyle(new ResultPage.StyleBuilder()
                                        .setBackground(new ColorDrawable(getResources().getColor(R.color.cup_bg_grey))).build())
                                .setMetaDataProvider(new ResultPage.MetaDataProvider("m_func", EntranceType.OUTER_FUNC)).show();
                        ResultPage.addAdCard(getActivity(),
                                ResultPageAdController.getInstance().getAdCardView2("position_memory"), "position_page_memory_accelerator_result");
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
                // Drops the finished fade-in so the new set below takes its place on the release
                // text.
                releaseText.clearAnimation();
                // true makes the translation and alpha share the set's interpolator; both start
                // after 1000 ms and last 800 ms, so the text moves and fades together.
                AnimationSet callbackSet = new AnimationSet(true);
                AlphaAnimation callbackAlphaAnimaction = new AlphaAnimation(1, 0);
                callbackAlphaAnimaction.setStartOffset(1000);
                callbackAlphaAnimaction.setFillAfter(true);
                callbackAlphaAnimaction.setDuration(800);
                callbackSet.addAnimation(translateAnimation);
                callbackSet.addAnimation(callbackAlphaAnimaction);
                // The cup fade uses the same 1000 ms delay but lasts only 400 ms, so the cup is
                // gone halfway through the text's rise; fill-after keeps it hidden.
                fadeoutAnimation.setStartOffset(1000);
                callbackSet.setFillAfter(true);
                releaseText.setAnimation(callbackSet);
                cupView.setAnimation(fadeoutAnimation);
            }
        });
    }
}
