/*
 * Feeds an auto image slider from a list of image strings: the slide count follows the list size,
 * each slide inflates one image layout, and Glide loads the string for that slide into its image
 * view, showing a no-image placeholder until the load finishes. The view holder keeps the inflated
 * root and its image view so that binding needs no further lookups.
 */
package com.weldelin.vansalesuganda.Van.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.weldelin.vansalesuganda.R;
import com.smarteist.autoimageslider.SliderViewAdapter;

import java.util.ArrayList;

public class SliderAdapterExample extends
        SliderViewAdapter<SliderAdapterExample.SliderAdapterVH> {

    private Context context;
    /**
     * Image sources in slide order. The list's size sets the slide count, and binding reads
     * entries by index.
     */
    ArrayList<String> images;

    public SliderAdapterExample(FragmentActivity context, ArrayList<String> images) {
        this.context = context;
        this.images = images;
    }

    @Override
    public SliderAdapterExample.SliderAdapterVH onCreateViewHolder(ViewGroup parent) {

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // The view is inflated with no parent, so the item's root layout params are not resolved
        // against the slider container.
        View inflate = inflater.inflate(R.layout.image_slider_layout_item, null);
        return new SliderAdapterVH(inflate);
    }

    @Override
    public void onBindViewHolder(final SliderAdapterExample.SliderAdapterVH viewHolder, final int position) {

        // Only the first three slides get an image
        switch (position) {

            case 0:
                // Glide is tied to the item view. Calling into() on the same ImageView replaces
                // any earlier request, so a reused holder shows the image for its new slide.
                Glide.with(viewHolder.itemView)
                        .load(images.get(0))
                        .placeholder(R.drawable.ic_no_image)
                        .into(viewHolder.imageViewBackground);
                break;
            case 1:
                Glide.with(viewHolder.itemView)
                        .load(images.get(1))
                        .placeholder(R.drawable.ic_no_image)
                        .into(viewHolder.imageViewBackground);
                break;
            case 2:
                Glide.with(viewHolder.itemView)
                        .load(images.get(2))
                        .placeholder(R.drawable.ic_no_image)
                        .into(viewHolder.imageViewBackground);
                break;

        }
    }

    @Override
    public int getCount() {
        //slider view count could be dynamic size
        return images.size();
    }

    class SliderAdapterVH extends SliderViewAdapter.ViewHolder {

        View itemView;
        ImageView imageViewBackground;
        TextView textViewDescription;

        public SliderAdapterVH(View itemView) {
            super(itemView);
            imageViewBackground = itemView.findViewById(R.id.iv_auto_image_slider);
            this.itemView = itemView;
        }
    }

}
