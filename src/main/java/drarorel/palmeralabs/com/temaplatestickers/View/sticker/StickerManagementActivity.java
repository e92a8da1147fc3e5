/*
 * Builds the editor from three sources: two loaders list sticker folders, a folder's content uri
 * lists its stickers, and touch events place them. Loader 0 lists this app's folders and loader 1
 * lists other apps' folders. Each loader appends a label to the spinner and a query uri to
 * mFolderUris. Picking a folder turns its uri into a strip of thumbnails, and a tapped thumbnail
 * becomes a draggable view on the frame. Save draws that frame into one bitmap, so the file
 * matches what is on screen.
 */
package drarorel.palmeralabs.com.temaplatestickers.View.sticker;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import drarorel.palmeralabs.com.temaplatestickers.Model.DataBaseModel;
import drarorel.palmeralabs.com.temaplatestickers.PLApplication;
import drarorel.palmeralabs.com.temaplatestickers.R;
import drarorel.palmeralabs.com.temaplatestickers.View.Loaders.LoadContentStickers;
import drarorel.palmeralabs.com.temaplatestickers.View.Loaders.LoadStickers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Sticker editor: shows the picture of the intent's data, the sticker folders of this app and of
 * the other sticker apps, and the stickers of the chosen folder. A tapped sticker is put on the
 * picture and can be dragged; Save writes the picture with its stickers to the Pictures folder.
 */
public class StickerManagementActivity extends AppCompatActivity
        implements LoaderManager.LoaderCallbacks<HashMap<String, ArrayList<String>>> {
    /**
     * Frame that receives the stickers from addSticker; save draws this view, so its laid-out size
     * is the saved image's size.
     */
    private FrameLayout mCanvas;
    /**
     * Strip of thumbnails for the chosen folder; it is emptied each time a folder is chosen.
     */
    private LinearLayout mStickers;
    /**
     * Spinner labels. Each loader adds its labels and uris in the same onLoadFinished call, so
     * both lists stay aligned whichever loader finishes first.
     */
    private ArrayAdapter<String> mFolders;
    // Index-aligned with the labels in mFolders.
    private final ArrayList<String> mFolderUris = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sticker_management);
        mCanvas = findViewById(R.id.sticker_canvas);
        mStickers = findViewById(R.id.stickers);
        ((ImageView) findViewById(R.id.picture)).setImageURI(getIntent().getData());

        mFolders = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item);
        Spinner folders = findViewById(R.id.folders);
        folders.setAdapter(mFolders);
        folders.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The spinner position indexes mFolderUris directly, which relies on the alignment
                // kept by onLoadFinished.
                showStickers(mFolderUris.get(position));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without the permission the request (code 100) comes back to onRequestPermissionsResult.
                if (PLApplication.checkForWriteExternalStoragePermissions(StickerManagementActivity.this))
                    save();
            }
        });
        // The loaders do not start themselves.
        LoaderManager.getInstance(this).initLoader(0, null, this).forceLoad();
        // Ids 0 and 1 are what onCreateLoader uses to choose this app's folders or the other apps'
        // folders.
        LoaderManager.getInstance(this).initLoader(1, null, this).forceLoad();
    }

    @Override
    public Loader<HashMap<String, ArrayList<String>>> onCreateLoader(int id, Bundle args) {
        // Any id other than 0 gets the loader for other sticker apps.
        return id == 0 ? new LoadStickers(this) : new LoadContentStickers(this);
    }

    @Override
    public void onLoadFinished(Loader<HashMap<String, ArrayList<String>>> loader, HashMap<String, ArrayList<String>> data) {
        // The result maps "folder" to labels and "uri" to matching query uris, for example a
        // "lanterns" label with a uri ending in "lanterns/files".
        mFolders.addAll(data.get("folder"));
        mFolderUris.addAll(data.get("uri"));
    }

    @Override
    public void onLoaderReset(Loader<HashMap<String, ArrayList<String>>> loader) {
    }

    /**
     * A null cursor returns with the strip already cleared, so the previous folder's stickers
     * never stay on screen.
     */
    private void showStickers(String folderUri) {
        mStickers.removeAllViews();
        Cursor files = getContentResolver().query(Uri.parse(folderUri), null, null, null, null);
        if (files == null)
            return;
        int uriColumn = files.getColumnIndex(DataBaseModel.COLUMN_URI);
        while (files.moveToNext()) {
            try {
                // Each row's uri names one sticker file, opened through the content resolver; for
                // this app's rows that reaches AssetsProvider.openAssetFile.
                InputStream in = getContentResolver().openInputStream(Uri.parse(files.getString(uriColumn)));
                // The decoded Bitmap object is shared by the thumbnail and by every copy that a
                // tap puts on the canvas.
                final Bitmap bitmap = BitmapFactory.decodeStream(in);
                in.close();
                ImageView sticker = new ImageView(this);
                sticker.setImageBitmap(bitmap);
                sticker.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        addSticker(bitmap);
                    }
                });
                mStickers.addView(sticker);
            } catch (IOException e) {
                // A file that cannot be read skips only its own row, and the rest of the folder is
                // still shown.
                e.printStackTrace();
            }
        }
        files.close();
    }

    /**
     * Each tap adds a new view, so tapping a thumbnail twice gives two stickers that move
     * independently.
     */
    private void addSticker(Bitmap bitmap) {
        ImageView sticker = new ImageView(this);
        sticker.setImageBitmap(bitmap);
        sticker.setOnTouchListener(new View.OnTouchListener() {
            // Offset from the finger to the view's corner, taken at touch down and kept per
            // sticker.
            private float dx, dy;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    // Raw coordinates are screen-based and do not shift as the view moves.
                    // Example: view x=40 and finger raw x=100 give dx=-60, and the finger at 130
                    // then puts the view at 70.
                    dx = v.getX() - event.getRawX();
                    dy = v.getY() - event.getRawY();
                } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
                    v.setX(event.getRawX() + dx);
                    v.setY(event.getRawY() + dy);
                }
                // Returning true claims the gesture, so the following MOVE events keep reaching
                // this view.
                return true;
            }
        });
        // WRAP_CONTENT shows the sticker at its bitmap size, at the frame's top-left until it is
        // dragged.
        mCanvas.addView(sticker, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
    }

    private void save() {
        // The frame must already be laid out, because Bitmap.createBitmap rejects a zero width or
        // height.
        Bitmap result = Bitmap.createBitmap(mCanvas.getWidth(), mCanvas.getHeight(), Bitmap.Config.ARGB_8888);
        mCanvas.draw(new Canvas(result));
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), getString(R.string.app_name));
        dir.mkdirs();
        // The millisecond timestamp gives each save its own file name.
        File file = new File(dir, "stickers_" + System.currentTimeMillis() + ".png");
        try {
            FileOutputStream out = new FileOutputStream(file);
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            result.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
        } catch (IOException e) {
            // On a write error the message is shown and neither the scan nor the success toast
            // happens.
            Toast.makeText(this, e.toString(), Toast.LENGTH_LONG).show();
            return;
        }
        // Asks the media scanner to index the new file so that gallery apps can list it.
        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        Toast.makeText(this, getString(R.string.saved_to, file.getPath()), Toast.LENGTH_LONG).show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // grantResults can be empty when the request is cancelled, hence the length check before
        // reading the first result.
        if (requestCode == 100 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
            save();
    }
}
