/*
 * Stand-in for Android's service binding. Under Robolectric bindService reaches no service: the
 * connection gets a null binder. On a device it reaches the service the app's manifest declares;
 * bind() creates each declared service in the app's process and hands its binder to the
 * connections that bind its intent, as Android would (FileDownloader's download service).
 */
package standin.device;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;

import org.robolectric.Robolectric;

public final class DeclaredServices {

    private DeclaredServices() {
    }

    @SuppressWarnings("unchecked")
    public static void bind(Application app) throws Exception {
        ServiceInfo[] services = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_SERVICES).services;
        if (services == null) return;
        for (ServiceInfo info : services) {
            Class<? extends Service> cls = (Class<? extends Service>) Class.forName(info.name);
            Intent intent = new Intent(app, cls);
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, new ComponentName(app, cls),
                    Robolectric.buildService(cls, intent).create().get().onBind(intent));
        }
    }
}
