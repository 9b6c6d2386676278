/*
 * Shows a list of AppModel entries in a RecyclerView and reports taps to one registered callback.
 * Each holder stores its bound model as the item view's tag. The click listener is set once in the
 * constructor and reads that tag, so it reports the model currently shown even after the view is
 * recycled for another position. The list is held by reference, so the owner must call a notify
 * method after changing it.
 */
package com.jalsator.VideoEdit.ui.activity.videowater;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jalsator.VideoEdit.R;

import java.util.List;

public class StVideoToWaterAdapter extends RecyclerView.Adapter<StVideoToWaterAdapter.MyHolder> {
    private List<AppModel> models;
    /**
     * Null until setCallback is called; clicks are dropped while it is null.
     */
    private OnToWaterCallback callback;


    public StVideoToWaterAdapter(List<AppModel> appModels) {
        this.models = appModels;
    }

    class MyHolder extends RecyclerView.ViewHolder {
        private short[] encodedStrings = {26621, 23214};
        private ImageView ivLogo;
        private TextView tvDk;

        MyHolder(View itemView) {
            super(itemView);
            ivLogo = (ImageView) itemView.findViewById(R.id.ivLogo);
            tvDk = (TextView) itemView.findViewById(R.id.tvDk);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppModel model = (AppModel) v.getTag();
                    // The tag is only set in bind, so a click before binding, or with no callback
                    // set, does nothing.
                    if (model != null && callback != null) {
                        callback.onAppSelected(model);
                    }
                }
            });
        }

        void bind(AppModel model, int position) {
            itemView.setTag(model);
            // A drawable icon takes precedence; otherwise appIconRes is used, so one of the two
            // must be set.
            if (model.appIcon != null) {
                ivLogo.setImageDrawable(model.appIcon);
            } else {
                ivLogo.setImageResource(model.appIconRes);
            }

            tvDk.setTextColor(itemView.getResources().getColor(R.color.color_next));
            tvDk.setBackgroundResource(R.drawable.spa_bg_new_remove_dakai);
            tvDk.setText(decode(0, 2, 1454));
        }

        /**
         * 从 encodedStrings 的 [start, end) 区间按 key 异或解码出字符串
         */
        private String decode(int start, int end, int key) {
            // Output length is end - start; start must be at least 0 and end no more than the
            // array length, or the loop throws.
            char[] chars = new char[end - start];
            for (int index = 0; index < end - start; index++) {
                chars[index] = (char) (encodedStrings[start + index] ^ key);
            }
            return new String(chars);
        }
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.spa_item_video_to_water, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, int position) {
        holder.bind(models.get(position), position);
    }

    @Override
    public int getItemCount() {
        return models.size();
    }

    public void setCallback(OnToWaterCallback callback) {
        this.callback = callback;
    }

    public interface OnToWaterCallback {
        void onAppSelected(AppModel appModel);
    }
}
