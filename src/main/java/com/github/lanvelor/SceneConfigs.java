package com.github.lanvelor;

import net.fenrelix.luckycalendar.gromore.GroMoreManager;

/**
 * Scene config, parsed from the server's scene config with Gson.
 */
public class SceneConfigs {
    /**
     * Full-screen ad unit shown by the scene pages; the app's default unit until a config names
     * another.
     */
    public String toponUnitFull = GroMoreManager.GM_FULL_DEFAULT;

    public void copy(SceneConfigs other) {
        toponUnitFull = other.toponUnitFull;
    }
}
