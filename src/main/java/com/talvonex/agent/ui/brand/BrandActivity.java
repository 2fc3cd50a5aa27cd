/*
 * Loads one brand by the id passed in the launching intent and shows its pictures in a rotating
 * banner, its stores in a list and four tabs of detail and image pages. onCreate runs init,
 * initView, initData, initListener and initRequest in that order, and init must come first because
 * the store adapter is built with brand_id. When the brand request succeeds, updateView replaces
 * brandEntity and refreshes the status bar, banner, favourite icon and tabs from it. Collapsing
 * the app bar fades the header in and swaps the icons between a dark and a white set, and isAlpha
 * records which set is showing so updateCollection picks the matching favourite icon.
 */
package com.talvonex.agent.ui.brand;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.talvonex.agent.R;
import com.talvonex.agent.db.model.BrandEntity;
import com.talvonex.agent.db.model.StoreEntity;
import com.talvonex.agent.udp.BrandUdp;
import com.talvonex.agent.ui.BaseActivity;
import com.talvonex.agent.ui.brand.adapter.BannerImageHolderView;
import com.talvonex.agent.ui.brand.adapter.StoreAdapter;
import com.raldera.frame.common.DensityUtil;
import com.callavio.imagepreview.utils.StatusBarUtils;
import com.raldera.listener.HttpCallBack;
import com.google.android.material.appbar.AppBarLayout;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

import java.util.ArrayList;
import java.util.List;

public class BrandActivity extends BaseActivity{

    /**
     * Read from the intent extra "brand_id", 0 when absent; it is passed to the store adapter, the
     * collect request and each image tab.
     */
    public long brand_id;
    @BindView(R.id.top_rightLy2) LinearLayout top_rightLy2;
    @BindView(R.id.top_rightButton2) ImageView top_rightButton2;
    @BindView(R.id.rv_store_list) RecyclerView rv_store_list;
    @BindView(R.id.cb_pic) ConvenientBanner cb_pic;
    @BindView(R.id.tab_viewpager_class) SmartTabLayout tab_viewpager_class;
    @BindView(R.id.view_pager) ViewPager view_pager;
    @BindView(R.id.appbar) AppBarLayout appbar;

    /**
     * True while the header alpha is below 180 and the dark icons are shown; it flips only when
     * that threshold is crossed, so the icons are not reset on every scroll frame.
     */
    public boolean isAlpha=true;
    private StoreAdapter adapter;
    /**
     * The list handed to the StoreAdapter at construction; onActivityResult edits its entries in
     * place.
     */
    List<StoreEntity> store_list=new ArrayList<>();
    /**
     * Starts as an empty entity so setStatusBar and the collect checks have something to read
     * before the brand arrives; updateView replaces it.
     */
    BrandEntity brandEntity = new BrandEntity();
    private FragmentPagerItemAdapter mPagerAdapter;

