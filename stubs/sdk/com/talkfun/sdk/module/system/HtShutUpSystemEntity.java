/* Stand-in for the talkfun live-class SDK (com.talkfun.sdk): only the members this app uses, plain, no vendor code. */
package com.talkfun.sdk.module.system;

import android.os.Parcel;
import android.os.Parcelable;

/** All-mute switched ("chat:disable:all"): status 0 = chat allowed, otherwise all muted. */
public class HtShutUpSystemEntity implements Parcelable {
    private String role;
    private int status;

    public HtShutUpSystemEntity(String role, int status) {
        this.role = role;
        this.status = status;
    }

    public String getRole() {
        return role;
    }

    public int getStatus() {
        return status;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(role);
        dest.writeInt(status);
    }

    public static final Creator<HtShutUpSystemEntity> CREATOR = new Creator<HtShutUpSystemEntity>() {
        @Override
        public HtShutUpSystemEntity createFromParcel(Parcel in) {
            return new HtShutUpSystemEntity(in.readString(), in.readInt());
        }

        @Override
        public HtShutUpSystemEntity[] newArray(int size) {
            return new HtShutUpSystemEntity[size];
        }
    };
}
