package com.solmerel.xjzpxun.activity; public class PlaybackNativeActivity extends android.app.Activity {}
