/*
 * Connects LoginActivity's four @Bind fields to their views. bind looks each id up in the source,
 * casts the view and assigns it to the target field; unbind sets the same fields back to null. The
 * lookups are required, so an id missing from the layout fails at bind time.
 */
package com.solmerel.xjzpxun.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.solmerel.xjzpxun.R;

public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_getCode, "field 'tvGetCode'");
        target.tvGetCode = finder.castView(view, R.id.tv_getCode, "field 'tvGetCode'");
        view = finder.findRequiredView(source, R.id.fl_topbar, "field 'flTopbar'");
        target.flTopbar = finder.castView(view, R.id.fl_topbar, "field 'flTopbar'");
        view = finder.findRequiredView(source, R.id.img_place, "field 'imgPlace'");
        target.imgPlace = finder.castView(view, R.id.img_place, "field 'imgPlace'");
        // The field named checkBox is bound to agree_xy, which LoginActivity reads as the
        // agreement tick.
        view = finder.findRequiredView(source, R.id.agree_xy, "field 'checkBox'");
        target.checkBox = finder.castView(view, R.id.agree_xy, "field 'checkBox'");
    }

    @Override public void unbind(T target) {
        target.tvGetCode = null;
        target.flTopbar = null;
        target.imgPlace = null;
        target.checkBox = null;
    }
}
