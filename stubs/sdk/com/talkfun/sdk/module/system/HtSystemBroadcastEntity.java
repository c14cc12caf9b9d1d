/* Stand-in for the talkfun live-class SDK (com.talkfun.sdk): only the members this app uses, plain, no vendor code. */
package com.talkfun.sdk.module.system;

import android.os.Parcel;
import android.os.Parcelable;

import com.talkfun.sdk.module.HtBaseMessageEntity;

/** A broadcast of the room ("broadcast", an intent extra): its text, the sender's role and the time. */
public class HtSystemBroadcastEntity extends HtBaseMessageEntity implements Parcelable {
    private String message;

    public String getMessage() {
        return message;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(message);
        dest.writeString(getRole());
        dest.writeString(getTime());
    }
}
