/*
 * Closes the followers dialog of the main screen when the broadcast that FollowersRepository sends
 * after saving follower ids arrives. setActivity must be called before that broadcast arrives,
 * since the activity starts as null.
 */
package com.dorvovex.twandroid.broadcastreceivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dorvovex.twandroid.activities.MainActivity;

public class FollowersReceiver extends BroadcastReceiver {
	
	private MainActivity activity = null;
	
	@Override
	public void onReceive(Context context, Intent intent) {
		
		String action = intent.getAction();
		if(action.equals("es.oneoctopus.twstats.dismiss_dialog_followers")){
			this.activity.dismissFollowersDialog();
		}
	}
	
	public void setActivity(MainActivity activity){
		
		this.activity = activity;
	}

}
