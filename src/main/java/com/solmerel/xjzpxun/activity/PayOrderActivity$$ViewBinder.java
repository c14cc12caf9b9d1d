/*
 * Connects PayOrderActivity's six @Bind fields to views in its layout by id and clears them again
 * on unbind. bind looks up each view by id and casts it to the field's type. unbind sets every
 * field back to null.
 */
package com.solmerel.xjzpxun.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.solmerel.xjzpxun.R;

public class PayOrderActivity$$ViewBinder<T extends PayOrderActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails if the id is missing from source, and the quoted field text names the
    // field in that error.
    view = finder.findRequiredView(source, R.id.img_place, "field 'imgPlace'");
    target.imgPlace = (ImageView) finder.castView(view, R.id.img_place, "field 'imgPlace'");
    view = finder.findRequiredView(source, R.id.pay_order_back, "field 'payOrderBack'");
    target.payOrderBack = (ImageView) finder.castView(view, R.id.pay_order_back, "field 'payOrderBack'");
    view = finder.findRequiredView(source, R.id.text_buy_type, "field 'textBuyType'");
    target.textBuyType = (TextView) finder.castView(view, R.id.text_buy_type, "field 'textBuyType'");
    view = finder.findRequiredView(source, R.id.text_buy_price, "field 'textBuyPrice'");
    target.textBuyPrice = (TextView) finder.castView(view, R.id.text_buy_price, "field 'textBuyPrice'");
    view = finder.findRequiredView(source, R.id.text_buy_time, "field 'textBuyTime'");
    target.textBuyTime = (TextView) finder.castView(view, R.id.text_buy_time, "field 'textBuyTime'");
    view = finder.findRequiredView(source, R.id.pay_order_sumbit, "field 'payOrderSumbit'");
    target.payOrderSumbit = (TextView) finder.castView(view, R.id.pay_order_sumbit, "field 'payOrderSumbit'");
  }

  /**
   * Nulls each bound field so the activity keeps no view references after unbinding.
   */
  @Override public void unbind(T target) {
    target.imgPlace = null;
    target.payOrderBack = null;
    target.textBuyType = null;
    target.textBuyPrice = null;
    target.textBuyTime = null;
    target.payOrderSumbit = null;
  }
}
