/*
 * Joins the click and show callbacks with the load callbacks in one listener type.
 */
package com.velnovex.ap;

import com.velnovex.ap.annotation.Api;

@Api
public interface XListener extends XInteractionListener, XLoadListener{
}
