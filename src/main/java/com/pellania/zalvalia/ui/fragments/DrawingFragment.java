package com.pellania.zalvalia.ui.fragments;

import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;

import androidx.activity.OnBackPressedCallback;
import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

import com.appure.zalvalia.R;
import com.bumptech.glide.Glide;
import app.zalvalia.ui.ViewHelpers;
import com.pellania.zalvalia.MainActivity;

import app.fragments.MediaBaseFragment;

/**
 * The result page after an export: shows the exported picture (its Uri was stored by ViewHelpers.saveLastExport).
 */
public final class DrawingFragment extends Fragment {
    public DrawingFragment() {
        super(R.layout.fragment_drawing);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        String uri = PreferenceManager.getDefaultSharedPreferences(requireContext()).getString(ViewHelpers.LAST_EXPORT, null);
        if (uri != null) {
            Glide.with(this).load(Uri.parse(uri)).into((ImageView) view.findViewById(R.id.drawing_image));
        }
        // Leaving the result page also takes the editor's own back step beneath it, so the picker
        // shows next.
        MainActivity activity = (MainActivity) requireActivity();
        activity.getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                Fragment host = getParentFragment();
                NavHostFragment.findNavController(DrawingFragment.this).popBackStack();
                host.getChildFragmentManager().executePendingTransactions();
                MediaBaseFragment below = activity.findImageFragment(false);
                if (below instanceof MainFragment) {
                    below.navigateBack();
                }
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Once left, the picker no longer forwards to this page.
        ((MainActivity) requireActivity()).firstLaunch = true;
    }
}
