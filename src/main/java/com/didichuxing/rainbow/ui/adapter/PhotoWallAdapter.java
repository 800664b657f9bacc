/*
 * Shows a wall of photos, each with a checkbox, and lets the user select up to maxCheckCount of
 * them. The selection lives in checkedMap, keyed by list position, and checkedCount is kept equal
 * to its size. Tapping a photo toggles its checkbox, and the checkbox's change listener applies
 * the tint, posts message 201 to uiHandler and updates the map. Message 202 is posted whenever a
 * selection would exceed the cap. Because rows are recycled, getView stores the row's position and
 * image view in the checkbox tags, and the listener reads those tags instead of relying on
 * captured values.
 */
package com.didichuxing.rainbow.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.cynolio.droid.utils.ScreenUtils;
import com.didichuxing.rainbow.R;
import com.didichuxing.rainbow.utils.ImageLoader2;
import com.didichuxing.rainbow.utils.WeakHandler;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class PhotoWallAdapter extends BaseAdapter {
    private Context context;
    /**
     * Each index into this list is the key used in checkedMap.
     */
    private ArrayList<String> photoPaths = null;
    private WeakHandler uiHandler;
    /**
     * Recomputed from checkedMap.size() after each change, never incremented by hand.
     */
    private int checkedCount = 0;
    private int maxCheckCount;
    /**
     * Only true values stay in the map, because unchecking removes the entry. Insertion order
     * means iteration yields positions in the order they were selected.
     */
    private LinkedHashMap<Integer, Boolean> checkedMap;

    private ImageLoader2 imageLoader = null;

    public PhotoWallAdapter(Context context, ArrayList<String> photoPaths, int maxCheckCount,
            WeakHandler weakHandler) {
        this.context = context;
        this.photoPaths = photoPaths; // 初始化图片文件路径
        this.uiHandler = weakHandler;
        this.maxCheckCount = maxCheckCount;

        imageLoader = new ImageLoader2(ScreenUtils.getWidth(this.context), ScreenUtils.getHeight(this.context));
        checkedMap = new LinkedHashMap<Integer, Boolean>();
    }

    @Override
    public int getCount() {
        return (photoPaths == null) ? 0 : photoPaths.size();
    }

    @Override
    public Object getItem(int position) {
        return photoPaths.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        String photoPath = (String) getItem(position);
        final PhotoWallViewHolder holder;

        if (convertView == null) {
            convertView = View.inflate(context, R.layout.photo_wall_item, null);
            holder = new PhotoWallViewHolder();

            holder.photo = convertView.findViewById(R.id.photo_wall_item_photo);
            holder.checkBox = convertView.findViewById(R.id.photo_wall_item_cb);
            convertView.setTag(holder);
        } else {
            holder = (PhotoWallViewHolder) convertView.getTag();
        }
        // Refreshed on every bind because a recycled checkbox may still carry another row's
        // position and photo.
        holder.checkBox.setTag(R.id.tag_first,position);
        holder.checkBox.setTag(R.id.tag_second,holder.photo);
        final PhotoWallViewHolder viewHolder = holder;
        // 每次点击照片，需执行选择动作
        holder.photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 已选中状态，需取消选中并标记设置
                if (viewHolder.checkBox.isChecked()) {
                    // Removing the entry here and then calling setChecked(false) fires the change
                    // listener, which sends 201 and recomputes the count.
                    checkedMap.remove(position);
                    viewHolder.photo.setColorFilter(null);
                    viewHolder.checkBox.setChecked(false);
                    checkedCount = checkedMap.size();
                } else {
                    // 已达到最大可选数量
                    if (checkedCount >= maxCheckCount) {
                        // 发送超过最大可选数量的通知
                        uiHandler.obtainMessage(202).sendToTarget();
                        // Direct checkbox taps beyond the cap are refused in the checkbox listener.
                        return;
                    }
                    // 未选中状态，需进行选中并标记设置
                    checkedMap.put(position, true);
                    viewHolder.photo.setColorFilter(context.getResources().getColor(R.color.image_checked_bg));
                    viewHolder.checkBox.setChecked(true);
                    checkedCount = checkedMap.size();
                }
            }
        });

        // 侦听checkbox状态的改变
        // 取消选择时，由OnClickListener中viewHolder.checkBox.setChecked(false)引发
        // 选择时，由OnClickListener中viewHolder.checkBox.setChecked(true)引发
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Integer pos = (Integer) buttonView.getTag(R.id.tag_first);
                ImageView photo = (ImageView) buttonView.getTag(R.id.tag_second);
                // A direct tap that would select a new position beyond the cap is undone. The
                // nested setChecked(false) re-enters this listener with false, which sends 201 and
                // leaves the map unchanged.
                if (isChecked && !checkedMap.containsKey(pos) && checkedMap.size() >= maxCheckCount) {
                    uiHandler.obtainMessage(202).sendToTarget();
                    buttonView.setChecked(false);
                    return;
                }
                // 发送选择数改变的通知
                uiHandler.obtainMessage(201).sendToTarget();
                // Putting and then removing on false leaves no false entries behind.
                checkedMap.put(pos, isChecked);
                if (isChecked) {
                    photo.setColorFilter(context.getResources().getColor(R.color.image_checked_bg));
                } else {
                    photo.setColorFilter(null);
                    checkedMap.remove(pos);
                }
                checkedCount = checkedMap.size();
            }
        });

        // Runs after the tags and listener are set, so when a recycled checkbox's state differs
        // from this row's state, the listener fires and applies or clears the tint on this row's
        // photo.
        holder.checkBox.setChecked(checkedMap.get(position) == null ? false : checkedMap.get(position));
        holder.photo.setTag(photoPath);
        // Tagged with its path before loading, like the album rows, so a recycled image view is
        // identified with the photo it should now show.
        imageLoader.displayImage(4, photoPath, holder.photo);

        return convertView;
    }

    /**
     * Returns the live map, not a copy. Changes made through it are not reflected in checkedCount.
     */
    public LinkedHashMap<Integer, Boolean> getCheckedMap() {
        return checkedMap;
    }

    /**
     * The map and checkedCount are cleared. The checkbox views keep their current state until
     * a redraw.
     */
    public void clearChecked() {
        checkedMap.clear();
        checkedCount = 0;
    }

    private class PhotoWallViewHolder {
        ImageView photo;
        CheckBox checkBox;
    }
}
