/*
 * Reuses LiveIntroductionFragment's request and display, changing only the colCate value sent and
 * the text shown when no content comes back.
 */
package com.solmerel.xjzpxun.fragment;

/**
 * 直播课程详情：老师介绍（colCate=2）
 */
public class LiveTeacherFragment extends LiveIntroductionFragment {

    @Override
    protected String colCate() {
        return "2";
    }

    @Override
    protected String emptyText() {
        return "暂无老师介绍";
    }
}
