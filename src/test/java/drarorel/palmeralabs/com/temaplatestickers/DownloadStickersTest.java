/*
 * Tests PLApplication.getPackages and the download list against an HTTP server on loopback port
 * 8089. tearDown stops any server a test started so the next test can bind the port again.
 * tearDown also resets the default locale, because one test switches it to Spanish. Results arrive
 * on background threads, so each test waits through Idle.until.
 */
package drarorel.palmeralabs.com.temaplatestickers;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import androidx.fragment.app.ListFragment;

import com.sun.net.httpserver.HttpServer;

import drarorel.palmeralabs.com.temaplatestickers.View.StickerActivity;
import drarorel.palmeralabs.com.temaplatestickers.View.sticker.DownloadStickersFragment;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DownloadStickersTest {
    private HttpServer server;

    @After
    public void tearDown() {
        if (server != null)
            server.stop(0);
        // Puts the locale back to US after the Spanish test so that later tests see the same
        // default.
        Locale.setDefault(Locale.US);
    }

    @Test
    public void getPackagesGivesAppsOfSentLanguageWithoutInstalledOnes() throws Exception {
        server = api.StickerAppsServer.start(8089);
        // With the locale set to es-ES the two names must come back in Spanish, in this order.
        Locale.setDefault(new Locale("es", "ES"));
        List<String> names = new ArrayList<>();
        for (DownloadStickersFragment.PacakageName app : fetch())
            names.add(app.appName + " " + app.packageName);
        assertEquals(List.of("Pegatinas de San Valentín com.example.stickers.valentine",
                "Pegatinas de Carnaval com.example.stickers.carnival"), names);
    }

    @Test
    public void getPackagesGivesEmptyListWithoutServerOrApps() throws Exception {
        // No server is running yet; getPackages must still call back, with an empty list, or fetch
        // fails with "timed out".
        assertEquals(0, fetch().size());

        // A server whose 200 reply is the two-byte body "{}" must also give an empty list.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 8089), 0);
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, 2);
            exchange.getResponseBody().write("{}".getBytes());
            exchange.close();
        });
        server.start();
        assertEquals(0, fetch().size());
    }

    @Test
    public void tapOnListedAppOpensItsStorePage() throws Exception {
        server = api.StickerAppsServer.start(8089);
        // An empty list makes the fragment fetch on its own instead of showing a list left by an
        // earlier test.
        PLApplication.listPackages = new ArrayList<>();
        StickerActivity activity = Robolectric.buildActivity(StickerActivity.class).setup().get();
        // The download list is a child fragment of the main fragment in R.id.container.
        ListFragment list = (ListFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container)
                .getChildFragmentManager().findFragmentById(R.id.download_stickers);
        final ListView view = list.getListView();
        // Waits until the HTTP reply has been posted to the main looper and both apps are listed.
        Idle.until(() -> view.getCount() == 2);
        assertEquals("Valentine Stickers", view.getItemAtPosition(0));

        shadowOf(view).performItemClick(0);
        Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The tap on position 0 must start ACTION_VIEW on the store url built from that app's
        // package name.
        assertEquals("https://play.google.com/store/apps/details?id=com.example.stickers.valentine", store.getDataString());
    }

    /**
     * Collects the callback's list in a holder, waits for the first delivery and returns it.
     */
    private ArrayList<DownloadStickersFragment.PacakageName> fetch() throws InterruptedException {
        final List<ArrayList<DownloadStickersFragment.PacakageName>> result = new ArrayList<>();
        PLApplication.getPackages(new PLApplication.loadData() {
            @Override
            public void loaded(ArrayList<DownloadStickersFragment.PacakageName> list) {
                result.add(list);
            }
        });
        Idle.until(() -> !result.isEmpty());
        return result.get(0);
    }
}
