/*
 * Sends the brand, store, collection and browsing-history requests. Each method fills
 * RequestParams, builds a Gson TypeToken for the expected HttpResult shape, and hands both, with a
 * RetrofitListener, to ReqUdp.lksudprequest, returning the id it gives back. Six of the eight
 * methods add the city code from PhoneApplication, and getBrandInfo and getSellerStoreList also
 * add its latitude and longitude, so those values must be set first. On success the caller
 * receives result.getData(), or an empty string for replies without typed data. On failure the
 * error text is passed on.
 */
package com.talvonex.agent.udp;

import android.app.Activity;

import com.talvonex.agent.PhoneApplication;
import com.talvonex.agent.db.model.BrandEntity;
import com.talvonex.agent.db.model.ImageEntity;
import com.talvonex.agent.db.model.PageEntity;
import com.talvonex.agent.db.model.StoreEntity;
import com.raldera.frame.common.UIUtils;
import com.raldera.frame.retrofit.Method;
import com.raldera.frame.retrofit.entity.HttpResult;
import com.raldera.listener.HttpCallBack;
import com.raldera.listener.RetrofitListener;
import com.google.gson.reflect.TypeToken;

import org.solsalin.udp.ReqUdp;
import org.solsalin.util.RequestParams;

import java.lang.reflect.Type;

public class BrandUdp {

    private static BrandUdp udp;

    /**
     * Creates the instance on the first call and returns that same one afterwards.
     */
    public static BrandUdp get() {
        if (udp == null) {
            udp = new BrandUdp();
        }
        return udp;
    }

    /**
     * 获取品牌信息
     * @param brand_id
     * @param httpCallBack
     * @return
     */
    public long getBrandInfo(long brand_id, HttpCallBack httpCallBack) {
        // Sends the brand id along with the city code, and sends latitude and longitude as text.
        // The reply's data is a single BrandEntity.
        RequestParams mRequestParams = new RequestParams();
        mRequestParams.addQueryStringParameter("city_code", PhoneApplication.getInstance().cityCode);
        mRequestParams.addQueryStringParameter("brand_id", brand_id);
        mRequestParams.addQueryStringParameter("lat", String.valueOf(PhoneApplication.getInstance().latitude));
        mRequestParams.addQueryStringParameter("lng", String.valueOf(PhoneApplication.getInstance().longitude));
        // The anonymous TypeToken subclass keeps the full generic type HttpResult<BrandEntity> at
        // runtime, so the reply can be parsed into that exact shape. The same pattern repeats in
        // every method below.
        Type clazz = new TypeToken<HttpResult<BrandEntity>>() {
        }.getType();
        RetrofitListener listener = new RetrofitListener<HttpResult<BrandEntity>>() {
            @Override
            public void onSuccess(HttpResult<BrandEntity> result) {
                httpCallBack.onSuccess(result.getData());
            }

            @Override
            public void onFailure(String error) {
                httpCallBack.onFailure(error);
            }
        };
        return ReqUdp.lksudprequest(mRequestParams, Method.getBrandInfo, clazz, listener);
    }

    /**
     * 获取品牌素材
     *
     * @param brand_id
     * @param type        1-图片 2-视频
     * @param current
     * @param rowCount
     * @param httpCallBack
     * @return
     */
    public long getBrandMaterial(long brand_id, int type, int current, int rowCount, HttpCallBack httpCallBack) {
        // No city code is sent here. type, current and rowCount go to the server unchanged, and
        // the reply is parsed as one page of ImageEntity items inside a PageEntity.
        RequestParams mRequestParams = new RequestParams();
        mRequestParams.addQueryStringParameter("brand_id", brand_id);
        mRequestParams.addQueryStringParameter("type", type);
        mRequestParams.addQueryStringParameter("current", current);
        mRequestParams.addQueryStringParameter("rowCount", rowCount);

        // The nested generic type means result.getData() is a PageEntity whose items are
        // ImageEntity objects, not a single image.
        Type clazz = new TypeToken<HttpResult<PageEntity<ImageEntity>>>() {
        }.getType();
        RetrofitListener listener = new RetrofitListener<HttpResult<PageEntity<ImageEntity>>>() {

            @Override
            public void onSuccess(HttpResult<PageEntity<ImageEntity>> result) {
                httpCallBack.onSuccess(result.getData());
            }

            @Override
            public void onFailure(String error) {
                httpCallBack.onFailure(error);
            }
        };
        return ReqUdp.lksudprequest(mRequestParams, Method.getBrandMaterial, clazz, listener);
    }

