/*
 * Builds and fills the SQLite table of sticker files and folders when the database is first opened
 * and again whenever its version changes. onCreate drops and recreates the files table. It then
 * fills the table from the asset script stickers.sql if that asset can be read, or otherwise by
 * walking the asset tree with readAssets. Each row holds a name, a type of folder or file, the
 * name of its parent folder and a URI made by prefixing the asset path with the build config's
 * content provider URI. The Context given to newInstance is kept so both fill paths can reach the
 * assets.
 */
package drarorel.palmeralabs.com.temaplatestickers.Model;

import android.content.Context;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import drarorel.palmeralabs.com.temaplatestickers.BuildConfig;

import java.io.IOException;
import java.io.InputStream;

public class DataBaseModel extends SQLiteOpenHelper {
    /**
     * Whether this asset can be read decides the fill path in onCreate; its statements are
     * separated by semicolons.
     */
    public static String FILE_DB = "stickers.sql";
    private static String DATABASE_NAME = "stickers.db";
    public static final String TABLE_FILES = "files";
    public static final String COLUMN_ID_ROW = "_id";
    public static final String COLUMN_NAME_FILE = "file_name";
    public static final String COLUMN_TYPE_FILE = "type";
    public static final String COLUMN_PARENT = "parent";
    public static final String COLUMN_URI = "uri";

    /**
     * Maps each constant to the text stored in the type column: FOLDER writes folder and FILE
     * writes file.
     */
    public enum TYPE_FILE {
        FOLDER(0),
        FILE(1);

        String value = "";

        TYPE_FILE(int i) {
            switch (i) {
                case 0:
                    value = "folder";
                    break;
                case 1:
                    value = "file";
                    break;
            }
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * Runs before the create statement so a rebuild from onUpgrade starts from an empty table
     * instead of failing on the existing one.
     */
    private final String DROP_TABLE_FILES =
            "DROP TABLE IF EXISTS \"files\";";
    /**
     * Column names here must match the COLUMN_ constants, because the inserts and the loaders
     * refer to the columns through those constants.
     */
    private final String CREATE_TABLE_FILES =
            "CREATE TABLE `files` (" +
                    "`_id` INTEGER PRIMARY KEY AUTOINCREMENT," +
                    "`file_name` TEXT," +
                    "`type` TEXT," +
                    "`parent` TEXT," +
                    "`uri` TEXT" +
                    ");";

    private Context context;

    /**
     * The version passed to the base class comes from the build config, and raising it makes the
     * base class call onUpgrade on the next open.
     */
    private DataBaseModel(Context context) {
        super(context, DATABASE_NAME, null, BuildConfig.DATABASE_VERSION);
        this.context = context;
    }

    public static DataBaseModel newInstance(Context context) {
        return new DataBaseModel(context);
    }


    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(DROP_TABLE_FILES);
        db.execSQL(CREATE_TABLE_FILES);
        // The script is read here only to test that it exists, and readSQLFile reads it again to
        // run it; otherwise readAssets walks from the asset root with an empty folder and an empty
        // child name.
        if (loadDataFromAsset(FILE_DB) != null) {
            Log.d("INIT DB", "init");
            readSQLFile(db);
        } else
            readAssets("" , "" , db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // A version change rebuilds the whole table from the assets, so any rows added at run time
        // are lost.
        if (oldVersion != newVersion) {
            onCreate(sqLiteDatabase);
        }
    }


    ///ESTA OPERACION DEBE BORRARSE CUANDO LA OPERACION READ SQL FILES FUNCIONE.
    private void readAssets(String folder, String folder_child, SQLiteDatabase db) {
        // Inserts one folder row for folder, named folder_child, then one row for each entry
        // inside it, recursing into each entry that lists children; on the first call both names
        // are empty, so the root row has an empty name and parent.
        Resources res = context.getResources();
        String[] files = null;
        try {
            files = res.getAssets().list(folder);
            // A trailing slash lets non-empty paths serve as the prefix for child paths and URIs.
            if (folder.length() > 0)
                folder += "/";
            // The parent is the second-to-last segment: stickers/cats/ splits into stickers and
            // cats, because the trailing empty piece is dropped, giving parent stickers; stickers/
            // and the root each yield one piece, so their parent stays empty.
            String[] buf = folder.split("/");
            String parent = "";
            if (buf.length > 1) {
                parent = buf[buf.length - 2];
            }
            db.execSQL(
                    "INSERT INTO " + TABLE_FILES + "( " +
                            COLUMN_NAME_FILE + "," +
                            COLUMN_PARENT + "," +
                            COLUMN_URI + "," +
                            COLUMN_TYPE_FILE + ")" +
                            " values(?, ?, ?, ?);",
                    new Object[]{folder_child, parent,
                            BuildConfig.CONTENT_PROVIDER_URI + folder,
                            TYPE_FILE.FOLDER.getValue()});

            for (String file : files) {
                String tfile = (folder.length() == 0) ? file : (folder + file);

                // An entry that lists children is treated as a folder, while anything that lists
                // none, an empty directory included, is stored as a file row whose parent is this
                // folder's name.
                if (res.getAssets().list(tfile).length > 0) {
                    readAssets(tfile, file, db);
                } else {
                    db.execSQL(
                            "INSERT INTO " + TABLE_FILES + "( " +
                                    COLUMN_NAME_FILE + "," +
                                    COLUMN_PARENT + "," +
                                    COLUMN_URI + "," +
                                    COLUMN_TYPE_FILE + ")" +
                                    " values(?, ?, ?, ?);",
                            new Object[]{file, folder_child,
                                    BuildConfig.CONTENT_PROVIDER_URI + folder + file,
                                    TYPE_FILE.FILE.getValue()});

                }
            }
        } catch (IOException e) {
            // An unreadable asset path ends this level of the walk, and rows already inserted
            // stay.
            e.printStackTrace();
        }


    }


    /**
     * Runs the script one semicolon-separated piece at a time; a piece that throws is logged along
     * with the whole script and skipped, so later statements still run.
     */
    private void readSQLFile(SQLiteDatabase db) {
        String sqlText = loadDataFromAsset(FILE_DB);
        if (sqlText == null) return;
        String[] querries = sqlText.split(";");
        for (String query : querries) {
            Log.d("INIT DB", query);
            try {
                db.execSQL(query);
            } catch (Exception e) {
                Log.d("queryDB", sqlText + " Exception ->  Type: " + e.toString());
            }
        }
    }

    /**
     * Returns the asset as text in the platform default charset, or null if opening or reading
     * fails; the buffer is sized by available() and filled by a single read.
     */
    public String loadDataFromAsset(String file) {
        String text = null;
        try {
            InputStream is = context.getAssets().open(file);
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            text = new String(buffer);
        } catch (IOException ex) {
            return null;
        }
        return text;
    }


}
