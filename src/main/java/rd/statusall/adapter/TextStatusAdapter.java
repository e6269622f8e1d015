/*
 * Shows one row per CategoryItem, setting each row's TextView from getStatus. It keeps the
 * caller's list by reference, so the caller changes the list and then calls refreshList to redraw
 * every row.
 */
package rd.statusall.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import rd.statusall.R;
import rd.statusall.model.CategoryItem;

/**
 * Binds each status's text.
 */
public class TextStatusAdapter extends RecyclerView.Adapter<TextStatusAdapter.MyViewHolder> {
    private Context mContext;
    /**
     * Shared with the caller rather than copied, so changes show up on the next bind.
     */
    private ArrayList<CategoryItem> items;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView status;

        public MyViewHolder(View view) {
            super(view);
            status = (TextView) view.findViewById(R.id.status_text);
        }
    }

    public TextStatusAdapter(Context mContext, ArrayList<CategoryItem> items) {
        this.mContext = mContext;
        this.items = items;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_text_status, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // A null status gives an empty row.
        holder.status.setText(items.get(position).getStatus());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * A full redraw; no per-row change notices are sent.
     */
    public void refreshList() {
        notifyDataSetChanged();
    }
}
