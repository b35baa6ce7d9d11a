// Stand-in for Google Maps' SupportMapFragment, written for this app: a fragment whose view is
// blank and whose one GoogleMap is handed to callbacks on the main thread.
package com.google.android.gms.maps;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SupportMapFragment extends Fragment {
    private final GoogleMap map = new GoogleMap();

    public SupportMapFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout view = new FrameLayout(inflater.getContext());
        view.setBackgroundColor(Color.rgb(0xE8, 0xE8, 0xE0));
        return view;
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        map.deliverTo(callback);
    }

    public GoogleMap getMap() {
        return map;
    }
}
