/*
 * Fills the two view fields of an AnswerSheetAdapter.ViewHolder from a source view and clears them
 * again. bind looks each view up by id as required and casts it to the field's type, and unbind
 * sets both fields back to null.
 */
package com.solmerel.xjzpxun.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.solmerel.xjzpxun.R;

public class AnswerSheetAdapter$ViewHolder$$ViewBinder<T extends AnswerSheetAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.ll_answer_root_box, "field 'll_answer_root_box'");
        target.ll_answer_root_box = finder.castView(view, R.id.ll_answer_root_box, "field 'll_answer_root_box'");
        view = finder.findRequiredView(source, R.id.tv_answer_num, "field 'tvAnswerNum'");
        target.tvAnswerNum = finder.castView(view, R.id.tv_answer_num, "field 'tvAnswerNum'");
    }

    /**
     * Drops both view references so the holder no longer keeps the cell's views.
     */
    @Override
    public void unbind(T target) {
        target.ll_answer_root_box = null;
        target.tvAnswerNum = null;
    }
}
