/*
 * Callback contract for receiving a chapter list and a chapter-switch signal.
 */
package com.solmerel.xjzpxun.interfaces;

import com.talkfun.sdk.module.ChapterEntity;

import java.util.List;

public interface DispatchChapter {
    void getChapterList(List<ChapterEntity> chapterList);

    void switchToChapter();
}
