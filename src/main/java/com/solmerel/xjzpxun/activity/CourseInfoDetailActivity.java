package com.solmerel.xjzpxun.activity;

/**
 * 课程资讯详情：标题 title，网页 url，与协议页是同一个网页界面
 */
public class CourseInfoDetailActivity extends UserAgreementActivity {
}
