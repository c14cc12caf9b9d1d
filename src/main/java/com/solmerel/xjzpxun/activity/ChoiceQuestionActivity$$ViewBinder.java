/*
 * Binds the activity's imgPlace field to the required view R.id.img_place, casting it through the
 * finder. unbind sets that field back to null so the binder no longer holds the view.
 */
package com.solmerel.xjzpxun.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.solmerel.xjzpxun.R;

public class ChoiceQuestionActivity$$ViewBinder<T extends ChoiceQuestionActivity> implements ButterKnife.ViewBinder<T> {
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
