/* Stand-in for the talkfun live-class SDK (com.talkfun.sdk): only the members this app uses, plain, no vendor code. */
package com.talkfun.sdk.module.system;

import android.os.Parcel;
import android.os.Parcelable;

/** The end of a lottery ("lottery:stop"): who launched it, who won, the launcher's role and the time. */
public class HtLotteryStopSystemEntity implements Parcelable {
    private String launchName;
    private String nickname;
    private String role;
    private String time;

    public HtLotteryStopSystemEntity(String launchName, String nickname, String role, String time) {
        this.launchName = launchName;
        this.nickname = nickname;
        this.role = role;
        this.time = time;
    }

    public String getLaunchName() {
        return launchName;
    }

    public String getNickname() {
        return nickname;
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
        dest.writeString(launchName);
        dest.writeString(nickname);
        dest.writeString(role);
        dest.writeString(time);
    }

    public static final Creator<HtLotteryStopSystemEntity> CREATOR = new Creator<HtLotteryStopSystemEntity>() {
        @Override
        public HtLotteryStopSystemEntity createFromParcel(Parcel in) {
            return new HtLotteryStopSystemEntity(in.readString(), in.readString(), in.readString(), in.readString());
        }

        @Override
        public HtLotteryStopSystemEntity[] newArray(int size) {
            return new HtLotteryStopSystemEntity[size];
        }
    };
}
