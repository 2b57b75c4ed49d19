/* Stand-in for PictureSelector's PictureMimeType, which this build can't have: images only. */
package com.luck.picture.lib.config;

public final class PictureMimeType {
    public static int ofImage() {
        return 1;
    }
}
