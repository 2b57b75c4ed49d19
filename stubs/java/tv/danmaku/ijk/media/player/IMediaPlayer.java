/* Stand-in for ijkplayer's IMediaPlayer, which this build can't have: the members this app calls. */
package tv.danmaku.ijk.media.player;

public interface IMediaPlayer {
    void setVolume(float leftVolume, float rightVolume);

    interface OnPreparedListener {
        void onPrepared(IMediaPlayer mp);
    }

    interface OnErrorListener {
        boolean onError(IMediaPlayer mp, int what, int extra);
    }
}
