/*
 * Receives an event name, JSON parameters and a URL, and returns a boolean.
 */
package app.bridge.jsb;

import org.json.JSONObject;

/**
 * bridge事件监听器
 */
public interface BridgeEventListener {

    boolean onEvent(String event, JSONObject param, String url);
}
