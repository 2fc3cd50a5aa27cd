/*
 * Shows a two-column grid of one brand's images of a given type, loaded page by page. onCreateView
 * binds the views, reads type and brand_id from the arguments, computes the item width, sets up
 * the grid and shows the loading view. initData asks for page 1, and scrolling near the end asks
 * for the next page. Each result goes through updateData, which replaces or appends items.
 * isRequest gates paging: it is cleared when a request starts and set again only after a full page
 * arrives or a request fails.
 */
package com.talvonex.agent.ui.brand;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.talvonex.agent.R;
import com.talvonex.agent.db.model.ImageEntity;
import com.talvonex.agent.db.model.PageEntity;
import com.talvonex.agent.udp.BrandUdp;
import com.talvonex.agent.ui.BaseFragment;
import com.talvonex.agent.ui.brand.adapter.BrandImageAdapter;
import com.raldera.frame.common.DensityUtil;
import com.raldera.frame.common.RecyclerUtils;
import com.raldera.frame.common.UIUtils;
import com.raldera.frame.view.decoration.GridSpacingItemDecoration;
import com.raldera.listener.HttpCallBack;

import java.util.ArrayList;
import java.util.List;

public class BrandImageFragment extends BaseFragment {
    Activity activity;
    @BindView(R.id.rv_list) public RecyclerView rv_list;
    BrandImageAdapter adapter;
    private List<ImageEntity> list = new ArrayList<>();
    /**
     * The last page number applied by updateData, 0 before any page arrives.
     */
    private int current=0;
    /**
     * Page size sent with each request; a page shorter than this ends paging.
     */
    private int rowCount = 20;
    private int width = 0;
    private int type = 1;
    private long brand_id;

    boolean isRequest=true;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (Activity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_brand_image, container, false);
        ButterKnife.bind(this,view);
        Bundle args = getArguments();
        type = args.getInt("type");
        brand_id = args.getLong("brand_id");
        init();
        initView();
        initListener();
        return view;
    }
    private void init() {
        // Column width in px is the screen width minus 41 dp, halved. For example, at 1080 px and
        // density 3 this is (1080 - 123) / 2 = 478.
        width = (activity.getResources().getDisplayMetrics().widthPixels- DensityUtil.dip2px(activity,41))/2;
    }
    @Override
    public void initData() {
        initRequest(1);
    }

    private void initView() {
        GridLayoutManager gridLayoutManager=new GridLayoutManager(activity,2,GridLayoutManager.VERTICAL, false);
        rv_list.setLayoutManager(gridLayoutManager);
        //添加Item分割线
        rv_list.addItemDecoration(new GridSpacingItemDecoration(2, DensityUtil.dip2px(activity,9), false));
        rv_list.setLayoutManager(gridLayoutManager);
        adapter=new BrandImageAdapter(activity,list,width);
        rv_list.setAdapter(adapter);

        // The loading view stands in as the empty view until the first page arrives.
        requestLoading();
    }
    private void initListener() {
        adapter.setOnItemClickListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {

            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {

            }
        });
        rv_list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // The cast works because GridLayoutManager extends LinearLayoutManager.
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int lastItem = layoutManager.findLastVisibleItemPosition();
                // The next page is fetched when fewer than half a page of loaded items lie past
                // the last visible one. With current 1 and rowCount 20, a last visible index of 11
                // gives 20 - 11 = 9, which is below 10, so page 2 is requested.
                if(list.size()>0&&rowCount*current-lastItem<rowCount/2&&isRequest){
                    initRequest(current+1);
                }

            }
        });

    }

    private void initRequest(int current) {
        clearHttpList();
        // Blocks further scroll-triggered requests until this one completes.
        isRequest = false;
        addHttp(BrandUdp.get().getBrandMaterial(brand_id,type, current, rowCount, new HttpCallBack<PageEntity<ImageEntity>>() {
            @Override
            public void onSuccess(PageEntity<ImageEntity> entity) {
                updateData(entity.getList(),current);
            }
            @Override
            public void onFailure(String reason) {
                requestFail(reason);
                isRequest = true;
            }
        }));
    }
    /**
     * A page of 20 or more items re-enables paging, and a shorter one stops it. Page 1 replaces
     * the list and redraws everything, while later pages are appended and only the new range is
     * announced; for example, 20 existing items plus 20 new ones gives notifyItemRangeInserted(20,
     * 20).
     */
    public void updateData(List<ImageEntity> line, int current){

        this.current = current;
        if(line.size()>=rowCount){
            isRequest = true;
        }else {
            isRequest = false;
        }

        if(current ==1){
            list.clear();
        }
        int addedCount = line.size();
        list.addAll(line);
        int endIndex = list.size();

        // Nothing loaded even after page 1 shows the empty view.
        if(list.size()==0)adapter.setEmptyView(RecyclerUtils.getEmpty_view(activity, rv_list,0));

        if(current ==1){
            adapter.notifyDataSetChanged();
        }else {
            adapter.notifyItemRangeInserted(endIndex-addedCount,addedCount);
        }
    }


    public void requestLoading() {
        adapter.setUseEmpty(true);
        adapter.setEmptyView(RecyclerUtils.getLoading_view(activity));
    }
    /**
     * With nothing loaded, the failure view replaces the grid and its retry reloads from page 1;
     * otherwise the loaded items stay and the reason is shown as a toast.
     */
    public void requestFail(String reason) {
        if(list.size()==0) {
            adapter.setUseEmpty(true);
            adapter.setEmptyView(RecyclerUtils.getFailload_view(reason, activity, new RecyclerUtils.RecyclerCallbackInterFace() {
                @Override
                public void retry() {
                    super.retry();
                    requestLoading();
                    initRequest(1);
                }
            }));
        }else {
            UIUtils.toastByText(reason);
        }
    }
}
