package net.brilano;

import android.os.Bundle;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The game's activity: the engine's activity that ZNativeUtil reaches through app.
 */
public class GameActivity extends Cocos2dxActivity {
    public static GameActivity app = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = this;
    }
}
