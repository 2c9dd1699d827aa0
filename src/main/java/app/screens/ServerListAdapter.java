/*
 * Lists VPN servers in a RecyclerView, one row per VpnModel.Datum, showing its name and a flag
 * image loaded by Glide. Tapping a row saves that server as JSON under "Server" in default
 * preferences, returns RESULT_OK to the server activity and finishes it. The selected-row mark is
 * decided separately, by comparing each name with "server_names" in the "app_data" preferences.
 * ServerSearchWatcher replaces datums to filter the rows.
 */
package app.screens;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.evnotia.supervpnmaster.GetData.VpnModel;
import com.evnotia.supervpnmaster.R;
import com.google.gson.Gson;

import java.util.ArrayList;

public class ServerListAdapter extends RecyclerView.Adapter<ServerListAdapter.ServerViewHolder> {
    public Context context;
    /**
     * Replaced by the constructor and by ServerSearchWatcher. Bind positions and clicked positions
     * index into whichever list is current.
     */
    public ArrayList<VpnModel.Datum> datums = new ArrayList<>();
    public ServerSelectListener itemListener;

    /**
     * Declares no methods. The row click casts it to ServerActivityListener, so any other
     * implementation makes that cast throw ClassCastException.
     */
    public interface ServerSelectListener {
    }

    public class ServerViewHolder extends RecyclerView.ViewHolder {
        public ImageView flagView;
        public ImageView selectedView;
        public TextView nameView;

        public ServerViewHolder(View view, final ServerSelectListener serverSelectListener) {
            super(view);
            this.flagView = (ImageView) view.findViewById(R.id.country_flag);
            this.selectedView = (ImageView) view.findViewById(R.id.iv_sel);
            this.nameView = (TextView) view.findViewById(R.id.location_view);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View clickedView) {
                    // The position is read at click time rather than bind time, so after a search
                    // replaces datums the tap still maps to the item shown.
                    VpnModel.Datum datum = ServerListAdapter.this.datums.get(ServerViewHolder.this.getAdapterPosition());
                    ServerActivityListener serverActivityListener = (ServerActivityListener) serverSelectListener;
                    SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(serverActivityListener.activity).edit();
                    edit.putString("Server", new Gson().toJson(datum));
                    // commit writes synchronously, so the saved server is stored before the result
                    // is set and the activity finishes.
                    edit.commit();
                    Intent intent = new Intent();
                    // RESULT_OK is sent with an empty intent.
                    serverActivityListener.activity.setResult(Activity.RESULT_OK, intent);
                    serverActivityListener.activity.finish();
                    ServerListAdapter.this.notifyDataSetChanged();
                }
            });
        }
    }

    public ServerListAdapter(ArrayList<VpnModel.Datum> arrayList, ServerSelectListener serverSelectListener, Context context) {
        this.itemListener = serverSelectListener;
        this.datums = arrayList;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return this.datums.size();
    }

    @Override
    public void onBindViewHolder(ServerViewHolder serverViewHolder, int position) {
        ServerViewHolder holder = serverViewHolder;
        VpnModel.Datum datum = this.datums.get(position);
        holder.nameView.setText(datum.getName());
        Glide.with(this.context).load(datum.getImage()).into(holder.flagView);
        // Only an exact, case-sensitive name match shows ic_selected. Every other row is set to
        // ic_unselected, which recycled holders need because they keep their last image.
        if (this.context.getSharedPreferences("app_data", Context.MODE_PRIVATE).getString("server_names", "").equals(datum.getName())) {
            holder.selectedView.setImageResource(R.drawable.ic_selected);
        } else {
            holder.selectedView.setImageResource(R.drawable.ic_unselected);
        }
    }

    @Override
    public ServerViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent only supplies
        // layout params.
        return new ServerViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.countrylist_item, viewGroup, false), this.itemListener);
    }
}
