// Stand-in for the maker's ads module (not served by any registry): the interstitial type only.
package palmeralabs.com.modulegoogle.PLAdds;

public class PLAdInterstitial {
}
