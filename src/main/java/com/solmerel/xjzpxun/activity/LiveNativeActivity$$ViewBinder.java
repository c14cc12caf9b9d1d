/*
 * Connects LiveNativeActivity's view fields and its click handler to the inflated layout through
 * ButterKnife's Finder. bind first lets the base binder fill the inherited fields. It then looks
 * up each id in source, casts the view into the matching target field, and for clickable ids
 * installs a listener that forwards to target.onClick. unbind reverses the field assignments after
 * the base class has cleared its own. bind has to run after the layout is set, because every
 * lookup here is required.
 */
package com.solmerel.xjzpxun.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solmerel.xjzpxun.R;

/**
 * Typed on the activity subclass so that target gives direct access to its package-visible fields,
 * and it extends the base binder so one bind call covers both classes.
 */
public class LiveNativeActivity$$ViewBinder<T extends com.solmerel.xjzpxun.activity.LiveNativeActivity> extends BasicHtActivity$$ViewBinder<T> {
  /**
   * Each lookup uses findRequiredView, which throws instead of returning null when the id is
   * absent from source. A layout that lacks any of these ids therefore fails at bind time, with
   * the quoted field or method name in the message, rather than later through a null field.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Runs first so the base activity's bound views exist before this class's views are attached;
    // the activity code uses both sets.
    super.bind(finder, target, source);

    // One local is reused for every lookup, and the same instance serves both the field cast and
    // the listener setup that follows it.
    View view;
    view = (View) finder.findRequiredView(source, R.id.chat_tab, "field 'chatTab'");
    // castView converts the looked-up view to the declared field type, and a mismatch between the
    // layout and the field is reported here with the field name.
    target.chatTab = finder.castView(view, R.id.chat_tab, "field 'chatTab'");
    view = (View) finder.findRequiredView(source, R.id.question_tab, "field 'questionTab'");
    target.questionTab = finder.castView(view, R.id.question_tab, "field 'questionTab'");
    view = (View) finder.findRequiredView(source, R.id.notice_tab, "field 'noticeTab'");
    target.noticeTab = finder.castView(view, R.id.notice_tab, "field 'noticeTab'");
    view = (View) finder.findRequiredView(source, R.id.view_pager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.view_pager, "field 'viewPager'");
    // Ids that are both a field and a click target are looked up once with a description naming
    // both; the field is assigned and the listener is attached to that same view.
    view = (View) finder.findRequiredView(source, R.id.chat_tab_layout, "field 'chatTabLayout' and method 'onClick'");
    target.chatTabLayout = finder.castView(view, R.id.chat_tab_layout, "field 'chatTabLayout'");
    // DebouncingOnClickListener drops further clicks until the main thread re-enables it, so a
    // burst of clicks in one frame reaches onClick once. Every listener in this binder funnels
    // into the single target.onClick, which switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.question_tab_layout, "field 'questionTabLayout' and method 'onClick'");
    target.questionTabLayout = finder.castView(view, R.id.question_tab_layout, "field 'questionTabLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.notice_tab_layout, "field 'noticeTabLayout' and method 'onClick'");
    target.noticeTabLayout = finder.castView(view, R.id.notice_tab_layout, "field 'noticeTabLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.chat_red_dot, "field 'chatRedDot'");
    target.chatRedDot = finder.castView(view, R.id.chat_red_dot, "field 'chatRedDot'");
    view = (View) finder.findRequiredView(source, R.id.question_red_dot, "field 'questionRedDot'");
    target.questionRedDot = finder.castView(view, R.id.question_red_dot, "field 'questionRedDot'");
    view = (View) finder.findRequiredView(source, R.id.notice_red_dot, "field 'noticeRedDot'");
    target.noticeRedDot = finder.castView(view, R.id.notice_red_dot, "field 'noticeRedDot'");
    view = (View) finder.findRequiredView(source, R.id.change_tip, "field 'changeTip'");
    target.changeTip = finder.castView(view, R.id.change_tip, "field 'changeTip'");
    view = (View) finder.findRequiredView(source, R.id.operation_btn_container, "field 'operationContainer'");
    target.operationContainer = finder.castView(view, R.id.operation_btn_container, "field 'operationContainer'");
    view = (View) finder.findRequiredView(source, R.id.fullScreen_openInput_container, "field 'fullOperationContainer'");
    target.fullOperationContainer = finder.castView(view, R.id.fullScreen_openInput_container, "field 'fullOperationContainer'");
    view = (View) finder.findRequiredView(source, R.id.video_visibility_iv, "field 'videoVisibleIv' and method 'onClick'");
    target.videoVisibleIv = finder.castView(view, R.id.video_visibility_iv, "field 'videoVisibleIv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.title_bar, "field 'titlebarContainer'");
    target.titlebarContainer = finder.castView(view, R.id.title_bar, "field 'titlebarContainer'");
    view = (View) finder.findRequiredView(source, R.id.danmaku_view, "field 'danmakuView'");
    target.danmakuView = finder.castView(view, R.id.danmaku_view, "field 'danmakuView'");
    view = (View) finder.findRequiredView(source, R.id.iv_danmu_switch, "field 'ivDanmuSwitch' and method 'onClick'");
    target.ivDanmuSwitch = finder.castView(view, R.id.iv_danmu_switch, "field 'ivDanmuSwitch'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.iv_chat, "field 'ivChat'");
    target.ivChat = finder.castView(view, R.id.iv_chat, "field 'ivChat'");
    view = (View) finder.findRequiredView(source, R.id.iv_ask, "field 'ivAsk'");
    target.ivAsk = finder.castView(view, R.id.iv_ask, "field 'ivAsk'");
    view = (View) finder.findRequiredView(source, R.id.iv_broadcast, "field 'ivBroadcast'");
    target.ivBroadcast = finder.castView(view, R.id.iv_broadcast, "field 'ivBroadcast'");
    view = (View) finder.findRequiredView(source, R.id.network_choice_iv, "field 'ivNetWorkChoice' and method 'onClick'");
    target.ivNetWorkChoice = finder.castView(view, R.id.network_choice_iv, "field 'ivNetWorkChoice'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.inputEdt_layout, "field 'inputEdtLayout'");
    target.inputEdtLayout = finder.castView(view, R.id.inputEdt_layout, "field 'inputEdtLayout'");
    view = (View) finder.findRequiredView(source, R.id.ll_input_fullScreen, "field 'fullScreenInputBarViewClose'");
    target.fullScreenInputBarViewClose = finder.castView(view, R.id.ll_input_fullScreen, "field 'fullScreenInputBarViewClose'");
    view = (View) finder.findRequiredView(source, R.id.ll_bottom_menu, "field 'llBottomMenu'");
    target.llBottomMenu = finder.castView(view, R.id.ll_bottom_menu, "field 'llBottomMenu'");
    view = (View) finder.findRequiredView(source, R.id.guide_layout, "field 'guideLayout'");
    target.guideLayout = finder.castView(view, R.id.guide_layout, "field 'guideLayout'");
    view = (View) finder.findRequiredView(source, R.id.cb_guide_tip, "field 'cbGuideTip'");
    target.cbGuideTip = finder.castView(view, R.id.cb_guide_tip, "field 'cbGuideTip'");
    view = (View) finder.findRequiredView(source, R.id.ll_input_fullScreen_open, "field 'fullScreenInputBarViewOpen'");
    target.fullScreenInputBarViewOpen = finder.castView(view, R.id.ll_input_fullScreen_open, "field 'fullScreenInputBarViewOpen'");
    view = (View) finder.findRequiredView(source, R.id.mongolia_layer, "field 'mongoliaLayer'");
    target.mongoliaLayer = finder.castView(view, R.id.mongolia_layer, "field 'mongoliaLayer'");
    // From here on the ids only receive clicks and have no field, so nothing is cast and unbind
    // has nothing to clear for them.
    view = (View) finder.findRequiredView(source, R.id.fullScreen_iv, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.iv_go_back, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.exchange, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.ppt_Layout, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.iv_refresh, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.btn_guide_start, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Clears only the fields that this binder set, after the base binder has cleared its own; the
   * click listeners attached in bind are not removed here.
   */
  @Override
  public void unbind(T target) {
    super.unbind(target);

    // Nulling each field drops the activity's references to the bound views.
    target.chatTab = null;
    target.questionTab = null;
    target.noticeTab = null;
    target.viewPager = null;
    target.chatTabLayout = null;
    target.questionTabLayout = null;
    target.noticeTabLayout = null;
    target.chatRedDot = null;
    target.questionRedDot = null;
    target.noticeRedDot = null;
    target.changeTip = null;
    target.operationContainer = null;
    target.fullOperationContainer = null;
    target.videoVisibleIv = null;
    target.titlebarContainer = null;
    target.danmakuView = null;
    target.ivDanmuSwitch = null;
    target.ivChat = null;
    target.ivAsk = null;
    target.ivBroadcast = null;
    target.ivNetWorkChoice = null;
    target.inputEdtLayout = null;
    target.fullScreenInputBarViewClose = null;
    target.llBottomMenu = null;
    target.guideLayout = null;
    target.cbGuideTip = null;
    target.fullScreenInputBarViewOpen = null;
    target.mongoliaLayer = null;
  }
}
