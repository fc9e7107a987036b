/*
 * Wraps a ListView in a focusable PopupWindow whose width is that of its widest row. The caller
 * supplies the rows through the adapter and handles taps in its own listener. A tap on a row does
 * not close the popup here, so that listener has to call dismiss itself.
 */
package com.torrazo.emojikingdom.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

/**
 * A list of menu rows that drops down under the view it is shown at. Tapping outside closes it.
 */
public class PopupMenuDialog {

    private PopupWindow popupWindow;

    public PopupMenuDialog(Activity activity, BaseAdapter adapter, AdapterView.OnItemClickListener listener) {
        ListView listView = new ListView(activity);
        listView.setBackgroundColor(Color.WHITE);
        listView.setDivider(null);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(listener);
        // The last argument makes the popup focusable. Together with the background drawable and
        // the outside-touchable flag, this lets an outside tap or back close it.
        popupWindow = new PopupWindow(listView, measureWidth(listView, adapter), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        popupWindow.setOutsideTouchable(true);
    }

    /**
     * The widest row, so the menu is as wide as its content rather than the screen.
     */
    private static int measureWidth(ListView parent, BaseAdapter adapter) {
        int width = 0;
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each row is inflated once only to be measured, with no convertView, so the work
            // grows with the adapter's count. An empty adapter gives width 0.
            View row = adapter.getView(i, null, parent);
            row.measure(unspecified, unspecified);
            width = Math.max(width, row.getMeasuredWidth());
        }
        return width;
    }

    public void showAt(View anchor) {
        popupWindow.showAsDropDown(anchor);
    }

    public void dismiss() {
        popupWindow.dismiss();
    }
}
