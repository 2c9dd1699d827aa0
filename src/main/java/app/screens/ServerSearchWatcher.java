/*
 * Filters the server list as the user types. On each change it lower-cases and trims the query,
 * keeps the entries of MainActivity.serverList whose lower-cased, trimmed names contain it, and
 * gives the adapter a new list before refreshing it. Text that starts with a space only shows a
 * toast and leaves the list unchanged. With no servers loaded, nothing happens.
 */
package app.screens;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Toast;

import com.evnotia.supervpnmaster.GetData.VpnModel;
import com.evnotia.supervpnmaster.MainActivity;
import com.evnotia.supervpnmaster.ServerActivity;

import java.util.ArrayList;
import java.util.List;

public class ServerSearchWatcher implements TextWatcher {
    public final ServerActivity serverActivity;

    public ServerSearchWatcher(ServerActivity serverActivity) {
        this.serverActivity = serverActivity;
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // The check runs on the raw text before trimming, so " a" shows the warning while "a "
        // filters as "a".
        if (String.valueOf(charSequence).startsWith(" ")) {
            Toast.makeText(this.serverActivity, "Please enter text....", Toast.LENGTH_SHORT).show();
        } else if (MainActivity.serverList == null || MainActivity.serverList.size() <= 0) {
        } else {
            List<VpnModel.Datum> vPNlist = MainActivity.serverList;
            String query = String.valueOf(charSequence);
            String lowerCase = query.toLowerCase().trim();
            ArrayList arrayList = new ArrayList();
            for (VpnModel.Datum datum : vPNlist) {
                // Matching is a substring test, so "ger" matches "Germany" and also any other name
                // containing those letters.
                if (datum.getName().toLowerCase().trim().contains(lowerCase)) {
                    arrayList.add(datum);
                }
            }
            if (!MainActivity.serverList.isEmpty()) {
                ServerListAdapter adapter = this.serverActivity.adapter;
                (adapter.datums = new ArrayList<>()).addAll(arrayList);
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }
}
