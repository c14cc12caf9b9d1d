/*
 * Binds SettingActivity's imgPlace field to the R.id.img_place view on bind and clears it on
 * unbind.
 */
package com.solmerel.xjzpxun.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.solmerel.xjzpxun.R;

public class SettingActivity$$ViewBinder<T extends com.solmerel.xjzpxun.activity.SettingActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with this field description when the layout lacks the view.
    view = finder.findRequiredView(source, R.id.img_place, "field 'imgPlace'");
    target.imgPlace = finder.castView(view, R.id.img_place, "field 'imgPlace'");
  }

  @Override public void unbind(T target) {
    target.imgPlace = null;
  }
}
