// Stand-in for the Qutoutiao (lotks) ad SDK: the registry of views the app lends the SDK.
package cn.lotks.bridge.view;

import java.util.HashMap;
import java.util.Map;

public class ComponentsDelegate {
    private static final ComponentsDelegate INSTANCE = new ComponentsDelegate();

    private final Map<String, ComponentCallback> components = new HashMap<>();

    public interface ComponentCallback {
        <T> T newInstance(Object... params);
    }

    public static ComponentsDelegate getInstance() {
        return INSTANCE;
    }

    public void putComponents(String name, ComponentCallback callback) {
        components.put(name, callback);
    }
}
