/*
 * Holds an ad error as a numeric code plus message. It is built only through static factories,
 * from raw values or from a network AdError, and toString prints both for logs.
 */
package com.velnovex.ap.ad;

import android.support.annotation.NonNull;

import com.velnovex.ap.annotation.Api;
import com.qq.e.comm.util.AdError;

@Api
public class XError {
    /**
     * Shared instances whose messages come from ofCode.
     */
    public static final XError UNKNOWN = ofCode(800000);
    public static final XError NO_AD = ofCode(600003);

    public int code;
    public String message;

    private XError(int code, String msg) {
        this.code = code;
        this.message = msg;
    }

    @NonNull
    @Override
    public String toString() {
        return "XError:{err=" + code + "; msg=" + message + "}";
    }

    public static XError ofCode(int code) {
        return of(code, "");
    }

    public static XError of(int code, String message) {
        return new XError(code, message);
    }

    /**
     * Copies the code and the message straight from the network's AdError.
     */
    public static XError fromAdError(AdError error) {
        return of(error.getErrorCode(), error.getErrorMsg());
    }
}
