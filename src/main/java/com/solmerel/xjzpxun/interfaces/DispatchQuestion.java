/*
 * Callback contract through which a listener receives a question entity.
 */
package com.solmerel.xjzpxun.interfaces;

import com.talkfun.sdk.module.QuestionEntity;

public interface DispatchQuestion {
    void getQuestion(QuestionEntity questionEntity);
}
