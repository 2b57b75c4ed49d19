/*
 * Static entry points that post work to the UI thread through ZenSDK.AsyncRunOnUiThread and
 * forward it to the ZShowActivity held in mActivity, which ZShowActivity.onCreate sets. The
 * methods that post return at once and the activity method runs later, so results come back as
 * ZenSDK JS events rather than return values. localeNumber alone runs on the caller's thread and
 * returns its result directly.
 */
package net.brilano;

import com.brilano.zensdk.ZenSDK;

import java.text.NumberFormat;

public class ZShowNativeBridge {
    /**
     * Read inside each posted Runnable, so the activity current when the task runs is used, not
     * the one current when it was posted.
     */
    public static ZShowActivity mActivity;

    /**
     * Parameter order differs from the activity method: forward and loop are passed as
     * playLocalMedia(url, loop, forward).
     */
    public static void playLocalMedia(final String url, final int forward, final boolean loop) {
        ZenSDK.AsyncRunOnUiThread(new Runnable() {
            @Override
            public void run() {
                mActivity.playLocalMedia(url, loop, forward);
            }
        });
    }

    public static void loadRemoteMedia(final String url) {
        ZenSDK.AsyncRunOnUiThread(new Runnable() {
            @Override
            public void run() {
                mActivity.playRemoteMedia(url);
            }
        });
    }

    public static void destroyPlayers() {
        ZenSDK.AsyncRunOnUiThread(new Runnable() {
            @Override
            public void run() {
                mActivity.stopPlayers();
            }
        });
    }

    public static void playLoadedMedia(final String url) {
        ZenSDK.AsyncRunOnUiThread(new Runnable() {
            @Override
            public void run() {
                mActivity.play(url); // play only when media have url as parameter is already loaded
            }
        });
    }

    public static void enablePlayerSound(final boolean val) {
        ZenSDK.AsyncRunOnUiThread(new Runnable() {
            @Override
            public void run() {
                mActivity.enablePlayerSound(val);
            }
        });
    }

    public static void playLive(final String url) {
        ZenSDK.AsyncRunOnUiThread(new Runnable() {
            @Override
            public void run() {
                mActivity.playLive(url);
            }
        });
    }

    public static void requestLiveTime() {
        ZenSDK.AsyncRunOnUiThread(new Runnable() {
            @Override
            public void run() {
                mActivity.requestLiveTime();
            }
        });
    }

    public static void showChatInputView() {
        ZenSDK.AsyncRunOnUiThread(new Runnable() {
            @Override
            public void run() {
                mActivity.showChatInputView();
            }
        });
    }

    public static void showImagePickerView(final String avatarId) {
        ZenSDK.AsyncRunOnUiThread(new Runnable() {
            @Override
            public void run() {
                mActivity.showImagePickerView(avatarId);
            }
        });
    }

    public static void onEditBoxHide() {
        ZenSDK.AsyncRunOnUiThread(new Runnable() {
            @Override
            public void run() {
                mActivity.hideBottomUIMenu();
            }
        });
    }

    /**
     * Parses number with Double.parseDouble, which throws NumberFormatException on text it cannot
     * read, then formats it in the default locale with exactly decimals fraction digits, e.g.
     * "1234.5" with 2 gives "1,234.50" in an English locale.
     */
    public static String localeNumber(String number, int decimals ) {
        double numberDouble = Double.parseDouble(number);
        NumberFormat numberFormat = NumberFormat.getNumberInstance();
        numberFormat.setMaximumFractionDigits(decimals);
        numberFormat.setMinimumFractionDigits(decimals);
        return numberFormat.format(numberDouble);
    }
}
