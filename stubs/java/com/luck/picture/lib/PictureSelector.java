/*
 * Stand-in for the PictureSelector library, which this build can't have: the pick goes to the
 * system's image picker, and the result is copied into the picker's disk cache, with the square
 * crop written beside it when crop is on.
 */
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.PictureFileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

public final class PictureSelector {
    /** The selection that asked for the pending result. */
    static PictureSelectionModel sLastSelection;

    private final Activity mActivity;

    private PictureSelector(Activity activity) {
        mActivity = activity;
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity);
    }

    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel(mActivity);
    }

    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        List<LocalMedia> result = new ArrayList<>();
        PictureSelectionModel selection = sLastSelection;
        if (data == null || data.getData() == null || selection == null) {
            return result;
        }
        Context context = selection.mActivity;
        File dir = new File(PictureFileUtils.getDiskCacheDir(context));
        File picked = new File(dir, "picked_" + System.currentTimeMillis() + ".jpg");
        String path = data.getData().getPath();
        String cutPath = null;
        try (InputStream in = context.getContentResolver().openInputStream(data.getData())) {
            Files.copy(in, picked.toPath(), StandardCopyOption.REPLACE_EXISTING);
            path = picked.getPath();
            if (selection.mEnableCrop) {
                cutPath = crop(picked, new File(dir, "crop_" + picked.getName()), selection.mCropWidth, selection.mCropHeight);
            }
        } catch (Exception e) {
            // An image that can't be cached is reported where it was picked.
        }
        result.add(new LocalMedia(path, cutPath));
        return result;
    }

    /** Writes the centred square of the image, scaled to width x height; null when it can't. */
    private static String crop(File source, File target, int width, int height) {
        Bitmap bitmap = BitmapFactory.decodeFile(source.getPath());
        if (bitmap == null) {
            return null;
        }
        int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
        Bitmap square = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2, (bitmap.getHeight() - side) / 2, side, side);
        try (OutputStream out = new FileOutputStream(target)) {
            Bitmap.createScaledBitmap(square, width, height, true).compress(Bitmap.CompressFormat.JPEG, 90, out);
            return target.getPath();
        } catch (Exception e) {
            return null;
        }
    }
}
