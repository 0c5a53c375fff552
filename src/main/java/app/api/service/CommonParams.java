package app.api.service;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The parameters every feed request carries: the scene it comes from and the host's extras.
 */
public class CommonParams {
    private String scene;
    private final Map<String, String> extras = new LinkedHashMap<>();

    public static CommonParams create() {
        return new CommonParams();
    }

    /** A copy of common, or empty parameters when it is null. */
    public static CommonParams of(CommonParams common) {
        CommonParams copy = new CommonParams();
        if (common != null) {
            copy.scene = common.scene;
            copy.extras.putAll(common.extras);
        }
        return copy;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

    public String getScene() {
        return scene;
    }

    /** The parameters as request fields. */
    public Map<String, String> toMap() {
        Map<String, String> map = new LinkedHashMap<>(extras);
        if (scene != null) {
            map.put("scene", scene);
        }
        return map;
    }
}
