// Stand-in for the Cocos2d-x engine's JS bridge, not the engine's code. There is no JS engine:
// each string it is asked to evaluate is recorded (read with evaluated(), cleared with clear())
// and printed to stdout.
package org.cocos2dx.lib;

import java.util.ArrayList;
import java.util.List;

public class Cocos2dxJavascriptJavaBridge {
    private static final List<String> evaluated = new ArrayList<>();

    public static int evalString(String value) {
        synchronized (evaluated) {
            evaluated.add(value);
        }
        System.out.println(value);
        return 1;
    }

    /** A copy of the strings evaluated so far, oldest first. */
    public static List<String> evaluated() {
        synchronized (evaluated) {
            return new ArrayList<>(evaluated);
        }
    }

    public static void clear() {
        synchronized (evaluated) {
            evaluated.clear();
        }
    }
}
