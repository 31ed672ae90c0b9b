// Stand-in for the Facebook Audience Network SDK (an ad service, not rebuilt here): just what
// MainActivity calls. It loads no ad: loadAd shows a plain placeholder banner.
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public class AdView extends TextView {

    final AdSize adSize;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        this.adSize = adSize;
        setVisibility(View.GONE);
    }

    /**
     * Shows the placeholder: one solid colour, the word "Ad", the size's height.
     */
    public void loadAd() {
        setText("Ad");
        setGravity(Gravity.CENTER);
        setTextColor(Color.BLACK);
        setBackgroundColor(Color.LTGRAY);
        setHeight((int) (adSize.height * getResources().getDisplayMetrics().density));
        setVisibility(View.VISIBLE);
    }

    public void destroy() {
        setVisibility(View.GONE);
    }
}
