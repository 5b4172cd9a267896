// Stand-in for GlideSlider's com.glide.slider.library.SliderLayout: a ViewPager of slides with a row of
// page dots; while auto-cycling it moves to the next slide every "duration" milliseconds.
package com.glide.slider.library;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.glide.slider.library.h.a;
import com.glide.slider.library.indicators.PagerIndicator;

import java.util.ArrayList;
import java.util.List;

public class SliderLayout extends FrameLayout {
    private final List<a> slides = new ArrayList<>();
    private final ViewPager pager;
    private final LinearLayout dots;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private long duration = 4000L;
    private boolean cycling;
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            if (cycling && !slides.isEmpty()) {
                // Past the last slide the pager animates back to the first, while the library
                // wraps its pager so cycling carries on forward.
                pager.setCurrentItem((pager.getCurrentItem() + 1) % slides.size(), true);
                handler.postDelayed(this, duration);
            }
        }
    };
    private final PagerAdapter adapter = new PagerAdapter() {
        @Override
        public int getCount() {
            return slides.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            View view = slides.get(position).getView();
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            return POSITION_NONE;
        }
    };

    public SliderLayout(Context context) {
        this(context, null);
    }

    public SliderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        pager.setId(View.generateViewId());
        pager.setAdapter(adapter);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        dots = new LinearLayout(context);
        dots.setOrientation(LinearLayout.HORIZONTAL);
        addView(dots, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateDots();
            }
        });
    }

    public void setDuration(long millis) {
        duration = millis;
    }

    public void addSlider(a slide) {
        slides.add(slide);
        adapter.notifyDataSetChanged();
        updateDots();
    }

    public void removeAllSliders() {
        slides.clear();
        adapter.notifyDataSetChanged();
        updateDots();
    }

    public void startAutoCycle() {
        stopAutoCycle();
        cycling = true;
        handler.postDelayed(next, duration);
    }

    public void stopAutoCycle() {
        cycling = false;
        handler.removeCallbacks(next);
    }

    public void setIndicatorVisibility(PagerIndicator.IndicatorVisibility visibility) {
        dots.setVisibility(visibility == PagerIndicator.IndicatorVisibility.Visible ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Dots are fixed 6 dp white and grey ovals rebuilt on each change, while the library draws
     * them with its own stylable PagerIndicator view.
     */
    private void updateDots() {
        dots.removeAllViews();
        int size = (int) (6 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < slides.size(); i++) {
            View dot = new View(getContext());
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            shape.setColor(i == pager.getCurrentItem() ? Color.WHITE : Color.GRAY);
            dot.setBackground(shape);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.setMargins(size / 2, size, size / 2, size);
            dots.addView(dot, params);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(next);
        super.onDetachedFromWindow();
    }
}
