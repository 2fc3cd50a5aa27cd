/*
 * Shows one image from a URL in a zoomable PhotoView, with a progress bar until the load ends. The
 * host sets the URL through setUrl before the view is created. The URL is saved with the instance
 * state and read back only if none was set again. A tap on the image closes the host
 * PreviewImageActivity.
 */
package com.talvonex.agent.ui.img;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.talvonex.agent.R;
import com.github.chrisbanes.photoview.PhotoView;

public class PreviewImageFragment extends Fragment {

    @BindView(R.id.image)
    PhotoView image;
    @BindView(R.id.progressbar)
    ProgressBar progressbar;

    private String url;

    private PreviewImageActivity activity;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast ties this fragment to PreviewImageActivity, and any other host throws
        // ClassCastException.
        this.activity = (PreviewImageActivity) activity;
    }


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_image_preview, container, false);
        if (savedInstanceState != null) {
            // A URL set through setUrl wins over the saved one.
            if (url == null && savedInstanceState.containsKey("url")) {
                url = savedInstanceState.getString("url");
            }
        }
        // Views must be bound before initView and addListener use them.
        ButterKnife.bind(this, view);
        initView();
        addListener();
        return view;
    }

    private void initView() {
        RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL);
        // Caches both source and decoded images on disk and shows a tenth-size thumbnail first.
        // Both listener methods hide the progress bar and return false, so Glide still handles the
        // result or the failure on the view as usual.
        Glide.with(this).load(url).apply(options).thumbnail(0.1f).listener(new RequestListener<Drawable>() {

            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                progressbar.setVisibility(View.GONE);
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                progressbar.setVisibility(View.GONE);
                return false;
            }
        }).into(image);

    }

    private void addListener() {
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // onAttach runs before the view is created, so activity is already set by the time
                // this listener exists.
                activity.finish();
            }
        });

    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        View view = getView();
        // The URL is saved only while the view exists. Otherwise, restoring depends on setUrl
        // being called again.
        if (view != null) {
            outState.putString("url", url);
        }
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
