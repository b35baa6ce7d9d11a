// Stand-in for AppIntro's AppIntro activity (slides with a page indicator, Next and Done), written for this app.
package com.github.paolorotolo.appintro;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows one slide at a time by swapping fragments in a container above a bar with an n/total
 * counter, Next and Done; Done appears only on the last slide. Unlike AppIntro, which has a
 * swipeable pager and a Skip button, slides change only by Next, with no Skip and no going back.
 */
public abstract class AppIntro extends AppCompatActivity {
    private final List<Fragment> slides = new ArrayList<>();
    private int current;
    private boolean fade;
    private FrameLayout container;
    private TextView indicator;
    private Button next, done;

    public abstract void init(Bundle savedInstanceState);
    public abstract void onSlideChanged(); // slide changed
    public abstract void onNextPressed(); // Next pressed
    public abstract void onDonePressed(); // Done pressed

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        container = new FrameLayout(this);
        container.setId(View.generateViewId());
        root.addView(container, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        LinearLayout bar = new LinearLayout(this);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setBackgroundColor(0x33000000);
        indicator = new TextView(this);
        indicator.setTextColor(Color.WHITE);
        indicator.setPadding(24, 0, 0, 0);
        bar.addView(indicator, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        next = new Button(this);
        next.setText("Next");
        next.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showSlide(current + 1);
                onNextPressed();
                onSlideChanged();
            }
        });
        bar.addView(next);
        done = new Button(this);
        done.setText("Done");
        done.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) { onDonePressed(); }
        });
        bar.addView(done);
        root.addView(bar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        setContentView(root);
        init(savedInstanceState);
        showSlide(0);
    }

    public void addSlide(Fragment slide) { slides.add(slide); }

    /** Fade slides in. */
    public void setFadeAnimation(boolean fadeAnimation) { fade = fadeAnimation; }

    public int getCurrentSlide() { return current; }
    public List<Fragment> getSlides() { return slides; }

    private void showSlide(int index) {
        if (index < 0 || index >= slides.size()) return;
        current = index;
        getSupportFragmentManager().beginTransaction().replace(container.getId(), slides.get(index)).commit();
        if (fade) {
            container.setAlpha(0f);
            container.animate().alpha(1f).setDuration(300);
        }
        boolean last = index == slides.size() - 1;
        indicator.setText((index + 1) + "/" + slides.size());
        next.setVisibility(last ? View.GONE : View.VISIBLE);
        done.setVisibility(last ? View.VISIBLE : View.GONE);
    }
}
