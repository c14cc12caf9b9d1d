package com.solmerel.xjzpxun.event;

import com.solmerel.xjzpxun.entity.ExpressionEntity;

/**
 * 表情的选择回调
 */

public interface OnExpressionListener {
    /**
     * 选择表情
     */
    void OnExpressionSelected(ExpressionEntity entity);

    /**
     * 删除表情
     */
    void OnExpressionRemove();
}
