package com.dorvovex.twandroid.activities;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;

import com.github.paolorotolo.appintro.a_2;
import com.github.paolorotolo.appintro.d;
import com.dorvovex.twandroid.R;

/**
 * Intro shown while logged out. It offers three slides, then hands over to LoginActivity.
 */
public class WelcomeActivity extends a_2 {



    @Override
    public void init(Bundle savedInstanceState) {
        //intro slides
        addSlide(d.newInstance(getString(R.string.welcome_start_tracking_unfollows),
                getString(R.string.keep_tracking_unfollows),
                R.drawable.welcome_image_first,
                Color.parseColor("#43A047")));
        addSlide(d.newInstance(getString(R.string.welcome_map_title),
                getString(R.string.locateusersinmap),
                R.drawable.welcome_image_second,
                Color.parseColor("#E57373")));
        addSlide(d.newInstance(getString(R.string.loginwithyouraccount),
                getString(R.string.next_screen_twitter_account),
                R.drawable.welcome_image_third,
                Color.parseColor("#cf9011")));
        b(true);
    }

    @Override
    public void p() {

    }

    @Override
    public void m() {

    }


    @Override
    public void n() {
        //Goes to LoginActivity
        startActivity(new Intent(this, LoginActivity.class));
        // Finished so that going back from login does not return to the intro.
        finish();
    }






}
