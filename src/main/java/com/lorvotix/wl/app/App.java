package com.lorvotix.wl.app;

import android.app.Application;

import com.kymjs.rxvolley.RxVolley;
import com.kymjs.rxvolley.client.HttpCallback;
import com.kymjs.rxvolley.client.HttpParams;
import com.lorvotix.wl.manager.UserManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.pelronex.frame.model.AbsModel;

/**
 * The application: the platform requests of every screen, and at start the app's models
 * (UserManager restores the saved user) and the image loader.
 */
public class App extends Application {
    private static App instance;

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        try {
            // The launch screen reads the restored user in its onCreate, so start waits for it.
            AbsModel.init(this, UserManager.class).join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** A form post; the callback runs on the main thread. */
    public static void post(String url, HttpParams params, HttpCallback callback) {
        RxVolley.post(url, params, callback);
    }

    /** A form post that the caller gives a time limit (ms); the requests keep RxVolley's own limits. */
    public static void post(String url, HttpParams params, HttpCallback callback, int timeout) {
        RxVolley.post(url, params, callback);
    }

    /** A GET of url, its parameters already in the query. */
    public static void get(String url, HttpCallback callback) {
        RxVolley.get(url, callback);
    }

    /** A GET as get makes it, for the screens that call this name. */
    public static void defaultget(String url, HttpCallback callback) {
        RxVolley.get(url, callback);
    }
}
