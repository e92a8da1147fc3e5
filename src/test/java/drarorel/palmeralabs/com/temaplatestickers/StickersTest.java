/*
 * Covers the sticker data path from the database to the editor. It checks DataBaseModel building
 * the files table, AssetsProvider's row and file routes, and both folder loaders. It ends with the
 * editor putting a sticker on a picture and saving it. The loader tests register CountingProvider
 * so that they can check that every cursor handed out gets closed.
 */
package drarorel.palmeralabs.com.temaplatestickers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Spinner;

import drarorel.palmeralabs.com.temaplatestickers.Model.DataBaseModel;
import drarorel.palmeralabs.com.temaplatestickers.View.Loaders.LoadContentStickers;
import drarorel.palmeralabs.com.temaplatestickers.View.Loaders.LoadStickers;
import drarorel.palmeralabs.com.temaplatestickers.View.sticker.StickerManagementActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import palmeralabs.template.com.ContentProvider.AssetsProvider;

@RunWith(RobolectricTestRunner.class)
public class StickersTest {
    private static final String AUTH = BuildConfig.CONTENT_PROVIDER_URI;
    private final Application application = RuntimeEnvironment.getApplication();

    @Test
    public void databaseIsBuiltFromShippedSqlAndRebuiltOnVersionChange() {
        DataBaseModel model = DataBaseModel.newInstance(application);
        SQLiteDatabase db = model.getWritableDatabase();
        // The shipped SQL asset gives 8 rows, and one of them is red_circle.png under lanterns.
        assertEquals(8, DatabaseUtils.queryNumEntries(db, "files"));
        assertEquals(1, DatabaseUtils.queryNumEntries(db, "files", "file_name = ? AND parent = ? AND uri = ?",
                new String[]{"red_circle.png", "lanterns", AUTH + "stickers/lanterns/red_circle.png"}));

        db.execSQL("INSERT INTO files (file_name, type) VALUES (?, ?)", new Object[]{"extra.png", "file"});
        // An extra row makes 9, and after onUpgrade the count is 8 again, so an upgrade rebuilds
        // the table rather than keeping added rows.
        model.onUpgrade(db, 2, 3);
        assertEquals(8, DatabaseUtils.queryNumEntries(db, "files"));
    }

    @Test
    public void databaseWalksAssetFoldersWithoutSqlAsset() {
        // FILE_DB is static, so it is pointed at a missing asset to force the walk of asset
        // folders, and the finally block restores "stickers.sql".
        DataBaseModel.FILE_DB = "missing.sql";
        try {
            SQLiteDatabase db = DataBaseModel.newInstance(application).getReadableDatabase();
            // Robolectric lists nested asset paths as one folder's entries, so only uri and type are
            // the same as on a device.
            assertEquals(1, DatabaseUtils.queryNumEntries(db, "files", "type = ? AND uri = ?",
                    new String[]{"file", AUTH + "stickers/lanterns/gold_diamond.png"}));
            // The root folder row carries AUTH itself as its uri.
            assertEquals(1, DatabaseUtils.queryNumEntries(db, "files", "type = ? AND uri = ?", new String[]{"folder", AUTH}));
        } finally {
            DataBaseModel.FILE_DB = "stickers.sql";
        }
    }

    @Test
    public void providerServesRowsByTypeAndParentAndTheStickerFiles() throws Exception {
        // "files" and "folders" filter by type only; "<name>/files" and "<name>/folders" also
        // match the parent, so blossoms gives its two files and stickers its two subfolders.
        assertEquals(Arrays.asList("red_circle.png", "gold_diamond.png", "green_square.png", "blue_triangle.png"), names(AUTH + "files"));
        assertEquals(Arrays.asList("stickers", "lanterns", "blossoms"), names(AUTH + "folders"));
        assertEquals(Arrays.asList("green_square.png", "blue_triangle.png"), names(AUTH + "blossoms/files"));
        assertEquals(Arrays.asList("lanterns", "blossoms"), names(AUTH + "stickers/folders"));

        // The path after the leading slash, "stickers/lanterns/red_circle.png", is opened as an
        // asset; the 96-pixel width checks the decoded image.
        InputStream in = application.getContentResolver().openInputStream(Uri.parse(AUTH + "stickers/lanterns/red_circle.png"));
        Bitmap sticker = BitmapFactory.decodeStream(in);
        in.close();
        assertEquals(96, sticker.getWidth());
    }

