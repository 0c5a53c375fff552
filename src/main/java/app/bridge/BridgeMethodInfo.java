/*
 * Holds a reflected Method together with its name, alias, description and parameter descriptors.
 * All of these are final fields, set once by the constructor. alias has no getter and is read only
 * through its public field.
 */
package app.bridge;

import java.lang.reflect.Method;

public class BridgeMethodInfo {

    public final String name;

    public final String alias;

    public final String description;

    public final Method method;

    public final BridgeParam[] params;

    public BridgeMethodInfo(Method method, String name, String alias, String description, BridgeParam[] params) {
        this.method = method;
        this.name = name;
        this.alias = alias;
        this.description = description;
        this.params = params;
    }

    public Method getMethod() {
        return method;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public BridgeParam[] getParams() {
        return params;
    }
}
