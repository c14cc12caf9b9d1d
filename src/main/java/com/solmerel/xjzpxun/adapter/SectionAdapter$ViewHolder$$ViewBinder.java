/*
 * Fills a SectionAdapter.ViewHolder's four view fields from a row and clears them again. bind
 * looks up each id in the source with findRequiredView, which fails with the field's name if the
 * view is missing, then casts the view to the field's type. unbind nulls the same four fields so
 * the holder stops referencing the row's views.
 */
package com.solmerel.xjzpxun.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.solmerel.xjzpxun.R;

public class SectionAdapter$ViewHolder$$ViewBinder<T extends SectionAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.preview, "field 'previewImg'");
        target.previewImg = finder.castView(view, R.id.preview, "field 'previewImg'");
        view = finder.findRequiredView(source, R.id.page, "field 'pageTv'");
        target.pageTv = finder.castView(view, R.id.page, "field 'pageTv'");
        view = finder.findRequiredView(source, R.id.course, "field 'courseTv'");
        target.courseTv = finder.castView(view, R.id.course, "field 'courseTv'");
        view = finder.findRequiredView(source, R.id.section_num, "field 'sectionNum'");
        target.sectionNum = finder.castView(view, R.id.section_num, "field 'sectionNum'");
    }

    @Override
    public void unbind(T target) {
        target.previewImg = null;
        target.pageTv = null;
        target.courseTv = null;
        target.sectionNum = null;
    }

}
