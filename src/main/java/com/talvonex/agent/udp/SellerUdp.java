/*
 * Wraps the seller account endpoints: brand lookup, enterprise data, account opening fee and
 * top-up payments, sub-account and store management, and income or expense listings. Each method
 * fills RequestParams and builds a Gson type for the HttpResult it expects. It then calls
 * ReqUdp.lksudprequest with a listener that forwards to the caller's HttpCallBack. The two payment
 * methods work differently when the server returns an order. They store a PayCallbackInterFace on
 * the shared PhoneApplication instance and then start either AliPay or a WeChat PayReq. In that
 * case the caller hears the outcome only through the stored callback.
 */
package com.talvonex.agent.udp;

import android.app.Activity;
import android.content.Intent;

import com.talvonex.agent.PhoneApplication;
import com.talvonex.agent.db.model.BrandEntity;
import com.talvonex.agent.db.model.EnterpriseEntity;
import com.talvonex.agent.db.model.GrantAdminEntity;
import com.talvonex.agent.db.model.MoneyRatioEntity;
import com.talvonex.agent.db.model.OpenFeeEntity;
import com.talvonex.agent.db.model.PageEntity;
import com.talvonex.agent.db.model.PayEntity;
import com.talvonex.agent.db.model.StoreInfoEntity;
import com.talvonex.agent.db.model.UserRewardEntity;
import com.raldera.frame.alipay.AliPay;
import com.raldera.frame.alipay.InterFace.PayCallbackInterFace;
import com.raldera.frame.common.ContentValue;
import com.raldera.frame.common.UIUtils;
import com.raldera.frame.retrofit.Method;
import com.raldera.frame.retrofit.entity.HttpResult;
import com.raldera.listener.HttpCallBack;
import com.raldera.listener.RetrofitListener;
import com.google.gson.reflect.TypeToken;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.solsalin.udp.ReqUdp;
import org.solsalin.util.RequestParams;

import java.lang.reflect.Type;

public class SellerUdp {
    /**
     * Lazily created shared instance reached through get(). The class keeps no other fields.
     */
    private static SellerUdp udp;

    public static SellerUdp get() {
        if (udp == null) {
            udp = new SellerUdp();
        }
        return udp;
    }

    ///////////////////////////////////////////////////////////企业信息
    //企业
    public long getBrandList(String brandName, int current, int rowCount, HttpCallBack httpCallBack) {
        // Searches brands by brand_name with current and rowCount paging. The PageEntity of
        // BrandEntity from the response goes to the callback.
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("brand_name", brandName);
        params.addQueryStringParameter("current", current);
        params.addQueryStringParameter("rowCount", rowCount);
        // The trailing braces make an anonymous TypeToken subclass, which is how Gson recovers the
        // full generic type at runtime.
        Type classOfT = new TypeToken<HttpResult<PageEntity<BrandEntity>>>() {
        }.getType();
        return ReqUdp.lksudprequest(params, Method.getBrandList, classOfT, new RetrofitListener<HttpResult<PageEntity<BrandEntity>>>() {
            @Override
            public void onSuccess(HttpResult<PageEntity<BrandEntity>> t) {
                httpCallBack.onSuccess(t.getData());
            }

            @Override
            public void onFailure(String ex) {
                httpCallBack.onFailure(ex);
            }
        });
    }

    //企业保留金比例
    public long getBrandMoneyRatio(long brand_id, HttpCallBack httpCallBack) {
        // Asks for the ratios of one brand by brand_id. The MoneyRatioEntity in the response goes
        // straight to the callback.
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("brand_id", brand_id);
        Type classOfT = new TypeToken<HttpResult<MoneyRatioEntity>>() {
        }.getType();
        return ReqUdp.lksudprequest(params, Method.getBrandMoneyRatio, classOfT, new RetrofitListener<HttpResult<MoneyRatioEntity>>() {
            @Override
            public void onSuccess(HttpResult<MoneyRatioEntity> t) {
                httpCallBack.onSuccess(t.getData());
            }

            @Override
            public void onFailure(String ex) {
                httpCallBack.onFailure(ex);
            }
        });
    }

