package com.lantarel.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.bellalin.R;
import com.lantarel.global.SharedObject;
import com.lantarel.global.Utils;

/**
 * The menu's web page: the broadcaster's live site in a WebView. The header shows the back icon
 * instead of the menu while it is open.
 */
public class WebFragment extends Fragment {

    private static final String SITE_URL = "http://live.media-channel.example";

    ImageView back, menu;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_web, container, false);

        WebView webView = (WebView) view.findViewById(R.id.web_fragment_view);
        webView.getSettings().setJavaScriptEnabled(true);
        // Links followed on the page open in this view, not in an outside browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(SITE_URL);

        // menu and back belong to the activity's header; hiding the menu here lasts until the back
        // tap restores it.
        menu = (ImageView) getActivity().findViewById(R.id.menu);
        menu.setVisibility(View.GONE);
        back = (ImageView) getActivity().findViewById(R.id.icon_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The icons are swapped back before MainFragment shows, since they outlive this
                // page.
                back.setVisibility(View.GONE);
                menu.setVisibility(View.VISIBLE);
                // MainFragment is showing again, so Back closes the app as MainActivity's rule says.
                SharedObject.Mainflag = true;
                Utils.pushFragment(getActivity(), "MainFragment", R.id.fragment_layout);
            }
        });
        back.setVisibility(View.VISIBLE);
        return view;
    }
}
