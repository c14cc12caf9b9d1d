package com.solmerel.xjzpxun.di;

import com.solmerel.xjzpxun.app.MyApplication;

import dagger.Module;

/**
 * 依赖注入的应用模块
 */
@Module(injects = MyApplication.class, library = true)
public class ApplicationModule {

    public ApplicationModule(MyApplication application) {
    }
}
