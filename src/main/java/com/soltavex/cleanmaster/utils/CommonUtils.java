/*
 * Declares an empty utility class with no members or behavior.
 */
package com.soltavex.cleanmaster.utils;

public class CommonUtils {
}
