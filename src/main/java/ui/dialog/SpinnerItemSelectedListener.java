/*
 * Turns the spinner's shown selection text white on each selection by casting its first child to
 * TextView. A null adapter view or a missing child is skipped, and a cleared selection changes
 * nothing.
 */
package ui.dialog;

import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

public final class SpinnerItemSelectedListener implements AdapterView.OnItemSelectedListener {
    @Override
    public final void onNothingSelected(final AdapterView adapterView) {
    }

    @Override
    public final void onItemSelected(final AdapterView adapterView, final View view, final int position, final long id) {
        if (adapterView != null) {
            final View child = adapterView.getChildAt(0);
            if (child != null) {
                final TextView textView = (TextView) child;
                textView.setTextColor(Color.WHITE);
            }
        }
    }
}
