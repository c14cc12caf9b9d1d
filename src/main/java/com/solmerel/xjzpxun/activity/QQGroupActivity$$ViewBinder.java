/*
 * Binds the single img_place view to QQGroupActivity's imgPlace field by looking it up in the
 * source and casting it; unbind clears that field so the activity no longer holds the view.
 */
package com.solmerel.xjzpxun.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.solmerel.xjzpxun.R;

/**
 * Bind annotation target.
 * Warning: Do not modify!
 */
@SuppressWarnings("ALL")
public class QQGroupActivity$$ViewBinder<T extends QQGroupActivity> implements ButterKnife.ViewBinder<T> {

    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view =  finder.findRequiredView(source, R.id.img_place, "field 'imgPlace'");
        target.imgPlace = finder.castView(view, R.id.img_place, "field 'imgPlace'");
    }

    @Override public void unbind(T target) {
        target.imgPlace = null;
    }
}
