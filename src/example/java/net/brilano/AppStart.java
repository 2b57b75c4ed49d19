package net.brilano;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import com.brilano.liveline.media.IjkVideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * Starts the app as a launcher does, with Robolectric as its host, and prints its log. The host's
 * part: Robolectric's media player plays only what the host registers, here the shipped clip.
 * Run with: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() throws Exception {
        ShadowLog.stream = System.out;
        Context context = RuntimeEnvironment.getApplication();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + context.getPackageName()
                + "/" + R.raw.placeholder), new ShadowMediaPlayer.MediaInfo(1000, 0));

        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> type = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, launch).setup().get();
        ViewGroup gameFrame = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        int players = 0;
        for (int i = 0; i < gameFrame.getChildCount(); i++) {
            if (gameFrame.getChildAt(i) instanceof IjkVideoView) players++;
        }
        System.out.println(activity.getClass().getSimpleName() + " is up with " + players + " players under the game view");

        // What the game's scripts do first: play the shipped clip under the game view.
        ZShowNativeBridge.playLocalMedia("placeholder", 0, true);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
