/* Stand-in for the talkfun live-class SDK (com.talkfun.sdk): only the members this app uses, plain, no vendor code. */
package com.talkfun.sdk.module.system;

import android.os.Parcel;
import android.os.Parcelable;

import com.talkfun.sdk.module.HtBaseMessageEntity;

/** All-mute switched ("chat:disable:all", an intent extra) by role: status 0 = chat allowed, otherwise all muted. */
public class HtShutUpSystemEntity extends HtBaseMessageEntity implements Parcelable {
    private int status;

    public int getStatus() {
        return status;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(getRole());
        dest.writeInt(status);
    }
}
