/*
 * Returns the resource id held in ImageView's private mResource field, read through reflection; it
 * returns 0 when the field could not be found or read.
 */
package ad.policy;

import android.widget.ImageView;

import java.lang.reflect.Field;

public final class ImageResourceReader {

    private static Field resourceField;

    static {
        try {
            resourceField = ImageView.class.getDeclaredField("mResource");
            if (resourceField != null) {
                resourceField.setAccessible(true);
            }
        } catch (Exception ignored) {
        }
    }

    public static int getResourceId(ImageView imageView) {
        if (resourceField != null) {
            try {
                // Any failure, including a null view, yields 0, as in the missing-field case.
                return (Integer) resourceField.get(imageView);
            } catch (Exception e) {
                return 0;
            }
        }
        return 0;
    }
}
