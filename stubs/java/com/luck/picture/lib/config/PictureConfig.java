/* Stand-in for PictureSelector's PictureConfig, which this build can't have: the constants used. */
package com.luck.picture.lib.config;

public final class PictureConfig {
    public static final int SINGLE = 1;
    public static final int CHOOSE_REQUEST = 100;
}