    @Test
    public void loadStickersListsOwnFoldersAndClosesItsCursors() {
        // Registers CountingProvider under the app's own authority, so the loader's queries go
        // through it and each cursor is kept.
        CountingProvider provider = Robolectric.buildContentProvider(CountingProvider.class)
                .create(AUTH.substring(10, AUTH.length() - 1)).get();
        // loadInBackground is called directly on the test thread, without a LoaderManager.
        HashMap<String, ArrayList<String>> folders = new LoadStickers(application).loadInBackground();
        // The first entry is the app name with AUTH + "files" (all of this app's files), followed
        // by one entry per folder.
        assertEquals(Arrays.asList(application.getString(R.string.app_name), "lanterns", "blossoms"), folders.get("folder"));
        assertEquals(Arrays.asList(AUTH + "files", AUTH + "lanterns/files", AUTH + "blossoms/files"), folders.get("uri"));
        assertAllClosed(provider.given);
    }

    @Test
    public void loadContentStickersListsOtherPacksOnlyAndClosesItsCursors() {
        String other = "palmeralabs.template.com.ContentProvider.AssetsProvider.app_other";
        ProviderInfo provider = new ProviderInfo();
        provider.authority = other;
        provider.packageName = "com.example.other_stickers";
        PackageInfo otherApp = new PackageInfo();
        otherApp.packageName = provider.packageName;
        otherApp.applicationInfo = new ApplicationInfo();
        otherApp.applicationInfo.packageName = provider.packageName;
        otherApp.applicationInfo.nonLocalizedLabel = "Other Stickers";
        otherApp.providers = new ProviderInfo[]{provider};
        shadowOf(application.getPackageManager()).installPackage(otherApp);
        // The package's provider entry, under its own authority, is served by CountingProvider, so
        // the loader reads the same rows as this app's provider.
        CountingProvider counting = Robolectric.buildContentProvider(CountingProvider.class).create(provider).get();

        HashMap<String, ArrayList<String>> folders = new LoadContentStickers(application).loadInBackground();
        // The label comes from the installed package's nonLocalizedLabel, and this app's own
        // provider does not appear.
        assertEquals(Arrays.asList("Other Stickers", "lanterns", "blossoms"), folders.get("folder"));
        assertEquals(Arrays.asList("content://" + other + "/files", "content://" + other + "/lanterns/files",
                "content://" + other + "/blossoms/files"), folders.get("uri"));
        assertAllClosed(counting.given);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void editorPutsChosenStickerOnPictureAndSavesIt() throws Exception {
        File picture = new File(application.getCacheDir(), "picture.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // A blank 200×100 PNG in the cache directory serves as the picture to decorate.
            Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        StickerManagementActivity editor = Robolectric.buildActivity(StickerManagementActivity.class,
                new Intent(application, StickerManagementActivity.class).setData(Uri.fromFile(picture))).setup().get();
        assertNotNull(((ImageView) editor.findViewById(R.id.picture)).getDrawable());

        final Spinner folders = (Spinner) editor.findViewById(R.id.folders);
        // Three entries: the app name and its two folders, because no other sticker app is
        // installed in this test.
        Idle.until(() -> folders.getCount() == 3);
        assertEquals("lanterns", folders.getItemAtPosition(1));
        // Position 1 is lanterns, whose two files fill the sticker strip.
        folders.setSelection(1);
        final ViewGroup stickers = (ViewGroup) editor.findViewById(R.id.stickers);
        Idle.until(() -> stickers.getChildCount() == 2);

        stickers.getChildAt(0).performClick();
        ViewGroup canvas = (ViewGroup) editor.findViewById(R.id.sticker_canvas);
        // The canvas held one child before the tap, so two children show the sticker was added.
        assertEquals(2, canvas.getChildCount());

        // With the permission granted, the save click writes at once instead of asking.
        shadowOf(application).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        editor.findViewById(R.id.save).performClick();
        File[] saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                application.getString(R.string.app_name)).listFiles();
        // Exactly one non-empty file must land in the app's folder under Pictures.
        assertEquals(1, saved.length);
        assertTrue(saved[0].length() > 0);
    }

    private static void assertAllClosed(List<Cursor> cursors) {
        // An empty list also fails, so a loader that made no queries cannot pass.
        assertFalse(cursors.isEmpty());
        for (Cursor cursor : cursors)
            assertTrue(cursor.isClosed());
    }

    /** The app's provider, keeping each cursor that it hands out. */
    public static class CountingProvider extends AssetsProvider {
        final List<Cursor> given = new ArrayList<>();

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            Cursor cursor = super.query(uri, projection, selection, selectionArgs, sortOrder);
            given.add(cursor);
            return cursor;
        }
    }

    /**
     * Reads the name column of each row in cursor order and closes the cursor.
     */
    private List<String> names(String uri) {
        List<String> names = new ArrayList<>();
        Cursor rows = application.getContentResolver().query(Uri.parse(uri), null, null, null, null);
        while (rows.moveToNext())
            names.add(rows.getString(rows.getColumnIndex(DataBaseModel.COLUMN_NAME_FILE)));
        rows.close();
        return names;
    }
}
