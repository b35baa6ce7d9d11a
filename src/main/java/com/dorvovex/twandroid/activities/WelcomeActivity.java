/*
 * Runs a three-slide introduction with fade transitions and then opens LoginActivity. MainActivity
 * sends users here when they are not logged in or have no selected account.
 */
package com.dorvovex.twandroid.activities;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;

import com.github.paolorotolo.appintro.AppIntro;
import com.github.paolorotolo.appintro.AppIntroFragment;
import com.dorvovex.twandroid.R;

public class WelcomeActivity extends AppIntro {



    @Override
    public void init(Bundle savedInstanceState) {
        //intro slides
        addSlide(AppIntroFragment.newInstance(getString(R.string.welcome_start_tracking_unfollows),
                getString(R.string.keep_tracking_unfollows),
                R.drawable.welcome_image_first,
                Color.parseColor("#43A047")));
        addSlide(AppIntroFragment.newInstance(getString(R.string.welcome_map_title),
                getString(R.string.locateusersinmap),
                R.drawable.welcome_image_second,
                Color.parseColor("#E57373")));
        addSlide(AppIntroFragment.newInstance(getString(R.string.loginwithyouraccount),
                getString(R.string.next_screen_twitter_account),
                R.drawable.welcome_image_third,
                Color.parseColor("#cf9011")));
        // Fade animation is used for the change between slides.
        setFadeAnimation(true);
    }

    /**
     * The library requires these callbacks; changing or advancing a slide needs no extra action.
     */
    @Override
    public void onSlideChanged() {

    }

    @Override
    public void onNextPressed() {

    }


    @Override
    public void onDonePressed() {
        //Goes to LoginActivity
        startActivity(new Intent(this, LoginActivity.class));
        // Finishing removes the intro from the back stack, so pressing back from the login screen
        // does not show it again.
        finish();
    }






}
