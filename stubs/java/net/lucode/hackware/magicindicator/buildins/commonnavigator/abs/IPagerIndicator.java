// Stand-in for the MagicIndicator library (net.lucode.hackware.magicindicator), which no registry here serves: only the members this app calls.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.view.View;

public interface IPagerIndicator {
    /** The selected title; its left/right are in the indicator's own coordinates. */
    void onTitleSelected(View title);
}
