// Stand-in for the maker's ads module (not served by any registry): no ad network is reached.
package palmeralabs.com.modulegoogle.PLAdds;

import android.content.Context;

import com.google.android.gms.ads.AdView;

public class PLBanner {
    /** Returns a banner view for the ad unit; the stand-in view shows a plain strip. */
    public static AdView createBanner(String adUnitId, Context context) {
        return new AdView(context);
    }
}
