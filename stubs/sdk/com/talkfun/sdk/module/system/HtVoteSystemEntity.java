/* Stand-in for the talkfun live-class SDK (com.talkfun.sdk): only the members this app uses, plain, no vendor code. */
package com.talkfun.sdk.module.system;

import android.os.Parcel;
import android.os.Parcelable;

import com.talkfun.sdk.module.HtBaseMessageEntity;

/** A vote started or published ("vote:new", "vote:pub", an intent extra): who did it and when; content is the line shown. */
public class HtVoteSystemEntity extends HtBaseMessageEntity implements Parcelable {
    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(getNickname());
        dest.writeString(getRole());
        dest.writeString(getTime());
        dest.writeString(content);
    }
}
