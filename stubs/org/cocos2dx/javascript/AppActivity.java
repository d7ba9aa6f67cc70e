// Stand-in for the Cocos2d-x project template's AppActivity, not the engine's code.
package org.cocos2dx.javascript;

import org.cocos2dx.lib.Cocos2dxActivity;

public class AppActivity extends Cocos2dxActivity {
}
