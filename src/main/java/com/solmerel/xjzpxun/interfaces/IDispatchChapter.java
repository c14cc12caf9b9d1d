/*
 * Chapter callbacks with the same two signatures as DispatchChapter.
 */
package com.solmerel.xjzpxun.interfaces;

import com.talkfun.sdk.module.ChapterEntity;

import java.util.List;

public interface IDispatchChapter {
    void getChapterList(List<ChapterEntity> chapterList);

    void switchToChapter();
}
