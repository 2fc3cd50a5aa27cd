/*
 * Shows one full-screen intro image, chosen by a page index passed in through the fragment's
 * arguments.
 */
package com.talvonex.agent.ui.init;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.talvonex.agent.R;

public class GuideFragment extends Fragment {

    private ImageView init_bg;

    /**
     * Keeping the index in arguments lets it survive when the system recreates the fragment;
     * creating this fragment any other way leaves getArguments null and makes onCreateView throw.
     */
    static GuideFragment newInstance(int index){
        GuideFragment fagment = new GuideFragment();
        Bundle bundle=new Bundle();
        bundle.putInt("index",index);
        fagment.setArguments(bundle);
        return fagment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int index = getArguments().getInt("index");
        View view = inflater.inflate(R.layout.fragment_guide, container, false);
        init_bg = view.findViewById(R.id.init_bg);
        // Indexes 0 to 3 map to init1 to init4; any other value keeps whatever image the layout
        // defines.
        if(index==0)
            init_bg.setImageResource(R.drawable.init1);
        else if(index==1)
            init_bg.setImageResource(R.drawable.init2);
        else if(index==2)
            init_bg.setImageResource(R.drawable.init3);
        else if(index==3)
            init_bg.setImageResource(R.drawable.init4);
        return view;
    }

}
