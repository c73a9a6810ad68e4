/*
 * Shows a dialog with two configurable option buttons. Before the view is created, the caller
 * fills optionValues and may set selectedOption. Indices 0 to 2 hold option 1's id, string
 * resource and drawable resource, and indices 3 to 5 hold the same for option 2. onCreateView
 * inflates the layout and builds the binding, throwing if a required child view is missing.
 * onViewCreated then applies the id, label and top icon to each button, highlights the selected
 * one, and routes clicks through one shared callback.
 */
package ui.dialog;

import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.DialogFragment;

import com.appure.zalvalia.R;
import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.functions.Function1;

import com.appure.zalvalia.databinding.DiagTwoOptionsBinding;
import bindings.ChildViews;
import functions.OneArgLambda;

/**
 * Fragment that shows up a dialog with 2 options.
 */
public final class TwoOptionDialogFragment extends DialogFragment {
	public static final int DEFAULT_ARG = 0;

	// Each button resources: each button has an id, a text and a drawable
	public final int[] optionValues = new int[6];

	// Id of the selected option or -1 when nothing was selected
	public int selectedOption = -1;

	public Function1 listener;

	// View binding
	public DiagTwoOptionsBinding binding;

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Intrinsics.checkNotNullParameter(inflater, "inflater");

		View view = inflater.inflate(R.layout.diag_two_options, container, false);

		int id = R.id.option_1;

		Button option1 = (Button) ChildViews.findById(R.id.option_1, view);
		if (option1 != null) {
			id = R.id.option_2;
			Button option2 = (Button) ChildViews.findById(R.id.option_2, view);
			if (option2 != null) {
				id = R.id.title;
				TextView title = (TextView) ChildViews.findById(R.id.title, view);
				if (title != null) {
					id = R.id.title_cont;
					LinearLayout titleCont = (LinearLayout) ChildViews.findById(R.id.title_cont, view);
					if (titleCont != null) {
						binding = new DiagTwoOptionsBinding((LinearLayout) view, option1, option2, title, titleCont);
						return (LinearLayout) binding.root;
					}
				}
			}
		}
		// Reached only when a lookup returned null; id was advanced before each lookup, so it
		// names the view that failed.
		throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
	}

	@Override
	public final void onDestroyView() {
		super.onDestroyView();
		binding = null;
	}

	@Override
	public final void onViewCreated(View view, Bundle savedInstanceState) {
		Intrinsics.checkNotNullParameter(view, "view");

		// Both listeners wrap this same callback object and differ only in their first constructor
		// argument.
		OneArgLambda clickCallback = new OneArgLambda(5, this);

		binding.option1.setOnClickListener(new DialogClickListener(4, clickCallback));
		binding.option2.setOnClickListener(new DialogClickListener(5, clickCallback));

		// setId swaps the layout id for the caller's id, which is the value selectedOption is
		// compared against below; the binding keeps direct references, so the buttons stay
		// reachable.
		binding.option1.setId(optionValues[0]);
		binding.option1.setText(optionValues[1]);
		Drawable drawable1 = ResourcesCompat.getDrawable(getResources(), optionValues[2], null);
		// A drawable resource that resolves to null fails here instead of leaving the button
		// without an icon.
		Intrinsics.checkNotNull(drawable1);
		// Only the top slot is set, so the icon sits above the label.
		binding.option1.setCompoundDrawablesWithIntrinsicBounds(null, drawable1, null, null);

		binding.option2.setId(optionValues[3]);
		binding.option2.setText(optionValues[4]);
		Drawable drawable2 = ResourcesCompat.getDrawable(getResources(), optionValues[5], null);
		Intrinsics.checkNotNull(drawable2);
		binding.option2.setCompoundDrawablesWithIntrinsicBounds(null, drawable2, null, null);

		// With ids 10 and 20 in optionValues[0] and optionValues[3], a selectedOption of 20
		// highlights option 2; the default -1 highlights neither unless a caller id is -1.
		if (selectedOption == optionValues[0]) {
			binding.option1.setBackgroundResource(R.drawable.selector_selected_opt);
		} else if (selectedOption == optionValues[3]) {
			binding.option2.setBackgroundResource(R.drawable.selector_selected_opt);
		}

		// Dialog window background
		Dialog d = getDialog();
		Window w = d != null ? d.getWindow() : null;
		// Unlike the rename dialog, a missing dialog or window throws here instead of skipping the
		// background.
		Intrinsics.checkNotNull(w);
		w.setBackgroundDrawableResource(R.drawable.selector_diag_bg);
	}

}
