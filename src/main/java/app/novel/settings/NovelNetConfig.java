package app.novel.settings;

import g.v.l;

/**
 * Holds no fields. Every construction makes the call below, including the default inside
 * NovelConfigs.
 */
public final class NovelNetConfig {

    public NovelNetConfig(){
        l.g();
    }
}