    /**
     * 获取加盟品牌对应的店面列表
     *
     * @param brand_id     品牌id
     * @param httpCallBack
     * @return
     */
    public long getReportBrandStore(long brand_id, HttpCallBack httpCallBack) {
        // Only the city code and brand id are sent, with no paging values. Even so, the reply is
        // parsed as a PageEntity of StoreEntity items.
        RequestParams mRequestParams = new RequestParams();
        mRequestParams.addQueryStringParameter("city_code", PhoneApplication.getInstance().cityCode);
        mRequestParams.addQueryStringParameter("brand_id", brand_id);
        Type clazz = new TypeToken<HttpResult<PageEntity<StoreEntity>>>() {
        }.getType();
        RetrofitListener listener = new RetrofitListener<HttpResult<PageEntity<StoreEntity>>>() {

            @Override
            public void onSuccess(HttpResult<PageEntity<StoreEntity>> result) {
                httpCallBack.onSuccess(result.getData());
            }

            @Override
            public void onFailure(String error) {
                httpCallBack.onFailure(error);
            }
        };
        return ReqUdp.lksudprequest(mRequestParams, Method.getReportBrandStore, clazz, listener);
    }

    /**
     * 获取品牌中各个店铺和当前用户的距离
     * @param brand_id     品牌id
     * @param seller_id     发布商id
     * @param httpCallBack
     * @return
     */
    public long getSellerStoreList(long brand_id, long seller_id, HttpCallBack httpCallBack) {
        // The position and seller id are added so the server can work out distances. Unlike
        // getReportBrandStore, the reply is parsed as a single StoreEntity, not a page.
        RequestParams mRequestParams = new RequestParams();
        mRequestParams.addQueryStringParameter("city_code", PhoneApplication.getInstance().cityCode);
        mRequestParams.addQueryStringParameter("brand_id", brand_id);
        mRequestParams.addQueryStringParameter("seller_id", seller_id);
        mRequestParams.addQueryStringParameter("lat", String.valueOf(PhoneApplication.getInstance().latitude));
        mRequestParams.addQueryStringParameter("lng", String.valueOf(PhoneApplication.getInstance().longitude));
        Type clazz = new TypeToken<HttpResult<StoreEntity>>() {
        }.getType();
        RetrofitListener listener = new RetrofitListener<HttpResult<StoreEntity>>() {
            @Override
            public void onSuccess(HttpResult<StoreEntity> result) {
                httpCallBack.onSuccess(result.getData());
            }

            @Override
            public void onFailure(String error) {
                httpCallBack.onFailure(error);
            }
        };
        return ReqUdp.lksudprequest(mRequestParams, Method.getSellerStoreList, clazz, listener);
    }

    /**
     * 加入/取消加入收藏夹
     *
     * @param type         1-品牌 2-店铺
     * @param brand_id     品牌id
     * @param seller_id    发布商id,type=1时，可为0
     * @param state        0-取消收藏 1-收藏
     * @param httpCallBack
     * @return
     */
    public long setUserCollect(int type, long brand_id, long seller_id, int state, HttpCallBack httpCallBack) {
        // Adding and removing a favourite go through this same call, chosen by state. seller_id is
        // always sent, even when it is 0.
        RequestParams mRequestParams = new RequestParams();
        mRequestParams.addQueryStringParameter("city_code", PhoneApplication.getInstance().cityCode);
        mRequestParams.addQueryStringParameter("type", type);
        mRequestParams.addQueryStringParameter("brand_id", brand_id);
        mRequestParams.addQueryStringParameter("seller_id", seller_id);
        mRequestParams.addQueryStringParameter("state", state);
        Type clazz = new TypeToken<HttpResult>() {
        }.getType();
        // The reply body is not read. Success gives the caller an empty string, so callers must
        // refresh their own state.
        RetrofitListener listener = new RetrofitListener<HttpResult>() {

            @Override
            public void onSuccess(HttpResult result) {
                httpCallBack.onSuccess("");
            }

            @Override
            public void onFailure(String error) {
                httpCallBack.onFailure(error);
                // The caller's onFailure runs before the toast, so both happen on every failure.
                UIUtils.toastByText(error);
            }
        };
        return ReqUdp.lksudprequest(mRequestParams, Method.setUserCollect, clazz, listener);
    }

