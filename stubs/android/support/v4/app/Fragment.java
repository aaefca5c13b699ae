package android.support.v4.app;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

// Stand-in for the support library's Fragment: a platform Fragment whose lifecycle calls the support-named hooks.
public class Fragment extends android.app.Fragment {

    public AppCompatActivity c() {
        return (AppCompatActivity) getActivity();
    }

    public FragmentManager j() {
        return new FragmentManager(getFragmentManager());
    }

    public Resources m() {
        return getResources();
    }

    public String q(int resId) {
        return getString(resId);
    }

    public View r() {
        return getView();
    }

    public boolean w() {
        return isAdded();
    }

    public void u0(Bundle args) {
        setArguments(args);
    }

    public void v0(boolean hasMenu) {
        setHasOptionsMenu(hasMenu);
    }

    // Hooks, empty by default.
    public void A(Bundle savedInstanceState) {
    }

    public void F(Bundle savedInstanceState) {
    }

    public void M() {
    }

    public boolean Q(MenuItem item) {
        return false;
    }

    public void T(Menu menu) {
    }

    public void V() {
    }

    public void W(Bundle outState) {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        A(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        F(savedInstanceState);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        M();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return Q(item);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        T(menu);
    }

    @Override
    public void onResume() {
        super.onResume();
        V();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        W(outState);
    }
}
