/*
 * Hosts the home screen: four tabs (video, services, programs, principal), each of which loads a
 * content fragment into principale_layout and recolours the tabs to mark the chosen one. On view
 * creation it binds the tabs, sets the activity's menu and back icons, and picks the first content
 * fragment from SharedObject.flags. It then publishes the tabs through static Constants fields and
 * registers their click listeners. onDestroyView clears those static references again.
 */
package com.lantarel.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bellalin.R;
import com.lantarel.global.Constants;
import com.lantarel.global.SharedObject;
import com.lantarel.global.Utils;
import com.lantarel.view.GEDinarOneRegularTextView;

public class MainFragment extends Fragment implements View.OnClickListener {



    /**
     * Public so the binder can assign the tabs and other code can read them. They are valid only
     * between onCreateView and onDestroyView.
     */
    @Bind(R.id.service)
    public GEDinarOneRegularTextView Service;
    @Bind(R.id.programs)
    public GEDinarOneRegularTextView Programs;
    @Bind(R.id.principal)
    public GEDinarOneRegularTextView Principal;
    @Bind(R.id.video_tab)
    public GEDinarOneRegularTextView video_tab;

    /**
     * Activity-level icons, not part of this fragment's layout.
     */
    ImageView menu;
    ImageView back;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.main_fragment, container, false);
        // Binding must come first, because initView reads the tabs through getFragment and
        // initListeners publishes and wires the same fields.
        ButterKnife.bind(this, view);
        initView();
        initListeners();
        return view;
    }


    private void initListeners() {
        // Publishes the bound tab views through static Constants fields so other classes can reach
        // them; they point to this view until it is destroyed.
        Constants.Service = Service;
        Constants.Programs = Programs;
        Constants.Principal = Principal;
        Constants.video_tab = video_tab;
        // All four tabs share onClick, which dispatches on the view id.
        Service.setOnClickListener(this);
        Programs.setOnClickListener(this);
        Principal.setOnClickListener(this);
        video_tab.setOnClickListener(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The published tab views (and through their listeners this fragment) are let go with the view.
        Constants.Service = null;
        Constants.Programs = null;
        Constants.Principal = null;
        Constants.video_tab = null;
    }



    private void initView() {
        // Shows the menu icon and hides back, the reverse of what LocationFragment sets while it
        // is displayed.
        menu = (ImageView) getActivity().findViewById(R.id.menu);
        menu.setVisibility(View.VISIBLE);

        back = (ImageView) getActivity().findViewById(R.id.icon_back);
        back.setVisibility(View.GONE);
        getFragment();

    }

    private void getFragment() {
        menu.setVisibility(View.VISIBLE);
        back.setVisibility(View.GONE);
        // SharedObject.flags chooses the starting content: 2 loads ProgramsFragment, 3 loads
        // ServicesFragment, and any other value, 0 included, loads PrincipaleFragment. The 2 and 3
        // branches only change colours and leave the tab icons as they are. The default branch
        // also sets icons, with the principal tab highlighted.
        switch (SharedObject.flags) {
            case 2:
                Utils.pushFragment(getActivity(), "ProgramsFragment", R.id.principale_layout);
                // Backgrounds set to black in these two branches stay that way, because onClick
                // changes only icons and text colours.
                Service.setBackgroundColor(getResources().getColor(R.color.color_black));
                Service.setTextColor(getResources().getColor(R.color.bottom_gray));
                Principal.setBackgroundColor(getResources().getColor(R.color.color_black));
                Principal.setTextColor(getResources().getColor(R.color.bottom_gray));
                Programs.setTextColor(getResources().getColor(R.color.color_white));
                break;
            case 3:
                Utils.pushFragment(getActivity(), "ServicesFragment", R.id.principale_layout);
                Service.setTextColor(getResources().getColor(R.color.color_white));
                Principal.setBackgroundColor(getResources().getColor(R.color.color_black));
                Principal.setTextColor(getResources().getColor(R.color.bottom_gray));
                Programs.setBackgroundColor(getResources().getColor(R.color.color_black));
                Programs.setTextColor(getResources().getColor(R.color.bottom_gray));
                break;
            default:
                Utils.pushFragment(getActivity(), "PrincipaleFragment", R.id.principale_layout);
                Service.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.mipmap.icon_services_tab_us),null, null);
                Service.setTextColor(getResources().getColor(R.color.bottom_gray));
                video_tab.setTextColor(getResources().getColor(R.color.bottom_gray));
                Principal.setTextColor(getResources().getColor(R.color.color_white));
                Programs.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.mipmap.icon_schdule_tab_us), null, null);
                Programs.setTextColor(getResources().getColor(R.color.bottom_gray));
                Principal.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.mipmap.icon_home_tab_w), null, null);
                break;
        }
        // Reset after use so the choice applies once. For example, with flags at 3 this creation
        // shows ServicesFragment; the next view creation, unless flags is set again, falls to the
        // default PrincipaleFragment.
        SharedObject.flags=0;
    }

    @Override
    public void onClick(View v) {
        // Every tap shows menu, hides back, and makes prev INVISIBLE. Unlike GONE, INVISIBLE keeps
        // the view's space in the layout.
        menu.setVisibility(View.VISIBLE);
        back.setVisibility(View.GONE);
        getActivity().findViewById(R.id.prev).setVisibility(View.INVISIBLE);
        // Each tab case gives the tapped tab white text, plus its _w icon, and turns the other
        // tabs grey with their unselected icons, then loads its fragment. The programs tab loads
        // TVProgramsFragment, not the ProgramsFragment used when flags is 2. The video tab's icon
        // is never set here; only its text colour changes.
        switch (v.getId()) {
            case R.id.video_tab:
                video_tab.setTextColor(getResources().getColor(R.color.color_white));
                Service.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.mipmap.icon_services_tab_us), null, null);
                Service.setTextColor(getResources().getColor(R.color.bottom_gray));
                Principal.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.mipmap.icon_home_tab), null, null);
                Principal.setTextColor(getResources().getColor(R.color.bottom_gray));
                Programs.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.mipmap.icon_schdule_tab_us), null, null);
                Programs.setTextColor(getResources().getColor(R.color.bottom_gray));
                Utils.pushFragment(getActivity(), "VideoCamFragment", R.id.principale_layout);
                break;
            case R.id.service:
                video_tab.setTextColor(getResources().getColor(R.color.bottom_gray));
                Service.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.mipmap.icon_services_tab_w), null, null);
                Service.setTextColor(getResources().getColor(R.color.color_white));
                Principal.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.mipmap.icon_home_tab), null, null);
                Principal.setTextColor(getResources().getColor(R.color.bottom_gray));
                Programs.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.mipmap.icon_schdule_tab_us), null, null);
                Programs.setTextColor(getResources().getColor(R.color.bottom_gray));
                Utils.pushFragment(getActivity(), "ServicesFragment", R.id.principale_layout);
                break;
            case R.id.programs:
                video_tab.setTextColor(getResources().getColor(R.color.bottom_gray));
                Service.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.mipmap.icon_services_tab_us), null, null);
                Service.setTextColor(getResources().getColor(R.color.bottom_gray));
                Principal.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.mipmap.icon_home_tab), null, null);
                Principal.setTextColor(getResources().getColor(R.color.bottom_gray));
                Programs.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.mipmap.icon_schdule_tab_w), null, null);
                Programs.setTextColor(getResources().getColor(R.color.color_white));
                Utils.pushFragment(getActivity(), "TVProgramsFragment", R.id.principale_layout);
                break;
            case R.id.principal:
                video_tab.setTextColor(getResources().getColor(R.color.bottom_gray));
                Service.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.mipmap.icon_services_tab_us), null, null);
                Service.setTextColor(getResources().getColor(R.color.bottom_gray));
                Principal.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.mipmap.icon_home_tab_w), null, null);
                Principal.setTextColor(getResources().getColor(R.color.color_white));
                Programs.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.mipmap.icon_schdule_tab_us), null, null);
                Programs.setTextColor(getResources().getColor(R.color.bottom_gray));
                Utils.pushFragment(getActivity(), "PrincipaleFragment", R.id.principale_layout);
                break;
           // A click from any other view leaves the tabs unchanged, although the icon and prev
           // changes above still run.
           default:
                break;

        }
    }


}
