/*
 * Lists the sticker groups served by this app's own content provider, returning index-aligned
 * labels under folder and provider URIs under uri, and appends them to the application-wide lists
 * in PLApplication. load_folders probes the root files table, then the stickers/files table, then
 * every subfolder named in the folders table. A group is added only when its query returns rows.
 * Once any group is found, the result is kept in this loader.
 */
package drarorel.palmeralabs.com.temaplatestickers.View.Loaders;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import androidx.loader.content.AsyncTaskLoader;

import drarorel.palmeralabs.com.temaplatestickers.BuildConfig;
import drarorel.palmeralabs.com.temaplatestickers.Model.DataBaseModel;
import drarorel.palmeralabs.com.temaplatestickers.PLApplication;
import drarorel.palmeralabs.com.temaplatestickers.R;

import java.util.ArrayList;
import java.util.HashMap;

public class LoadStickers extends AsyncTaskLoader<HashMap<String, ArrayList<String>>> {

    Context mContext;
    private ArrayList<String> folders_list = new ArrayList<>();
    private ArrayList<String> uri_content_list = new ArrayList<>();
    private HashMap<String, ArrayList<String>> map = new HashMap<>();

    public LoadStickers(Context context) {
        super(context);
        mContext = context;
    }


    @Override
    public HashMap<String, ArrayList<String>> loadInBackground() {

        // Returns the kept map once a group has been found; an empty result makes the next load
        // probe again.
        if (folders_list.size() > 0)
            return map;

        load_folders();
        PLApplication.folders_list.addAll(folders_list);
        PLApplication.uri_content_list.addAll(uri_content_list);

        map.put("folder", folders_list);
        map.put("uri", uri_content_list);

        return map;
    }

    @Override
    protected void onReset() {
        super.onReset();
        onStopLoading();
    }

    public void load_folders() {


        System.out.println("BuildConfig.CONTENT_PROVIDER_URI________________________---" + BuildConfig.CONTENT_PROVIDER_URI);
        String URI_PROVIDER = BuildConfig.CONTENT_PROVIDER_URI + DataBaseModel.TABLE_FILES;
        Cursor query = PLApplication.getAppContext().getContentResolver().query(Uri.parse(URI_PROVIDER),
                null, null, null, null);
        // Only the row count is needed, so the cursor is closed right after reading it.
        int count = query.getCount();
        query.close();
        if (count > 0) {
            // The root table is labelled with the app name.
            folders_list.add(PLApplication.getStringPL(R.string.app_name));
            uri_content_list.add(BuildConfig.CONTENT_PROVIDER_URI + DataBaseModel.TABLE_FILES);
        }


        URI_PROVIDER = BuildConfig.CONTENT_PROVIDER_URI + ("stickers" + "/" + DataBaseModel.TABLE_FILES);
        query = PLApplication.getAppContext().getContentResolver().query(Uri.parse(URI_PROVIDER),
                null, null, null, null);
        if (query != null && query.getCount() > 0) {
            // The label of the stickers folder's own files comes from a string resource.
            folders_list.add(PLApplication.getStringPL(R.string.gccl_app_name));
            uri_content_list.add(BuildConfig.CONTENT_PROVIDER_URI + "stickers" + "/" + DataBaseModel.TABLE_FILES);
        }
        if (query != null)
            query.close();


        URI_PROVIDER = BuildConfig.CONTENT_PROVIDER_URI + ("folders");
        query = PLApplication.getAppContext().getContentResolver().query(Uri.parse(URI_PROVIDER),
                null, null, null, null);
        // moveToFirst followed by the do/while visits every row, which is safe because the count
        // was checked to be above zero.
        if (query != null && query.getCount() > 0) {
            int indexColumn = query.getColumnIndex(DataBaseModel.COLUMN_NAME_FILE);
            query.moveToFirst();
            do {
                String name = query.getString(indexColumn);
                // Each subfolder is listed only if its own name/files query has rows, so folders
                // without files are left out of both lists.
                Cursor queryFolders = PLApplication.getAppContext().getContentResolver().query(Uri.parse(BuildConfig.CONTENT_PROVIDER_URI + (name + "/" + DataBaseModel.TABLE_FILES)),
                        null, null, null, null);
                if (queryFolders != null && queryFolders.getCount() > 0) {
                    folders_list.add(name);
                    uri_content_list.add(BuildConfig.CONTENT_PROVIDER_URI + (name + "/" + DataBaseModel.TABLE_FILES));
                }
                if (queryFolders != null)
                    queryFolders.close();
            } while (query.moveToNext());
        }
        if (query != null)
            query.close();


    }
}
