/* Stand-in for the talkfun live-class SDK (com.talkfun.sdk): only the members this app uses, plain, no vendor code. */
package com.talkfun.sdk.module;

/** What the video shows: the teacher's camera or the teacher's desktop. */
public class VideoModeType {
    public static final int CAMERA_MODE = 1;
    public static final int DESKTOP_MODE = 2;
}
