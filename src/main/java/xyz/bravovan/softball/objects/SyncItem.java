/*
 * Pairs a remote id with a display name and parcels both, so lists of them can travel in intent
 * extras and bundles between the sync service and its dialogs.
 */
package xyz.bravovan.softball.objects;

import android.os.*;

public class SyncItem implements Parcelable {

    public final String firestoreId, name;

    public SyncItem(String firestoreId, String name) {
        this.firestoreId = firestoreId;
        this.name = name;
    }

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(firestoreId);
        out.writeString(name);
    }

    public static final Creator<SyncItem> CREATOR = new Creator<>() {
        // Reads in the order writeToParcel writes, firestoreId then name. Java evaluates the two
        // arguments left to right.
        public SyncItem createFromParcel(Parcel in) { return new SyncItem(in.readString(), in.readString()); }

        public SyncItem[] newArray(int size) { return new SyncItem[size]; }
    };
}