    //提交资料
    public long saveEnterpriseNews(EnterpriseEntity enterpriseEntity, HttpCallBack httpCallBack) {
        // Copies sixteen EnterpriseEntity fields one by one into query parameters. A field added
        // to the entity is not sent until a line is added here. A null enterpriseEntity throws
        // NullPointerException before any request is made.
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("company_name", enterpriseEntity.company_name);
        params.addQueryStringParameter("business_license_number", enterpriseEntity.business_license_number);
        params.addQueryStringParameter("legal_person", enterpriseEntity.legal_person);
        params.addQueryStringParameter("start_time", enterpriseEntity.start_time);
        params.addQueryStringParameter("end_time", enterpriseEntity.end_time);
        params.addQueryStringParameter("address", enterpriseEntity.address);
        params.addQueryStringParameter("url", enterpriseEntity.url);
        params.addQueryStringParameter("id_card_copy", enterpriseEntity.id_card_copy);
        params.addQueryStringParameter("id_card_national", enterpriseEntity.id_card_national);
        params.addQueryStringParameter("id_card_name", enterpriseEntity.id_card_name);
        params.addQueryStringParameter("id_card_number", enterpriseEntity.id_card_number);
        params.addQueryStringParameter("id_card_valid_start_time", enterpriseEntity.id_card_valid_start_time);
        params.addQueryStringParameter("id_card_valid_end_time", enterpriseEntity.id_card_valid_end_time);
        params.addQueryStringParameter("brand_id", enterpriseEntity.brand_id);
        params.addQueryStringParameter("lose_money_ratio", enterpriseEntity.lose_money_ratio);
        params.addQueryStringParameter("keep_money_ratio", enterpriseEntity.keep_money_ratio);
        // The raw HttpResult type declares no data class, so whatever getData() holds is forwarded
        // as it comes.
        Type classOfT = new TypeToken<HttpResult>() {
        }.getType();
        return ReqUdp.lksudprequest(params, Method.saveEnterpriseNews, classOfT, new RetrofitListener<HttpResult>() {
            @Override
            public void onSuccess(HttpResult t) {
                httpCallBack.onSuccess(t.getData());
            }

            @Override
            public void onFailure(String ex) {
                httpCallBack.onFailure(ex);
            }
        });
    }

    ///////////////////////////////////////////////////////////账户充值
    //开户费信息
    public long getSellerAccountOpenFee(HttpCallBack httpCallBack) {
        // Sends no parameters. The empty RequestParams is still built because lksudprequest takes
        // one.
        RequestParams params = new RequestParams();
        Type classOfT = new TypeToken<HttpResult<OpenFeeEntity>>() {
        }.getType();
        return ReqUdp.lksudprequest(params, Method.getSellerAccountOpenFee, classOfT, new RetrofitListener<HttpResult<OpenFeeEntity>>() {
            @Override
            public void onSuccess(HttpResult<OpenFeeEntity> openFeeEntityHttpResult) {
                httpCallBack.onSuccess(openFeeEntityHttpResult.getData());
            }

            @Override
            public void onFailure(String ex) {
                httpCallBack.onFailure(ex);
            }
        });
    }

    //支付开户费
    public long sellerOpenFeeRecharge(int type, Activity context, HttpCallBack httpCallBack) {
        // type is the only parameter sent. The PayEntity that comes back decides which branch runs
        // next.
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("type", type);
        Type classOfT = new TypeToken<HttpResult<PayEntity>>() {
        }.getType();
        return ReqUdp.lksudprequest(params, Method.sellerOpenFeeRecharge, classOfT, new RetrofitListener<HttpResult<PayEntity>>() {
            @Override
            public void onSuccess(HttpResult<PayEntity> payEntityHttpResult) {
                PayEntity payEntity = payEntityHttpResult.getData();
                // An order_id of 0 ends the flow at once with an empty-string success, and no
                // payment SDK is started. For example, order_id 0 gives onSuccess(""), while
                // order_id 1234 stores the callback and then starts AliPay or WeChat.
                if (payEntity.order_id == 0) {
                    httpCallBack.onSuccess("");
                } else {
                    // The callback is stored on the shared application object and overwrites any
                    // earlier one, so only the latest payment's callback is held. It is assigned
                    // before the SDK call so that it is already in place when a result arrives.
                    PhoneApplication.getInstance().payCallbackInterFace = new PayCallbackInterFace() {
                        @Override
                        public void success() {
                            // The base success() runs first, then a toast, then the caller's
                            // callback with an empty string.
                            super.success();
                            UIUtils.toastByText("支付成功");
                            httpCallBack.onSuccess("");
                        }

                        @Override
                        public void fail() {
                            // Reports failure with an empty string, so no message reaches the
                            // caller.
                            httpCallBack.onFailure("");
                        }
                    };
                    // Only type 2 goes through AliPay with orderStr. Every other value, unexpected
                    // ones included, builds a WeChat PayReq, which reads wx_params and so needs it
                    // present in the response.
                    if (payEntity.type == 2)
                        new AliPay(context).pay(payEntity.orderStr);
                    else {
                        // Each PayReq field is copied from wx_params as the server returned it.
                        // packageValue is the fixed "Sign=WXPay" rather than a value from the
                        // response.
                        PayReq request = new PayReq();
                        request.appId = payEntity.wx_params.appid;
                        request.partnerId = payEntity.wx_params.partnerid;
                        request.prepayId = payEntity.wx_params.prepayid;
                        request.nonceStr = payEntity.wx_params.noncestr;
                        request.timeStamp = payEntity.wx_params.timestamp;
                        request.packageValue = "Sign=WXPay";
                        request.sign = payEntity.wx_params.sign;
                        // The WeChat API object is created with the app id from ContentValue, not
                        // with the appid field of the response.
                        String wx_appId = ContentValue.WXAppId;
                        WXAPIFactory.createWXAPI(context, wx_appId).sendReq(request);
                    }
                }
            }

            @Override
            public void onFailure(String ex) {
                httpCallBack.onFailure(ex);
            }
        });
    }

