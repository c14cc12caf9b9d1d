/*
 * Serializable holder for one parent entry of a download list: its order, id, name, path,
 * progress, sizes kept as strings, a state and a count. The state is meant to hold one of the two
 * constants. Equality and hashing use parentId alone, so lists and sets treat two beans with the
 * same id as one entry whatever their progress, sizes or state.
 */
package com.solmerel.xjzpxun.bean;

import java.io.Serializable;

public class CourseParentBean implements Serializable{
    public static final int ParentDOWNLOADING=0;
    public static final int ParentDOWNLOAD_SUCCESS=1;
    private int parentOrder;
    private String parentId;
    private String parentName;
    private String parentPath;

    private int parentProgress;//下载进度
    private String parentSize;//文件总大小
    private String parentDownSize;//当前下载文件的大小

    /**
     * Holds ParentDOWNLOADING or ParentDOWNLOAD_SUCCESS; a new bean starts at 0, which is
     * ParentDOWNLOADING.
     */
    private int parentState;//下载章节状态，默认下载中

    private int parentSumCount;

    public int getParentOrder() {
        return parentOrder;
    }

    public void setParentOrder(int parentOrder) {
        this.parentOrder = parentOrder;
    }


    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getParentName() {
        return parentName;
    }

    public void setParentName(String parentName) {
        this.parentName = parentName;
    }

    public String getParentPath() {
        return parentPath;
    }

    public void setParentPath(String parentPath) {
        this.parentPath = parentPath;
    }

    public int getParentProgress() {
        return parentProgress;
    }

    public void setParentProgress(int parentProgress) {
        this.parentProgress = parentProgress;
    }

    public String getParentSize() {
        return parentSize;
    }

    public void setParentSize(String parentSize) {
        this.parentSize = parentSize;
    }

    public String getParentDownSize() {
        return parentDownSize;
    }

    public void setParentDownSize(String parentDownSize) {
        this.parentDownSize = parentDownSize;
    }

    public int getParentState() {
        return parentState;
    }

    public void setParentState(int parentState) {
        this.parentState = parentState;
    }

    public int getParentSumCount() {
        return parentSumCount;
    }

    public void setParentSumCount(int parentSumCount) {
        this.parentSumCount = parentSumCount;
    }

    @Override
    public String toString() {
        return "CourseParentBean{" +
                "parentOrder=" + parentOrder +
                ", parentId='" + parentId + '\'' +
                ", parentName='" + parentName + '\'' +
                ", parentPath='" + parentPath + '\'' +
                ", parentProgress=" + parentProgress +
                ", parentSize='" + parentSize + '\'' +
                ", parentDownSize='" + parentDownSize + '\'' +
                ", parentState=" + parentState +
                ", parentSumCount=" + parentSumCount +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        // The identity check comes first, so a bean always equals itself even before parentId is
        // set.
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        CourseParentBean that = (CourseParentBean) o;

        // This bean's parentId must be set, or a NullPointerException is thrown; a null parentId
        // on the other bean just gives false.
        return parentId.equals(that.parentId);

    }

    @Override
    public int hashCode() {
        // Hashes the same parentId as equals so equal beans share a hash, and it also needs
        // parentId to be non-null.
        return parentId.hashCode();
    }
}
