// Stand-in for the image-slider library (com.smarteist.autoimageslider), which no registry serves
// here. Only what this app calls is provided.
package com.smarteist.autoimageslider;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * Shows the slides of a SliderViewAdapter one at a time in a ViewPager that fills this view, and
 * can advance them on a timer. The indicator and animation settings are only stored: no
 * indicator is drawn and pages change with the ViewPager's own slide.
 */
public class SliderView extends FrameLayout {

    private final ViewPager viewPager;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private int scrollTimeInSec = 2;
    private boolean autoCycling;
    private int autoCycleDirection;
    private int indicatorSelectedColor;
    private int indicatorUnselectedColor;
    private IndicatorAnimations indicatorAnimation;
    private SliderAnimations sliderTransformAnimation;

    /**
     * Moves to the next page, back to the first after the last, and posts itself again.
     */
    private final Runnable cycle = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = viewPager.getAdapter();
            int count = adapter == null ? 0 : adapter.getCount();
            if (count > 1) {
                int next = viewPager.getCurrentItem() + 1;
                if (next >= count) {
                    // Jump straight back instead of sliding across every page.
                    viewPager.setCurrentItem(0, false);
                } else {
                    viewPager.setCurrentItem(next, true);
                }
            }
            handler.postDelayed(this, delayMillis());
        }
    };

    public SliderView(Context context) {
        this(context, null);
    }

    public SliderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Replaces the slides and goes back to the first one.
     */
    public void setSliderAdapter(SliderViewAdapter<?> sliderAdapter) {
        viewPager.setAdapter(sliderAdapter == null ? null : wrap(sliderAdapter));
        viewPager.setCurrentItem(0, false);
    }

    /**
     * Starts (or restarts) moving to the next slide every setScrollTimeInSec seconds. The timer
     * pauses while the view is detached from its window.
     */
    public void startAutoCycle() {
        autoCycling = true;
        handler.removeCallbacks(cycle);
        handler.postDelayed(cycle, delayMillis());
    }

    /**
     * Seconds between slides; values below 1 count as 1. Takes effect from the next slide.
     */
    public void setScrollTimeInSec(int time) {
        scrollTimeInSec = time;
    }

    /**
     * Stored only; the stand-in always cycles forward.
     */
    public void setAutoCycleDirection(int direction) {
        autoCycleDirection = direction;
    }

    public void setIndicatorAnimation(IndicatorAnimations animation) {
        indicatorAnimation = animation;
    }

    public void setSliderTransformAnimation(SliderAnimations animation) {
        sliderTransformAnimation = animation;
    }

    public void setIndicatorSelectedColor(int color) {
        indicatorSelectedColor = color;
    }

    public void setIndicatorUnselectedColor(int color) {
        indicatorUnselectedColor = color;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (autoCycling) {
            handler.removeCallbacks(cycle);
            handler.postDelayed(cycle, delayMillis());
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the timer so a closed screen's slider does not keep running.
        handler.removeCallbacks(cycle);
        super.onDetachedFromWindow();
    }

    private long delayMillis() {
        return Math.max(1, scrollTimeInSec) * 1000L;
    }

    /**
     * A PagerAdapter whose pages are the item views of holders made by sliderAdapter. Each page
     * object is its holder.
     */
    private static <VH extends SliderViewAdapter.ViewHolder> PagerAdapter wrap(final SliderViewAdapter<VH> sliderAdapter) {
        return new PagerAdapter() {
            @Override
            public int getCount() {
                return sliderAdapter.getCount();
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                VH holder = sliderAdapter.onCreateViewHolder(container);
                sliderAdapter.onBindViewHolder(holder, position);
                container.addView(holder.itemView);
                return holder;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView(((SliderViewAdapter.ViewHolder) object).itemView);
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == ((SliderViewAdapter.ViewHolder) object).itemView;
            }
        };
    }
}