    //账户充值
    public long sellerAmountsRecharge(int type, String amounts, Activity context, HttpCallBack httpCallBack) {
        // Follows the same payment flow as sellerOpenFeeRecharge with two differences. The amounts
        // string is sent as given, and the request uses the lksudprequest overload that takes the
        // Activity.
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("type", type);
        params.addQueryStringParameter("amounts", amounts);
        Type classOfT = new TypeToken<HttpResult<PayEntity>>() {
        }.getType();
        return ReqUdp.lksudprequest(params, Method.sellerAmountsRecharge, context, classOfT, new RetrofitListener<HttpResult<PayEntity>>() {
            @Override
            public void onSuccess(HttpResult<PayEntity> payEntityHttpResult) {
                PayEntity payEntity = payEntityHttpResult.getData();
                // As in the opening-fee flow, order_id 0 skips the SDK entirely, so the type 1
                // broadcast below is not sent in that case.
                if (payEntity.order_id == 0) {
                    httpCallBack.onSuccess("");
                } else {
                    PhoneApplication.getInstance().payCallbackInterFace = new PayCallbackInterFace() {
                        @Override
                        public void success() {
                            super.success();
                            UIUtils.toastByText("支付成功");

                            // On payment success this method also broadcasts with type 1, where
                            // the report actions use 4, before calling the caller back.
                            Intent intent_interview = new Intent();
                            intent_interview.setAction("com.talvonex.agent.ui.MainActivity.MainBroadcast");
                            intent_interview.putExtra("type", 1);
                            PhoneApplication.getInstance().sendBroadcast(intent_interview);


                            httpCallBack.onSuccess("");
                        }

                        @Override
                        public void fail() {
                            httpCallBack.onFailure("");
                        }
                    };
                    // Same routing as the opening-fee payment: type 2 goes to AliPay, and any
                    // other value goes to the WeChat request.
                    if (payEntity.type == 2)
                        new AliPay(context).pay(payEntity.orderStr);
                    else {
                        PayReq request = new PayReq();
                        request.appId = payEntity.wx_params.appid;
                        request.partnerId = payEntity.wx_params.partnerid;
                        request.prepayId = payEntity.wx_params.prepayid;
                        request.nonceStr = payEntity.wx_params.noncestr;
                        request.timeStamp = payEntity.wx_params.timestamp;
                        request.packageValue = "Sign=WXPay";
                        request.sign = payEntity.wx_params.sign;
                        String wx_appId = ContentValue.WXAppId;
                        WXAPIFactory.createWXAPI(context, wx_appId).sendReq(request);
                    }
                }
            }

            @Override
            public void onFailure(String ex) {
                httpCallBack.onFailure(ex);
            }
        });
    }

    //子账号列表
    public long getAccountList(int current, int rowCount, HttpCallBack httpCallBack) {
        // Pages the sub-account list with current and rowCount and forwards the PageEntity of
        // GrantAdminEntity.
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("current", current);
        params.addQueryStringParameter("rowCount", rowCount);
        Type classOfT = new TypeToken<HttpResult<PageEntity<GrantAdminEntity>>>() {
        }.getType();
        return ReqUdp.lksudprequest(params, Method.getAccountList, classOfT, new RetrofitListener<HttpResult<PageEntity<GrantAdminEntity>>>() {
            @Override
            public void onSuccess(HttpResult<PageEntity<GrantAdminEntity>> t) {
                httpCallBack.onSuccess(t.getData());
            }

            @Override
            public void onFailure(String ex) {
                httpCallBack.onFailure(ex);
            }
        });
    }

