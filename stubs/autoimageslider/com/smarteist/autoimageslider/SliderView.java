/*
 * Stand-in for the image slider library's SliderView (com.github.smarteist:autoimageslider, not
 * served by the registries here): a ViewPager that shows the pages of its SliderViewAdapter.
 */
package com.smarteist.autoimageslider;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

public class SliderView extends ViewPager {

    public SliderView(Context context) {
        super(context);
    }

    public SliderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSliderAdapter(SliderViewAdapter<?> sliderAdapter) {
        setAdapter(sliderAdapter);
    }
}
