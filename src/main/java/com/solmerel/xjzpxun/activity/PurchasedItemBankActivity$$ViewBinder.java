/*
 * Binds the three views that PurchasedItemBankActivity uses to its package-private fields, and
 * releases them again. bind looks up each required view by id in the given source and casts it to
 * the field's type; the quoted text names that field for error messages. unbind sets the same
 * three fields to null, so the activity no longer holds those views.
 */
package com.solmerel.xjzpxun.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.solmerel.xjzpxun.R;

/**
 * Bind annotation target.
 * Warning: Do not modify!
 */
@SuppressWarnings("ALL")
public class PurchasedItemBankActivity$$ViewBinder<T extends PurchasedItemBankActivity> implements ButterKnife.ViewBinder<T> {

    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view =  finder.findRequiredView(source, R.id.img_place, "field 'imgPlace'");
        target.imgPlace = finder.castView(view, R.id.img_place, "field 'imgPlace'");
        view =  finder.findRequiredView(source, R.id.list_purchased, "field 'listView'");
        target.listView = finder.castView(view, R.id.list_purchased, "field 'listView'");
        view =  finder.findRequiredView(source, R.id.text_no_purchased, "field 'emptyText'");
        target.emptyText = finder.castView(view, R.id.text_no_purchased, "field 'emptyText'");
    }

    @Override public void unbind(T target) {
        target.imgPlace = null;
        target.listView = null;
        target.emptyText = null;
    }
}
