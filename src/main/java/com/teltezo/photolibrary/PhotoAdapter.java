/*
 * Drives a three-column grid of photos from one directory, with a camera tile at position 0 when
 * showCamera is set. Selection lives in the map the hosting MediaChoseActivity returns, so the
 * context passed in must be that activity. In mode 1, tiles toggle entries in that map up to
 * maxSelect. In any other mode, a tap replaces the map's contents with that one path and hands it
 * to onImageChosen. setDirPath must be called before photos bind, because each path shown is built
 * from that directory prefix.
 */
package com.teltezo.photolibrary;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.teltezo.baselibrary.image.DisplayUtils;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * 图片RecyclerView数据适配器
 */
public class PhotoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type ids returned by getItemViewType and switched on in onCreateViewHolder and
     * onBindViewHolder.
     */
    public static int TYPE_PHOTO = 10;
    public static int TYPE_CAMERA = 11;
    /**
     * Static and shared by every instance: each constructor overwrites it and both view holders
     * apply it, so holders take the size from the most recently built adapter.
     */
    public static RecyclerView.LayoutParams itemLayoutParams;

    int screenWidth;
    LayoutInflater inflater;
    LinkedHashMap selected;
    Context context;
    List<String> paths;
    String dirPath;
    public int mode;
    public int maxSelect = 9;
    boolean showCamera = true;

    public PhotoAdapter(Context context,List<String> paths, int mode) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.paths = paths;
        this.screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        // Each cell is a square a third of the screen wide with a 1dp margin on each side; for
        // example, a 1080 px wide screen gives 360 x 360 cells.
        int dp1pxWidth = screenWidth / 3;
        itemLayoutParams = new RecyclerView.LayoutParams(dp1pxWidth, dp1pxWidth);
        int dp1 = dpToPx(context,1);
        itemLayoutParams.setMargins(dp1, dp1, dp1, dp1);
        this.mode = mode;
        // The cast throws ClassCastException unless the context is a MediaChoseActivity; all
        // selection changes below go into the map it returns.
        selected = ((MediaChoseActivity)context).getSelectedMap();
    }

    public static int dpToPx(Context context, float dpValue) {
        return DisplayUtils.dpToPx(context, dpValue);
    }

    @Override
    public int getItemCount() {
        // an empty list still shows one item
        if (paths.size() == 0)
            return 1;
        return paths.size();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        int type = getItemViewType(position);
        if (type == TYPE_PHOTO) {
            final ImageViewHolder iVHolder = (ImageViewHolder) holder;
            // Rebuilt on each bind from dirPath; for example, dirPath "/dir" and item "a.jpg" give
            // "/dir/a.jpg". The selection map is keyed by this full path.
            String fullFileName = getDirPrefix() + paths.get(position);
            final String path = fullFileName;
            loadImage(fullFileName,iVHolder.image);
            if (this.mode == 1) {
                iVHolder.checkBox.setVisibility(View.VISIBLE);
                // Listeners are replaced on each bind, so a reused holder acts on the path
                // captured here rather than the one it showed before.
                iVHolder.checkBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Toggles the path's membership: removing an entry hides the overlay and
                        // unchecks the button. Either completed branch then asks the activity to
                        // rebuild its options menu; a blocked add returns before that happens.
                        if (selected.containsKey(path)) {
                            selected.remove(path);
                            iVHolder.alphaView.setVisibility(View.GONE);
                            iVHolder.checkBox.setSelected(false);
                        } else {
                            // Adding is refused once the map holds maxSelect entries; with the
                            // default of 9, a tenth tap only shows a short toast and changes
                            // nothing.
                            if (selected.size() >= maxSelect) {
                                Toast.makeText(context, "你最多只能选择" + maxSelect + "张照片", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            selected.put(path, path);
                            iVHolder.alphaView.setVisibility(View.VISIBLE);
                            iVHolder.checkBox.setSelected(true);
                        }
                        ((Activity)context).invalidateOptionsMenu();
                    }
                });
                // The overlay and check state are re-synced from the map because the holder may
                // last have shown a different photo with a different state.
                if (selected.containsKey(path)) {
                    iVHolder.alphaView.setVisibility(View.VISIBLE);
                    iVHolder.checkBox.setSelected(true);
                } else {
                    iVHolder.alphaView.setVisibility(View.GONE);
                    iVHolder.checkBox.setSelected(false);
                }
                // Taps on the overlay or on the image are routed to the check button, so the whole
                // tile toggles through one code path and one limit check.
                iVHolder.alphaView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        iVHolder.checkBox.callOnClick();
                    }
                });
                iVHolder.image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        iVHolder.checkBox.callOnClick();
                    }
                });
            } else {
                // mode is public and may change, so a holder last bound in mode 1 has its check
                // button and overlay hidden here.
                iVHolder.checkBox.setVisibility(View.GONE);
                iVHolder.alphaView.setVisibility(View.GONE);
                iVHolder.image.setClickable(true);
                iVHolder.image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Single pick: the map is emptied so it holds just this path, and it is
                        // passed to the activity together with that path.
                        getSelected().clear();
                        getSelected().put(path,path);
                        ((MediaChoseActivity)context).onImageChosen(getSelected(),path);
                    }
                });
            }
        } else {
            CameraViewHolder cVHolder = (CameraViewHolder) holder;
            cVHolder.cameraLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // In mode 1, the camera is blocked once the limit is reached; in other modes,
                    // any earlier pick is cleared first so it doesn't stay in the map.
                    if (PhotoAdapter.this.mode == 1) {
                        if(getSelected().size() >= maxSelect) {
                            Toast.makeText(context, "你最多只能选择" + maxSelect + "张照片", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    } else {
                        if(getSelected().size() > 0) {
                            getSelected().clear();
                        }
                    }
                    ((MediaChoseActivity)context).startCamera();
                }
            });
        }
    }
    public void setDirPath(String path) {
        this.dirPath = path;
    }

    public void loadImage(String fileName, ImageView imageView) {
        Picasso.with(context).load("file://" + fileName)
                .resize(screenWidth/3, screenWidth/3)
                .error(R.drawable.loadfaild)
                .centerCrop()
                .into(imageView);
    }

    public void setShowCamera(boolean showCamera) {
        this.showCamera = showCamera;
    }

    @Override
    public int getItemViewType(int position) {
        int type = TYPE_PHOTO;
        // Only position 0, and only while showCamera is true, gives the camera tile; every other
        // position is a photo.
        if (position == 0 && showCamera) {
            type = TYPE_CAMERA;
        } else {
            type = TYPE_PHOTO;
        }
        return type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == TYPE_CAMERA) {
            View item = inflater.inflate(R.layout.item_photo_camera_layout,parent,false);
            holder = new CameraViewHolder(item);
        } else {
            View item = inflater.inflate(R.layout.item_photo_image_layout,parent,false);
            holder = new ImageViewHolder(item);
        }
        return holder;
    }

    public LinkedHashMap getSelected() {
        return selected;
    }

    public String getDirPrefix(){
        // An empty dirPath adds no prefix, so item paths are used as given; a dirPath that was
        // never set is null and throws NullPointerException here.
        return dirPath.equals("") ? "" : dirPath + "/";
    }


    public void setMaxSelect(int maxSelect) {
        this.maxSelect = maxSelect;
    }

    public static class ImageViewHolder extends  RecyclerView.ViewHolder {
        ImageView image;
        View alphaView;


        ImageButton checkBox;
        public ImageViewHolder(View itemView) {
            super(itemView);
            // Applies the shared square size, so each tile takes the adapter's computed size
            // instead of the layout file's own parameters.
            itemView.setLayoutParams(itemLayoutParams);
            image = (ImageView) itemView.findViewById(R.id.iv_image);
            alphaView = itemView.findViewById(R.id.alpha_view);
            checkBox = (ImageButton) itemView.findViewById(R.id.checkimages);
        }
    }

    public static class CameraViewHolder extends RecyclerView.ViewHolder {

        public LinearLayout cameraLayout;
        public CameraViewHolder(View itemView) {
            super(itemView);
            itemView.setLayoutParams(itemLayoutParams);
            cameraLayout = (LinearLayout)itemView.findViewById(R.id.camera_lin);
        }
    }
}
