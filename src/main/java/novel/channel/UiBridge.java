package novel.channel;

import java.util.HashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * What the novel channel asks of the host UI: the headers its pages are requested with, whether web
 * preloading may run, and the name of the JS bridge the pages talk to.
 */
public interface UiBridge {
    HashMap<String, String> getHeaders();

    void checkNetwork(Function1<? super Boolean, Unit> callback);

    String getBridgeName();
}