    /**
     * 浏览记录列表
     *
     * @param current
     * @param rowCount
     * @param httpCallBack
     * @return
     */
    public long getBrowsingList(int current, int rowCount, HttpCallBack httpCallBack) {
        // Pages through browsing history for the current city using current and rowCount. Each
        // page comes back as a PageEntity of BrandEntity.
        RequestParams mRequestParams = new RequestParams();
        mRequestParams.addQueryStringParameter("city_code", PhoneApplication.getInstance().cityCode);
        mRequestParams.addQueryStringParameter("current", current);
        mRequestParams.addQueryStringParameter("rowCount", rowCount);
        Type clazz = new TypeToken<HttpResult<PageEntity<BrandEntity>>>() {
        }.getType();
        RetrofitListener listener = new RetrofitListener<HttpResult<PageEntity<BrandEntity>>>() {

            @Override
            public void onSuccess(HttpResult<PageEntity<BrandEntity>> result) {
                httpCallBack.onSuccess(result.getData());
            }

            @Override
            public void onFailure(String error) {
                httpCallBack.onFailure(error);
            }
        };

        return ReqUdp.lksudprequest(mRequestParams, Method.getBrowsingList, clazz, listener);
    }

    /**
     * 删除浏览记录
     *
     * @param id         品牌浏览记录id
     * @param activity
     * @param httpCallBack
     * @return
     */
    public long delBrowsing(long id, Activity activity, HttpCallBack httpCallBack) {
        // Only the record id is sent, with no city code.
        RequestParams mRequestParams = new RequestParams();
        mRequestParams.addQueryStringParameter("id", id);
        Type clazz = new TypeToken<HttpResult>() {
        }.getType();
        RetrofitListener listener = new RetrofitListener<HttpResult>() {
            @Override
            public void onSuccess(HttpResult result) {
                httpCallBack.onSuccess("");
            }

            @Override
            public void onFailure(String error) {
                httpCallBack.onFailure(error);
                UIUtils.toastByText(error);
            }
        };
        // Only this method uses the lksudprequest overload that also takes the activity.
        return ReqUdp.lksudprequest(mRequestParams, Method.delBrowsing, activity, clazz, listener);
    }

    /**
     * 收藏列表
     *
     * @param type         1-品牌 2-店铺
     * @param current
     * @param rowCount
     * @param httpCallBack
     * @return
     */
    public long getUserCollectList(int type, int current, int rowCount, HttpCallBack httpCallBack) {
        // The reply's item type depends on type, so both the TypeToken and the listener are chosen
        // together from it. They must stay matched, or parsing would not fit the data's shape.
        RequestParams mRequestParams = new RequestParams();
        mRequestParams.addQueryStringParameter("city_code", PhoneApplication.getInstance().cityCode);
        mRequestParams.addQueryStringParameter("type", type);
        mRequestParams.addQueryStringParameter("current", current);
        mRequestParams.addQueryStringParameter("rowCount", rowCount);
        Type clazz;
        RetrofitListener listener;
        // Only type 1 is parsed as brands. Every other value, including 2 and any unexpected
        // number such as 3, takes the StoreEntity branch.
        if (type == 1) {
            clazz = new TypeToken<HttpResult<PageEntity<BrandEntity>>>() {
            }.getType();
            listener = new RetrofitListener<HttpResult<PageEntity<BrandEntity>>>() {

                @Override
                public void onSuccess(HttpResult<PageEntity<BrandEntity>> result) {
                    httpCallBack.onSuccess(result.getData());
                }

                @Override
                public void onFailure(String error) {
                    httpCallBack.onFailure(error);
                }
            };
        } else {
            clazz = new TypeToken<HttpResult<PageEntity<StoreEntity>>>() {
            }.getType();
            listener = new RetrofitListener<HttpResult<PageEntity<StoreEntity>>>() {

                @Override
                public void onSuccess(HttpResult<PageEntity<StoreEntity>> result) {
                    httpCallBack.onSuccess(result.getData());
                }

                @Override
                public void onFailure(String error) {
                    httpCallBack.onFailure(error);
                }
            };
        }

        // The same Method.getUserCollectList endpoint serves both branches. Only the expected
        // reply type differs.
        return ReqUdp.lksudprequest(mRequestParams, Method.getUserCollectList, clazz, listener);
    }


}
