/*
 * Hosts the main sticker screen: it puts a banner ad at the bottom, wires up the navigation drawer
 * and shows FragmentMain in the container. Drawer choices either show that fragment again or run
 * rating, sharing or store-link actions. Image results from the camera, gallery or background
 * picker are stored in the static fileUri and passed as data to StickerManagementActivity. Granted
 * permission requests are forwarded to the listener that FragmentMain exposes. The banner and its
 * container are static, so remove_ad_banner can detach the container from anywhere.
 */
package drarorel.palmeralabs.com.temaplatestickers.View;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.module.palmeralabs.plutil.PLUtils.MUAndroid;

import drarorel.palmeralabs.com.temaplatestickers.PLApplication;
import drarorel.palmeralabs.com.temaplatestickers.R;
import drarorel.palmeralabs.com.temaplatestickers.View.sticker.FragmentMain;
import drarorel.palmeralabs.com.temaplatestickers.View.sticker.StickerManagementActivity;

import palmeralabs.com.modulegoogle.PLAdds.PLAdInterstitial;
import palmeralabs.com.modulegoogle.PLAdds.PLBanner;

public class StickerActivity extends AppCompatActivity
        implements NavigationDrawerFragment.NavigationDrawerCallbacks {


    /**
     * Static, so its value survives between requests and is shared by every instance;
     * onActivityResult reads it after a capture and overwrites it after a gallery or background
     * pick.
     */
    public static Uri fileUri; // file url to store image/video

    /*
     *
     *   VALORES PUBLICOS
     * */
    public static final int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 100;
    /**
     * These request codes are matched in onActivityResult, while permission codes 101 and 102 are
     * checked in a separate callback, so 102 there does not mean a gallery pick.
     */
    public static final int GET_GALLERY_IMAGE = 102;
    public static final int GET_BACKGROUND = 103;
    /*
     *
     *   BUNERS
     * */
    public static AdView adview;
    public static boolean mostrar_anuncios = true;
    /**
     * remove_ad_banner sets this to null after detaching it, which makes any later call do
     * nothing.
     */
    static LinearLayout latout_adview;
    private PLAdInterstitial ad = null;
    /**
     * Fragment managing the behaviors, interactions and presentation of the navigation drawer.
     */
    private NavigationDrawerFragment mNavigationDrawerFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        /*
        *
        *   BANNER INFERIOR
        * */


        adview = PLBanner.createBanner(getString(R.string.admob_banner), PLApplication.getAppContext());
        latout_adview = findViewById(R.id.banner_small);
        latout_adview.addView(adview);
        // Every listener callback is empty, so ad events do not change the layout.
        adview.setAdListener(new AdListener() {
            @Override
            public void onAdClicked() {
            }

            @Override
            public void onAdClosed() {
            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
            }

            @Override
            public void onAdImpression() {
            }

            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdOpened() {
            }
        });

        // The drawer fragment comes from activity_main and is set up with the drawer view from the
        // same layout.
        mNavigationDrawerFragment = (NavigationDrawerFragment) getSupportFragmentManager().findFragmentById(R.id.navigation_drawer);


        mNavigationDrawerFragment.setUp(R.id.navigation_drawer, findViewById(R.id.drawer_layout));


        // savedInstanceState is not checked, so every creation, including one after a
        // configuration change, installs a fresh FragmentMain.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        FragmentMain fmain = FragmentMain.newInstance();
        transaction.replace(R.id.container, fmain);
        transaction.commit();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The banner height is only printed, and no layout here depends on it.
        float bannerHeight = adview.getAdSize().getHeightInPixels(PLApplication.getAppContext());
        System.err.println("AD LOADEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEED " + bannerHeight);
        System.err.println("AD LOADEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEED " + bannerHeight);
        System.err.println("AD LOADEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEED " + bannerHeight);
        System.err.println("AD LOADEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEED " + bannerHeight);
        System.err.println("AD LOADEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEED " + bannerHeight);
        System.err.println("AD LOADEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEED " + bannerHeight);
        System.err.println("AD LOADEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEED " + bannerHeight);

    }



    @Override
    public void onNavigationDrawerItemSelected(int position) {
        // Drawer positions start at 0 and sections at 1: position 0 shows the main fragment again,
        // 1 rates, 2 shares and 3 opens the developer page.
        onSectionAttached(position + 1);
    }

    public void onSectionAttached(int number) {
        switch (number) {
            case 1:
                // Replaces the main fragment shown, so choosing this item again does not stack them.
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                FragmentMain fmain = FragmentMain.newInstance();
                transaction.replace(R.id.container, fmain);
                transaction.commit();
                break;
            case 2:
                MUAndroid.rateApp(getApplicationContext());
                break;
            case 3:
                String title = getResources().getString(R.string.shate_title);
                // The shared text ends with a store listing link built from this app's package
                // name.
                String text = getResources().getString(R.string.share_message) + " https://play.google.com/store/apps/details?id=" + getPackageName();
                MUAndroid.share(getApplicationContext(), title, text);
                break;
            case 4:
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=Example+Developer"));
                // With no break, this case runs on into case 5, which does nothing more.
                startActivity(browserIntent);
            case 5:
                break;
        }
    }

    /**
     * Opens the sticker editor with the chosen image URI as the intent data.
     */
    private void launch_Sticker(Uri content_uri) {
        Intent intent_stickers = new Intent(this, StickerManagementActivity.class);
        intent_stickers.setData(content_uri);
        startActivity(intent_stickers);
    }


    /**
     * Adds the captured image to the media gallery
     */
    private void galleryAddPic() {
        // Uses whatever fileUri holds when the camera result arrives; nothing in this method sets
        // it.
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        mediaScanIntent.setData(fileUri);
        sendBroadcast(mediaScanIntent);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {


        // if the result is capturing Image
        if (requestCode == CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE) {
            // A successful capture is announced to the media scanner and then opened in the editor
            // by the check at the end; a cancelled one returns before any other check.
            if (resultCode == RESULT_OK) {
                // image captured successfully
                galleryAddPic();

            } else if (resultCode == RESULT_CANCELED) {
                return;
            }
        }
        if (requestCode == GET_GALLERY_IMAGE && resultCode == Activity.RESULT_OK) {
            // Gallery picks return the image as the result intent's data URI.
            fileUri = data.getData();
        }
        if (requestCode == GET_BACKGROUND && resultCode == Activity.RESULT_OK) {
            // The background picker returns its URI as a string extra named result.
            fileUri = Uri.parse(data.getStringExtra("result"));
        }
        // fileUri is static and keeps an earlier pick, so only a successful result opens the editor.
        if (resultCode == RESULT_OK && fileUri != null)
            launch_Sticker(fileUri);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 101:
                // On code 101 a grant opens the gallery through the fragment listener, and on 102
                // it opens the camera; nothing happens if the first result was denied or the
                // listener is null.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (FragmentMain.listener != null) {
                        FragmentMain.listener.call_gallry();
                    }
                }
                return;
            case 102:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (FragmentMain.listener != null) {
                        FragmentMain.listener.call_camera();
                    }
                }
                return;
            // other 'case' lines to check for other
            // permissions this app might request.
        }
    }

    public static void remove_ad_banner() {
        // Removes the whole banner container from its parent view, not just the ad.
        if (latout_adview != null) {
            ((ViewGroup) latout_adview.getParent()).removeView(latout_adview);
            latout_adview = null;
        }
    }


}
