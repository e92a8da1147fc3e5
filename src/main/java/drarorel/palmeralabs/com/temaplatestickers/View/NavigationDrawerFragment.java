package drarorel.palmeralabs.com.temaplatestickers.View;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import drarorel.palmeralabs.com.temaplatestickers.R;

/**
 * Drawer list of the main screen's sections. A tap closes the drawer and hands the tapped position
 * to the hosting activity.
 */
public class NavigationDrawerFragment extends Fragment {
    private NavigationDrawerCallbacks mCallbacks;
    private DrawerLayout mDrawerLayout;
    private View mFragmentContainerView;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast fails with ClassCastException at attach time if the hosting activity does not
        // implement NavigationDrawerCallbacks.
        mCallbacks = (NavigationDrawerCallbacks) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView list = (ListView) inflater.inflate(R.layout.fragment_navigation_drawer, container, false);
        list.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1,
                getResources().getStringArray(R.array.drawer_items)));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Needs setUp to have run first, since only setUp sets mDrawerLayout and
                // mFragmentContainerView.
                mDrawerLayout.closeDrawer(mFragmentContainerView);
                // position is the index into R.array.drawer_items, in the order the list shows
                // them.
                mCallbacks.onNavigationDrawerItemSelected(position);
            }
        });
        return list;
    }

    /**
     * Keeps the drawer layout and this fragment's view in it, so that a tap can close the drawer.
     */
    public void setUp(int fragmentId, DrawerLayout drawerLayout) {
        // Looked up in the activity, so fragmentId must be in the activity's layout and the
        // activity must already have its content view.
        mFragmentContainerView = getActivity().findViewById(fragmentId);
        mDrawerLayout = drawerLayout;
    }

    /**
     * Implemented by the activity that hosts the drawer.
     */
    public static interface NavigationDrawerCallbacks {
        void onNavigationDrawerItemSelected(int position);
    }
}
