package com.calvolin.chinesechessgo.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.calvolin.chinesechessgo.R;
import com.calvolin.chinesechessgo.activity.MainActivity;

/**
 * The web view of MainActivity's R.id.frame. It loads MainActivity's Url and keeps the links the
 * user follows inside the web view, so that the back key can step back through them.
 */
public class HomeFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        WebView mywebview = view.findViewById(R.id.mywebview);
        mywebview.setWebViewClient(new WebViewClient());
        mywebview.loadUrl(((MainActivity) getActivity()).Url);
        return view;
    }
}
