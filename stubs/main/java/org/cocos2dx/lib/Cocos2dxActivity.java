package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

/**
 * Stand-in for the Cocos2d-x engine's activity (see README): the engine is not part of this
 * project. It keeps itself as the game's context when it is created.
 */
public class Cocos2dxActivity extends Activity {
    private static Context sContext = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The engine's onCreate also builds its GL view.
        sContext = this;
    }

    public static Context getContext() {
        return sContext;
    }
}
