/* Stand-in for the talkfun live-class SDK (com.talkfun.sdk): only the members this app uses, plain, no vendor code. */
package com.talkfun.sdk.module.system;

import android.os.Parcel;
import android.os.Parcelable;

import com.talkfun.sdk.module.HtBaseMessageEntity;

/** The end of a lottery ("lottery:stop", an intent extra): who launched it, who won (nickname), the launcher's role and the time. */
public class HtLotteryStopSystemEntity extends HtBaseMessageEntity implements Parcelable {
    private String launchName;

    public String getLaunchName() {
        return launchName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(launchName);
        dest.writeString(getNickname());
        dest.writeString(getRole());
        dest.writeString(getTime());
    }
}
