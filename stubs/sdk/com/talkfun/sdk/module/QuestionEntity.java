/* Stand-in for the talkfun live-class SDK (com.talkfun.sdk): only the members this app uses, plain, no vendor code. */
package com.talkfun.sdk.module;

/** A question, or an answer to the question qid (then questionXid is the asker, xid the one who answers). */
public class QuestionEntity extends HtBaseMessageEntity {
    private String qid;
    private String sn;
    private String questionXid;
    private String content;
    private boolean hasAnswer;

    public String getQid() {
        return qid;
    }

    public void setQid(String qid) {
        this.qid = qid;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getQuestionXid() {
        return questionXid;
    }

    public void setQuestionXid(String questionXid) {
        this.questionXid = questionXid;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public boolean isHasAnswer() {
        return hasAnswer;
    }
}
