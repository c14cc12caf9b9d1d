/* Stand-in for the talkfun live-class SDK (com.talkfun.sdk): only the members this app uses, plain, no vendor code. */
package com.talkfun.sdk.event;

/** The teacher video: started/stopped in a mode (VideoModeType), mode switches, camera shown/hidden. */
public interface OnVideoChangeListener {
    void onVideoStart(int mode);

    void onVideoStop(int mode);

    void onVideoModeChanging(int beforeMode, int currentMode);

    void onVideoModeChanged();

    void onCameraShow();

    void onCameraHide();
}
