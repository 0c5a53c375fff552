/*
 * Describes one parameter by its position, Java type, name, default value and optional flag.
 */
package app.bridge;

public class BridgeParam {

    public int index;

    public Class<?> type;

    public String name;

    public Object defaultValue;

    public boolean optional;

    public int getIndex() {
        return index;
    }

    public Class<?> getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public Object getDefaultValue() {
        return defaultValue;
    }

    public boolean getOptional() {
        return optional;
    }

    public BridgeParam(int index, Class<?> type, String name, Object defaultValue, boolean optional) {
        this.index = index;
        this.type = type;
        this.name = name;
        this.defaultValue = defaultValue;
        this.optional = optional;
    }

    /**
     * Index-only form: type, name and defaultValue stay null, and optional stays false.
     */
    public BridgeParam(int index) {
        this.index = index;
    }
}
