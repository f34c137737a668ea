/*
 * Builds the about screen: shows the installed version name and lists open-source components read
 * from three parallel string arrays. For each component it adds a ConnectionInfo to notices,
 * always with the Apache 2 licence text resource, and a LicenseListAdapter entry at the same
 * index. The adapter's click listener receives notices.
 */
package aboutpage;

import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import jp.belviren.airstationconnect.R;
import licenses.text.LicenseFile;
import model.ConnectionInfo;
import ui.licenses.EntryClickListener;
import ui.licenses.LicenseListAdapter;

/**
 * The about page: the app's version and the open-source components it uses; a tap on one shows
 * its licence.
 */
public class AboutFragment extends Fragment {
    /**
     * Filled in the same order as the adapter's entries, one per component name.
     */
    public final ArrayList<ConnectionInfo> notices = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_about, container, false);
        String version;
        try {
            version = requireContext().getPackageManager().getPackageInfo(requireContext().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // If the package lookup fails, the label still shows, with an empty version.
            version = "";
        }
        ((TextView) view.findViewById(R.id.about_version)).setText(getString(R.string.about_version, version));

        Resources res = getResources();
        String[] names = res.getStringArray(R.array.oss_names);
        String[] urls = res.getStringArray(R.array.oss_urls);
        String[] copyrights = res.getStringArray(R.array.oss_copyrights);
        LicenseListAdapter adapter = new LicenseListAdapter();
        adapter.activity = requireActivity();
        adapter.licenses = new ArrayList<>();
        for (int i = 0; i < names.length; i++) {
            notices.add(new ConnectionInfo(names[i], urls[i], copyrights[i], new LicenseFile(R.raw.license_apache2)));
            adapter.licenses.add(new LicenseListAdapter.LicenseEntry(names[i], null));
        }
        // Set after the loop so the listener gets notices already holding every component.
        adapter.clickListener = new EntryClickListener(requireActivity(), notices);
        RecyclerView list = view.findViewById(R.id.license_list);
        list.setLayoutManager(new LinearLayoutManager(requireContext()));
        list.setAdapter(adapter);
        return view;
    }
}
