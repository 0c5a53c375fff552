// Stand-in for a part of the voice-ad SDK (lib.speech.core, the landing-page module chain; not published): compares what was read with the ad slogan.
package lib.speech.core.module;

public class ReadHelper {
    /** True when at least half of the slogan's characters were read. */
    public boolean matches(String slogan, String heard) {
        if (slogan == null || slogan.isEmpty()) return true;
        if (heard == null) return false;
        int hit = 0;
        for (char c : slogan.toCharArray()) if (heard.indexOf(c) >= 0) hit++;
        return hit * 2 >= slogan.length();
    }
}
