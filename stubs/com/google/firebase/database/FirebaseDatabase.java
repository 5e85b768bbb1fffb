// Stand-in for the Firebase Realtime Database client (not served to this build): see DatabaseReference.
package com.google.firebase.database;

import android.net.Uri;

public class FirebaseDatabase {
    private static final FirebaseDatabase instance = new FirebaseDatabase();

    public static FirebaseDatabase getInstance() {
        return instance;
    }

    /** The url's path after the host names the node, e.g. https://host/DeptSubjects/PHY. */
    public DatabaseReference getReferenceFromUrl(String url) {
        return new DatabaseReference(Uri.parse(url).getPathSegments());
    }
}
