/*
 * Stand-in for ijkplayer's IjkMediaPlayer, which this build can't have: it hands playback to
 * android.media.MediaPlayer, so there are no native libraries to load and no profiler to run.
 */
package tv.danmaku.ijk.media.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

import java.io.IOException;

/**
 * Wraps android.media.MediaPlayer and hands itself, not the framework player, to the listeners.
 */
public class IjkMediaPlayer implements IMediaPlayer {
    private final MediaPlayer mPlayer = new MediaPlayer();

    /**
     * Does nothing here, while ijkplayer's version loads its native libraries.
     */
    public static void loadLibrariesOnce(Object libLoader) {
    }

    public static void native_profileBegin(String libName) {
    }

    public static void native_profileEnd() {
    }

    public void setDataSource(Context context, Uri uri) throws IOException {
        mPlayer.setDataSource(context, uri);
    }

    public void prepareAsync() {
        mPlayer.prepareAsync();
    }

    public void setOnPreparedListener(final OnPreparedListener listener) {
        mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                listener.onPrepared(IjkMediaPlayer.this);
            }
        });
    }

    public void setOnErrorListener(final OnErrorListener listener) {
        mPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                return listener.onError(IjkMediaPlayer.this, what, extra);
            }
        });
    }

    public void setLooping(boolean looping) {
        mPlayer.setLooping(looping);
    }

    public void start() {
        mPlayer.start();
    }

    public void seekTo(long msec) {
        // Casts to int, since MediaPlayer takes int milliseconds.
        mPlayer.seekTo((int) msec);
    }

    public long getDuration() {
        return mPlayer.getDuration();
    }

    public long getCurrentPosition() {
        return mPlayer.getCurrentPosition();
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        mPlayer.setVolume(leftVolume, rightVolume);
    }

    public void release() {
        mPlayer.release();
    }
}
