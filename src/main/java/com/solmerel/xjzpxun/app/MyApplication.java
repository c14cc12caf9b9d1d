/*
 * Holds process-wide state: onCreate stores the instance in a static field, builds a Dagger object
 * graph from ApplicationModule, then initialises the PlaybackDownloader singleton with three
 * download threads; onTerminate destroys that downloader and exits the process.
 */
package com.solmerel.xjzpxun.app;

import com.talkfun.sdk.offline.PlaybackDownloader;
import com.telreno.mylibrary.app.MyLibraryApplication;
import com.solmerel.xjzpxun.di.ApplicationModule;

import dagger.ObjectGraph;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MyApplication extends MyLibraryApplication {
    private ObjectGraph objectGraph;//依赖注入对象图

    /**
     * Shared fixed pool of five threads, created when the class loads and separate from the
     * downloader's own thread count.
     */
    private static ExecutorService executorService = Executors.newFixedThreadPool(5);
    private static MyApplication myApplication;
    public static ExecutorService getExecutorService(){
        return executorService;
    }

    /**
     * 获取上下文
     */
    public static MyApplication getContext(){
        // Null until onCreate has run.
        return myApplication;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        myApplication = this;
        //初始化依赖注入框架
        initDependencyInjection();
        //初始化离线下载
        initPlaybackDownLoader();
    }
    public void initPlaybackDownLoader(){
        PlaybackDownloader.getInstance().init(this);
        //设置最大的下载线程数
        PlaybackDownloader.getInstance().setDownLoadThreadSize(3);
    }

    /**
     * 初始化依赖注入框架
     */
    private void initDependencyInjection() {
        objectGraph = ObjectGraph.create(new ApplicationModule(this));
        // Fills this object's injectable members from the graph just built.
        objectGraph.inject(this);
    }

    /**
     * 当终止应用程序对象时调用，不保证一定被调用
     * 当模拟环境时由终止进程而调用
     */
    @Override
    public void onTerminate() {
        super.onTerminate();
        PlaybackDownloader.getInstance().destroy();
        System.exit(0);
    }
}
