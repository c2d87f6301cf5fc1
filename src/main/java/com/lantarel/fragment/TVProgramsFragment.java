/*
 * Shows catch-up schedules for free channels: the spinner's first selection fetches the live
 * channel list, keeps catch-up channels whose premium flag holds "0", and builds a horizontal
 * strip of channel icons. The chosen channel lives in SharedObject.selectedLive, which the channel
 * fetch and the strip's rows set and both schedule loaders read. Today's loader keeps only
 * programs that start after now, while tomorrow's loader lists the whole next day. The spinner,
 * the strip and the today/tomorrow handlers all end in these two loaders, and the back arrow
 * returns to the main fragment.
 */
package com.lantarel.fragment;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.devsmart.android.ui.HorizontalListView;
import com.bellalin.R;
import com.lantarel.Webservice.Reachability;
import com.lantarel.Webservice.RestClient;
import com.lantarel.adapter.ProgramAdapter;
import com.lantarel.adapter.TVProgramAdapter;
import com.lantarel.adapter.TomorowAdapter;
import com.lantarel.global.Constants;
import com.lantarel.global.SharedObject;
import com.lantarel.global.Utils;
import com.lantarel.objects.Live;
import com.lantarel.objects.TomorowTvProgram;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

public class TVProgramsFragment extends Fragment implements View.OnClickListener{
    /**
     * Receives the schedule rows; each load replaces its adapter, so the list shows whichever
     * response arrived last.
     */
    @Bind(R.id.tv_programs_listview)
    ListView tv_programs_listview;

    @Bind(R.id.schedule_programs_listview)
    HorizontalListView schedule_programs_listview;

    /**
     * Holds one row per channel; its child count doubles as the flag telling whether the channel
     * list has been fetched yet.
     */
    @Bind(R.id.schedule_programs_linear)
    LinearLayout schedule_programs_linear;

    /**
     * Scroll container around the channel strip, scrolled to its right end once the strip is
     * built.
     */
    @Bind(R.id.schedule_programs_hsv)
    HorizontalScrollView schedule_programs_hsv;

