package omni.cleaner.ad;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.velnovex.ap.XManager;

/**
 * The image loader the app hands to the ad layer: Universal Image Loader, which DCApp sets up.
 */
public class AdImageLoader implements XManager.ImageLoader {

    @Override
    public void loadImage(String imageUrl, ImageView imageView) {
        ImageLoader.getInstance().displayImage(imageUrl, imageView);
    }
}
