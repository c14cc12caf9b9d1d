/*
 * Connects the img_place view in a DownFileListActivity's layout to its imgPlace field through
 * ButterKnife's finder, which fails if the view is absent, and sets that field back to null on
 * unbind.
 */
package com.solmerel.xjzpxun.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.solmerel.xjzpxun.R;

public class DownFileListActivity$$ViewBinder<T extends DownFileListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.img_place, "field 'imgPlace'");
    target.imgPlace = finder.castView(view, R.id.img_place, "field 'imgPlace'");
  }

  @Override public void unbind(T target) {
    target.imgPlace = null;
  }
}