    /**
     * Day chooser: position 0 means today's remaining programs, any other position tomorrow's
     * schedule.
     */
    @Bind(R.id.spin_program)
    Spinner spin_program;
    TextView today,tomorow;
    private ImageView prev;
    /**
     * Dialog of the channel fetch only; the schedule loaders use their own local dialogs.
     */
    private ProgressDialog pd;
    ProgramAdapter mCheduleAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.tv_programs_fragment, container, false);
        //get the view and initiate the default views
        // The header is inflated with no parent and never added to the fragment's view, so today
        // and tomorow are detached views that only supply click targets and colours.
        View header = getActivity().getLayoutInflater().inflate(R.layout.header_program_layout, null);
        today=(TextView) header.findViewById(R.id.today);
        tomorow=(TextView) header.findViewById(R.id.tomorow);
        // Binding must come before initView, which attaches a listener to spin_program and would
        // otherwise find the field null.
        ButterKnife.bind(this, view);
        initView();
        initOnclickListner();
        return view;
    }

    private void initView() {
        // Today starts highlighted, matching the spinner's initial position 0.
        today.setBackgroundColor(getResources().getColor(R.color.color_white));
        today.setTextColor(getResources().getColor(R.color.color_black));
        // The back arrow belongs to the activity's layout, not this fragment's, so it is looked up
        // through the activity and shown while this screen is up.
        prev=(ImageView)getActivity().findViewById(R.id.prev);
        prev.setVisibility(View.VISIBLE);
        SharedObject.Mainflag = false;
        // Selecting item 0 fetches the channel list first if the strip is still empty; any other
        // position loads tomorrow's schedule of a channel of the strip.
        spin_program.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if(position==0){
                    // The strip is empty only on first display, so position 0 then triggers the
                    // channel fetch.
                    if(schedule_programs_linear.getChildCount() < 1)
                        loadTVChannels();
                    else
                        loadCatchUpToday();
                }else if(schedule_programs_linear.getChildCount() > 0){
                    // Guarded by the child count, so tomorrow's schedule is never requested before
                    // the channel fetch has filled the strip.
                    loadCatchUpTomorow();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }});
    }

    private void initOnclickListner() {
        today.setOnClickListener(this);
        tomorow.setOnClickListener(this);
        prev.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Each day case swaps the white and black colours so the active day reads as highlighted,
        // then reloads the list for that day.
        switch (view.getId()) {
            case  R.id.today:
                today.setBackgroundColor(getResources().getColor(R.color.color_white));
                today.setTextColor(getResources().getColor(R.color.color_black));
                tomorow.setBackgroundColor(getResources().getColor(R.color.color_black));
                tomorow.setTextColor(getResources().getColor(R.color.color_white));
                loadCatchUpToday();
                break;
            case  R.id.tomorow:
                today.setBackgroundColor(getResources().getColor(R.color.color_black));
                today.setTextColor(getResources().getColor(R.color.color_white));
                tomorow.setBackgroundColor(getResources().getColor(R.color.color_white));
                tomorow.setTextColor(getResources().getColor(R.color.color_black));
                loadCatchUpTomorow();
                break;
            case R.id.prev:
                // The arrow hides itself before leaving, since it lives in the activity and would
                // otherwise stay visible on the main screen.
                prev.setVisibility(View.INVISIBLE);
                SharedObject.flags = 2;// set Main fragment
                Utils.pushFragment(getActivity(), "MainFragment", R.id.fragment_layout);
            // Reached by fall-through from the prev case; it only breaks.
            default:
                break;

        }
    }


    //Load the free catch-up channels
    private void loadTVChannels() {
        // Kept in the field so both callbacks can dismiss it; touching outside closes only the
        // dialog, while the request keeps running.
        pd = new ProgressDialog(getActivity(), Constants.DIALOG_TYPE);
        pd.setMessage(getString(R.string.loading));
        pd.setCanceledOnTouchOutside(true);
        pd.show();
        // The callbacks may run after the fragment has lost its activity, hence the activity
        // checks in both branches.
        RestClient.getApiService().liveChannels("true", "true", Constants.key, Constants.user_id, new Callback<List<Live>>() {

            @Override
            public void success(List<Live> lives, Response response) {
                if (null != getActivity() && !getActivity().isFinishing()) {
                    List<Live> tvChannels=new ArrayList<>();
                    // Example: channels with catchup "1"/premium "0" and catchup "1"/premium "1"
                    // yield a one-item list; contains() also accepts any premium text holding a 0.
                    for(int j=0;j<lives.size();j++){
                        Log.e("","lives.get(j).getPremuim() ="+lives.get(j).getPremuim());
                        if (lives.get(j).getCatchup().equals("1") && lives.get(j).getPremuim().contains("0")) {
                            tvChannels.add(lives.get(j));
                        }
                    }
                    // With no such channel the strip and the list stay empty.
                    if (!tvChannels.isEmpty()) {
                        // The first kept channel becomes the selection before the strip is drawn,
                        // matching the white frame that setTopLayout puts on row 0.
                        SharedObject.selectedLive = tvChannels.get(0);
                        setTopLayout(tvChannels);
                        loadCatchUpToday();
                    }
                    pd.dismiss();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                if (null != getActivity() && !getActivity().isFinishing()) {
                    if (pd.isShowing()) {
                        pd.dismiss();
                    }
                    Utils.showNoResultErrorIntegerResource(getActivity(), R.string.server_error);
                }

            }
        });
    }

    /**
     * Rebuilds the strip from scratch, one item_programs row per channel, added in list order so
     * child index equals channel index, which setWhiteCadre relies on.
     */
    void setTopLayout(final List<Live> tvChannels){
        getActivity().getResources().getDrawable(R.mipmap.background);
        schedule_programs_linear.removeAllViews();

        for(int i=0 ; i<tvChannels.size() ; i++){
            final int position = i;
            final View rowView = getActivity().getLayoutInflater().inflate(R.layout.item_programs, null, false);
            final ImageView imageView = (ImageView) rowView.findViewById(R.id.itemImage);
            if(i==0)
                rowView.findViewById(R.id.itemImageRL).setBackgroundResource(R.drawable.white_cadre);

            // The icon URL is BASE_URL + "/analytics/" + the channel's icon path; the row's
            // progress bar is hidden on both success and error so it never keeps spinning.
            Picasso.with(getActivity()).load(Constants.BASE_URL + "/analytics/" + tvChannels.get(i).getIcon()).fit().into(imageView, new com.squareup.picasso.Callback() {
                @Override
                public void onSuccess() {

                    rowView.findViewById(R.id.progressBar).setVisibility(View.GONE);
                }

                @Override
                public void onError() {

                    rowView.findViewById(R.id.progressBar).setVisibility(View.GONE);
                }
            });
            rowView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The captured position picks this row's channel from the same list the strip
                    // was built from.
                    SharedObject.selectedLive = tvChannels.get(position);
                    // Setting the spinner to the position it already holds fires no selection
                    // event, so when it is already 0 the reload is done here; otherwise
                    // setSelection(0) triggers it through the spinner listener.
                    if(spin_program.getSelectedItemPosition()==0)
                        loadCatchUpToday();
                    spin_program.setSelection(0);
                    setWhiteCadre(tvChannels.size(), position);
                }
            });

            schedule_programs_linear.addView(rowView);
        }

        // Deferred by 100 ms so the new rows are laid out and the strip has its full width before
        // scrolling to its right end.
        schedule_programs_hsv.postDelayed(new Runnable() {
            public void run() {
                schedule_programs_hsv.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
            }
        }, 100);
    }

    /**
     * Frames row pos and makes every other row transparent. size must not exceed the strip's child
     * count, and each row must be a LinearLayout whose first child is the RelativeLayout frame; a
     * pos outside 0..size-1 clears every frame.
     */
    void setWhiteCadre(int size, int pos){
        for(int i=0 ; i<size ; i++){
            LinearLayout row = (LinearLayout) schedule_programs_linear.getChildAt(i);
            RelativeLayout itemImageRL = (RelativeLayout) row.getChildAt(0);
            if(i==pos)
                itemImageRL.setBackgroundResource(R.drawable.white_cadre);
            else
                itemImageRL.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    //Load today's remaining schedule of the selected channel
    private void loadCatchUpToday() {
        // Offline, only the internet error is shown and the current list stays as it is.
        if (!Reachability.getInstance(getActivity()).isConnected()) {
            Utils.showInternetError(getActivity());
        } else {
            final ProgressDialog dialog = ProgressDialog.show(getActivity(), "", getString(R.string.loading), true);
            dialog.setCanceledOnTouchOutside(true);

            // Fetches the full schedule of SharedObject.selectedLive, which must already be set;
            // the raw body is parsed by hand so the day keys can be looked up.
            RestClient.getApiService().getSchedule(Constants.key, Constants.user_id, SharedObject.selectedLive.getId(), new Callback<Response>() {
                @Override
                public void success(Response resp, Response response) {
                    if (getActivity() != null && !getActivity().isFinishing() && resp != null) {
                        List<TomorowTvProgram> list = new ArrayList<>();
                        try {
                            // The body is read as a JSON object whose keys are days formatted
                            // yyyy-MM-dd, each holding an array of program objects.
                            JSONObject json = new JSONObject(new String(((TypedByteArray) resp.getBody()).getBytes()));
                            Calendar c = Calendar.getInstance();
                            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                            String date = dateFormat.format(c.getTime());
                            // optJSONArray returns null when today's key is missing, and the loop
                            // below then adds nothing, leaving an empty list.
                            JSONArray todayJSONArray = json.optJSONArray(date);
                            if (todayJSONArray != null) {
                                // Only when today has entries does the format switch to date and
                                // time, so that now and each start are compared to the second;
                                // program starts must use this yyyy-MM-dd HH:mm:ss form.
                                dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
                            }
                            date = dateFormat.format(c.getTime());
                            for (int i = 0; todayJSONArray != null && i < todayJSONArray.length(); i++) {
                                Gson gson = new Gson();
                                TomorowTvProgram program = gson.fromJson(todayJSONArray.optJSONObject(i).toString(), TomorowTvProgram.class);


                                String datetime = program.getStart();
                                try {

                                    // A start that fails to parse throws inside this inner try, so
                                    // just that program is skipped and the rest are still checked.
                                    Date d1 = dateFormat.parse(datetime);
                                    Date d2 = dateFormat.parse(date);

                                    // keep only programs that start after now
                                    if (d1.after(d2)){
                                        // after() is strict: a program starting at 20:00:00 is
                                        // dropped when now is exactly 20:00:00 and kept when now
                                        // is 19:59:59.
                                        list.add(program);
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // The adapter is set even after a JSON error, so a bad body shows an empty
                        // or partial list in place of the previous one.
                        TVProgramAdapter aItems = new TVProgramAdapter(getActivity(), list);
                        tv_programs_listview.setAdapter(aItems);
                        tv_programs_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                            @Override
                            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                            }
                        });

                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    // The error is shown only while the dialog is still up, so after the user has
                    // cancelled it by touching outside, a failure passes silently.
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                        Utils.showNoResultErrorIntegerResource(getActivity(), R.string.server_error);
                    }
                }
            });
        }
    }
    //Load tomorrow's schedule of the selected channel
    private void loadCatchUpTomorow() {
        if (!Reachability.getInstance(getActivity()).isConnected()) {
            Utils.showInternetError(getActivity());
        } else {
            final ProgressDialog dialog = ProgressDialog.show(getActivity(), "", getString(R.string.loading), true);
            dialog.setCanceledOnTouchOutside(true);

            RestClient.getApiService().getSchedule(Constants.key, Constants.user_id, SharedObject.selectedLive.getId(), new Callback<Response>() {
                @Override
                public void success(Response resp, Response response) {
                    if (getActivity() != null && !getActivity().isFinishing() && resp != null) {
                        List<TomorowTvProgram> list = new ArrayList<>();
                        try {
                            JSONObject json = new JSONObject(new String(((TypedByteArray) resp.getBody()).getBytes()));
                            Calendar c = Calendar.getInstance();
                            // Calendar.add rolls over month and year ends, so the key is always
                            // the next calendar day.
                            c.add(Calendar.DATE, 1); // add 1 day means tomorrow
                            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                            // A missing key yields null and an empty list; unlike today's loader,
                            // every entry is kept with no time filter.
                            JSONArray tomorrowJSONArray = json.optJSONArray(dateFormat.format(c.getTime()));
                            if (tomorrowJSONArray != null) {
                                for (int i = 0; i < tomorrowJSONArray.length(); i++) {
                                    Gson gson = new Gson();
                                    TomorowTvProgram program = gson.fromJson(tomorrowJSONArray.optJSONObject(i).toString(), TomorowTvProgram.class);
                                    list.add(program);

                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        TomorowAdapter aItems = new TomorowAdapter(getActivity(), list);
                        tv_programs_listview.setAdapter(aItems);
                        tv_programs_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                            @Override
                            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                            }
                        });

                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    // As in today's loader, a failure after the dialog was cancelled shows
                    // nothing.
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                        Utils.showNoResultError(getActivity(), getResources().getString(R.string.server_error));
                    }
                }
            });
        }
    }
}
