/*
 * Binds the img_place view to the imgPlace field of a CourseInfoListActivity, failing if the
 * layout has no such view, and sets the field back to null on unbind.
 */
package com.solmerel.xjzpxun.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.solmerel.xjzpxun.R;

public class CourseInfoListActivity$$ViewBinder<T extends com.solmerel.xjzpxun.activity.CourseInfoListActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.img_place, "field 'imgPlace'");
    target.imgPlace = finder.castView(view, R.id.img_place, "field 'imgPlace'");
  }

  @Override
  public void unbind(T target) {
    target.imgPlace = null;
  }
}
