/*
 * Wraps the home page brand requests: the top category list, recommended brands, brands within a
 * category, and brand search. Each method fills RequestParams, describes the expected HttpResult
 * shape with a Gson TypeToken, and hands both, with a RetrofitListener, to ReqUdp.lksudprequest.
 * The caller gets back the request id. The paged methods add the city code from PhoneApplication,
 * so it must be set before calling. Their replies reach the caller as a PageEntity of BrandEntity,
 * and errors are passed through unchanged.
 */
package com.talvonex.agent.udp;

import com.talvonex.agent.PhoneApplication;
import com.talvonex.agent.db.model.BrandEntity;
import com.talvonex.agent.db.model.PageEntity;
import com.raldera.frame.common.ValueUtils;
import com.raldera.frame.retrofit.Method;
import com.raldera.frame.retrofit.entity.HttpResult;
import com.raldera.listener.HttpCallBack;
import com.raldera.listener.RetrofitListener;
import com.google.gson.reflect.TypeToken;

import org.solsalin.udp.ReqUdp;
import org.solsalin.util.RequestParams;

import java.lang.reflect.Type;

public class IndexBrandUdp {

    private static IndexBrandUdp udp;

    /**
     * Creates the instance on the first call and returns that same one afterwards.
     */
    public static IndexBrandUdp get() {
        if (udp == null) {
            udp = new IndexBrandUdp();
        }
        return udp;
    }

    /**
     * 获取顶级目录
     *
     * @param httpCallBack
     */
    public long getTopCategory(HttpCallBack httpCallBack) {
        // No parameters are sent. The raw JSON is stored in preferences under the key
        // getTopCategory, and the callback only receives an empty string, so screens must read the
        // categories from that preference.
        RequestParams mRequestParams = new RequestParams();
        Type clazz = new TypeToken<HttpResult>() {
        }.getType();
        RetrofitListener listener = new RetrofitListener<HttpResult>() {

            @Override
            public void onSuccess(HttpResult result) {
                // The preference is written before onSuccess runs, so the caller can read the new
                // categories inside its callback.
                ValueUtils.setPrefsString("getTopCategory", result.getJson());
                httpCallBack.onSuccess("");
            }

            @Override
            public void onFailure(String error) {
                httpCallBack.onFailure(error);
            }
        };
        return ReqUdp.lksudprequest(mRequestParams, Method.getTopCategory, clazz, listener);
    }

    /**
     * 推荐品牌
     *
     * @param current      当前页（默认从1开始）
     * @param rowCount     每页显示个数（默认20）
     * @param httpCallBack
     * @return
     */
    public long getRecommendBrand(int sort_key, int sort_val, int current, int rowCount, HttpCallBack httpCallBack) {
        // sort_key and sort_val are sent as given, next to the city code and the paging values.
        // The method adds no defaults, so the caller supplies every value.
        RequestParams mRequestParams = new RequestParams();
        mRequestParams.addQueryStringParameter("city_code", PhoneApplication.getInstance().cityCode);
        mRequestParams.addQueryStringParameter("sort_key", sort_key);
        mRequestParams.addQueryStringParameter("sort_val", sort_val);
        mRequestParams.addQueryStringParameter("current", current);
        mRequestParams.addQueryStringParameter("rowCount", rowCount);
        // The TypeToken captures HttpResult<PageEntity<BrandEntity>>, so getData() returns one
        // page of brands and not a list.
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

        return ReqUdp.lksudprequest(mRequestParams, Method.getRecommendBrand, clazz, listener);
    }

    /**
     * 获取品牌列表
     *
     * @param cate_id      分类id
     * @param sort_key     排序多字段以逗号分隔(1-品牌投资额最高，2-品牌投资额最低，3-品牌规模 4-热启度最高，5-品牌成立时间 6-已开放城市最多，7-排名，默认7)
     * @param sort_val     排序的排序方式(1-DESC，2-ASC)，默认值为1
     * @param current      当前页（默认从1开始）
     * @param rowCount     每页显示个数（默认20）
     * @param httpCallBack
     * @return
     */
    public long getCateForBrand(long cate_id, int sort_key, int sort_val, int current, int rowCount, HttpCallBack httpCallBack) {
        // The category id and both sort values are sent unchanged together with the city code and
        // paging values. The reply is a page of BrandEntity items, the same shape as
        // getRecommendBrand.
        RequestParams mRequestParams = new RequestParams();
        mRequestParams.addQueryStringParameter("cate_id", cate_id);
        mRequestParams.addQueryStringParameter("sort_key", sort_key);
        mRequestParams.addQueryStringParameter("sort_val", sort_val);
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
        return ReqUdp.lksudprequest(mRequestParams, Method.getCateForBrand, clazz, listener);
    }

    /**
     * 搜索品牌
     *
     * @param brand_name   品牌名称
     * @param current      当前页（默认从1开始）
     * @param rowCount     每页显示个数（默认20）
     * @param httpCallBack
     * @return
     */
    public long searchBrand(String brand_name, int current, int rowCount, HttpCallBack httpCallBack) {
        // The brand name is sent under the parameter name title, not brand_name. The method checks
        // nothing about it, so a null or empty name reaches the server as given.
        RequestParams mRequestParams = new RequestParams();
        mRequestParams.addQueryStringParameter("city_code", PhoneApplication.getInstance().cityCode);
        mRequestParams.addQueryStringParameter("title", brand_name);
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
        // Each call starts a separate request. Paging through results means calling again with a
        // higher current, and this class keeps no page state.
        return ReqUdp.lksudprequest(mRequestParams, Method.searchBrand, clazz, listener);
    }

}
