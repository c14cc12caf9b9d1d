/*
 * Copies the five base-class view references out of the inflated layout into the activity on bind,
 * casting each to its field's type with castView, and sets them all back to null on unbind.
 */
package com.solmerel.xjzpxun.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.solmerel.xjzpxun.R;

/**
 * Binds the base-class views of the live room and the replay. findRequiredView throws if an id is missing
 * from the inflated layout.
 */
public class BasicHtActivity$$ViewBinder<T extends com.solmerel.xjzpxun.activity.BasicHtActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local variable is reused for every lookup. Each found view is assigned straight into the
    // target's package-private field, which is why this class has to sit in the same package as
    // the activity.
    View view;
    view = (View) finder.findRequiredView(source, R.id.ppt_Layout, "field 'pptLayout'");
    target.pptLayout = finder.castView(view, R.id.ppt_Layout, "field 'pptLayout'");
    view = (View) finder.findRequiredView(source, R.id.ppt_container, "field 'pptContainer'");
    target.pptContainer = finder.castView(view, R.id.ppt_container, "field 'pptContainer'");
    view = (View) finder.findRequiredView(source, R.id.video_container, "field 'videoViewContainer'");
    target.videoViewContainer = finder.castView(view, R.id.video_container, "field 'videoViewContainer'");
    view = (View) finder.findRequiredView(source, R.id.desktop_video_container, "field 'desktopVideoContainer'");
    target.desktopVideoContainer = finder.castView(view, R.id.desktop_video_container, "field 'desktopVideoContainer'");
    view = (View) finder.findRequiredView(source, R.id.input_layout, "field 'vgInputLayout'");
    target.vgInputLayout = finder.castView(view, R.id.input_layout, "field 'vgInputLayout'");
  }

  @Override
  public void unbind(T target) {
    // Clearing the fields means the activity no longer holds views once ButterKnife.unbind runs in
    // BasicHtActivity.onDestroy.
    target.pptLayout = null;
    target.pptContainer = null;
    target.videoViewContainer = null;
    target.desktopVideoContainer = null;
    target.vgInputLayout = null;
  }
}
