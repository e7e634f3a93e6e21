/*
 * Shows the chosen pictures as thumbnails, followed by an add cell whose tap goes to
 * onAddPicClickListener; picture taps go to the optional OnItemClickListener. getItemCount decides
 * whether the add cell exists, and onBindViewHolder recognizes it by its position. A delete badge
 * removes its picture from the list and rebinds everything, and thumbnail decodes each file in two
 * passes.
 */
package com.seltalin.ssjz.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.entity.LocalMedia;
import com.seltalin.ssjz.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Attachment grid: one thumbnail per picture, each with a delete badge, then an add cell while
 * fewer than selectMax are chosen. The list is the caller's own, so a delete changes it too.
 */
public class GridImageAdapter extends RecyclerView.Adapter<GridImageAdapter.ViewHolder> {
    // longest side of a thumbnail in pixels
    private static final int THUMB_SIZE = 240;

    private final Context context;
    private final onAddPicClickListener mOnAddPicClickListener;
    /**
     * Empty until setList. setList keeps the given reference and does not notify, so the grid
     * changes only on the next notify call.
     */
    private List<LocalMedia> list = new ArrayList<>();
    /**
     * Upper bound on pictures; once the list reaches it, the add cell disappears.
     */
    private int selectMax = 3;
    private OnItemClickListener mItemClickListener;

    public interface onAddPicClickListener {
        void onAddPicClick();
    }

    public interface OnItemClickListener {
        void onItemClick(int position, View v);
    }

    public GridImageAdapter(Context context, onAddPicClickListener mOnAddPicClickListener) {
        this.context = context;
        this.mOnAddPicClickListener = mOnAddPicClickListener;
    }

    public void setList(List<LocalMedia> list) {
        this.list = list;
    }

    public void setSelectMax(int selectMax) {
        this.selectMax = selectMax;
    }

    public void setOnItemClickListener(OnItemClickListener l) {
        this.mItemClickListener = l;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_grid_image, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The cell after the last picture is the add cell; it is not reported as an item click.
        if (position == list.size()) {
            holder.iv.setImageResource(R.drawable.ic_add_image);
            holder.ivDel.setVisibility(View.GONE);
            holder.itemView.setOnClickListener(v -> mOnAddPicClickListener.onAddPicClick());
            return;
        }
        LocalMedia media = list.get(position);
        // The compressed file is used when LocalMedia has one; otherwise the original path is
        // decoded.
        holder.iv.setImageBitmap(thumbnail(media.getCompressPath() != null ? media.getCompressPath() : media.getPath()));
        holder.ivDel.setVisibility(View.VISIBLE);
        holder.ivDel.setOnClickListener(v -> {
            // The position is read at click time because earlier deletes shift positions; a value
            // outside 0..size-1 from a stale or unbound holder is ignored.
            int pos = holder.getBindingAdapterPosition();
            if (pos >= 0 && pos < list.size()) {
                list.remove(pos);
                // Rebinds all cells, which also brings the add cell back once the count falls
                // below selectMax.
                notifyDataSetChanged();
            }
        });
        holder.itemView.setOnClickListener(v -> {
            if (mItemClickListener != null) {
                mItemClickListener.onItemClick(holder.getBindingAdapterPosition(), v);
            }
        });
    }

    @Override
    public int getItemCount() {
        // With selectMax 3, two pictures give 3 cells, the last being the add cell; three pictures
        // give 3 cells and no add cell.
        return list.size() < selectMax ? list.size() + 1 : list.size();
    }

    /** The picture scaled down by powers of two until its longest side is under twice THUMB_SIZE. */
    private static Bitmap thumbnail(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the width and height, without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = 1;
        // For a 4000x3000 picture the size goes 1, 2, 4, 8, 16 and stops at 16, since 4000/32 =
        // 125 is under 240, so the thumbnail is 250 pixels on its longest side. A width and height
        // of zero or less leave it at 1.
        while (Math.max(options.outWidth, options.outHeight) / (options.inSampleSize * 2) >= THUMB_SIZE) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iv;
        ImageView ivDel;

        public ViewHolder(View view) {
            super(view);
            iv = view.findViewById(R.id.item_grid_iv);
            ivDel = view.findViewById(R.id.item_grid_iv_del);
        }
    }
}
