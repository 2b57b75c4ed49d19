/*
 * Stand-in for PictureSelector's selection model, which this build can't have. The system picker
 * takes no layout options, so only crop and cropWH are kept; forResult opens the picker.
 */
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;

public final class PictureSelectionModel {
    final Activity mActivity;
    boolean mEnableCrop;
    int mCropWidth;
    int mCropHeight;

    PictureSelectionModel(Activity activity) {
        mActivity = activity;
    }

    public PictureSelectionModel enableCrop(boolean enable) {
        mEnableCrop = enable;
        return this;
    }

    public PictureSelectionModel cropWH(int width, int height) {
        mCropWidth = width;
        mCropHeight = height;
        return this;
    }

    public void forResult(int requestCode) {
        PictureSelector.sLastSelection = this;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
        mActivity.startActivityForResult(intent, requestCode);
    }

    /**
     * These setters return the model and ignore their argument in this stub, unlike
     * PictureSelector, where they set options of its own selection screen.
     */
    public PictureSelectionModel maxSelectNum(int count) { return this; }
    public PictureSelectionModel minSelectNum(int count) { return this; }
    public PictureSelectionModel imageSpanCount(int count) { return this; }
    public PictureSelectionModel selectionMode(int mode) { return this; }
    public PictureSelectionModel isCamera(boolean enable) { return this; }
    public PictureSelectionModel isZoomAnim(boolean enable) { return this; }
    public PictureSelectionModel sizeMultiplier(float multiplier) { return this; }
    public PictureSelectionModel withAspectRatio(int x, int y) { return this; }
    public PictureSelectionModel isGif(boolean enable) { return this; }
    public PictureSelectionModel freeStyleCropEnabled(boolean enable) { return this; }
    public PictureSelectionModel circleDimmedLayer(boolean enable) { return this; }
    public PictureSelectionModel showCropFrame(boolean enable) { return this; }
    public PictureSelectionModel showCropGrid(boolean enable) { return this; }
    public PictureSelectionModel openClickSound(boolean enable) { return this; }
    public PictureSelectionModel previewEggs(boolean enable) { return this; }
    public PictureSelectionModel minimumCompressSize(int kilobytes) { return this; }
    public PictureSelectionModel synOrAsy(boolean sync) { return this; }
    public PictureSelectionModel rotateEnabled(boolean enable) { return this; }
    public PictureSelectionModel scaleEnabled(boolean enable) { return this; }
}
