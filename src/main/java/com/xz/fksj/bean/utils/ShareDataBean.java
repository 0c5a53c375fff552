/*
 * Immutable holder for share content, all strings: a title, an icon, a description, several share
 * link variants, a QR code and a qq value. The synthetic mask constructor supplies empty-string
 * defaults. The no-argument constructor uses it to build a bean whose every field is empty.
 */
package com.xz.fksj.bean.utils;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class ShareDataBean {
    public final String description;
    public final String iconUrl;
    public final String linkCopy;
    public final String linkUrlCircle;
    public final String linkUrlFriend;
    public final String qq;
    public final String qrcode;
    public final String title;

    public ShareDataBean(String title, String iconUrl, String description, String linkUrlCircle, String linkUrlFriend, String qrcode, String linkCopy, String qq) {
        this.title = title;
        this.iconUrl = iconUrl;
        this.description = description;
        this.linkUrlCircle = linkUrlCircle;
        this.linkUrlFriend = linkUrlFriend;
        this.qrcode = qrcode;
        this.linkCopy = linkCopy;
        this.qq = qq;
    }

    public final String getDescription() {
        return this.description;
    }

    public final String getIconUrl() {
        return this.iconUrl;
    }

    public final String getLinkCopy() {
        return this.linkCopy;
    }

    public final String getLinkUrlCircle() {
        return this.linkUrlCircle;
    }

    public final String getLinkUrlFriend() {
        return this.linkUrlFriend;
    }

    public final String getQq() {
        return this.qq;
    }

    public final String getQrcode() {
        return this.qrcode;
    }

    public final String getTitle() {
        return this.title;
    }

    // Each set bit in the mask replaces the matching argument with an empty string
    public ShareDataBean(String title, String iconUrl, String description, String linkUrlCircle, String linkUrlFriend, String qrcode, String linkCopy, String qq, int mask, DefaultConstructorMarker marker) {
        // Bits follow the parameter order, from 1 for title up to 128 for qq; for example, mask 6
        // (2 + 4) blanks iconUrl and description and keeps the rest.
        this((mask & 1) != 0 ? "" : title, (mask & 2) != 0 ? "" : iconUrl, (mask & 4) != 0 ? "" : description, (mask & 8) != 0 ? "" : linkUrlCircle, (mask & 16) != 0 ? "" : linkUrlFriend, (mask & 32) != 0 ? "" : qrcode, (mask & 64) != 0 ? "" : linkCopy, (mask & 128) != 0 ? "" : qq);
    }

    public ShareDataBean() {
        // 255 sets all eight bits, so each null passed here is replaced and every field ends up as
        // an empty string rather than null.
        this(null, null, null, null, null, null, null, null, 255, null);
    }
}
