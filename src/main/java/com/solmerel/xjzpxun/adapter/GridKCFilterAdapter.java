/*
 * Reuses GridCSTypeAdapter unchanged for another grid, passing both constructor arguments straight
 * through.
 */
package com.solmerel.xjzpxun.adapter;

import android.content.Context;

import com.solmerel.xjzpxun.bean.TestMenuBean;

import java.util.List;

/**
 * 课程筛选弹框的格子：显示科目名称，选中的科目高亮（TestMenuBean.isSelected），同题库科目选择的格子。
 */
public class GridKCFilterAdapter extends GridCSTypeAdapter {

    public GridKCFilterAdapter(Context mContext, List<TestMenuBean> datas) {
        super(mContext, datas);
    }
}
