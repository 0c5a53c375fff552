/*
 * Stand-in for the GDT / 优量汇 SDK enum com.qq.e.comm.util.VideoAdValidity (not served on Maven Central):
 * whether a loaded video ad can still be shown.
 */
package com.qq.e.comm.util;

public enum VideoAdValidity {
    VALID,
    SHOWED,
    NONE_CACHE
}
