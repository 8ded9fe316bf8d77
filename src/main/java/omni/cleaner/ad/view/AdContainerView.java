/*
 * Ad card view that fills its title, description and two images from an XFeedAdData and returns
 * the children that take clicks; the inflated layout must contain the four ids looked up here, or
 * the setters fail.
 */
package omni.cleaner.ad.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnovex.ap.XManager;
import com.velnovex.ap.ad.feed.XFeedAdContainer;
import com.velnovex.ap.ad.feed.XFeedAdData;

import java.util.ArrayList;
import java.util.List;

import omni.cleaner.ad.R;

public class AdContainerView extends XFeedAdContainer {

    public AdContainerView(Context context) {
        super(context);
    }

    public AdContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdContainerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // Fills the ad views and returns the ones that should react to clicks
    public List<View> bindAdData(XFeedAdData data) {
        // A new mutable list, so callers such as FullScreenAdActivity can append their own views
        // before binding.
        List<View> clickableViews = new ArrayList<>();
        TextView textTitle = findViewById(R.id.text_title);
        TextView textDesc = findViewById(R.id.text_desc);
        ImageView imgCover = findViewById(R.id.img_cover);
        ImageView imgIcon = findViewById(R.id.img_icon);

        textTitle.setText(data.getTitle());
        textDesc.setText(data.getDesc());
        XManager.getInstance().imageLoader.loadImage(data.getIconUrl(), imgCover);
        XManager.getInstance().imageLoader.loadImage(data.getImageUrl2(), imgIcon);

        // Only the two images are returned as clickable; the text views are not.
        clickableViews.add(imgCover);
        clickableViews.add(imgIcon);
        return clickableViews;
    }
}
