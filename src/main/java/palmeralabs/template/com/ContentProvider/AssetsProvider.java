package palmeralabs.template.com.ContentProvider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;

import drarorel.palmeralabs.com.temaplatestickers.Model.DataBaseModel;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;

/**
 * Serves this app's sticker table and sticker files to the app itself and to other sticker apps.
 * "<auth>/files" and "<auth>/folders" give the rows of that type; "<auth>/<name>/files" and
 * "<auth>/<name>/folders" only those whose parent is name. The root folder row is never given. A
 * row's uri ("<auth>/<asset path>") opens that asset.
 */
public class AssetsProvider extends ContentProvider {
    private DataBaseModel dataBase;

    @Override
    public boolean onCreate() {
        dataBase = DataBaseModel.newInstance(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        List<String> segments = uri.getPathSegments();
        if (segments.isEmpty())
            return null;
        String last = segments.get(segments.size() - 1);
        DataBaseModel.TYPE_FILE type;
        if (last.equals("files"))
            type = DataBaseModel.TYPE_FILE.FILE;
        else if (last.equals("folders"))
            type = DataBaseModel.TYPE_FILE.FOLDER;
        else
            return null;
        // Rows with an empty name are left out, which is how the root folder row is never
        // returned.
        String where = DataBaseModel.COLUMN_TYPE_FILE + " = ? AND " + DataBaseModel.COLUMN_NAME_FILE + " != ''";
        String[] args = {type.getValue()};
        // The segment before the last is the parent name. Any earlier segments are ignored.
        if (segments.size() > 1) {
            where += " AND " + DataBaseModel.COLUMN_PARENT + " = ?";
            args = new String[]{type.getValue(), segments.get(segments.size() - 2)};
        }
        return dataBase.getReadableDatabase().query(DataBaseModel.TABLE_FILES, projection, where, args,
                null, null, sortOrder);
    }

    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
        try {
            // Drops the leading "/", so "/stickers/lanterns/red_circle.png" opens asset
            // "stickers/lanterns/red_circle.png". openFd throws for assets stored compressed, and
            // that reaches the caller as FileNotFoundException.
            return getContext().getAssets().openFd(uri.getPath().substring(1));
        } catch (IOException e) {
            throw new FileNotFoundException(uri.toString());
        }
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    /**
     * The provider is read-only: insert, delete and update change nothing.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
