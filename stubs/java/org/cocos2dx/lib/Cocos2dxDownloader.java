/* Stand-in for the Cocos2d-x engine's downloader, which this build can't have: only its switch. */
package org.cocos2dx.lib;

public class Cocos2dxDownloader {
    public static boolean urlEncodingEnabled = true;
}
