/*
 * The two kinds of auth code delivery, text and voice.
 */
package com.xz.fksj.bean.utils;

public enum AuthCodeType {
    txt,
    voice
}
