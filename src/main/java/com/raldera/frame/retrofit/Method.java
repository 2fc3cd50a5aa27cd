/*
 * Collects operation names as dotted strings, one static String field per operation, mostly in the
 * form prefix.module.action. The prefixes are ddb, gfd, login and user. HttpUtils.toSubscribe
 * takes a cmd string of this kind and sends it as the cmd form field. Entries are grouped loosely
 * by module, with a few placed outside their module's block.
 */
package com.raldera.frame.retrofit;

public class Method {
    /**
     * userApp, smsCode and the later oneLogin use the ddb.login module, while login and quit use a
     * two-part login.* form with no prefix.
     */
    public static String userApp = "ddb.login.userApp";
    public static String login = "login.app";
    public static String quit = "login.quit";
    public static String smsCode = "ddb.login.smsCode";
    /**
     * The ddb.sellerCustomer entries start here; openSellerKeDuo and buyCustomer belong to the
     * same module but appear further down.
     */
    public static String sellerHaveCustomerList = "ddb.sellerCustomer.sellerHaveCustomerList";//我的客多
    public static String sellerCustomerShowList = "ddb.sellerCustomer.sellerCustomerShowList";//商品市场列表
    public static String getCustomerMoney = "ddb.sellerCustomer.getCustomerMoney";//查客多金额
    /**
     * saveReport is under gfd.report, unlike the ddb.sellerReport commands that follow it;
     * getOwnerList later also uses gfd.report.
     */
    public static String saveReport = "gfd.report.saveReport";//代理接单
    public static String myReportList = "ddb.sellerReport.myReportList";//我的方案列表
    public static String myReportDetail = "ddb.sellerReport.myReportDetail";//我的方案详情
    public static String saveReportObjection = "ddb.sellerReport.saveReportObjection";//方案异议
    public static String confirmReportDeal = "ddb.sellerReport.confirmReportDeal";//确认成交
    public static String confirmReportEffective = "ddb.sellerReport.confirmReportEffective";//确认有效
    public static String confirmReportNotEffective = "ddb.sellerReport.confirmReportNotEffective";//确认无效
    /**
     * The ddb.seller block runs from here through sellerIncomeExpendList; getBrandMoneyRatio is
     * also a ddb.seller command but sits among the brand entries.
     */
    public static String getAccountList = "ddb.seller.getAccountList";//获取连锁门店列表
    public static String saveStore = "ddb.seller.saveStore";//创建/编辑门店信息
    public static String getStoreList = "ddb.seller.getStoreList";//获取所有门店列表
    public static String getBrandList = "ddb.seller.getBrandList";//获取公司品牌列表
    public static String saveEnterpriseNews = "ddb.seller.saveEnterpriseNews";//保存公司门店信息
    public static String getSellerAccountOpenFee = "ddb.seller.getSellerAccountOpenFee";//获取连锁开户费金额
    public static String deleteSellerAccount = "ddb.seller.deleteSellerAccount";//删除连锁信息
    public static String sellerOpenFeeRecharge = "ddb.seller.sellerOpenFeeRecharge";//连锁开户费充值
    public static String saveSellerAccount = "ddb.seller.saveSellerAccount";//保存连锁门店信息
    public static String getSellerInfo = "ddb.seller.getSellerInfo";//获取连锁信息
    public static String sellerAmountsRecharge = "ddb.seller.sellerAmountsRecharge";//连锁物业充值
    public static String sellerIncomeExpendList = "ddb.seller.sellerIncomeExpendList";//物业变动列表
    public static String openSellerKeDuo = "ddb.sellerCustomer.openSellerKeDuo";//开通客多状态修改
    /**
     * The only command under the user.soft module.
     */
    public static String getNewVersion = "user.soft.getNewVersion";//获取新版本
    /**
     * gfd.work commands start here and continue after the two ddb entries that interrupt them,
     * from getMySendWorkTaskList through evaluateWorkTask.
     */
    public static String getWorkTaskInfo = "gfd.work.getWorkTaskInfo";//任务详情
    public static String createWorkTask = "gfd.work.createWorkTask";//创建任务
    public static String oneLogin = "ddb.login.celerity";//一键登录
    public static String buyCustomer = "ddb.sellerCustomer.buyCustomer";//购买客多
    public static String callPhone = "ddb.virtualPhone.callPhone";//拨打电话
    public static String getMySendWorkTaskList = "gfd.work.getMySendWorkTaskList";//我发布的工单列表
    public static String getComplainWorkTaskTagCfg = "gfd.work.getComplainWorkTaskTagCfg";//工单拉黑理由列表
    /**
     * These three gfd.work commands carry no trailing comment; their names follow the same
     * verb-plus-WorkTask pattern as the rest of the module.
     */
    public static String cancelWorkTask = "gfd.work.cancelWorkTask";
    public static String completionWorkTask = "gfd.work.completionWorkTask";
    public static String complainWorkTask = "gfd.work.complainWorkTask";
    public static String getWorkTaskRobList = "gfd.work.getWorkTaskRobList";//抢单用户列表
    public static String getMyReceptionWorkTaskList = "gfd.work.getMyReceptionWorkTaskList";//我接单的工单列表
    public static String takeWorkTask = "gfd.work.takeWorkTask";//抢单
    public static String evaluateWorkTask = "gfd.work.evaluateWorkTask";//提交工单评价
    /**
     * gfd.member commands appear here and again at setUserInfo, setUserRealName, addFeedback and
     * addUserBrowsingHistory.
     */
    public static String getUserRoleCfg = "gfd.member.getUserRoleCfg";//用户角色配置
    public static String setUserRole = "gfd.member.setUserRole";//设置用户角色信息
    /**
     * The module segment is UserData with a capital first letter, unlike camel-case modules such
     * as indexBrand; each value is spelled exactly as stored here.
     */
    public static String getUserRewardList = "gfd.UserData.getUserRewardList";//用户奖励分页列表
    public static String getUserWithdrawalList = "gfd.UserData.getUserWithdrawalList";//用户提现分页列表
    public static String userWithdraw = "gfd.UserData.userWithdraw";//提现
    public static String setUserInfo = "gfd.member.setUserInfo";//保存设置用户信息
    public static String bindingAlipay = "gfd.UserData.bindingAlipay";//绑定支付宝账号
    public static String setUserRealName = "gfd.member.setUserRealName";//实名接口
    /**
     * Brand commands are split across two modules: gfd.indexBrand for listing and search, and
     * gfd.brand for details, material, browsing and favourites.
     */
    public static String getRecommendBrand = "gfd.indexBrand.getRecommendBrand";//获取推荐品牌列表
    public static String getTopCategory = "gfd.indexBrand.getTopCategory";//品牌指定分类顶级类目
    public static String getCateForBrand = "gfd.indexBrand.getCateForBrand";//获取分类品牌列表
    public static String getBrandInfo = "gfd.brand.getBrandInfo";//品牌详情
    /**
     * Placed among the brand entries but uses the ddb.seller module.
     */
    public static String getBrandMoneyRatio = "ddb.seller.getBrandMoneyRatio";
    public static String searchBrand = "gfd.indexBrand.searchBrand";//搜素品牌列表
    public static String getBrandMaterial = "gfd.brand.getBrandMaterial";//获取品牌素材列表
    public static String getOwnerList = "gfd.report.getOwnerList";//获取品牌加盟列表
    public static String addFeedback = "gfd.member.addFeedback";//添加意见反馈
    public static String getBrowsingList = "gfd.brand.getBrowsingList";//最近品牌浏览
    public static String delBrowsing = "gfd.brand.delBrowsing";//删除空间浏览
    public static String getUserCollectList = "gfd.brand.getUserCollectList";//收藏品牌列表
    public static String setUserCollect = "gfd.brand.setUserCollect";//品牌收藏接口
    public static String addUserBrowsingHistory = "gfd.member.addUserBrowsingHistory";//添加用户品牌浏览记录
    public static String getReportBrandStore = "gfd.brand.getReportBrandStore";//获取数据组客多记录中不存在的门店列表
    public static String getSellerStoreList = "gfd.brand.getSellerStoreList";//卖家已添加的门店列表
    /**
     * gfd.ShortVideo is also capitalised; setShortVideoLike uses the same module.
     */
    public static String getShortVideoList = "gfd.ShortVideo.getShortVideoList";//获取短视频列表
    /**
     * The only command under gfd.advertising.
     */
    public static String getIndexContent = "gfd.advertising.getIndexContent";//广告中心(开机弹屏)
    public static String setShortVideoLike = "gfd.ShortVideo.setShortVideoLike";//视频点赞
}
