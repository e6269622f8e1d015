// Stand-in for the ad service's banner view: a plain View that keeps its slot and loads nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * A View here; the library's is a ViewGroup.
 */
public class AdView extends View {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Loads a banner: no ad ever fills, so the slot stays as the layout draws it. */
    public void loadAd(AdRequest adRequest) {
    }
}
