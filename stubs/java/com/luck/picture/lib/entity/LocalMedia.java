/* Stand-in for PictureSelector's LocalMedia, which this build can't have: one picked image. */
package com.luck.picture.lib.entity;

public class LocalMedia {
    private final String path;
    private final String cutPath;

    public LocalMedia(String path, String cutPath) {
        this.path = path;
        this.cutPath = cutPath;
    }

    public String getPath() {
        return path;
    }

    public String getCutPath() {
        return cutPath;
    }

    public boolean isCut() {
        return cutPath != null;
    }
}
