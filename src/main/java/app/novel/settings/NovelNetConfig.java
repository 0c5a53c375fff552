/*
 * Holds no state; instances only mark the network section.
 */
package app.novel.settings;

import kotlin.collections.CollectionsKt;

public final class NovelNetConfig {

    public NovelNetConfig(){
        CollectionsKt.emptyList();
    }
}
