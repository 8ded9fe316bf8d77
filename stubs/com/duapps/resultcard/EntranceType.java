// Stand-in for the result-card library (com.duapps.resultcard), which no registry serves.
package com.duapps.resultcard;

/**
 * Where the user came from when a result page is shown.
 */
public enum EntranceType {
    OUTER_FUNC
}
