/*
 * Serializable record of question counts for an item and its child items: each level holds an id,
 * code, title, flags, a sort value and counts, all as strings, and the parent holds a list of
 * ChildTestData. The parent also carries a selection flag that starts false. ChildTestData adds an
 * order number and a time string and bases equality and hashing on id, while the outer class keeps
 * Object's identity equality. Nothing here computes any count or accuracy; values are stored
 * exactly as set.
 */
package com.solmerel.xjzpxun.bean;

import java.io.Serializable;
import java.util.List;

/**
 * There is no equals override here, so two TestDataBean objects are equal only when they are the
 * same instance, even if they share an id.
 */
public class TestDataBean implements Serializable {
    private String id;
    private String knowledgeCode;
    private String title;
    private String delFlag;
    /**
     * The sort value is a string, so sorting it lexically puts "10" before "9"; numeric order
     * needs a parse first.
     */
    private String sort;
    private String totalQuestion;
    private String hasDoneQuestion;
    private String rightQuestion;
    private String wrongQuestion;
    /**
     * Stored as given; this class never derives it from rightQuestion, hasDoneQuestion or the
     * other counts.
     */
    private String accuracy;

    private List<ChildTestData> sonKnowledges;
    /**
     * Plays no part in equality; every new bean starts unselected.
     */
    private boolean isSelected = false;
    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
    /**
     * Field initialisers still run through this constructor, so isSelected starts false.
     */
    public TestDataBean() {
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getKnowledgeCode() {
        return knowledgeCode;
    }

    public void setKnowledgeCode(String knowledgeCode) {
        this.knowledgeCode = knowledgeCode;
    }

    public String getDelFlag() {
        return delFlag;
    }

    public void setDelFlag(String delFlag) {
        this.delFlag = delFlag;
    }

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public String getTotalQuestion() {
        return totalQuestion;
    }

    public void setTotalQuestion(String totalQuestion) {
        this.totalQuestion = totalQuestion;
    }

    public String getHasDoneQuestion() {
        return hasDoneQuestion;
    }

    public void setHasDoneQuestion(String hasDoneQuestion) {
        this.hasDoneQuestion = hasDoneQuestion;
    }

    public String getRightQuestion() {
        return rightQuestion;
    }

    public void setRightQuestion(String rightQuestion) {
        this.rightQuestion = rightQuestion;
    }

    public String getWrongQuestion() {
        return wrongQuestion;
    }

    public void setWrongQuestion(String wrongQuestion) {
        this.wrongQuestion = wrongQuestion;
    }

    public String getAccuracy() {
        return accuracy;
    }

    public void setAccuracy(String accuracy) {
        this.accuracy = accuracy;
    }

    public List<ChildTestData> getSonKnowledges() {
        // Returns the stored list itself, null until set, so edits made through it change this
        // bean.
        return sonKnowledges;
    }

    public void setSonKnowledges(List<ChildTestData> sonKnowledges) {
        this.sonKnowledges = sonKnowledges;
    }

    /**
     * A non-static inner class: each instance keeps a reference to the TestDataBean that created
     * it, so one can only be built as outer.new ChildTestData(), and Java serialization of a child
     * also writes that enclosing bean.
     */
    public class ChildTestData implements Serializable {
        private String id;
        private String knowledgeCode;
        private String title;
        private String delFlag;
        private String sort;
        private String totalQuestion;
        private String hasDoneQuestion;
        private String rightQuestion;
        private String wrongQuestion;
        private String accuracy;
        private int mOrder;  //保存第几次练习
        private String cTime; //保存练习的时间戳
        public String getKnowledgeCode() {
            return knowledgeCode;
        }

        public void setKnowledgeCode(String knowledgeCode) {
            this.knowledgeCode = knowledgeCode;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDelFlag() {
            return delFlag;
        }

        public void setDelFlag(String delFlag) {
            this.delFlag = delFlag;
        }

        public String getSort() {
            return sort;
        }

        public void setSort(String sort) {
            this.sort = sort;
        }

        public String getTotalQuestion() {
            return totalQuestion;
        }

        public void setTotalQuestion(String totalQuestion) {
            this.totalQuestion = totalQuestion;
        }

        public String getHasDoneQuestion() {
            return hasDoneQuestion;
        }

        public void setHasDoneQuestion(String hasDoneQuestion) {
            this.hasDoneQuestion = hasDoneQuestion;
        }

        public String getRightQuestion() {
            return rightQuestion;
        }

        public void setRightQuestion(String rightQuestion) {
            this.rightQuestion = rightQuestion;
        }

        public String getWrongQuestion() {
            return wrongQuestion;
        }

        public void setWrongQuestion(String wrongQuestion) {
            this.wrongQuestion = wrongQuestion;
        }

        public String getAccuracy() {
            return accuracy;
        }

        public void setAccuracy(String accuracy) {
            this.accuracy = accuracy;
        }

        public int getmOrder() {
            return mOrder;
        }

        public void setmOrder(int mOrder) {
            this.mOrder = mOrder;
        }

        public String getcTime() {
            return cTime;
        }

        public void setcTime(String cTime) {
            this.cTime = cTime;
        }

        @Override
        public String toString() {
            // Prints the child's own fields only; the enclosing TestDataBean is not included.
            return "ChildTestData{" +
                    "id='" + id + '\'' +
                    ", knowledgeCode='" + knowledgeCode + '\'' +
                    ", title='" + title + '\'' +
                    ", delFlag='" + delFlag + '\'' +
                    ", sort='" + sort + '\'' +
                    ", totalQuestion='" + totalQuestion + '\'' +
                    ", hasDoneQuestion='" + hasDoneQuestion + '\'' +
                    ", rightQuestion='" + rightQuestion + '\'' +
                    ", wrongQuestion='" + wrongQuestion + '\'' +
                    ", accuracy='" + accuracy + '\'' +
                    ", mOrder=" + mOrder +
                    ", cTime='" + cTime + '\'' +
                    '}';
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            // Compares with getClass, so only ChildTestData instances, not subclasses, can be
            // equal.
            if (o == null || getClass() != o.getClass()) return false;

            ChildTestData that = (ChildTestData) o;

            // Equality by id only; this child's id must be non-null or a NullPointerException is
            // thrown. The enclosing bean is not compared, so children of different parents with
            // the same id are equal.
            return id.equals(that.id);

        }

        @Override
        public int hashCode() {
            // Uses the same id as equals so equal children share a hash; a null id throws.
            return id.hashCode();
        }
    }

}
