// Stand-in for the support library's Fragment, on the platform Fragment. The short names the app
// calls map to the platform lifecycle; each platform callback calls its short-named twin, so
// overriding either works.
package android.support.v4.app;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

public class Fragment extends android.app.Fragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        a(savedInstanceState);
    }

    public void a(Bundle savedInstanceState) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return a(inflater, container, savedInstanceState);
    }

    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        a(view, savedInstanceState);
    }

    public void a(View view, Bundle savedInstanceState) {
    }

    @Override
    public void onResume() {
        super.onResume();
        C();
    }

    public void C() {
    }

    @Override
    public void onPause() {
        super.onPause();
        D();
    }

    public void D() {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        c();
    }

    public void c() {
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        a(menu, inflater);
    }

    public void a(Menu menu, MenuInflater inflater) {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return a(item);
    }

    public boolean a(MenuItem item) {
        return false;
    }

    public FragmentActivity n() {
        return (FragmentActivity) getActivity();
    }

    public Context m() {
        return getContext();
    }

    public Resources o() {
        return getResources();
    }

    public Bundle j() {
        return getArguments();
    }

    public void g(Bundle args) {
        setArguments(args);
    }

    public String a(int resId) {
        return getString(resId);
    }

    public void a(Intent intent) {
        startActivity(intent);
    }

    public boolean s() {
        return isAdded();
    }

    public boolean x() {
        return isVisible();
    }

    public View B() {
        return getView();
    }

    public void e(boolean hasMenu) {
        setHasOptionsMenu(hasMenu);
    }

    public FragmentManager q() {
        return new FragmentManager(getChildFragmentManager());
    }

    public FragmentManager p() {
        return new FragmentManager(getFragmentManager());
    }
}
