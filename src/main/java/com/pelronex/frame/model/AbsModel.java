package com.pelronex.frame.model;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * App-wide model: one instance per class, made on first use. When the app starts, {@link #init}
 * runs each model's start hooks.
 */
public abstract class AbsModel {
    private static final Map<Class<?>, AbsModel> INSTANCES = new HashMap<>();

    @SuppressWarnings("unchecked")
    public static synchronized <T extends AbsModel> T getInstance(Class<T> clazz) {
        AbsModel model = INSTANCES.get(clazz);
        if (model == null) {
            try {
                model = clazz.newInstance();
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException("Model " + clazz.getName() + " can't be created", e);
            }
            INSTANCES.put(clazz, model);
        }
        return (T) model;
    }

    /**
     * Called by the Application at start with the app's models: runs each one's onAppCreate here
     * and its onAppCreateOnBackThread on one background thread, which is returned (started).
     */
    @SafeVarargs
    public static Thread init(final Context ctx, Class<? extends AbsModel>... models) {
        final AbsModel[] instances = new AbsModel[models.length];
        for (int i = 0; i < models.length; i++) {
            instances[i] = getInstance(models[i]);
            instances[i].onAppCreate(ctx);
        }
        Thread back = new Thread(new Runnable() {
            @Override
            public void run() {
                for (AbsModel model : instances) {
                    model.onAppCreateOnBackThread(ctx);
                }
            }
        }, "AbsModel-init");
        back.start();
        return back;
    }

    protected void onAppCreate(Context ctx) {
    }

    protected void onAppCreateOnBackThread(Context ctx) {
    }
}
