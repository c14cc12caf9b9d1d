/*
 * Holds one lazily created, non-modal ListPopupWindow of strings for quick input. getLpw must run
 * first, because it builds the popup and its adapter over listDatas. showLpw then refills that
 * list and shows the popup, dismissLpw hides it, and destroy drops the adapter and the list while
 * keeping the popup and the instance.
 */
package com.solmerel.xjzpxun.utils;

import android.content.Context;
import android.support.v7.widget.ListPopupWindow;

import com.solmerel.xjzpxun.adapter.ListPopWindowAdapter;

import java.util.ArrayList;
import java.util.List;

public class QuickInputUtils {
    private  ListPopupWindow lpw;
    private  List<String> listDatas = new ArrayList<>();
    private ListPopWindowAdapter listPopWindowAdapter ;

    private static QuickInputUtils instance;
    public static QuickInputUtils getInstance(){
        if(instance == null){
            instance = new QuickInputUtils();
        }
        return instance;
    }
    public void destroy(){
        dismissLpw();
        // After destroy, getLpwAdapter must set a list and an adapter again before showLpw runs,
        // because getLpw keeps the old lpw and does not rebuild them.
        instance.listPopWindowAdapter = null;
        instance.listDatas = null;
    }
    public ListPopupWindow getLpw(Context context) {
        if (lpw == null) {
            lpw = new ListPopupWindow(context);
            listPopWindowAdapter = getLpwAdapter(listDatas, context);
            // Non-modal, so the popup does not take input focus from the view it is shown over.
            lpw.setModal(false);
            lpw.setAdapter(listPopWindowAdapter);
        }

        return lpw;
    }
    /**
     * Switches listDatas to the given list. The adapter is built from the first list only, and
     * later calls just notify it of changes.
     */
    public ListPopWindowAdapter getLpwAdapter(List<String> listData, Context context) {
        this.listDatas = listData;
        if (listPopWindowAdapter == null) {
            listPopWindowAdapter = new ListPopWindowAdapter(listData, context.getApplicationContext());
        }
        listPopWindowAdapter.notifyDataSetChanged();

        return listPopWindowAdapter;
    }
    public void showLpw(List<String> listDatas) {
        // The given list is copied into the one the adapter shows. Dismissing first makes show
        // always run. getLpw must have been called before, or lpw is null.
        if (this.listDatas != listDatas) {
            this.listDatas.clear();
            this.listDatas.addAll(listDatas);
        }
        listPopWindowAdapter.notifyDataSetChanged();
        dismissLpw();

        if (!lpw.isShowing()) {
            lpw.show();
        }
    }
    public void dismissLpw() {
        if (lpw != null) {
            if (lpw.isShowing()) {
                lpw.dismiss();
            }
        }
    }

}
