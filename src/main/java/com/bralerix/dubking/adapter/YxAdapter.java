/*
 * Feeds a list of YxInfo entries into a RecyclerView, showing each entry's name in a row inflated
 * from item_yx. Taps on the row go to the listener's onItemClick, and taps on the row's bt_export
 * button go to onItemEditClick. Both click handlers are attached once per holder and read the
 * position only when clicked, so recycled rows report the entry they currently show. The list is
 * kept by reference, so later changes to it show up in getItemCount and binding.
 */
package com.bralerix.dubking.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bralerix.dubking.R;
import com.bralerix.dubking.bean.YxInfo;

import java.util.List;

public class YxAdapter extends RecyclerView.Adapter<YxAdapter.ViewHolder> {
    private Context mContext;
    private List<YxInfo> mList;
    private OnItemClickListener mListener;

    /**
     * Both callbacks get getAdapterPosition(), which can be RecyclerView.NO_POSITION (-1) if the
     * row left the adapter before layout.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        void onItemEditClick(int position);
    }

    public YxAdapter(Context context, List<YxInfo> list) {
        mContext = context;
        mList = list;
    }

    /**
     * May be called before or after holders exist, because handlers look up mListener at click
     * time; null turns callbacks off.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_yx, parent, false);
        final ViewHolder holder = new ViewHolder(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // The position is read at click time rather than captured at creation, since a
                    // holder is rebound to other positions as it is recycled.
                    mListener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
        holder.btExport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onItemEditClick(holder.getAdapterPosition());
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Only the name is bound; the entry's int id is not used here.
        holder.tvName.setText(mList.get(position).getName());
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Looks up the two child views once per inflated row so that rebinding does no view search.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;
        Button btExport;

        ViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_yx_name);
            btExport = itemView.findViewById(R.id.bt_export);
        }
    }
}
