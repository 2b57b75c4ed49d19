/*
 * Stand-in for Firebase Storage's UploadTask, which this build can't reach: it copies the file to
 * its place under the local bucket and answers on the main looper with the copy's URL, or with
 * the failure when the file can't be read or written.
 */
package com.google.firebase.storage;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class UploadTask {
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private TaskSnapshot mSnapshot;
    private Exception mFailure;

    UploadTask(File source, File target) {
        try {
            target.getParentFile().mkdirs();
            Files.copy(source.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
            mSnapshot = new TaskSnapshot(Uri.fromFile(target));
        } catch (IOException e) {
            mFailure = e;
        }
    }

    public UploadTask addOnSuccessListener(final OnSuccessListener<TaskSnapshot> listener) {
        if (mSnapshot != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onSuccess(mSnapshot);
                }
            });
        }
        return this;
    }

    public UploadTask addOnFailureListener(final OnFailureListener listener) {
        if (mFailure != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onFailure(mFailure);
                }
            });
        }
        return this;
    }

    public class TaskSnapshot {
        private final Uri mDownloadUrl;

        TaskSnapshot(Uri downloadUrl) {
            mDownloadUrl = downloadUrl;
        }

        public Uri getDownloadUrl() {
            return mDownloadUrl;
        }
    }
}