    //保存子账号信息
    public long saveSellerAccount(String name, String phone, Activity context, HttpCallBack httpCallBack) {
        // Creates a sub-account from name and phone only and forwards getData() of the raw result.
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("name", name);
        params.addQueryStringParameter("phone", phone);
        Type classOfT = new TypeToken<HttpResult>() {
        }.getType();
        return ReqUdp.lksudprequest(params, Method.saveSellerAccount, context, classOfT, new RetrofitListener<HttpResult>() {
            @Override
            public void onSuccess(HttpResult t) {
                httpCallBack.onSuccess(t.getData());
            }

            @Override
            public void onFailure(String ex) {
                httpCallBack.onFailure(ex);
            }
        });
    }

    //删除子账号
    public long deleteSellerAccount(long account_id, Activity context, HttpCallBack httpCallBack) {
        // Deletes by account_id through the Activity overload and forwards the response data
        // unchanged.
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("account_id", account_id);
        Type classOfT = new TypeToken<HttpResult>() {
        }.getType();
        return ReqUdp.lksudprequest(params, Method.deleteSellerAccount, context, classOfT, new RetrofitListener<HttpResult>() {
            @Override
            public void onSuccess(HttpResult t) {
                httpCallBack.onSuccess(t.getData());
            }

            @Override
            public void onFailure(String ex) {
                httpCallBack.onFailure(ex);
            }
        });
    }

    //门店信息
    public long getStoreList(int current, int rowCount, HttpCallBack httpCallBack) {
        // Pages the store list and forwards the PageEntity of StoreInfoEntity.
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("current", current);
        params.addQueryStringParameter("rowCount", rowCount);
        Type classOfT = new TypeToken<HttpResult<PageEntity<StoreInfoEntity>>>() {
        }.getType();
        return ReqUdp.lksudprequest(params, Method.getStoreList, classOfT, new RetrofitListener<HttpResult<PageEntity<StoreInfoEntity>>>() {
            @Override
            public void onSuccess(HttpResult<PageEntity<StoreInfoEntity>> t) {
                httpCallBack.onSuccess(t.getData());
            }

            @Override
            public void onFailure(String ex) {
                httpCallBack.onFailure(ex);
            }
        });
    }

    //添加门店
    public long saveStore(String store_name, String store_addr, String contact, String store_tel, int state, String lat, String lng, long store_id, Activity context, HttpCallBack httpCallBack) {
        // Eight values go out as query parameters. lat and lng are Strings passed exactly as
        // given, state is sent as an int, and store_id goes with every call.
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("store_name", store_name);
        params.addQueryStringParameter("store_addr", store_addr);
        params.addQueryStringParameter("contact", contact);
        params.addQueryStringParameter("store_tel", store_tel);
        params.addQueryStringParameter("state", state);
        params.addQueryStringParameter("lat", lat);
        params.addQueryStringParameter("lng", lng);
        params.addQueryStringParameter("store_id", store_id);
        // The response is parsed as a page of GrantAdminEntity, and its data is forwarded as is.
        Type classOfT = new TypeToken<HttpResult<PageEntity<GrantAdminEntity>>>() {
        }.getType();
        return ReqUdp.lksudprequest(params, Method.saveStore, context, classOfT, new RetrofitListener<HttpResult<PageEntity<GrantAdminEntity>>>() {
            @Override
            public void onSuccess(HttpResult<PageEntity<GrantAdminEntity>> t) {
                httpCallBack.onSuccess(t.getData());
            }

            @Override
            public void onFailure(String ex) {
                httpCallBack.onFailure(ex);
            }
        });
    }

    //我的收入/开支
    public long sellerIncomeExpendList(int way, int current, int rowCount, HttpCallBack httpCallBack) {
        // way is sent unchanged beside the paging values. Each page arrives as a PageEntity of
        // UserRewardEntity.
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("way", way);
        params.addQueryStringParameter("current", current);
        params.addQueryStringParameter("rowCount", rowCount);
        Type classOfT = new TypeToken<HttpResult<PageEntity<UserRewardEntity>>>() {
        }.getType();
        return ReqUdp.lksudprequest(params, Method.sellerIncomeExpendList, classOfT, new RetrofitListener<HttpResult<PageEntity<UserRewardEntity>>>() {
            @Override
            public void onSuccess(HttpResult<PageEntity<UserRewardEntity>> t) {
                httpCallBack.onSuccess(t.getData());
            }

            @Override
            public void onFailure(String ex) {
                httpCallBack.onFailure(ex);
            }
        });
    }
}
