/*
 * Adds two IjkPlayer video views, an avatar picker with Firebase Storage upload and a chat input
 * dialog to the game activity. Outcomes go back to script code as ZenSDK.SendJsEvent events.
 * onCreate stores the activity in ZShowNativeBridge.mActivity, and the bridge then calls
 * playLocalMedia, playRemoteMedia, playLive, play and stopPlayers on the UI thread.
 * setPlayerVolume records each player's level in the ...BeforeEnterBackground fields, so onResume
 * can restore what onPause muted. showImagePickerView stores the target name in avatarFileName,
 * which onActivityResult later uses for the upload.
 */
package net.brilano;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.storage.UploadTask;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.PictureFileUtils;
import com.brilano.liveline.media.IjkVideoView;
import com.brilano.zensdk.ZenSDK;

import java.io.File;
import java.util.List;

import net.brilano.ui.ChatInputDialogFragment;
import net.brilano.util.FirebaseFileUploader;

import org.cocos2dx.lib.Cocos2dxDownloader;
import org.json.JSONObject;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class ZShowActivity extends GameActivity implements ChatInputDialogFragment.ChatInputDialogCallback {
    private static String TAG = "ZShowActivity";
    /**
     * Passed as the upload storage directory alongside avatarFileName when the picked image is
     * uploaded.
     */
    public static final String STORAGE_DIRECTORY_AVATAR= "images/avatar/";

    private IjkVideoView mLocalPlayer = null;
    private IjkVideoView mRemotePlayer = null;
    /**
     * playLive sets this and playRemoteMedia clears it. The remote prepared listener starts
     * playback only when it is true, so media loaded by playRemoteMedia waits for play().
     */
    private boolean mRemoteAutoPlay = false;
    private boolean mSoundEnabled = true;

    /**
     * The last volume requested through setPlayerVolume for each player; onResume reapplies these
     * after onPause set both players to 0.
     */
    private float mLocalVolumeBeforeEnterBackground = 1;
    private float mRemoteVolumeBeforeEnterBackground = 1;

    private IMediaPlayer.OnPreparedListener mLocalPreparedListener = null;
    private IMediaPlayer.OnErrorListener mLocalErrorListener = null;

    private IMediaPlayer.OnPreparedListener mRemotePreparedListener = null;
    private IMediaPlayer.OnErrorListener mRemoteErrorListener = null;

    private String avatarFileName = null;

    /**
     * Start offset given to seekTo for local media, set by playLocalMedia before the URI is loaded
     * so the prepared listener can read it.
     */
    public int mLocalPlaybackTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Cocos2dxDownloader.urlEncodingEnabled = false;

        ZShowNativeBridge.mActivity = this;
        // The native player libraries are loaded before any IjkVideoView is built, and the
        // profiling started here is ended in onStop.
        IjkMediaPlayer.loadLibrariesOnce(null);
        IjkMediaPlayer.native_profileBegin("libijkplayer.so");

        mLocalPlayer = new IjkVideoView(this);
        // Both views go in at index 0, so the remote view, added second, sits beneath the local
        // view, and both sit beneath the layout's existing children.
        mFrameLayout.addView(mLocalPlayer, 0);

        mRemotePlayer = new IjkVideoView(this);
        mFrameLayout.addView(mRemotePlayer, 0);

        // Local media starts as soon as it is prepared, then seeks to mLocalPlaybackTime only if
        // that lies inside the clip, e.g. 5000 on a 30000 clip seeks while 0 or 40000 does not.
        // The ready event is sent even if start or seek threw.
        mLocalPreparedListener = new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {
                try {
                    mLocalPlayer.start();
                    if (mLocalPlaybackTime > 0 && mLocalPlaybackTime < mLocalPlayer.getDuration()) {
                        mLocalPlayer.seekTo(mLocalPlaybackTime);
                    }
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                }
                ZenSDK.SendJsEvent("player.ready.to.play", "{\"media\" : \"" + mLocalPlayer.getUrlString() + "\"}");
            }
        };
        // Forwards the error type and extra codes as strings in a playback_error event and returns
        // false.
        mLocalErrorListener = new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer iMediaPlayer, int type, int extra) {
                ZenSDK.SendJsEvent("send.to.loggly", "{\"type\":\"playback_error\", \"value\":\"" + type + "\", \"extra\":\"" + extra + "\"}");
                return false;
            }
        };
        mLocalPlayer.setOnPreparedListener(mLocalPreparedListener);
        mLocalPlayer.setOnErrorListener(mLocalErrorListener);

        // Remote media starts on prepare only when playLive set mRemoteAutoPlay; otherwise it
        // stays prepared until play() is called with the same URL. The ready event is sent either
        // way.
        mRemotePreparedListener = new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer iMediaPlayer) {
                if (mRemoteAutoPlay) {
                    try {
                        mRemotePlayer.start(); 
                    }
                    catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                ZenSDK.SendJsEvent("player.ready.to.play", "{\"media\" : \"" + mRemotePlayer.getUrlString() + "\"}");
            }
        };
        mRemoteErrorListener = new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer iMediaPlayer, int type, int extra) {
                ZenSDK.SendJsEvent("send.to.loggly", "{\"type\":\"playback_error\", \"value\":\"" + type + "\", \"extra\":\"" + extra + "\"}");
                return false;
            }
        };
        mRemotePlayer.setOnPreparedListener(mRemotePreparedListener);
        mRemotePlayer.setOnErrorListener(mRemoteErrorListener);
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.e(TAG, "on stop!");
        mLocalPlayer.enterBackground(0);
        mRemotePlayer.enterBackground(1);
        IjkMediaPlayer.native_profileEnd();
    }
    @Override
    protected void onPause() {
        super.onPause();
        Log.e(TAG, "on pause!");
        final IMediaPlayer lp = mLocalPlayer.getMediaPlayer();
        if (lp != null) lp.setVolume(0, 0);
        final IMediaPlayer rp = mRemotePlayer.getMediaPlayer();
        if (rp != null) rp.setVolume(0, 0);
    }
    @Override
    protected void onResume() {
        super.onResume();
        Log.e(TAG, "on resume!");
        final IMediaPlayer lp = mLocalPlayer.getMediaPlayer();
        if (lp != null) lp.setVolume(mLocalVolumeBeforeEnterBackground, mLocalVolumeBeforeEnterBackground);
        final IMediaPlayer rp = mRemotePlayer.getMediaPlayer();
        if (rp != null) rp.setVolume(mRemoteVolumeBeforeEnterBackground, mRemoteVolumeBeforeEnterBackground);
    }

    /**
     * Stores the choice for later playLocalMedia and play calls and applies it to both players at
     * once, so turning sound on here also unmutes a player that playLocalMedia or play had muted.
     */
    public void enablePlayerSound(boolean val) {
        mSoundEnabled = val;
        setPlayerVolume(mLocalPlayer, mSoundEnabled ? 1.0f : 0.0f);
        setPlayerVolume(mRemotePlayer, mSoundEnabled ? 1.0f : 0.0f);
    }

    /**
     * Saves the level before applying it, so the value is kept even when the view has no media
     * player yet; a view that is neither player is applied but not saved.
     */
    private void setPlayerVolume(IjkVideoView view, float value) {
        if (view == mLocalPlayer)
            mLocalVolumeBeforeEnterBackground = value;
        else if (view == mRemotePlayer)
            mRemoteVolumeBeforeEnterBackground = value;

        IMediaPlayer player = view.getMediaPlayer();
        if (player != null) player.setVolume(value, value);
    }

    public void playLocalMedia(String filename, boolean repeat, int forward) {
        try {
            int res = getResources().getIdentifier(filename, "raw", getPackageName());
            String uriPath = "android.resource://" + getPackageName() + "/" + res;

            mLocalPlayer.setLooping(repeat);
            mLocalPlaybackTime = forward;
            mLocalPlayer.setVideoURI(Uri.parse(uriPath));
            setPlayerVolume(mLocalPlayer, mSoundEnabled ? 1.0f : 0.0f);
            setPlayerVolume(mRemotePlayer, 0.0f);
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Loads the URL without autoplay; playback waits for play() with this same URL.
     */
    public void playRemoteMedia(String url) {
        try {
            mRemotePlayer.setLooping(false);
            mRemotePlayer.setVideoURI(Uri.parse(url));
            mRemoteAutoPlay = false;
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Loads with autoplay set but muted; a later play() with the same URL applies the sound
     * setting and mutes the local player.
     */
    public void playLive(String url) {
        try {
            mRemotePlayer.setLooping(false);
            mRemotePlayer.setVideoURI(Uri.parse(url));
            setPlayerVolume(mRemotePlayer, 0.0f);
            mRemoteAutoPlay = true;
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void requestLiveTime() {
        // Position in milliseconds, rounded to the second, e.g. 12345 is sent as "time": 12000.
        long currentTime = mRemotePlayer.getCurrentPosition();
        // Math.round rounds half up, so 12500 becomes 13000.
        long roundedTime = Math.round( currentTime / 1000.0 ) * 1000;
        String url = mRemotePlayer.getUrlString();

        ZenSDK.SendJsEvent("player.live.time", "{\"media\" : \"" + url + "\", \"time\": " + roundedTime + "}");
    }

    /**
     * Stops remote before local, then releases background play for both; an exception on any call
     * skips the calls after it.
     */
    public void stopPlayers() {
        try {
            mRemotePlayer.stopPlayback();
            mLocalPlayer.stopPlayback();

            // free all players from central item manager of android
            mRemotePlayer.stopBackgroundPlay(0);
            mLocalPlayer.stopBackgroundPlay(1);
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Acts only when url equals the remote player's current URL, so it starts media already loaded
     * by playRemoteMedia or playLive and ignores any other URL. A null url throws inside the try
     * and is only printed.
     */
    public void play(String url) {
        try {
            if (url.equals(mRemotePlayer.getUrlString())) {
                mRemotePlayer.start();
                setPlayerVolume(mRemotePlayer, mSoundEnabled ? 1.0f : 0.0f);
                setPlayerVolume(mLocalPlayer, 0.0f);
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Caps input at 140 characters; the dialog reports back through the ChatInputDialogCallback
     * methods below.
     */
    public void showChatInputView() {
        ChatInputDialogFragment commentDialog = new ChatInputDialogFragment();
        commentDialog.setMaxLength(140);
        commentDialog.show(getFragmentManager(), "CommentDialogFragment");
    }

    /**
     * Fixes the upload name from the avatar id, e.g. "42" becomes "42.jpg", and deletes cached
     * picker images before opening the gallery. The picker takes exactly one image, offers the
     * camera, forces a square 1:1 crop and returns through onActivityResult with CHOOSE_REQUEST.
     */
    public void showImagePickerView(String avatarId) {
        avatarFileName = avatarId + ".jpg";
        deleteCacheImage();
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .maxSelectNum(1)
                .minSelectNum(1)
                .imageSpanCount(4)
                .selectionMode(PictureConfig.SINGLE)
                .isCamera(true)
                .isZoomAnim(true)
                .sizeMultiplier(0.5f)
                .enableCrop(true)
                .withAspectRatio(1, 1)
                .isGif(false)
                .freeStyleCropEnabled(false)
                .circleDimmedLayer(true)
                .showCropFrame(false)
                .showCropGrid(false)
                .openClickSound(false)
                .previewEggs(true)
                .minimumCompressSize(100)
                .synOrAsy(true)
                .cropWH(100, 100)
                .rotateEnabled(true)
                .scaleEnabled(true)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    /**
     * Deletes the picker's disk cache directory tree, then lets the library remove its own cache
     * files.
     */
    private void deleteCacheImage() {
        String path = PictureFileUtils.getDiskCacheDir(this);
        if (null != path) {
            File fileDir = new File(path);
            deleteRecursive(fileDir);
        }
        PictureFileUtils.deleteCacheDirFile(this);
    }

    private void deleteRecursive(File fileOrDirectory) {
        // Deletes children before their directory, since a directory cannot be deleted while it
        // still has entries; failed deletes are ignored.
        if (fileOrDirectory.isDirectory()) for (File child : fileOrDirectory.listFiles()) deleteRecursive(child);
        try {
            fileOrDirectory.delete();
        }
        catch (Exception e) {
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful CHOOSE_REQUEST results are handled, so a cancelled picker sends no
        // event.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    // 图片选择结果回调
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    // For each image, prefers the cropped file over the original.
                    // firebase.upload.avatar is sent before the upload starts, and the success or
                    // failure event follows asynchronously.
                    for (LocalMedia media : selectList) {
                        Log.i("图片-----》", media.getPath());
                        Log.i("图片-----》", media.getCutPath());
                        String localFilePath = null;
                        if (media.isCut() && media.getCutPath() != null) {
                            localFilePath = media.getCutPath();
                        } else if (media.getPath() != null) {
                            localFilePath = media.getPath();
                        }

                        ZenSDK.SendJsEvent("firebase.upload.avatar", "{}");

                        FirebaseFileUploader avatarUploader = new FirebaseFileUploader.Builder()
                                .setUploadFilePath(localFilePath)
                                .setUploadFileStorageDirectory(STORAGE_DIRECTORY_AVATAR)
                                .setFileName(avatarFileName)
                                .addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>() {
                                    @Override
                                    public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {
                                        String downloadUrl = taskSnapshot.getDownloadUrl().toString();
                                        // The payload is {"url":"<download url>"}.
                                        String jsonStr = "{\"url\":\"" + downloadUrl + "\"}";

                                        ZenSDK.SendJsEvent("firebase.upload.avatar.success", jsonStr);

                                        Log.e("#### ", downloadUrl);
                                    }
                                }).addOnFailureListener(new OnFailureListener() {
                                    @Override
                                    public void onFailure(@NonNull Exception exception) {
                                        // Reports failure with an empty payload and ignores any
                                        // exception thrown while reporting.
                                        try{
                                            ZenSDK.SendJsEvent("firebase.upload.avatar.failed", "{}");
                                        }catch (Exception ex)
                                        {

                                        }
                                    }
                                })
                                .build();
                        avatarUploader.upload();

                    }
                    break;
            }
        }
    }

    @Override
    public void cancelChatInput() {
        ZenSDK.SendJsEvent("show.user.chat.finish", "{}");
    }

    @Override
    public void keyboardWillHide() {
        ZenSDK.SendJsEvent("show.user.chat.finish", "{}");
        this.hideBottomUIMenu();
    }

    @Override
    public void chatInputShown(int value) {
        Log.e("###", "chat view height = " + value);
    }

    @Override
    public void sendChatInput(String text) {
        // Empty or null text counts as cancelling and sends the finish event instead of a message.
        if (!TextUtils.isEmpty(text)) {
            // quoted and escaped as a JSON string literal
            ZenSDK.SendJsEvent("show.user.input.msg", JSONObject.quote(text));
        } else {
            ZenSDK.SendJsEvent("show.user.chat.finish", "{}");
        }
    }

    /**
     * Picks one of three API ranges. Below KitKat, it hides the navigation and status bars with
     * basic flags. KitKat up to API 20 uses sticky immersive mode. The newest path also makes the
     * status bar transparent and the navigation bar translucent.
     */
    public void hideBottomUIMenu() {
        try {
            // From API 21 the bars are hidden only when needHideBar is true; otherwise nothing
            // changes. All exceptions are swallowed.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                View v = this.getWindow().getDecorView();
                v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                View decorView = getWindow().getDecorView();
                int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;

                decorView.setSystemUiVisibility(uiOptions);
            } else if (GameApplication.appConfig.needHideBar && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                //for new api versions.
                View decorView = getWindow().getDecorView();
                int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
                decorView.setSystemUiVisibility(uiOptions);

                Window window = getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.setStatusBarColor(Color.TRANSPARENT);
            }
        }
        catch (Exception ex) {

        }
    }
}
