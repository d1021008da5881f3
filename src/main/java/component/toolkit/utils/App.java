package component.toolkit.utils;

import android.app.Application;
import android.content.Context;

/**
 * Holds the Application for code that has no Context at hand. The Application sets it first
 * thing in onCreate (App.getInstance().app = this).
 */
public class App {
    private static final App instance = new App();
    public Context context;
    private Application app;

    public static App getInstance() {
        return instance;
    }

    public Application getApp() {
        return app;
    }

    public void setApp(Application app) {
        this.app = app;
        this.context = app.getApplicationContext();
    }

    public Application getApplication() {
        return app;
    }
}
