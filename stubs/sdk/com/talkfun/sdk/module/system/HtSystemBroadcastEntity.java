/* Stand-in for the talkfun live-class SDK (com.talkfun.sdk): only the members this app uses, plain, no vendor code. */
package com.talkfun.sdk.module.system;

import android.os.Parcel;
import android.os.Parcelable;

/** A broadcast of the room ("broadcast"): its text, the sender's role and the time. */
public class HtSystemBroadcastEntity implements Parcelable {
    private String message;
    private String role;
    private String time;

    public HtSystemBroadcastEntity(String message, String role, String time) {
        this.message = message;
        this.role = role;
        this.time = time;
    }

    public String getMessage() {
        return message;
    }

    public String getRole() {
        return role;
    }

    public String getTime() {
        return time;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(message);
        dest.writeString(role);
        dest.writeString(time);
    }

    public static final Creator<HtSystemBroadcastEntity> CREATOR = new Creator<HtSystemBroadcastEntity>() {
        @Override
        public HtSystemBroadcastEntity createFromParcel(Parcel in) {
            return new HtSystemBroadcastEntity(in.readString(), in.readString(), in.readString());
        }

        @Override
        public HtSystemBroadcastEntity[] newArray(int size) {
            return new HtSystemBroadcastEntity[size];
        }
    };
}
