/*
 * Binds a list of ItemInfo to rows that show a name and an icon, and routes each tap by the item's
 * type. Open-app items show an extra label and launch another application through
 * MyActivity.openApplication. External items open their filename as a URI with ACTION_VIEW.
 * Web-view items do nothing on tap. Every other type starts AartiPlayer with the item as the
 * "info" extra. The list passed to the constructor is stored as given, not copied.
 */
package com.eldevo.aartisangrah;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class AppListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final ArrayList<ItemInfo> mData;
    private Activity activity;

    public AppListAdapter(Activity activity, ArrayList<ItemInfo> data) {
        mData = data;
        this.activity = activity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView = activity.getLayoutInflater().inflate(R.layout.row_aarti, parent, false);
        return new AppDetailsViewHolder(convertView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final int pos = holder.getAdapterPosition();
        final AppDetailsViewHolder viewHolder = (AppDetailsViewHolder) holder;
        final ItemInfo info = mData.get(pos);
        viewHolder.tvName.setText(info.getName());
        viewHolder.icon.setImageResource(info.getIcon());

        // Both branches set visibility because recycled holders keep the state of whichever row
        // they showed before.
        if (info.getType() == ItemInfo.TYPE_OPEN_APP) {
            viewHolder.tvAd.setVisibility(View.VISIBLE);
        } else {
            viewHolder.tvAd.setVisibility(View.GONE);
        }

        // A new listener is set on every bind and captures this row's item, so a recycled view
        // never opens the item it showed earlier.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (info.getType() == ItemInfo.TYPE_OPEN_APP) {
                    // The target package is fixed here, and the item's own filename is not used.
                    MyActivity.openApplication(activity, "com.eldevo.livedarshan");
                } else if (info.getType() == ItemInfo.TYPE_EXTERNAL) {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse(info.getFilename())));
                } else if (info.getType() != ItemInfo.TYPE_WEB_VIEW) {
                    Intent intent = new Intent(activity, AartiPlayer.class);
                    // ItemInfo is Serializable so it can travel as an extra, and AartiPlayer reads
                    // it back under the same "info" key.
                    intent.putExtra("info", info);
                    activity.startActivity(intent);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public static class AppDetailsViewHolder extends RecyclerView.ViewHolder {
        private final TextView tvName;
        private final ImageView icon;
        private final TextView tvAd;

        AppDetailsViewHolder(View convertView) {
            super(convertView);
            tvName = convertView.findViewById(R.id.name);
            icon = convertView.findViewById(R.id.icon);
            tvAd = convertView.findViewById(R.id.tvAd);
        }
    }
}
