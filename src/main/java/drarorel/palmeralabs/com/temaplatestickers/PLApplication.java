/*
 * Application subclass that holds process-wide static state and static helpers for the rest of the
 * app. onCreate stores the instance and the application context in static fields; the preference,
 * resource and package-name helpers all read that context, so they only work once onCreate has
 * run. It then starts getPackages, which fetches a JSON list of sticker apps on a background
 * thread, drops apps already installed that answer the GET_STICKERS intent, and hands the result
 * back through the loadData callback into listPackages. The permission helpers check storage and
 * camera grants and request any that are missing.
 */
package drarorel.palmeralabs.com.temaplatestickers;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.module.palmeralabs.plutil.PLNetwork.MURest;
import com.module.palmeralabs.plutil.PLStorePreference.storePreferences;
import com.module.palmeralabs.plutil.PLUtils.MUAndroid;

import drarorel.palmeralabs.com.temaplatestickers.View.sticker.DownloadStickersFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PLApplication extends Application {
    private static PLApplication singleton;
    /**
     * Application context captured in onCreate; getAppContext, PackageName and the resource and
     * preference helpers return null or fail if used before it is set.
     */
    private static Context context;
    /**
     * Starts empty and is replaced wholesale, not appended to, when the fetch started in onCreate
     * delivers its list, so readers see an empty list until then.
     */
    public static List<DownloadStickersFragment.PacakageName> listPackages = new ArrayList<>();
    public static ArrayList<String> folders_list = new ArrayList<String>();
    public static ArrayList<String> uri_content_list = new ArrayList<String>();
    /**
     * Assigned by the launcher activity App, which also saves the same value in preferences under
     * the key in_app_no_ads_sku.
     */
    public static String in_app_no_ads_sku;

    public PLApplication() {
    }

    /**
     * Returns the instance recorded in onCreate; null if called before the application has been
     * created.
     */
    public PLApplication getInstance() {
        return singleton;
    }

    /**
     * Assigned by the launcher activity App, which also saves the same string in preferences under
     * the key pk_r_p.
     */
    public static String pk_r_p;

    @Override
    public void onCreate() {
        super.onCreate();
        singleton = this;
        context = getApplicationContext();
        ping();
        getPackages(new loadData() {
            @Override
            public void loaded(ArrayList<DownloadStickersFragment.PacakageName> list) {
                // Runs on the main thread, because getPackages posts its result through Handlers
                // created on the thread that called it, here the main thread in onCreate.
                PLApplication.listPackages = list;
            }
        });
    }

    /**
     * BEGAIN: guardar valores
     */
    public static void save_string(String key, String value) {
        // Persists through storePreferences using the application context, so it requires onCreate
        // to have set that context.
        storePreferences.setString(getAppContext(), key, value);
    }

    public static String get_string(String key) {
        return storePreferences.getString(getAppContext(), key);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    public static Context getAppContext() {
        return PLApplication.context;
    }

    public static FragmentManager getFragmentManager() {
        return getFragmentManager();
    }

    /**
     * Package name of the running application, read from the stored application context.
     */
    public static String PackageName() {
        return context.getPackageName();
    }

    public static Resources getResourcesPL() {
        return getAppContext().getResources();
    }

    public static String getStringPL(int IdResource) {
        return getResourcesPL().getString(IdResource);
    }

    public static int getIntegerPL(int IdResource) {
        return getResourcesPL().getInteger(IdResource);
    }

    /**
     * Fetches the sticker-app list from the address in R.string.api_palmera_address on a new
     * thread, then posts the parsing and the callback to the calling thread. Every path (no
     * response, response without apps, parse error, success) calls listener.loaded exactly once
     * when listener is non-null, with a list that may be empty but is never null.
     */
    public static void getPackages(final loadData listener) {
        // One-element array handed to callRestJson; nothing here reads it afterward.
        final int[] error = new int[1];
        // Both Handlers bind to the calling thread's Looper, so getPackages must be called from a
        // thread that has one, such as the main thread.
        final Handler h_ok = new Handler();
        final Handler h_ko = new Handler();
        final ArrayList<DownloadStickersFragment.PacakageName> lista = new ArrayList<DownloadStickersFragment.PacakageName>();
        new Thread(new Runnable() {
            @Override
            public void run() {

                final JSONObject result;
                HashMap<String, String> parametros = new HashMap<>();
                parametros.put("op", "app_stickers");
                // Sends only the part before the first underscore: "en_US" becomes "en"; a value
                // without an underscore is sent unchanged.
                parametros.put("lang", MUAndroid.getLanguage().split("_")[0]);
                result = MURest.callRestJson(PLApplication.getStringPL(R.string.api_palmera_address), parametros, MURest.GET, error);

                if (result != null) {
                    h_ok.post(new Runnable() {
                        @Override
                        public void run() {
                            // A response without an apps key falls to the else branch and delivers
                            // the empty list.
                            if (result.has("apps")) {
                                try {
                                    // skip sticker apps that are already installed on the device
                                    List<String> list_replace = getLocalPackages();
                                    // Each row becomes one PacakageName; any of the package,
                                    // imagen or nombre keys that is absent leaves that field
                                    // unset.
                                    JSONArray rows = result.getJSONArray("apps");
                                    for (int h = 0; h < rows.length(); h++) {
                                        JSONObject one = rows.getJSONObject(h);
                                        if (one != null) {
                                            DownloadStickersFragment.PacakageName pacakageName = new DownloadStickersFragment.PacakageName();
                                            if (one.has("package"))
                                                pacakageName.packageName = one.getString("package");
                                            if (one.has("imagen"))
                                                pacakageName.appImage = one.getString("imagen");
                                            if (one.has("nombre"))
                                                pacakageName.appName = one.getString("nombre");

                                            // Example: if the device already answers GET_STICKERS
                                            // from package a.b and the server returns a.b and c.d,
                                            // only c.d is kept.
                                            if (!list_replace.contains(pacakageName.packageName))
                                                lista.add(pacakageName);
                                        }
                                    }
                                } catch (JSONException e) {
                                    // Rows parsed before the failing one stay in lista, and the
                                    // finally block still delivers that partial list.
                                    e.printStackTrace();
                                } finally {
                                    if (listener != null) {
                                        listener.loaded(lista);
                                    }
                                }
                            } else {
                                if (listener != null) {
                                    listener.loaded(lista);
                                }
                            }
                        }
                    });

                } else {
                    h_ko.post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.loaded(lista);
                            }
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Lists the package of every installed activity that handles the GET_STICKERS action in the
     * default category; a package with several such activities appears once per activity.
     */
    static private List<String> getLocalPackages() {
        List<String> list = new ArrayList<>();
        Intent i = new Intent("drarorel.palmeralabs.com.temaplatestickers.GET_STICKERS");
        i.addCategory(Intent.CATEGORY_DEFAULT);
        try {
            List<ResolveInfo> resolveInfoList = getAppContext().getPackageManager().queryIntentActivities(i, 0);
            for (ResolveInfo info : resolveInfoList) {
                list.add(info.activityInfo.packageName);
            }
        } catch (Exception exc) {
            Log.i("WIDGET", "Unable to launch camera: " + exc);
        } finally {
            // Returning from finally means any exception yields whatever was collected so far,
            // possibly an empty list, instead of propagating.
            return list;
        }
    }

    /**
     * Before API 23 storage access is granted at install time, so it returns true. Otherwise the
     * return value reflects the grant at call time; the user's answer to a request made here
     * arrives later in the activity's permission-result callback with request code 100.
     */
    public static boolean checkForWriteExternalStoragePermissions(Activity mActivity) {
        int writePermission;
        if (Build.VERSION.SDK_INT < 23) {
            // Permission was automatically granted on older versions of Android.
            return true;
        } else {
            writePermission = ContextCompat.checkSelfPermission(mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            // When the system says a rationale should be shown, nothing is requested and the
            // method returns false.
            if (writePermission != PackageManager.PERMISSION_GRANTED) {
                // Should we show an explanation?
                if (ActivityCompat.shouldShowRequestPermissionRationale(mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                    // No explain why we need this permission
                } else {
                    // request permission
                    ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
                    // Shown alongside the system dialog opened by the request above.
                    Toast.makeText(mActivity, R.string.storage_needed_perms, Toast.LENGTH_SHORT).show();
                }
            }
        }
        return (writePermission == PackageManager.PERMISSION_GRANTED);
    }

    /**
     * Same pattern as the write check, but both the rationale and non-rationale branches request
     * READ_EXTERNAL_STORAGE with code 101 and show the same toast.
     */
    public static boolean checkForReadExternalStoragePermissions(Activity mActivity) {
        int readPermission;
        if (Build.VERSION.SDK_INT < 23) {
            // Permission was automatically granted on older versions of Android.
            return true;
        } else {
            readPermission = ContextCompat.checkSelfPermission(mActivity, Manifest.permission.READ_EXTERNAL_STORAGE);
            if (readPermission != PackageManager.PERMISSION_GRANTED) {
                // Should we show an explanation?
                if (ActivityCompat.shouldShowRequestPermissionRationale(mActivity, Manifest.permission.READ_EXTERNAL_STORAGE)) {

                    // Show an expanation
                    ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 101);
                    Toast.makeText(mActivity, R.string.storage_needed_perms, Toast.LENGTH_SHORT).show();


                } else {

                    // request permission
                    ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 101);
                    Toast.makeText(mActivity, R.string.storage_needed_perms, Toast.LENGTH_SHORT).show();
                }
            }
        }
        return (readPermission == PackageManager.PERMISSION_GRANTED);
    }

    /**
     * Checks the camera grant together with WRITE_EXTERNAL_STORAGE and, if either is missing,
     * requests both at once with code 102; before API 23 it returns true.
     */
    public static boolean checkForCameraPermissions(Activity mActivity) {

        if (Build.VERSION.SDK_INT < 23) {
            // Permission was automatically granted on older versions of Android.
            return true;
        } else {
            int cameraPermission = ContextCompat.checkSelfPermission(mActivity, android.Manifest.permission.CAMERA);
            int readExternalFilePermission = ContextCompat.checkSelfPermission(mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            // readExternalFilePermission holds the WRITE_EXTERNAL_STORAGE grant, so a missing
            // storage grant alone also triggers the request.
            if (cameraPermission != PackageManager.PERMISSION_GRANTED || readExternalFilePermission != PackageManager.PERMISSION_GRANTED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(mActivity, android.Manifest.permission.CAMERA)) {
                    // Show an expanation
                    ActivityCompat.requestPermissions(mActivity, new String[]{android.Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 102);
                    Toast.makeText(mActivity, R.string.storage_needed_perms_camera, Toast.LENGTH_SHORT).show();
                } else {
                    // request permission
                    ActivityCompat.requestPermissions(mActivity, new String[]{android.Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 102);
                    Toast.makeText(mActivity, R.string.storage_needed_perms_camera, Toast.LENGTH_SHORT).show();
                }
            }

            // The return value reflects only the camera grant at call time, not the storage grant
            // or the outcome of the request.
            return (cameraPermission == PackageManager.PERMISSION_GRANTED);
        }

    }

    /**
     * Callback for getPackages; loaded is called on the thread that started the fetch with the
     * filtered list, possibly empty.
     */
    public static interface loadData {
        public void loaded(ArrayList<DownloadStickersFragment.PacakageName> list);
    }

    private void ping() {
    }
}
