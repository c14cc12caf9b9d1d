package com.telreno.mylibrary.app;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class MyLibraryApplication extends Application {

    /**
     * Sets up Universal-Image-Loader once for the whole app; ImageUtils and ImageLoaderUtil use it.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }
}
