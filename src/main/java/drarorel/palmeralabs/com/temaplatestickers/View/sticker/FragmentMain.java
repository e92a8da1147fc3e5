package drarorel.palmeralabs.com.temaplatestickers.View.sticker;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import drarorel.palmeralabs.com.temaplatestickers.PLApplication;
import drarorel.palmeralabs.com.temaplatestickers.R;
import drarorel.palmeralabs.com.temaplatestickers.View.StickerActivity;

import java.io.File;

/**
 * Main screen content: picks a picture from the gallery or the camera, with the sticker apps to
 * download below. Pictures come back to StickerActivity.onActivityResult.
 */
public class FragmentMain extends Fragment {
    /**
     * The fragment on screen; StickerActivity calls it back once a permission is granted.
     */
    public static FragmentMain listener;

    public static FragmentMain newInstance() {
        return new FragmentMain();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main, container, false);
        // Set on every view creation, so the most recently created fragment gets the permission
        // callbacks.
        listener = this;
        view.findViewById(R.id.gallery).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without the permission the request (code 101) comes back to StickerActivity.
                if (PLApplication.checkForReadExternalStoragePermissions(getActivity()))
                    call_gallry();
            }
        });
        view.findViewById(R.id.camera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without the permissions the request (code 102) comes back to StickerActivity.
                if (PLApplication.checkForCameraPermissions(getActivity()))
                    call_camera();
            }
        });
        return view;
    }

    public void call_gallry() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // Started through the activity, so the result comes back to
        // StickerActivity.onActivityResult and not to this fragment.
        getActivity().startActivityForResult(intent, StickerActivity.GET_GALLERY_IMAGE);
    }

    public void call_camera() {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // The camera app writes into this folder, so it has to exist. A folder that already exists
        // is left as it is.
        dir.mkdirs();
        // Static so StickerActivity can still find the file when the capture result arrives. The
        // millisecond name ("IMG_<millis>.jpg") gives each capture its own file.
        StickerActivity.fileUri = Uri.fromFile(new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg"));
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, StickerActivity.fileUri);
        getActivity().startActivityForResult(intent, StickerActivity.CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE);
    }
}
