/*
 * Carries a target type and its custom field, both as plain strings, and writes them into a Parcel
 * and reads them back.
 */
package com.torlanix.data.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A push message or deep link: the target type and its custom field (an id, a hash code or a URL).
 */
public class NotifyMessage implements Parcelable {
    public String TargetType;
    public String CustomField1;

    public NotifyMessage() {
    }

    public NotifyMessage(String targetType, String customField1) {
        TargetType = targetType;
        CustomField1 = customField1;
    }

    /**
     * Reads fields in the order writeToParcel writes them; changing either order alone swaps
     * TargetType and CustomField1.
     */
    protected NotifyMessage(Parcel in) {
        TargetType = in.readString();
        CustomField1 = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(TargetType);
        dest.writeString(CustomField1);
    }

    @Override
    public int describeContents() {
        // Holds no file descriptors, only two strings.
        return 0;
    }

    /**
     * Used by Android to rebuild messages, for example from intent extras.
     */
    public static final Creator<NotifyMessage> CREATOR = new Creator<NotifyMessage>() {
        @Override
        public NotifyMessage createFromParcel(Parcel in) {
            return new NotifyMessage(in);
        }

        @Override
        public NotifyMessage[] newArray(int size) {
            return new NotifyMessage[size];
        }
    };
}
