/*
 * Follows the launch path under Robolectric. App finishes itself after starting StickerActivity,
 * and that screen is built from the captured intent. The test checks the banner slot, the drawer
 * fragment, the main fragment and the main fragment's gallery button.
 */
package drarorel.palmeralabs.com.temaplatestickers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;

import drarorel.palmeralabs.com.flavorstickers.App;
import drarorel.palmeralabs.com.temaplatestickers.View.NavigationDrawerFragment;
import drarorel.palmeralabs.com.temaplatestickers.View.StickerActivity;
import drarorel.palmeralabs.com.temaplatestickers.View.sticker.FragmentMain;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppLaunchTest {
    @Test
    public void launcherOpensStickerScreenWithBannerDrawerAndMainFragment() {
        App app = Robolectric.buildActivity(App.class).setup().get();
        assertTrue(app.isFinishing());
        // After App has run, get_string must give "no_ads" for the "in_app_no_ads_sku" key.
        assertEquals("no_ads", PLApplication.get_string("in_app_no_ads_sku"));

        // Robolectric does not open the next screen itself; the intent App sent is read from its
        // shadow and used to build the screen.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(StickerActivity.class.getName(), next.getComponent().getClassName());
        StickerActivity screen = Robolectric.buildActivity(StickerActivity.class, next).setup().get();
        assertEquals(1, ((ViewGroup) screen.findViewById(R.id.banner_small)).getChildCount());
        assertTrue(screen.getSupportFragmentManager().findFragmentById(R.id.navigation_drawer) instanceof NavigationDrawerFragment);
        assertTrue(screen.getSupportFragmentManager().findFragmentById(R.id.container) instanceof FragmentMain);
        // The gallery button comes from FragmentMain's layout, so finding it shows that fragment's
        // view was inflated.
        assertNotNull(screen.findViewById(R.id.gallery));
    }
}
