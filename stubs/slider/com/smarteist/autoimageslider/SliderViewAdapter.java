// Stand-in for the image-slider library (com.smarteist.autoimageslider), which no registry serves
// here. Only what this app calls is provided.
package com.smarteist.autoimageslider;

import android.view.View;
import android.view.ViewGroup;

/**
 * Supplies the slides of a SliderView. SliderView creates a holder for each slide it shows with
 * onCreateViewHolder, fills it with onBindViewHolder and adds the holder's itemView as the page.
 */
public abstract class SliderViewAdapter<VH extends SliderViewAdapter.ViewHolder> {

    public abstract VH onCreateViewHolder(ViewGroup parent);

    public abstract void onBindViewHolder(VH viewHolder, int position);

    public abstract int getCount();

    /**
     * Holds the view of one slide.
     */
    public static abstract class ViewHolder {
        public final View itemView;

        public ViewHolder(View itemView) {
            if (itemView == null) {
                throw new IllegalArgumentException("itemView may not be null");
            }
            this.itemView = itemView;
        }
    }
}
