// Stand-in for a class of the ByteDance novel SDK (com.bytedance.novel, Pangle repository, not served),
// keeping the SDK's shipped name: one HTTP header of a novel SDK response (a = name, b = value).
package com.bytedance.novel.proguard;

public final class bx {
    private final String name;
    private final String value;

    public bx(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String a() {
        return name;
    }

    public String b() {
        return value;
    }
}
