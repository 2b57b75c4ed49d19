/* Stand-in for Firebase Storage's StorageReference, which this build can't reach: a local file. */
package com.google.firebase.storage;

import android.net.Uri;

import java.io.File;

public class StorageReference {
    private final File mFile;

    StorageReference(File file) {
        mFile = file;
    }

    public StorageReference child(String path) {
        return new StorageReference(new File(mFile, path));
    }

    public UploadTask putFile(Uri uri) {
        return new UploadTask(new File(uri.getPath()), mFile);
    }
}
