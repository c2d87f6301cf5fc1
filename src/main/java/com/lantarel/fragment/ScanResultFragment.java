/*
 * Shows a scanned result passed in the fragment arguments under "result" and offers three actions
 * on it: open it in the in-app web view, copy it to the clipboard as plain text, or share it
 * through a send intent. init also loads a background image, applies one asset font to every label
 * and button, and swaps the host activity's menu icon for a back icon that returns to the scan
 * fragment. The text is kept in the URL field so every click handler reads the same value.
 */
package com.lantarel.fragment;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bellalin.R;
import com.lantarel.activity.WebViewActivity;
import com.lantarel.global.Constants;
import com.lantarel.global.Utils;
import com.squareup.picasso.Picasso;

public class ScanResultFragment extends Fragment {


    @Bind(R.id.scan_tv_result)
    TextView textView ;
    @Bind(R.id.scan_tv_found)
    TextView scan_tv_found ;

    @Bind(R.id.result_open_url)
    Button result_open_url ;
    @Bind(R.id.result_copy_url)
    Button result_copy_url ;
    @Bind(R.id.result_share_url)
    Button result_share_url ;

    /**
     * Set once in init from the arguments; each click handler reads it when clicked, not when
     * registered.
     */
    String URL ;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_scan_result, container, false);
        ButterKnife.bind(this, rootView);
        init(rootView);
        return rootView;
    }




    /**
     * Everything runs inside one try block. An exception at any step, such as absent arguments or
     * an activity view not found, is printed, and every later step, including the remaining
     * listeners and the icon swap, is skipped.
     */
    void init (View v){

        try {
            Picasso.with(getActivity()).load(Constants.QR_BG_URL).into((ImageView) v.findViewById(R.id.result_setBG));
            // The argument is read as a CharSequence and converted, so any CharSequence stored
            // under "result" is accepted.
            URL = getArguments().getCharSequence("result").toString();
            textView.setText(URL);
            Typeface tf = Typeface.createFromAsset(getActivity().getAssets(), "fonts/GE_SS_Two_Medium.otf");
            textView.setTypeface(tf);
            scan_tv_found.setTypeface(tf);
            result_copy_url.setTypeface(tf);
            result_share_url.setTypeface(tf);
            result_open_url.setTypeface(tf);

            result_open_url.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    startActivity(new Intent(getActivity(), WebViewActivity.class).putExtra("URL",URL));

                }
            });

            result_copy_url.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                    // The clip label is the literal "URL"; the clip content is the scanned text.
                    ClipData clip = ClipData.newPlainText("URL", URL);
                    clipboard.setPrimaryClip(clip);
                }
            });

            result_share_url.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    // The scanned text travels as EXTRA_TEXT with type text/plain, and the system
                    // lets the user pick the receiving app.
                    sendIntent.putExtra(Intent.EXTRA_TEXT, URL);
                    sendIntent.setType("text/plain");
                    startActivity(sendIntent);
                }
            });


            // menu and icon_back are looked up in the host activity's layout, not in this
            // fragment's view; the menu stays hidden while the result is shown.
            final ImageView menu = (ImageView) getActivity().findViewById(R.id.menu);
            menu.setVisibility(View.GONE);
            final ImageView back = (ImageView) getActivity().findViewById(R.id.icon_back);
            // Pressing back hides itself, shows the menu again and replaces the content of
            // principale_layout with the scan fragment by tag, so the two icons swap back.
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    back.setVisibility(View.GONE);
                    menu.setVisibility(View.VISIBLE);
                    Utils.pushFragment(getActivity(), "ScanFragment", R.id.principale_layout);


                }
            });
            back.setVisibility(View.VISIBLE);
        }
        catch (Exception exp){
            exp.printStackTrace();
        }
    }

}
