/*
 * Holds the Application in a static field so any code can fetch its application Context. init must
 * run before get.
 */
package futura.android.application.br;

import android.app.Application;
import android.content.Context;

public class ApplicationContext {

    private static Application mApplication;

    public static void init(Application mApplication) {
        ApplicationContext.mApplication = mApplication;
    }

    /**
     * Throws a RuntimeException until init has been given a non-null Application. After that it
     * returns that Application's own application Context.
     */
    public static Context get() {
        if (mApplication == null) {
            throw new RuntimeException("ApplicationContext não foi inicializada.");
        }
        return mApplication.getApplicationContext();
    }
}
