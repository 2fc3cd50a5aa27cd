/*
 * Wraps the seller-customer endpoints: enabling the feature, two paged customer lists, a price
 * lookup and a purchase. Each call returns the long from ReqUdp.lksudprequest and forwards the
 * reply data to the caller's HttpCallBack. getCustomerMoney and buyCustomer handle some failure
 * codes themselves: 1122 opens RechargeActivity and 1133 shows a confirm dialog with the server
 * message. The two methods differ in which callbacks still fire.
 */
package com.talvonex.agent.udp;

import android.app.Activity;
import android.content.Intent;

import com.talvonex.agent.db.model.CustomerEntity;
import com.talvonex.agent.db.model.CustomerMoneyEntity;
import com.talvonex.agent.db.model.PageEntity;
import com.talvonex.agent.ui.keduo.CustomerFragment;
import com.talvonex.agent.ui.withdraw.RechargeActivity;
import com.raldera.frame.dialog.DialogUtils;
import com.raldera.frame.retrofit.Method;
import com.raldera.frame.retrofit.entity.HttpResult;
import com.raldera.listener.DialogOnClickListener;
import com.raldera.listener.HttpCallBack;
import com.raldera.listener.RetrofitListener;
import com.google.gson.reflect.TypeToken;

import org.solsalin.udp.ReqUdp;
import org.solsalin.util.RequestParams;

public class SellerCustomerUdp {
    /**
     * Shared instance, created on the first get() call and reused afterwards.
     */
    private static SellerCustomerUdp udp = null;

    public static SellerCustomerUdp get() {
        if (udp == null) {
            udp = new SellerCustomerUdp();
        }
        return udp;
    }

    public long openSellerKeDuo(final Activity activity, final HttpCallBack httpCallBack) {
        RequestParams requestParams = new RequestParams();
        return ReqUdp.lksudprequest(requestParams, Method.openSellerKeDuo, activity, new TypeToken<HttpResult>() {
        }.getType(), new RetrofitListener<HttpResult>() {
            @Override
            public void onSuccess(HttpResult result) {
                // The reply type has no typed payload, so whatever getData returns is passed on
                // unchanged.
                httpCallBack.onSuccess(result.getData());
            }

            @Override
            public void onFailure(String errorMsg) {
                httpCallBack.onFailure(errorMsg);
            }
        });
    }

    /**
     * Uses the same paging parameters and reply type as sellerHaveCustomerList; only the endpoint
     * differs.
     */
    public long sellerCustomerShowList(final int current, final int rowCount, final HttpCallBack httpCallBack) {
        RequestParams requestParams = new RequestParams();
        requestParams.addQueryStringParameter("current", current);
        requestParams.addQueryStringParameter("rowCount", rowCount);
        return ReqUdp.lksudprequest(requestParams, Method.sellerCustomerShowList, new TypeToken<HttpResult<PageEntity<CustomerEntity>>>() {
        }.getType(), new RetrofitListener<HttpResult<PageEntity<CustomerEntity>>>() {
            @Override
            public void onSuccess(HttpResult<PageEntity<CustomerEntity>> result) {
                httpCallBack.onSuccess(result.getData());
            }

            @Override
            public void onFailure(String errorMsg) {
                httpCallBack.onFailure(errorMsg);
            }
        });
    }

    public long sellerHaveCustomerList(final int current, final int rowCount, final HttpCallBack httpCallBack) {
        RequestParams requestParams = new RequestParams();
        requestParams.addQueryStringParameter("current", current);
        requestParams.addQueryStringParameter("rowCount", rowCount);
        return ReqUdp.lksudprequest(requestParams, Method.sellerHaveCustomerList, new TypeToken<HttpResult<PageEntity<CustomerEntity>>>() {
        }.getType(), new RetrofitListener<HttpResult<PageEntity<CustomerEntity>>>() {
            @Override
            public void onSuccess(HttpResult<PageEntity<CustomerEntity>> result) {
                httpCallBack.onSuccess(result.getData());
            }

            @Override
            public void onFailure(String errorMsg) {
                httpCallBack.onFailure(errorMsg);
            }
        });
    }

    /**
     * fragment must be non-null when the server answers 1133, because its initData is called then.
     */
    public long getCustomerMoney(final long customer_id, final Activity activity, final CustomerFragment fragment, final HttpCallBack httpCallBack) {
        RequestParams requestParams = new RequestParams();
        requestParams.addQueryStringParameter("customer_id", customer_id);
        return ReqUdp.lksudprequest(requestParams, Method.getCustomerMoney, activity, new TypeToken<HttpResult<CustomerMoneyEntity>>() {
        }.getType(), new RetrofitListener<HttpResult<CustomerMoneyEntity>>() {
            @Override
            public void onSuccess(HttpResult<CustomerMoneyEntity> result) {
                httpCallBack.onSuccess(result.getData());
            }

            // This handler is empty, so a failure that arrives without a code never reaches the
            // caller.
            @Override
            public void onFailure(String errorMsg) {
            }

            @Override
            public void onFailure(int code, String errorMsg) {
                // Code 1122 opens RechargeActivity and also reports failure. Code 1133 reloads the
                // fragment and shows a dialog whose buttons do nothing, without calling the
                // HttpCallBack. Other codes report failure with the message.
                if (code == 1122) {
                    Intent intent = new Intent(activity, RechargeActivity.class);
                    activity.startActivity(intent);
                    httpCallBack.onFailure(errorMsg);
                } else if (code == 1133) {
                    fragment.initData();
                    DialogUtils.createConfirm(activity, "提示", errorMsg, "我知道了", new DialogOnClickListener() {
                        @Override
                        public void sure() {
                        }

                        @Override
                        public void cancel() {
                        }
                    });
                } else {
                    httpCallBack.onFailure(errorMsg);
                }
            }
        });
    }

    public long buyCustomer(final long customer_id, final long cate_id, final Activity activity, final HttpCallBack httpCallBack) {
        RequestParams requestParams = new RequestParams();
        requestParams.addQueryStringParameter("customer_id", customer_id);
        requestParams.addQueryStringParameter("cate_id", cate_id);
        return ReqUdp.lksudprequest(requestParams, Method.buyCustomer, activity, new TypeToken<HttpResult>() {
        }.getType(), new RetrofitListener<HttpResult>() {
            @Override
            public void onSuccess(HttpResult result) {
                httpCallBack.onSuccess(result.getData());
            }

            @Override
            public void onFailure(String errorMsg) {
                httpCallBack.onFailure(errorMsg);
            }

            @Override
            public void onFailure(int code, String errorMsg) {
                // Here code 1122 opens RechargeActivity without notifying the caller, and 1133
                // reports success before showing the message dialog. Any other code reaches
                // neither callback.
                if (code == 1122) {
                    Intent intent = new Intent(activity, RechargeActivity.class);
                    activity.startActivity(intent);
                } else if (code == 1133) {
                    httpCallBack.onSuccess("");
                    DialogUtils.createConfirm(activity, "提示", errorMsg, "我知道了", new DialogOnClickListener() {
                        @Override
                        public void sure() {
                        }

                        @Override
                        public void cancel() {
                        }
                    });
                }

            }
        });
    }

}
