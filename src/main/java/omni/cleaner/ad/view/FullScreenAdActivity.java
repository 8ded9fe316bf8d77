/*
 * Full-screen activity that shows the ad already loaded by the controller registered for the slot
 * id in the "sid" extra. onCreate finishes at once when the extra, the controller or its ad data
 * is missing. Otherwise the layout is bound, the ad is registered with this activity as its
 * interaction listener, and a show is reported. Click and show callbacks go to the controller,
 * which is destroyed along with the activity.
 */
package omni.cleaner.ad.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.velnovex.ap.XInteractionListener;
import com.velnovex.ap.ad.feed.XFeedAdData;

import java.util.List;

import omni.cleaner.ad.AdControllerPool;
import omni.cleaner.ad.AdStatsReportHelper;
import omni.cleaner.ad.R;
import omni.cleaner.ad.controller.base.FullscreenFeedAdController;

public class FullScreenAdActivity extends AppCompatActivity implements XInteractionListener {

    private XFeedAdData adData;
    private AdContainerView adContainer;
    private FullscreenFeedAdController controller;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // -1 stands for a missing extra, so a real slot id of -1 is rejected as well.
        long slotId = getIntent().getLongExtra("sid", -1);
        if (slotId == -1) {
            finish();
            return;
        }
        controller = AdControllerPool.getFullscreenController(slotId);
        if (controller == null) {
            finish();
            return;
        }
        adData = controller.getAdData();
        if (adData == null) {
            finish();
            return;
        }
        setupAdView();
    }

    private void setupAdView() {
        setContentView(R.layout.activity_full_ad);

        findViewById(R.id.imv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        adContainer = findViewById(R.id.native_ad_container);
        View btnNext = findViewById(R.id.button);

        // Without the container, nothing is bound and no show is reported.
        if (adContainer != null) {
            List<View> clickableViews = adContainer.bindAdData(adData);
            if (btnNext != null) {
                clickableViews.add(btnNext);
            }

            // The show is reported right after binding, apart from the onShow callback that is
            // forwarded below.
            adData.bindAdToView(adContainer, clickableViews, this);
            AdStatsReportHelper.getInstance(this).reportAdShow(controller.getAdType(), controller.getReportParams());
        }
    }

    @Override
    public void onClick() {
        if (controller != null) {
            controller.onClick();
        }
    }

    @Override
    public void onShow() {
        if (controller != null) {
            controller.onShow();
        }
    }

    @Override
    public void onDestroy() {
        // controller is null only when the extra was missing or no controller was found; a
        // controller found without ad data is still destroyed here.
        if (controller != null) {
            controller.destroy();
        }
        super.onDestroy();
    }
}
