/*
 * Forwards showing, hiding, adding, pausing, resuming and releasing to the one DanmakuView given
 * to the constructor and keeps no state of its own.
 */
package com.solmerel.xjzpxun.utils;

import android.text.SpannableString;
import android.view.View;

import master.flame.danmaku.ui.widget.DanmakuView;

/**
 * 弹幕：直播间的聊天以弹幕方式从右向左滚过视频区
 */
public class DanmakuFlameUtil {
    private DanmakuView danmakuView;

    public DanmakuFlameUtil(DanmakuView danmakuView) {
        this.danmakuView = danmakuView;
    }

    public void show() {
        danmakuView.show();
    }

    public void hide() {
        danmakuView.hide();
    }

    /**
     * Only VISIBLE counts; INVISIBLE and GONE both return false.
     */
    public boolean isShown() {
        return danmakuView.getVisibility() == View.VISIBLE;
    }

    /**
     * @param isSelf 自己发的弹幕加边框
     */
    public void addDanmaku(SpannableString content, boolean isSelf) {
        // isSelf is passed straight to the view, which decides how that entry is drawn.
        danmakuView.addDanmaku(content, isSelf);
    }

    public void resume() {
        danmakuView.resume();
    }

    public void pause() {
        danmakuView.pause();
    }

    public void destroy() {
        danmakuView.release();
    }
}
