/*
 * Static helpers shared by the community screen tests: a click that lets debounced listeners
 * reset, and a row lookup that forces a layout.
 */
package com.torrazo.emojikingdom.activity;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/** Test support for the community screens: clicks as a user makes them, and list rows. */
public class Screens {

    /** Butterknife's debounced clicks are taken again only after the main looper has run. */
    public static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The row at an adapter position (headers included), laid out in a phone-sized list. */
    public static View row(RecyclerView list, int position) {
        // A fixed 480 by 800 measure and layout gives the list a size without attaching it to a
        // window; the scroll first brings far positions into that area.
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        // Throws NullPointerException when no holder exists for the position, for example one past
        // the adapter's count.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
