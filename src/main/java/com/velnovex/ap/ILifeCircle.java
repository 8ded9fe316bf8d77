/*
 * Empty interface marked with @Api.
 */
package com.velnovex.ap;

import com.velnovex.ap.annotation.Api;

@Api
public interface ILifeCircle {
}
