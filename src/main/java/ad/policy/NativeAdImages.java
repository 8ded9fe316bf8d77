/*
 * Picks a cover image URL for a native ad: the main image URL, or the first entry of the image
 * list when that is empty; the result can still be null or empty.
 */
package ad.policy;

import android.text.TextUtils;

import com.qq.e.ads.nativ.NativeUnifiedADData;

import java.util.List;

public final class NativeAdImages {

    public static String pickImageUrl(NativeUnifiedADData ad) {
        String cover = ad.getImgUrl();
        if (TextUtils.isEmpty(cover)) {
            List<String> list = ad.getImgList();
            if (list != null && !list.isEmpty()) {
                cover = list.get(0);
            }
        }
        return cover;
    }
}