    /**
     * Kept as a field so updateView can reuse the same page factory when it swaps in the real
     * pictures.
     */
    private CBViewHolderCreator cbViewHolderCreator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_brand);
        init();
        initView();
        initData();
        initListener();
        initRequest();
    }
    @Override
    public void init() {
        brand_id = getIntent().getLongExtra("brand_id",0);
    }
    @Override
    protected void setStatusBar() {
        // A positive brand_id means a brand has loaded and selects the other StatusBarUtils style;
        // updateView calls this again right after replacing brandEntity.
        if(brandEntity.brand_id>0){
            StatusBarUtils.setStatus(activity,false,true,statusBarView);
        }else {
            StatusBarUtils.setStatus(activity,true,statusBarView);
        }
    }
    @Override
    public void initView() {
        // The header background starts fully transparent, and the offset listener raises its alpha
        // as the app bar collapses.
        ll_head_top.setBackgroundColor(getResources().getColor(R.color.WHITE));
        ll_head_top.getBackground().setAlpha(0);
        top_rightLy.setVisibility(View.VISIBLE);
        top_rightLy2.setVisibility(View.VISIBLE);
        //初始化品牌图标
        top_rightButton2.setImageResource(R.drawable.icon_top_collection_brand);
        //初始化消息图标
        top_rightButton.setImageResource(R.drawable.icon_top_message);
        //初始化返回键
        top_leftButton.setImageResource(R.drawable.icon_image_back);
        // Nested scrolling is turned off so the store list does not scroll on its own inside the
        // coordinator layout.
        rv_store_list.setNestedScrollingEnabled(false);
        //初始化图片轮播器
        cbViewHolderCreator = new CBViewHolderCreator() {
            @Override
            public BannerImageHolderView createHolder(View itemView) {
                // Each banner page loads its image center-cropped at high priority, with Glide
                // caching both the source and the transformed image on disk.
                RequestOptions options = new RequestOptions()
                        .centerCrop()
                        .priority(Priority.HIGH)
                        .diskCacheStrategy(DiskCacheStrategy.ALL);
                return new BannerImageHolderView(itemView,options,activity);
            }

            @Override
            public int getLayoutId() {
                return R.layout.item_banner_image;
            }
        };
        // The banner starts with no pages, so the size check below stops auto-turning until
        // updateView supplies the brand's pictures.
        List<String> pic_list = new ArrayList<>();
        cb_pic.setPages(cbViewHolderCreator,pic_list)
                .setPageIndicator(new int[]{R.drawable.ic_page_indicator, R.drawable.ic_page_indicator_focused})
                .setPointViewVisible(false);
        if(pic_list.size()>1){
            cb_pic.startTurning(2000);
        }else {
            cb_pic.stopTurning();
        }
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        rv_store_list.setLayoutManager(linearLayoutManager);
        // This needs brand_id, which is why init runs before initView in onCreate.
        adapter = new StoreAdapter(activity,store_list,brand_id);
        rv_store_list.setAdapter(adapter);
    }
    @Override
    public void initListener() {
        //通过CoordinatorLayout.LayoutParams来获取appBarLayout所对应的LayoutParams。
        appbar.post(new Runnable() {
            @Override
            public void run() {
                // Runs in a posted Runnable so the layout has been attached and the coordinator
                // has set the AppBarLayout.Behavior on the params before they are read.
                CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) appbar.getLayoutParams();
                AppBarLayout.Behavior behavior = (AppBarLayout.Behavior) layoutParams.getBehavior();
                //设置拖动监听
                behavior.setDragCallback(new AppBarLayout.Behavior.DragCallback() {
                    // Always allows the app bar to be dragged directly by touch.
                    @Override
                    public boolean canDrag(AppBarLayout appBarLayout) {
                        return true;
                    }
                });
            }
        });
        appbar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // The offset is negative while collapsing, so negating it gives the pixels
                // scrolled, which are then converted to dp. For example, on a screen with density
                // 3 an offset of -600 px gives 200 dp, which is 180 or more and switches to the
                // white icons; any value above 255 is clamped to 255.
                int alpha = 0; // verticalOffset为列表的偏移 ； alpha为透明度
                alpha = verticalOffset < 0 ? -verticalOffset : 0;
                alpha = DensityUtil.px2dip(activity,alpha);
                Log.e("addOnOffsetChanged", "verticalOffset:" + verticalOffset
                        + "  alpha:" + alpha);
                if(alpha >=0 ){
                    alpha = alpha<=255?alpha:255;
                    ll_head_top.getBackground().setAlpha(alpha);
                    // Below 180 the dark icons are shown, and at or above 180 the white ones; the
                    // favourite icon also keeps its pressed or unpressed state from
                    // brandEntity.collect.
                    if( alpha<180){
                        if(!isAlpha) {
                            isAlpha = true;
                            top_rightButton2.setImageResource(brandEntity.collect ==0?R.drawable.icon_top_collection_brand:R.drawable.icon_top_collection_brand_pressed);
                            top_rightButton.setImageResource(R.drawable.icon_top_message);
                            top_leftButton.setImageResource(R.drawable.icon_image_back);
                        }
                    }else{
                        if(isAlpha) {
                            isAlpha = false;
                            top_rightButton2.setImageResource(brandEntity.collect ==0?R.drawable.icon_top_collection_brand_white:R.drawable.icon_top_collection_brand_white_pressed);
                            top_rightButton.setImageResource(R.drawable.icon_top_message_white);
                            top_leftButton.setImageResource(R.drawable.icon_image_back_white);
                        }
                    }
                }
            }
        });
        top_rightLy2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toggle turns 0 into 1 and any other value into 0. The local value and the
                // icon change only after the server reports success, and a failure leaves both as
                // they were.
                int collect = brandEntity.collect ==0?1:0;
                BrandUdp.get().setUserCollect(1,brand_id,0,collect,new HttpCallBack() {
                    @Override
                    public void onSuccess(Object o) {
                        updateCollection(collect);
                    }

                    @Override
                    public void onFailure(String reason) {

                    }
                });
            }
        });
    }

    /**
     * Stores the new collect value, then picks one of four icons from it and from isAlpha so the
     * favourite icon matches the header style currently showing.
     */
    public void updateCollection(int collect) {

        brandEntity.collect  = collect;

       if(collect ==0){
            if(isAlpha){
                top_rightButton2.setImageResource(R.drawable.icon_top_collection_brand);
            }else {
                top_rightButton2.setImageResource(R.drawable.icon_top_collection_brand_white);
            }
        }else {
            if(isAlpha){
                top_rightButton2.setImageResource(R.drawable.icon_top_collection_brand_pressed);
            }else {
                top_rightButton2.setImageResource(R.drawable.icon_top_collection_brand_white_pressed);
            }
        }
    }
    @Override
    public void initData() {

    }
    @Override
    public void initRequest() {
        // Shows the loading state, then fetches the brand; on success the screen is filled before
        // requestSuccess is called, and on failure the reason goes to requestFail.
        requestLoading();
        BrandUdp.get().getBrandInfo(brand_id, new HttpCallBack<BrandEntity>() {
            @Override
            public void onSuccess(BrandEntity brand) {
                updateView(brand);
                requestSuccess();
            }

            @Override
            public void onFailure(String reason) {
                requestFail(reason);
            }
        });
    }
    public void updateView(BrandEntity brand){
        // The status bar is styled from the loaded brand.
        brandEntity = brand;
        setStatusBar();
        // The adapter takes the brand's own store list here.
        adapter.setList(brand.store_list);
        // Replaces the empty banner pages with the brand's pictures; brand.pic must be non-null
        // because its size is read right after.
        cb_pic.setPages(cbViewHolderCreator,brand.pic)
                .setPageIndicator(new int[]{R.drawable.ic_page_indicator, R.drawable.ic_page_indicator_focused})
                .setPointViewVisible(false);
        if(brand.pic.size()>1){
            cb_pic.startTurning(2000);
        }else {
            cb_pic.stopTurning();
        }
        // A collect value of 0 shows the unpressed icon, and any other value shows the pressed
        // one.
        if(brandEntity.collect == 0){
            top_rightButton2.setImageResource(R.drawable.icon_top_collection_brand);
        }else {
            top_rightButton2.setImageResource(R.drawable.icon_top_collection_brand_pressed);
        }
        // Builds four tabs: the first gets the brand's detail text, and the other three share
        // BrandImageFragment with type 1, 2 and 3 plus the brand id, which the fragment reads in
        // onCreateView.
        FragmentPagerItems.Creator creator = FragmentPagerItems.with(activity);
        Bundle args = new Bundle();
        args.putString("detail",brand.detail);
        creator.add("介绍",BrandIntroduceFragment.class,args);
        Bundle args2 = new Bundle();
        args2.putInt("type",1);
        args2.putLong("brand_id",brand_id);
        creator.add("产品图", BrandImageFragment.class,args2);
        Bundle args3 = new Bundle();
        args3.putInt("type",2);
        args3.putLong("brand_id",brand_id);
        creator.add("风格图",BrandImageFragment.class,args3);
        Bundle args4 = new Bundle();
        args4.putInt("type",3);
        args4.putLong("brand_id",brand_id);
        creator.add("案例欣赏",BrandImageFragment.class,args4);


        // A limit of 4 keeps every other page of the four alive, so the image tabs keep their
        // loaded pages when the user switches tabs.
        view_pager.setOffscreenPageLimit(4);
        mPagerAdapter = new FragmentPagerItemAdapter(
                getSupportFragmentManager(), creator.create());
        view_pager.setAdapter(mPagerAdapter);
        view_pager.setOnPageChangeListener(onPageChangeListener);
        tab_viewpager_class.setViewPager(view_pager);
        // 默认第一个选中
        view_pager.setCurrentItem(0);
        // Tab 0 is bolded by hand because setCurrentItem does not fire onPageSelected when the
        // current item does not change.
        TextView currentTitle = (TextView) tab_viewpager_class.getTabAt(0).findViewById(R.id.tv_tab_category);
        currentTitle.getPaint().setFakeBoldText(true);
    }

    /**
     * Bolds the title of the selected tab and unbolds the rest, looping up to the pager's current
     * child count.
     */
    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            for (int i = 0; i < view_pager.getChildCount(); i++) {
                View tabView = tab_viewpager_class.getTabAt(i);
                TextView resumeTitle = (TextView) tabView.findViewById(R.id.tv_tab_category);
                if(i==position){
                    resumeTitle.getPaint().setFakeBoldText(true);
                }else{
                    resumeTitle.getPaint().setFakeBoldText(false);
                }
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageScrollStateChanged(int i) {
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For request code 1 with RESULT_OK, the returned collect value is copied onto every store
        // whose seller_id matches (both extras default to 0 when absent), and then the list is
        // redrawn.
        if(resultCode ==RESULT_OK){
            switch (requestCode){
                case 1:
                    int collect = data.getIntExtra("collect",0);
                    long seller_id = data.getLongExtra("seller_id",0);
                    for(StoreEntity store:store_list){
                        if(store.seller_id == seller_id){
                            store.collect  = collect;
                        }
                    }
                    adapter.setList(store_list);
                    adapter.notifyDataSetChanged();
                    break;
            }
        }
    }
}
