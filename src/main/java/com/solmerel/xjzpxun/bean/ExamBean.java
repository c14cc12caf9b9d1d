/*
 * Holds one exam paper: id, knowledge code, title, question count and a reference to its parent
 * TestDataBean.
 */
package com.solmerel.xjzpxun.bean;

import java.io.Serializable;

/**
 * 历年真题试卷，parent 为试卷所属的知识点
 */
public class ExamBean implements Serializable {
    private String id;
    private String knowledgeCode;
    private String title;
    /**
     * An int that stays 0 until it is set; nothing here checks it.
     */
    private int totalQuestion;
    /**
     * Serialized together with this bean, so serializing it with a non-null parent requires
     * TestDataBean to be Serializable, or writeObject throws NotSerializableException.
     */
    private TestDataBean parent;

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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getTotalQuestion() {
        return totalQuestion;
    }

    public void setTotalQuestion(int totalQuestion) {
        this.totalQuestion = totalQuestion;
    }

    public TestDataBean getParent() {
        return parent;
    }

    public void setParent(TestDataBean parent) {
        this.parent = parent;
    }
}
