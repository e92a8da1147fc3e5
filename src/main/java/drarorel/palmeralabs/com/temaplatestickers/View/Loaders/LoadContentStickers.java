/*
 * Finds sticker content exposed by other installed apps and returns it as two index-aligned lists:
 * display labels under key folder and provider URIs under key uri. loadInBackground runs the
 * package scan in getContentProviders, appends the results to the application-wide lists in
 * PLApplication and keeps the map in this loader. The scan looks at every content provider of
 * every installed package. It keeps those whose authority matches the template provider name but
 * not this app's own, and probes three paths on each to decide which URIs to list.
 */
package drarorel.palmeralabs.com.temaplatestickers.View.Loaders;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.net.Uri;

import androidx.loader.content.AsyncTaskLoader;

import drarorel.palmeralabs.com.temaplatestickers.BuildConfig;
import drarorel.palmeralabs.com.temaplatestickers.Model.DataBaseModel;
import drarorel.palmeralabs.com.temaplatestickers.PLApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LoadContentStickers extends AsyncTaskLoader<HashMap<String, ArrayList<String>>> {

    Context mContext;
    /**
     * Parallel to uri_content_list_2: entry i is the label for the URI at index i.
     */
    private ArrayList<String> folders_list_2 = new ArrayList<>();
    private ArrayList<String> uri_content_list_2 = new ArrayList<>();
    private HashMap<String, ArrayList<String>> map2 = new HashMap<>();

    public LoadContentStickers(Context context) {
        super(context);
        mContext = context;
    }


    @Override
    public HashMap<String, ArrayList<String>> loadInBackground() {

        // A non-empty earlier result is returned as is, but an empty one is not kept, so each load
        // scans again.
        if (folders_list_2.size() > 0)
            return map2;

        getContentProviders();
        // Appends instead of replacing, so the shared lists can also hold entries added by
        // LoadStickers.
        PLApplication.folders_list.addAll(folders_list_2);
        PLApplication.uri_content_list.addAll(uri_content_list_2);

        // The map holds these same list objects, so later changes to the lists show through it.
        map2.put("folder", folders_list_2);
        map2.put("uri", uri_content_list_2);

        return map2;
    }

    @Override
    protected void onReset() {
        super.onReset();
        onStopLoading();
    }

    public void getContentProviders() {


        try {


            try {

                // PackageManager.GET_PROVIDERS fills packageInfo.providers; packages without
                // providers leave it null, hence the null check below.
                PackageManager pm = PLApplication.getAppContext().getPackageManager();

                List<PackageInfo> packages = PLApplication.getAppContext().getPackageManager().getInstalledPackages(PackageManager.GET_PROVIDERS);
                for (PackageInfo packageInfo : packages) {

                    ProviderInfo[] propiders = packageInfo.providers;

                    if (propiders != null)
                        for (ProviderInfo info : propiders) {
                            if (info.authority != null) {
                                if (info.authority.contains("palmeralabs.template.com.ContentProvider.AssetsProvider")) {
                                    // skip this app's own provider authority
                                    if (!info.authority.contains(BuildConfig.CONTENT_PROVIDER_URI.substring(10, 86))) {
                                        /// OBTENIENDO EL URI DE LOS ARCHIVOS
                                        String URI_PROVIDER = "content://" + info.authority + "/" + DataBaseModel.TABLE_FILES;
                                        // The first probe is the provider's files table at its
                                        // root, listed under the app's label only if the query
                                        // returns at least one row.
                                        Cursor query = PLApplication.getAppContext().getContentResolver().query(Uri.parse(URI_PROVIDER),
                                                null, null, null, null);

                                        if (query != null && query.getCount() > 0) {
                                            uri_content_list_2.add(URI_PROVIDER);
                                            folders_list_2.add(pm.getApplicationLabel(packageInfo.applicationInfo).toString());
                                        }
                                        // Each cursor is closed before the variable is reused for
                                        // the next probe.
                                        if (query != null)
                                            query.close();


                                        // The second probe is stickers/files on the same provider,
                                        // listed under the same app label when it has rows, so one
                                        // app can appear twice.
                                        URI_PROVIDER = "content://" + info.authority + "/" + "stickers" + "/" + DataBaseModel.TABLE_FILES;
                                        query = PLApplication.getAppContext().getContentResolver().query(Uri.parse(URI_PROVIDER),
                                                null, null, null, null);
                                        if (query != null && query.getCount() > 0) {
                                            uri_content_list_2.add(URI_PROVIDER);
                                            folders_list_2.add(pm.getApplicationLabel(packageInfo.applicationInfo).toString());
                                        }
                                        if (query != null)
                                            query.close();

                                        /// OBTENIENDO LOS URI DE LAS SUBCATEGORIAS
                                        URI_PROVIDER = "content://" + info.authority + "/" + "stickers" + "/" + "folders";
                                        // Each row of stickers/folders names a subfolder; its
                                        // file_name becomes both the label and the middle segment
                                        // of a name/files URI, which is added without being
                                        // queried.
                                        query = PLApplication.getAppContext().getContentResolver().query(Uri.parse(URI_PROVIDER), null, null, null, null);
                                        if (query != null && query.getCount() > 0) {
                                            int indexColumn = query.getColumnIndex(DataBaseModel.COLUMN_NAME_FILE);
                                            while (query.moveToNext()) {
                                                String name = query.getString(indexColumn);
                                                URI_PROVIDER = "content://" + info.authority + "/" + name + "/" + DataBaseModel.TABLE_FILES;
                                                uri_content_list_2.add(URI_PROVIDER);
                                                folders_list_2.add(name);
                                            }
                                        }
                                        if (query != null)
                                            query.close();

                                    }
                                }
                            }

                        }
                }
            } catch (Exception e) {
                // Any exception, whether from a provider query or from the authority check, ends
                // the whole scan, and entries collected before it stay in the lists.
                System.out.println("EXCEPTIO LEYENDO PAQUETES");
            }
        } catch (Throwable e) {

        } finally {
            // Runs whether or not the scan failed; the outer catch silently absorbs any Throwable
            // the inner one does not catch.
            System.out.println("FINLY LEYENDO PAQUETES");
        }

    }
}
