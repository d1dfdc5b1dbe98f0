package com.evdarel;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Lets TabHost run its real code under Robolectric: the default shadow puts tab indicators into the
 * TabHost instead of its TabWidget, where the dashboard looks for the tab badges.
 */
@Implements(TabHost.class)
public class HFDTabHostShadow extends ShadowViewGroup {

    /** The tab spec keeps its real indicator too. */
    @Implements(TabHost.TabSpec.class)
    public static class Spec {
    }
}
