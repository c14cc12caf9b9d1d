/*
 * Question callback with the same signature as DispatchQuestion.getQuestion.
 */
package com.solmerel.xjzpxun.interfaces;

import com.talkfun.sdk.module.QuestionEntity;

public interface IDispatchQuestion {
    void getQuestion(QuestionEntity questionEntity);
}
