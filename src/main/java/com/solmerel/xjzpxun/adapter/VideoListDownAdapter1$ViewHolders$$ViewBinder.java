/*
 * Wires the seven widgets of a download-list row holder to the views in its inflated item layout,
 * and releases them again. bind looks up each view by id in the source and casts it to the field's
 * type. unbind sets the same fields back to null, so a holder must be bound again before its
 * widgets are used.
 */
package com.solmerel.xjzpxun.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.solmerel.xjzpxun.R;

public class VideoListDownAdapter1$ViewHolders$$ViewBinder<T extends VideoListDownAdapter1.ViewHolders> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Every lookup is required, so a layout without one of these ids fails at binding instead of
    // leaving a null field. The quoted text names the field in that failure.
    view = finder.findRequiredView(source, R.id.id_down, "field 'down'");
    target.down = finder.castView(view, R.id.id_down, "field 'down'");
    view = finder.findRequiredView(source, R.id.id_down_icon, "field 'down_icon'");
    target.down_icon = finder.castView(view, R.id.id_down_icon, "field 'down_icon'");
    view = finder.findRequiredView(source, R.id.id_status, "field 'tvStatus'");
    target.tvStatus = finder.castView(view, R.id.id_status, "field 'tvStatus'");
    view = finder.findRequiredView(source, R.id.id_video_name, "field 'videoName'");
    target.videoName = finder.castView(view, R.id.id_video_name, "field 'videoName'");
    view = finder.findRequiredView(source, R.id.id_video_size, "field 'videoSize'");
    target.videoSize = finder.castView(view, R.id.id_video_size, "field 'videoSize'");
    view = finder.findRequiredView(source, R.id.pb_progress, "field 'pb_progress'");
    target.pb_progress = finder.castView(view, R.id.pb_progress, "field 'pb_progress'");
    view = finder.findRequiredView(source, R.id.tv_study_progress, "field 'tv_study_progress'");
    target.tv_study_progress = finder.castView(view, R.id.tv_study_progress, "field 'tv_study_progress'");
  }

  /**
   * Clears exactly the fields that bind set, which drops this holder's references to the row's
   * views.
   */
  @Override public void unbind(T target) {
    target.down = null;
    target.down_icon = null;
    target.tvStatus = null;
    target.videoName = null;
    target.videoSize = null;
    target.pb_progress = null;
    target.tv_study_progress = null;
  }
}
