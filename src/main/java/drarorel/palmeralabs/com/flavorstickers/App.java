/*
 * Launcher activity that writes two configuration values into PLApplication, both into its static
 * fields and into persisted preferences, then opens StickerActivity and closes itself with no user
 * interaction.
 */
package drarorel.palmeralabs.com.flavorstickers;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import drarorel.palmeralabs.com.temaplatestickers.PLApplication;
import drarorel.palmeralabs.com.temaplatestickers.View.StickerActivity;

public class App extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app);
        // Each value is set on the static field and also saved under the same key, so code reading
        // the field in this process and code reading preferences later see the same string.
        PLApplication.in_app_no_ads_sku = "no_ads";
        PLApplication.save_string("in_app_no_ads_sku", "no_ads");
        PLApplication.pk_r_p = "BAQADIw6qk7zFllBX/3CZXEV8kNaON2dHstAFU3zmP+nq5xgS2ZOdajN7LiuKDbSj+bKyMs4uLDJ5kyOCp0qg8LIBiHc6IE6hH3uKSXa/eBs4OIaXPkMO0CfHGs10UUTTkXu9cJPJ8s5MAfg2yKJN0vGLEpzCul5spbw8l7mvyaq1WmpAlMerAYVee3rOh0g2eiW+AW9ZQFopgYsiZDl0s0ak8fbpxH/UHByTosqAjX/con9hA1zQy7QDby1x6WwfSI6lyC2cpM+2l4gvADwLzw/ItYZ+Ob3/blYavKhuE6Gukha+dKVvR/E7Obax9jRDNjfj7HncgHvhqKyYusJO18RlMQKe1G77mqAEQACKgCBIIMA8QACOAAFEQAB0w9GikhqkgBNAjIBIIM";
        PLApplication.save_string("pk_r_p", "BAQADIw6qk7zFllBX/3CZXEV8kNaON2dHstAFU3zmP+nq5xgS2ZOdajN7LiuKDbSj+bKyMs4uLDJ5kyOCp0qg8LIBiHc6IE6hH3uKSXa/eBs4OIaXPkMO0CfHGs10UUTTkXu9cJPJ8s5MAfg2yKJN0vGLEpzCul5spbw8l7mvyaq1WmpAlMerAYVee3rOh0g2eiW+AW9ZQFopgYsiZDl0s0ak8fbpxH/UHByTosqAjX/con9hA1zQy7QDby1x6WwfSI6lyC2cpM+2l4gvADwLzw/ItYZ+Ob3/blYavKhuE6Gukha+dKVvR/E7Obax9jRDNjfj7HncgHvhqKyYusJO18RlMQKe1G77mqAEQACKgCBIIMA8QACOAAFEQAB0w9GikhqkgBNAjIBIIM");
        startActivity(new Intent(this, StickerActivity.class));
        // Finishing takes this activity off the back stack, so pressing Back in StickerActivity
        // does not return here.
        finish();
    }
}
