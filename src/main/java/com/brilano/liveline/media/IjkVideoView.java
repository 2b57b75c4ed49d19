package com.brilano.liveline.media;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.SparseArray;
import android.view.SurfaceView;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * A video view with its own player: each URI gets a new player, prepared at once. A player can be
 * handed to the background holder, where it keeps playing until its slot is stopped.
 */
public class IjkVideoView extends SurfaceView {
    private static final SparseArray<IjkMediaPlayer> sBackgroundPlayers = new SparseArray<>();

    private IjkMediaPlayer mMediaPlayer = null;
    private Uri mUri = null;
    private boolean mLooping = false;
    private IMediaPlayer.OnPreparedListener mOnPreparedListener = null;
    private IMediaPlayer.OnErrorListener mOnErrorListener = null;

    public IjkVideoView(Context context) {
        super(context);
    }

    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener listener) {
        mOnPreparedListener = listener;
    }

    public void setOnErrorListener(IMediaPlayer.OnErrorListener listener) {
        mOnErrorListener = listener;
    }

    /**
     * Releases the current player and opens a new one on the URI. A source that can't be opened
     * is reported to the error listener.
     */
    public void setVideoURI(Uri uri) {
        stopPlayback();
        mUri = uri;
        mMediaPlayer = new IjkMediaPlayer();
        if (mOnPreparedListener != null) mMediaPlayer.setOnPreparedListener(mOnPreparedListener);
        if (mOnErrorListener != null) mMediaPlayer.setOnErrorListener(mOnErrorListener);
        mMediaPlayer.setLooping(mLooping);
        try {
            mMediaPlayer.setDataSource(getContext(), uri);
            mMediaPlayer.prepareAsync();
        } catch (Exception ex) {
            if (mOnErrorListener != null) mOnErrorListener.onError(mMediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    public String getUrlString() {
        return mUri == null ? null : mUri.toString();
    }

    public void setLooping(boolean looping) {
        mLooping = looping;
        if (mMediaPlayer != null) mMediaPlayer.setLooping(looping);
    }

    public void start() {
        if (mMediaPlayer != null) mMediaPlayer.start();
    }

    public void seekTo(int msec) {
        if (mMediaPlayer != null) mMediaPlayer.seekTo(msec);
    }

    public int getDuration() {
        return mMediaPlayer == null ? -1 : (int) mMediaPlayer.getDuration();
    }

    public int getCurrentPosition() {
        return mMediaPlayer == null ? 0 : (int) mMediaPlayer.getCurrentPosition();
    }

    /**
     * Null until a URI has been set.
     */
    public IMediaPlayer getMediaPlayer() {
        return mMediaPlayer;
    }

    public void stopPlayback() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    /**
     * Hands the player, still playing, to the background holder under the slot.
     */
    public void enterBackground(int slot) {
        if (mMediaPlayer != null) sBackgroundPlayers.put(slot, mMediaPlayer);
    }

    /**
     * Releases the player that the slot holds.
     */
    public void stopBackgroundPlay(int slot) {
        IjkMediaPlayer player = sBackgroundPlayers.get(slot);
        sBackgroundPlayers.remove(slot);
        if (player != null) player.release();
    }
}
