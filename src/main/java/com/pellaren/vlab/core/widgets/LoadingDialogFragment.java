/*
 * Dialog fragment whose whole content is a ProgressBar built in code, with no layout or arguments,
 * so it shows only an indeterminate spinner until dismissed.
 */
package com.pellaren.vlab.core.widgets;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.fragment.app.DialogFragment;

/**
 * A dialog that shows a progress spinner.
 */
public class LoadingDialogFragment extends DialogFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new ProgressBar(requireContext());
    }
}
