/*
 * Shows one row per TextStatusItem: the app name is set at once, and the icon is fetched through
 * AppController's shared Volley queue. The adapter keeps the caller's list by reference, so the
 * caller changes that list and then calls refreshList to redraw. Each bind starts a fresh
 * ImageRequest whose callback writes into the holder captured at bind time.
 */
package rd.statusall.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.toolbox.ImageRequest;

import java.util.ArrayList;

import rd.statusall.R;
import rd.statusall.app.AppController;
import rd.statusall.model.TextStatusItem;

/**
 * Binds each app's name and its icon, loaded from AppImgUrl.
 */
public class AppAdapter extends RecyclerView.Adapter<AppAdapter.MyViewHolder> {
    private Context mContext;
    /**
     * The caller's own list, not a copy; getItemCount and onBindViewHolder read it on every pass.
     */
    private ArrayList<TextStatusItem> items;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView name;

        public MyViewHolder(View view) {
            super(view);
            icon = (ImageView) view.findViewById(R.id.app_icon);
            name = (TextView) view.findViewById(R.id.app_name);
        }
    }

    public AppAdapter(Context mContext, ArrayList<TextStatusItem> items) {
        this.mContext = mContext;
        this.items = items;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_app, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        TextStatusItem item = items.get(position);
        holder.name.setText(item.getAppName());
        // Clears the icon a recycled holder showed for an earlier item, so the old picture is not
        // visible while the new one loads.
        holder.icon.setImageDrawable(null);
        // A max width and height of 0 leave the bitmap at its decoded size, and RGB_565 uses two
        // bytes per pixel. The error listener is null, so a failed load leaves the icon empty.
        AppController.getInstance().addToRequestQueue(new ImageRequest(item.getAppImgUrl(), new Response.Listener<Bitmap>() {
            @Override
            public void onResponse(Bitmap bitmap) {
                holder.icon.setImageBitmap(bitmap);
            }
        }, 0, 0, ImageView.ScaleType.CENTER_INSIDE, Bitmap.Config.RGB_565, null));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Redraws every row after the caller has changed the shared list.
     */
    public void refreshList() {
        notifyDataSetChanged();
    }
}
