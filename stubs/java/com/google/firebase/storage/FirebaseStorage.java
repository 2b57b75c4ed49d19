/*
 * Stand-in for Firebase Storage, which this build can't reach: the bucket is a local directory,
 * named by the system property "firebase.storage.dir" (the temp dir by default).
 */
package com.google.firebase.storage;

import java.io.File;

public class FirebaseStorage {
    public static FirebaseStorage getInstance() {
        return new FirebaseStorage();
    }

    public StorageReference getReference() {
        return new StorageReference(new File(System.getProperty("firebase.storage.dir",
                System.getProperty("java.io.tmpdir"))));
    }
}
