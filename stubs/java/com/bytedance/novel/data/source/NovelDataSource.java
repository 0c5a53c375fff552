// Stand-in for com.bytedance.novel.data.source.NovelDataSource of the ByteDance novel SDK (Pangle
// repository, not served): where the reader gets its books from; the host sets the default source.
package com.bytedance.novel.data.source;

import com.bytedance.novel.data.source.impl.DefaultDataSource;

public final class NovelDataSource {
    public static final NovelDataSource INSTANCE = new NovelDataSource();
    private DefaultDataSource defaultSource;

    private NovelDataSource() {
    }

    public synchronized void setDefaultSource(DefaultDataSource source) {
        this.defaultSource = source;
    }

    public synchronized DefaultDataSource getDefaultSource() {
        return defaultSource;
    }
}
