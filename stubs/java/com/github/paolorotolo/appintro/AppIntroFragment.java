// Stand-in for AppIntro's AppIntroFragment (one slide: title, image, description on a colour), written for this app.
package com.github.paolorotolo.appintro;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Builds each slide's views in code, unlike AppIntro, which inflates a layout resource: a centred
 * vertical column on the argument colour, with white title text, an image taking the spare height,
 * and the description.
 */
public class AppIntroFragment extends Fragment {
    public static AppIntroFragment newInstance(String title, String description, int imageRes, int bgColor) {
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("desc", description);
        args.putInt("drawable", imageRes);
        args.putInt("bg_color", bgColor);
        AppIntroFragment slide = new AppIntroFragment();
        slide.setArguments(args);
        return slide;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        Context ctx = inflater.getContext();
        LinearLayout layout = new LinearLayout(ctx);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(32, 32, 32, 160);
        layout.setBackgroundColor(args.getInt("bg_color"));
        layout.addView(text(ctx, args.getString("title"), 24));
        ImageView image = new ImageView(ctx);
        image.setImageResource(args.getInt("drawable"));
        image.setAdjustViewBounds(true);
        layout.addView(image, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        layout.addView(text(ctx, args.getString("desc"), 16));
        return layout;
    }

    private static TextView text(Context ctx, String s, float size) {
        TextView view = new TextView(ctx);
        view.setText(s);
        view.setTextSize(size);
        view.setTextColor(Color.WHITE);
        view.setGravity(Gravity.CENTER);
        view.setPadding(0, 16, 0, 16);
        return view;
    }
}
