/*
 * Looks up ten views of a PrincipaleFragment by resource id and stores each in the matching
 * package-visible field, then sets those same fields back to null on unbind. ButterKnife calls
 * bind when the fragment runs ButterKnife.bind(this, v), so every field is filled before the
 * fragment's own setup code reads it. unbind drops the references so the fragment does not keep
 * views once its layout is gone.
 */
package com.lantarel.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TableRow;

import butterknife.ButterKnife;

import com.bellalin.R;
import com.lantarel.objects.ExpandableHeightGridView;

import org.lucasr.twowayview.TwoWayView;

/**
 * The type parameter lets this binder serve any subclass of PrincipaleFragment, since it only
 * touches fields declared on PrincipaleFragment.
 */
public class PrincipaleFragment$$ViewBinder<T extends PrincipaleFragment> implements ButterKnife.ViewBinder<T>
{
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup because each view is assigned to its field straight
        // away.
        View view;
        view = finder.findRequiredView(source, R.id.tvchannels_listview, "field 'tvchannels_listview'");
        target.tvchannels_listview = finder.castView(view, R.id.tvchannels_listview, "field 'tvchannels_listview'");

        view = finder.findRequiredView(source, R.id.appnetwork_listview, "field 'appnetwork_listview'");
        target.appnetwork_listview = finder.castView(view, R.id.appnetwork_listview, "field 'appnetwork_listview'");

        view = finder.findRequiredView(source, R.id.radiochannels_listview, "field 'radiochannels_listview'");
        target.radiochannels_listview = finder.castView(view, R.id.radiochannels_listview, "field 'radiochannels_listview'");

        view = finder.findRequiredView(source, R.id.tvchannels_gv, "field 'tvChannels_gv'");
        target.tvChannels_gv = finder.castView(view, R.id.tvchannels_gv, "field 'tvChannels_gv'");

        view = finder.findRequiredView(source, R.id.appnetwork_gv, "field 'appnetwork_gv'");
        target.appnetwork_gv = finder.castView(view, R.id.appnetwork_gv, "field 'appnetwork_gv'");

        view = finder.findRequiredView(source, R.id.radiochannels_gv, "field 'radiochannels_gv'");
        target.radiochannels_gv = finder.castView(view, R.id.radiochannels_gv, "field 'radiochannels_gv'");

        view = finder.findRequiredView(source, R.id.appnetwork_tr, "field 'appnetwork_tr'");
        target.appnetwork_tr = finder.castView(view, R.id.appnetwork_tr, "field 'appnetwork_tr'");


        view = finder.findRequiredView(source, R.id.tvchannels_tr, "field 'tvchannels_tr'");
        target.tvchannels_tr = finder.castView(view, R.id.tvchannels_tr, "field 'tvchannels_tr'");


        view = finder.findRequiredView(source, R.id.radiochannels_tr, "field 'radiochannels_tr'");
        target.radiochannels_tr = finder.castView(view, R.id.radiochannels_tr, "field 'radiochannels_tr'");

        view = finder.findRequiredView(source, R.id.video_banner_img, "field 'video_banner_img'");
        target.video_banner_img = finder.castView(view, R.id.video_banner_img, "field 'video_banner_img'");

    }

    @Override
    public void unbind(T target) {

        target.tvchannels_listview = null;
        target.appnetwork_listview = null;
        target.radiochannels_listview = null;
        target.tvChannels_gv = null;
        target.appnetwork_gv = null;
        target.radiochannels_gv = null;
        target.appnetwork_tr = null;
        target.tvchannels_tr = null;
        target.radiochannels_tr = null;
        target.video_banner_img = null;

    }
}
