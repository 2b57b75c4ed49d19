/*
 * Uploads one local file to Firebase Storage. The Builder collects the file path, storage
 * directory, stored name and optional success and failure listeners; upload starts the transfer
 * and attaches the listeners. The transfer runs asynchronously, so upload returns once it is
 * started. The uploader keeps the Builder itself, so Builder changes made after build still affect
 * a later upload.
 */
package net.brilano.util;

import android.net.Uri;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.UploadTask;

import java.io.File;

/**
 * Puts one local file into Firebase Storage at directory + file name, and hands the result to the
 * listeners.
 */
public class FirebaseFileUploader {
    private final Builder mBuilder;

    private FirebaseFileUploader(Builder builder) {
        mBuilder = builder;
    }

    public void upload() {
        // The storage path is plain concatenation, so the directory needs its own trailing slash:
        // "logs/" plus "a.txt" gives logs/a.txt, but "logs" gives logsa.txt. The default empty
        // directory puts the file at the root.
        UploadTask task = FirebaseStorage.getInstance().getReference()
                .child(mBuilder.mStorageDirectory + mBuilder.mFileName)
                .putFile(Uri.fromFile(new File(mBuilder.mFilePath)));
        if (mBuilder.mOnSuccessListener != null) task.addOnSuccessListener(mBuilder.mOnSuccessListener);
        if (mBuilder.mOnFailureListener != null) task.addOnFailureListener(mBuilder.mOnFailureListener);
    }

    public static class Builder {
        private String mFilePath;
        private String mStorageDirectory = "";
        private String mFileName;
        private OnSuccessListener<UploadTask.TaskSnapshot> mOnSuccessListener;
        private OnFailureListener mOnFailureListener;

        public Builder setUploadFilePath(String filePath) {
            mFilePath = filePath;
            return this;
        }

        public Builder setUploadFileStorageDirectory(String storageDirectory) {
            mStorageDirectory = storageDirectory;
            return this;
        }

        public Builder setFileName(String fileName) {
            mFileName = fileName;
            return this;
        }

        public Builder addOnSuccessListener(OnSuccessListener<UploadTask.TaskSnapshot> listener) {
            // Each call replaces the previous listener, so only one listener of each kind is kept.
            mOnSuccessListener = listener;
            return this;
        }

        public Builder addOnFailureListener(OnFailureListener listener) {
            mOnFailureListener = listener;
            return this;
        }

        public FirebaseFileUploader build() {
            return new FirebaseFileUploader(this);
        }
    }
}
