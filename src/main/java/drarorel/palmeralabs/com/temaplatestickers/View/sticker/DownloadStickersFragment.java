package drarorel.palmeralabs.com.temaplatestickers.View.sticker;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.ListFragment;

import drarorel.palmeralabs.com.temaplatestickers.PLApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the sticker apps offered for download (PLApplication.listPackages); a tap opens the app's
 * store page.
 */
public class DownloadStickersFragment extends ListFragment {
    private ArrayAdapter<String> adapter;
    /**
     * Keeps the list the adapter shows, so a tap's position picks the same entry that was tapped.
     */
    private List<PacakageName> shown = new ArrayList<>();

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1);
        setListAdapter(adapter);
        // The list fetched at app start may still be on its way, or may have failed.
        if (PLApplication.listPackages.isEmpty()) {
            PLApplication.getPackages(new PLApplication.loadData() {
                @Override
                public void loaded(ArrayList<PacakageName> list) {
                    // Stored so later views show the list without fetching. An empty reply leaves
                    // it empty, so the next view fetches again.
                    PLApplication.listPackages = list;
                    show();
                }
            });
        } else
            show();
    }

    private void show() {
        // shown and PLApplication.listPackages are the same list object from here on.
        shown = PLApplication.listPackages;
        adapter.clear();
        for (PacakageName app : shown)
            adapter.add(app.appName);
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=" + shown.get(position).packageName)));
    }

    /**
     * One sticker app of the API's reply: "package", "imagen" and "nombre".
     */
    public static class PacakageName {
        public String packageName;
        public String appImage;
        public String appName;
    }
}
