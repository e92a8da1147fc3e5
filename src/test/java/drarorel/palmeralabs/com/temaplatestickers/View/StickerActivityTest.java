package drarorel.palmeralabs.com.temaplatestickers.View;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ListView;


import drarorel.palmeralabs.com.temaplatestickers.R;
import drarorel.palmeralabs.com.temaplatestickers.View.sticker.StickerManagementActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class StickerActivityTest {
    private Application application;
    private StickerActivity activity;

    @Before
    public void setUp() {
        application = RuntimeEnvironment.getApplication();
        activity = Robolectric.buildActivity(StickerActivity.class).setup().get();
    }

    @Test
    public void drawerRatesSharesAndOpensDeveloperPage() {
        ListView drawer = (ListView) activity.findViewById(R.id.navigation_drawer);
        shadowOf(drawer).performItemClick(1);
        Intent rate = shadowOf(application).getNextStartedActivity();
        assertEquals("https://play.google.com/store/apps/details?id=" + application.getPackageName(), rate.getDataString());

        shadowOf(drawer).performItemClick(2);
        Intent share = shadowOf(application).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(application.getString(R.string.share_message) + " https://play.google.com/store/apps/details?id="
                + application.getPackageName(), share.getStringExtra(Intent.EXTRA_TEXT));

        shadowOf(drawer).performItemClick(3);
        assertEquals("https://play.google.com/store/apps/developer?id=Example+Developer",
                shadowOf(application).getNextStartedActivity().getDataString());
    }

    @Test
    public void grantedReadPermissionPicksFromGalleryAndOpensEditorButNotOnCancel() {
        shadowOf(application).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        activity.findViewById(R.id.gallery).performClick();
        assertEquals(101, shadowOf(activity).getLastRequestedPermission().requestCode);
        shadowOf(activity).clearNextStartedActivities();

        activity.onRequestPermissionsResult(101, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(StickerActivity.GET_GALLERY_IMAGE, pick.requestCode);
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());

        Uri picture = Uri.parse("content://media/external/images/media/7");
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picture));
        assertEditorOpenedWith(picture);

        shadowOf(activity).clearNextStartedActivities();
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void cameraCancelOpensNothingAndBackgroundResultOpensEditor() {
        shadowOf(application).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.findViewById(R.id.camera).performClick();
        ShadowActivity.IntentForResult capture = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(StickerActivity.CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE, capture.requestCode);
        assertEquals("file", StickerActivity.fileUri.getScheme());
        assertEquals(StickerActivity.fileUri, capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));

        shadowOf(activity).clearNextStartedActivities();
        shadowOf(activity).receiveResult(capture.intent, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(activity).getNextStartedActivity());

        activity.onActivityResult(StickerActivity.GET_BACKGROUND, Activity.RESULT_OK,
                new Intent().putExtra("result", "file:///sdcard/background.png"));
        assertEditorOpenedWith(Uri.parse("file:///sdcard/background.png"));
    }

    @Test
    public void removeAdBannerTakesBannerContainerAway() {
        StickerActivity.remove_ad_banner();
        assertNull(activity.findViewById(R.id.banner_small));
    }

    private void assertEditorOpenedWith(Uri picture) {
        Intent editor = shadowOf(activity).getNextStartedActivity();
        assertEquals(StickerManagementActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(picture, editor.getData());
    }
}
