/*
 * Backs a list of media folders: each row shows a square thumbnail of the folder's first image,
 * the folder's name, its item count, and a check icon on the row at selectedPosition only. The
 * constructor fixes the thumbnail edge at 96dp converted to pixels. getView reuses rows through a
 * DirViewHolder kept in each view's tag. setSelectedPosition moves the check mark by asking every
 * visible row to rebind.
 */
package com.teltezo.photolibrary;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.teltezo.baselibrary.image.DisplayUtils;
import com.teltezo.photolibrary.mode.MediaFolder;

import java.util.List;

public class FolderAdapter extends BaseAdapter {
    Context context;
    LayoutInflater inflater;
    List<MediaFolder> folders;

    int thumbSize = 0;
    /**
     * Index of the row that shows the check icon; it starts on the first folder.
     */
    int selectedPosition = 0;

    /**
     * Caches a row's four child views so reused rows skip the findViewById lookups.
     */
    public static class DirViewHolder {

        ImageView image;
        TextView countText;
        TextView nameText;
        ImageView checkedIcon;


        public DirViewHolder(View view) {
            checkedIcon = (ImageView) view.findViewById(R.id.is_checked);
            image = (ImageView) view.findViewById(R.id.id_dir_item_image);
            countText = (TextView) view.findViewById(R.id.id_dir_item_count);
            nameText = (TextView) view.findViewById(R.id.id_dir_item_name);
        }
    }

    public static int dpToPx(Context context, float dpValue) {
        return DisplayUtils.dpToPx(context, dpValue);
    }



    public FolderAdapter(List<MediaFolder> folders, Context context) {
        this.folders = folders;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        thumbSize = dpToPx(context, 96);
    }

    public void setSelectedPosition(int pos) {
        selectedPosition = pos;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return folders.size();
    }

    @Override
    public Object getItem(int i) {
        return folders.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        DirViewHolder holder = null;
        MediaFolder folder = folders.get(i);
        if (view == null) {
            // A row is inflated only when no reused view is offered, and its holder is stored as
            // the tag so later reuse can find it.
            view = inflater.inflate(R.layout.list_dir_item, null);
            holder = new DirViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (DirViewHolder) view.getTag();
        }
        // Every field is set on each call, including the icon's visibility, because a reused row
        // still holds the values of the folder it showed before.
        loadImage(folder.getFirstImagePath(), holder.image);
        // the folder name is stored with a leading separator
        holder.nameText.setText(folder.getName().substring(1));
        holder.countText.setText(folder.getCount() + "");
        // INVISIBLE rather than GONE keeps the icon's space, so rows don't shift when the
        // selection moves.
        int visible = i == selectedPosition ? View.VISIBLE : View.INVISIBLE;
        holder.checkedIcon.setVisibility(visible);
        return view;
    }

    public void loadImage(String fileName, ImageView imageView) {
        // Folder paths are plain file paths, so the file scheme is added. The image is scaled to a
        // thumbSize square and center-cropped, and the loadfaild drawable is shown if loading
        // fails.
        Picasso.with(context).load("file://" + fileName)
                .resize(thumbSize, thumbSize)
                .error(R.drawable.loadfaild)
                .centerCrop()
                .into(imageView);
    }

}
