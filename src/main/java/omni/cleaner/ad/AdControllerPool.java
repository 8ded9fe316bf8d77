/*
 * Holds one fullscreen and one card feed controller per ad slot id in two static maps guarded by
 * the class lock, so adds and lookups from different threads see each other. Adding a controller
 * for a slot replaces the one held before. Nothing here removes entries, so a pooled controller
 * stays referenced.
 */
package omni.cleaner.ad;

import java.util.HashMap;
import java.util.Map;

import omni.cleaner.ad.controller.base.CardFeedAdController;
import omni.cleaner.ad.controller.base.FullscreenFeedAdController;

/**
 * Controllers by ad slot id. FullScreenAdActivity finds the controller of its slot here.
 */
public class AdControllerPool {

    private static final Map<Long, FullscreenFeedAdController> fullscreenControllers = new HashMap<>();
    private static final Map<Long, CardFeedAdController> cardControllers = new HashMap<>();

    public static synchronized FullscreenFeedAdController getFullscreenController(long adId) {
        // Returns null when no controller was added for the slot.
        return fullscreenControllers.get(adId);
    }

    public static synchronized void addFullscreenController(long adId, FullscreenFeedAdController controller) {
        fullscreenControllers.put(adId, controller);
    }

    public static synchronized CardFeedAdController getCardController(long adId) {
        return cardControllers.get(adId);
    }

    public static synchronized void addCardController(long adId, CardFeedAdController controller) {
        cardControllers.put(adId, controller);
    }
}
