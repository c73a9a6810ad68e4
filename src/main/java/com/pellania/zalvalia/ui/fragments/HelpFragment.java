package com.pellania.zalvalia.ui.fragments;

import androidx.fragment.app.Fragment;

import com.appure.zalvalia.R;

/**
 * The help page: a plain text about how the app is used.
 */
public final class HelpFragment extends Fragment {
    public HelpFragment() {
        super(R.layout.fragment_help);
    }

    @Override
    public void onResume() {
        super.onResume();
        requireActivity().setTitle(R.string.help);
    }
}
