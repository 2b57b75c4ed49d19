/*
 * Robolectric tests for ZShowActivity and the ZShowNativeBridge calls that drive its video
 * players, chat box, avatar upload and number formatting. setUp registers three playable URLs with
 * ShadowMediaPlayer, records each created player shadow in order of creation, then launches the
 * app. Most results are read as JavaScript lines logged under Cocos2dxJavascriptJavaBridge.TAG.
 * Bridge calls post their work to the main looper, so each check comes after idle(), or after
 * events(), which idles first. Player states and volumes are read through the players list, where
 * index n is the (n+1)th MediaPlayer created in the test.
 */
package net.brilano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.brilano.liveline.media.IjkVideoView;
import com.luck.picture.lib.config.PictureConfig;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class ZShowActivityTest {
    static final String LIVE = "https://live.example/stream.m3u8";
    static final String REMOTE = "https://media.example/clip.mp4";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private ActivityController<? extends Activity> controller;
    private ZShowActivity activity;
    private String clip;
    /**
     * Filled by the create listener in order of creation; each test picks players by index from
     * this list.
     */
    private final List<ShadowMediaPlayer> players = new ArrayList<>();

    /** Starts the manifest's launcher activity as a launcher does. */
    static ActivityController<? extends Activity> launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // asSubclass throws if the manifest's launcher is not an Activity; setup() then takes the
        // activity through create, start and resume.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup();
    }

    @Before
    public void setUp() throws Exception {
        // The URI that playLocalMedia("placeholder") is expected to play, built from the raw
        // resource id.
        clip = "android.resource://net.brilano/" + R.raw.placeholder;
        for (String url : new String[] {clip, LIVE, REMOTE}) {
            // MediaInfo(3000, 0) gives each source a 3000 ms duration and no preparation delay, so
            // preparing finishes on the next looper idle.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(3000, 0));
        }
        // Set before launch, so every player the app creates is recorded.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        controller = launch();
        activity = (ZShowActivity) controller.get();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * ShadowLog keeps every line logged during the test, so later checks take the last element or
     * a subList.
     */
    private static List<String> events() {
        idle();
        List<String> events = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(Cocos2dxJavascriptJavaBridge.TAG)) {
            events.add(item.msg);
        }
        return events;
    }

    /**
     * For example, event("a", "{}") gives ZenSDK.onNativeEvent("a", {});
     */
    private static String event(String name, String json) {
        return "ZenSDK.onNativeEvent(\"" + name + "\", " + json + ");";
    }

    /** The game view's frame: the remote player at 0, the local one at 1. */
    private ViewGroup frame() {
        // The content view's first child holds the remote player at 0, the local player at 1 and
        // the game view at 2.
        return (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    private IjkVideoView localPlayer() {
        return (IjkVideoView) frame().getChildAt(1);
    }

    @Test
    public void startsWithTwoPlayersUnderTheGameView() {
        ViewGroup frame = frame();
        assertEquals(3, frame.getChildCount());
        assertTrue(frame.getChildAt(0) instanceof IjkVideoView);
        assertTrue(frame.getChildAt(1) instanceof IjkVideoView);
        assertFalse(frame.getChildAt(2) instanceof IjkVideoView);
        assertEquals(activity, GameActivity.app);
    }

    @Test
    public void localClipPlaysAndSeeksOnlyInsideIt() {
        // A seek to 1200 ms falls inside the 3000 ms clip, so the player starts there and reports
        // ready with the clip URI.
        ZShowNativeBridge.playLocalMedia("placeholder", 1200, true);
        assertEquals(List.of(event("player.ready.to.play", "{\"media\" : \"" + clip + "\"}")), events());
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
        assertEquals(1200, localPlayer().getCurrentPosition());

        // 5000 ms lies past the 3000 ms clip, so the player is expected to end up released and the
        // position to read 0.
        ZShowNativeBridge.playLocalMedia("placeholder", 5000, false);
        events();
        assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());
        assertEquals(0, localPlayer().getCurrentPosition());
    }

    @Test
    public void remotePreloadPlaysOnlyWhenPlayNamesIt() {
        ZShowNativeBridge.loadRemoteMedia(REMOTE);
        assertEquals(List.of(event("player.ready.to.play", "{\"media\" : \"" + REMOTE + "\"}")), events());
        assertEquals(ShadowMediaPlayer.State.PREPARED, players.get(0).getState());

        // Neither LIVE nor null names the loaded URL, so the preloaded player stays PREPARED.
        ZShowNativeBridge.playLoadedMedia(LIVE);
        ZShowNativeBridge.playLoadedMedia(null);
        idle();
        assertEquals(ShadowMediaPlayer.State.PREPARED, players.get(0).getState());

        ZShowNativeBridge.playLoadedMedia(REMOTE);
        idle();
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
        assertEquals(1f, players.get(0).getLeftVolume(), 0);
    }

    @Test
    public void liveStartsMutedAndReportsTheRoundedTime() {
        // Live playback is expected to start with volume 0.
        ZShowNativeBridge.playLive(LIVE);
        idle();
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
        assertEquals(0f, players.get(0).getLeftVolume(), 0);

        // Advances the clock by 1600 ms; the reported time 2000 is that value rounded to a whole
        // second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        ZShowNativeBridge.requestLiveTime();
        List<String> events = events();
        assertEquals(event("player.live.time", "{\"media\" : \"" + LIVE + "\", \"time\": 2000}"), events.get(events.size() - 1));
    }

    @Test
    public void soundSwitchPauseAndResumeSetTheVolumes() {
        ZShowNativeBridge.loadRemoteMedia(REMOTE);
        ZShowNativeBridge.playLocalMedia("placeholder", 0, false);
        idle();
        // The remote player was created first, so it is index 0 and the local player is index 1;
        // the remote player is muted while the local one plays.
        ShadowMediaPlayer remote = players.get(0);
        ShadowMediaPlayer local = players.get(1);
        assertEquals(0f, remote.getLeftVolume(), 0);

        // Turning sound off mutes the local player; turning it on restores it and also sets the
        // remote player to 1.
        ZShowNativeBridge.enablePlayerSound(false);
        idle();
        assertEquals(0f, local.getLeftVolume(), 0);
        ZShowNativeBridge.enablePlayerSound(true);
        idle();
        assertEquals(1f, local.getLeftVolume(), 0);
        assertEquals(1f, remote.getRightVolume(), 0);

        // A second local play creates a new player (index 2) rather than reusing index 1.
        ZShowNativeBridge.playLocalMedia("placeholder", 0, false);
        idle();
        local = players.get(2);
        // Pausing mutes the local player; resuming restores only the local one, while the remote
        // player stays at 0.
        controller.pause();
        assertEquals(0f, local.getLeftVolume(), 0);
        controller.resume();
        assertEquals(1f, local.getLeftVolume(), 0);
        assertEquals(0f, remote.getLeftVolume(), 0);
    }

    @Test
    public void playbackErrorIsSentToLoggly() {
        ZShowNativeBridge.playLocalMedia("placeholder", 0, false);
        idle();
        // The error codes 100 and -38 are expected to reach the event as strings.
        players.get(0).invokeErrorListener(100, -38);
        assertTrue(events().contains(event("send.to.loggly", "{\"type\":\"playback_error\", \"value\":\"100\", \"extra\":\"-38\"}")));
    }

    @Test
    public void stopAndBackgroundReleaseThePlayers() {
        ZShowNativeBridge.playLocalMedia("placeholder", 0, false);
        ZShowNativeBridge.playLive(LIVE);
        idle();
        // Pausing and stopping leave the live player STARTED; only destroyPlayers takes both to
        // END.
        controller.pause().stop();
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(1).getState());

        ZShowNativeBridge.destroyPlayers();
        idle();
        assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());
        assertEquals(ShadowMediaPlayer.State.END, players.get(1).getState());
    }

    /**
     * Returns null if no dialog is shown under that tag, so send() would then fail.
     */
    private DialogFragment showChat() {
        ZShowNativeBridge.showChatInputView();
        idle();
        return (DialogFragment) activity.getFragmentManager().findFragmentByTag("CommentDialogFragment");
    }

    private void send(DialogFragment chat, String text) {
        ((EditText) chat.getDialog().findViewById(R.id.chat_input)).setText(text);
        chat.getDialog().findViewById(R.id.chat_send).performClick();
    }

    @Test
    public void chatSendsQuotedTextAndFinishes() {
        String finish = event("show.user.chat.finish", "{}");
        // The input is 10 characters of text plus 200 "!". It is expected to be cut to 140
        // characters (10 + 130) and then sent as a JSON string with its quotes escaped.
        send(showChat(), "hi \"there\"" + "!".repeat(200));
        List<String> events = events();
        assertEquals(List.of(event("show.user.input.msg", "\"hi \\\"there\\\"" + "!".repeat(130) + "\""), finish), events);
        // After sending, the navigation bar is expected to be hidden again.
        assertTrue((activity.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) != 0);

        // An empty message sends no input.msg, and events 2 to 5 are all expected to be finish
        // events from the empty send and the cancelled dialog.
        send(showChat(), "");
        showChat().getDialog().cancel();
        assertEquals(List.of(finish, finish, finish, finish), events().subList(2, 6));
    }

    @Test
    public void avatarPickIsUploaded() throws Exception {
        File storage = folder.newFolder("storage");
        // FirebaseStorage.getReference reads this property for its bucket directory, so the upload
        // lands in the temp folder and can be checked as a file.
        System.setProperty("firebase.storage.dir", storage.getPath());
        File image = folder.newFile("avatar.png");
        Files.write(image.toPath(), new byte[] {1, 2, 3});

        // The argument "42" names the uploaded file: STORAGE_DIRECTORY_AVATAR + "42.jpg".
        ZShowNativeBridge.showImagePickerView("42");
        idle();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        assertEquals("image/*", pick.intent.getType());
        assertEquals(PictureConfig.CHOOSE_REQUEST, pick.requestCode);
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        File uploaded = new File(storage, ZShowActivity.STORAGE_DIRECTORY_AVATAR + "42.jpg");
        assertEquals(List.of(event("firebase.upload.avatar", "{}"),
                event("firebase.upload.avatar.success", "{\"url\":\"" + Uri.fromFile(uploaded) + "\"}")), events());
        assertTrue(uploaded.isFile());

        ZShowNativeBridge.showImagePickerView("43");
        idle();
        pick = shadowOf(activity).getNextStartedActivityForResult();
        // gone.png does not exist, so reading it fails and the upload is expected to report failed
        // after the upload event.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(storage, "gone.png"))));
        assertEquals(List.of(event("firebase.upload.avatar", "{}"), event("firebase.upload.avatar.failed", "{}")), events().subList(2, 4));
    }

    @Test
    public void localeNumberFollowsTheLocale() {
        // Two decimal places with the default locale's separators: "1.234,50" in Germany and
        // "1,234.50" in the US.
        Locale.setDefault(Locale.GERMANY);
        assertEquals("1.234,50", ZShowNativeBridge.localeNumber("1234.5", 2));
        Locale.setDefault(Locale.US);
        assertEquals("1,234.50", ZShowNativeBridge.localeNumber("1234.5", 2));
    }
}
