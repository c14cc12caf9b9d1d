/*
 * Holds one emoji mapping: a drawable resource id and the text that stands for it.
 */
package com.solmerel.xjzpxun.entity;

/**
 * 表情对象
 *
 */

public class ExpressionEntity {
    public ExpressionEntity() {
    }

    public int resId; //资源id
    public String character; //要转换成表情的字符

}
