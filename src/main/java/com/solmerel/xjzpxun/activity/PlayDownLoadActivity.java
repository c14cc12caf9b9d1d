package com.solmerel.xjzpxun.activity; public class PlayDownLoadActivity extends android.app.Activity {}
