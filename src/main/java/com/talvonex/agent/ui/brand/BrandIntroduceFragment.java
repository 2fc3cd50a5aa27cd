package com.talvonex.agent.ui.brand;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.talvonex.agent.R;

/**
 * The brand page's introduction tab: shows the brand's detail text (argument "detail") in a view
 * that scrolls inside the page's CoordinatorLayout.
 */
public class BrandIntroduceFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is not attached here because the fragment manager adds it itself.
        View view = inflater.inflate(R.layout.fragment_brand_introduce, container, false);
        TextView tv_detail = view.findViewById(R.id.tv_detail);
        // Missing arguments and a missing key both end up as empty text.
        String detail = getArguments() == null ? null : getArguments().getString("detail");
        tv_detail.setText(detail == null ? "" : detail);
        return view;
    }
}
