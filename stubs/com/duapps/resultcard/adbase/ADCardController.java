// Stand-in for the result-card library (com.duapps.resultcard), which no registry serves.
package com.duapps.resultcard.adbase;

/**
 * Holds the kinds of card ADCardFactory builds.
 */
public class ADCardController {

    public enum ADCardType {
        // the card shown on a result page when no ad is ready
        NEWRESULTCARD
    }
}
