/*
 * Lists photo albums, one row per album, showing a cover image loaded through ImageLoader2 and a
 * label made of the album's folder name and file count. Rows reuse recycled views through a holder
 * stored in the view's tag.
 */
package com.didichuxing.rainbow.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cynolio.droid.utils.ScreenUtils;
import com.didichuxing.rainbow.R;
import com.didichuxing.rainbow.dim.model.PhotoAlbumLVItem;
import com.didichuxing.rainbow.utils.ImageLoader2;

import java.io.File;
import java.util.ArrayList;

/**
 * 相册列表适配器
 */
public class PhotoAlbumAdapter extends BaseAdapter {
    private Context context;
    private ImageLoader2 imageLoader;
    private ArrayList<PhotoAlbumLVItem> items;

    /**
     * 构造方法
     */
    public PhotoAlbumAdapter(Context context, ArrayList<PhotoAlbumLVItem> items) {
        this.context = context;
        this.items = items;
        // Created once per adapter and sized to the screen's width and height.
        imageLoader = new ImageLoader2(ScreenUtils.getWidth(context), ScreenUtils.getHeight(context));
    }

    @Override
    public int getCount() {
        // A null album list shows no rows.
        return (items == null) ? 0 : items.size();
    }

    @Override
    public Object getItem(int i) {
        // Every row reports a null item and an id of 0, so album data has to come from the list
        // passed to the constructor.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        PhotoAlbumViewHolder holder;
        if (convertView == null) {
            // Inflated only when there is no recycled row. The holder is kept in the tag so reused
            // rows skip findViewById.
            convertView = LayoutInflater.from(context).inflate(R.layout.photo_album_lv_item, null);
            holder = new PhotoAlbumViewHolder();

            holder.image = convertView.findViewById(R.id.select_img_gridView_img);
            holder.path = convertView.findViewById(R.id.select_img_gridView_path);
            convertView.setTag(holder);
        } else {
            holder = (PhotoAlbumViewHolder) convertView.getTag();
        }

        String firstImagePath = items.get(position).getFirstImagePath();
        // The image view is tagged with the path it should show before the load starts, because a
        // recycled row may still have a load pending for another album.
        holder.image.setTag(firstImagePath);

        imageLoader.displayImage(4, firstImagePath, holder.image);
        holder.path.setText(buildAlbumLabel(items.get(position)));

        return convertView;
    }

    /**
     * 相册名称及图片数量
     */
    private String buildAlbumLabel(PhotoAlbumLVItem item) {

        String pathName = item.getPathName();
        // Keeps the text after the last separator. For example, "/sdcard/DCIM/Camera" with 12
        // files gives "Camera(12)". A path without a separator stays whole, because -1 + 1 is 0.
        String name = pathName.substring(pathName.lastIndexOf(File.separator) + 1);
        int fileCount = item.getFileCount();
        return name + "(" + fileCount + ")";
    }

    private class PhotoAlbumViewHolder {
        ImageView image;
        TextView path;
    }
}
