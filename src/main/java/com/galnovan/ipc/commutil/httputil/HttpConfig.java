/*
 * Holds the server addresses the app calls, as public static strings made by joining a base
 * address with an endpoint path. Some bases are fixed (DOMAIN_PUSH, DOMAIN_BBS and the CHINA and
 * OVERSEA constants). Others depend on region (DOMAIN, MALL_URL, Help_Center) and start at the
 * China values when the class initializes. switchToChina or switchToOversea first reassigns the
 * region bases and then calls updateUrls, which rebuilds most derived fields from them in place.
 * Each field is a snapshot from initialization or the last switch, so a string copied earlier
 * keeps its old address; read the field again after switching.
 */
package com.galnovan.ipc.commutil.httputil;

public class HttpConfig {
    /**
     * Region base for the account, device, order, cart, service and cloud-storage endpoints.
     * DOMAIN starts equal to it, so before any switch every DOMAIN-derived field begins with this
     * address.
     */
    public final static String DOMAIN_CHINA = "https://user.cloud-cn.example";
    /**
     * A bare host with no scheme, unlike the other bases, and no field in this class is built from
     * it.
     */
    public final static String IOT_URL = "iot.cloud-cn.example";
    /**
     * Used only by switchToOversea and by the fixed OVERSEA variants below, so those variants
     * exist whatever region is active.
     */
    public final static String DOMAIN_OVERSEA = "https://user.cloud-global.example";
    /**
     * The mall bases carry an explicit port, and the paths joined to them below have no .html
     * suffix, unlike the DOMAIN paths.
     */
    public final static String MALL_URL_CHINA = "https://auth.cloud-cn.example:8080";
    public final static String MALL_URL_OVERSEA = "https://auth.cloud-global.example:8080";

    /**
     * Mutable base read by the initializers below, so at class initialization they see
     * DOMAIN_CHINA. Assigning DOMAIN directly leaves the already built strings unchanged; the
     * switch methods rebuild them by calling updateUrls after the assignment.
     */
    public static String DOMAIN = DOMAIN_CHINA;
    /**
     * Feeds API_CLOUD_AUTH_URL, API_CLOUD_RECORD_SWITCH_URL, API_Reward_Video_URL and
     * API_MALL_ORDER_INFO, both here and in updateUrls.
     */
    public static String MALL_URL = MALL_URL_CHINA;
    /**
     * Starts with the same text as Help_Center_CHINA. The switch methods assign it directly, and
     * no field here is derived from it, so updateUrls leaves it alone.
     */
    public static String Help_Center = "https://auth.cloud-cn.example";
    /**
     * updateUrls writes this same literal back on every switch, so a value assigned to it from
     * elsewhere lasts only until the next switch.
     */
    public static String AliZhibo = "https://cdn.aliyuncs.com";

    /**
     * Final and the same in both regions, so the push, cloudservice and app-version fields are
     * reassigned on a switch but come out with the same text.
     */
    public static final String DOMAIN_PUSH = "https://notify.cloud-cn.example:8080";

    // 国内版与海外版有区别的api
    public static final String Help_Center_CHINA = "https://auth.cloud-cn.example";
    public static final String Help_Center_OVERSEA = "https://auth.cloud-global.example";

    /**
     * Ends with a slash, unlike DOMAIN_BBS, so appending a path that starts with a slash gives a
     * double slash.
     */
    public final static String IMGEE_URL_BBS = "https://bbs.cloud-cn.example/";
    public final static String DOMAIN_BBS = "https://bbs.cloud-cn.example";


    /**
     * Static initializers run in textual order, and these can read DOMAIN and MALL_URL only
     * because those are declared above. Java rejects a simple-name read of a static field in an
     * initializer placed before its declaration.
     */
    public static String API_CLOUD_AUTH_URL = MALL_URL+"/access/ast";
    public static String API_USER_LOGIN_URL = DOMAIN + "/user/login.html";
    /**
     * Final and built from a fixed base, so the switch methods never change it and each region's
     * login address stays reachable while the other region is active.
     */
    public final static String API_USER_LOGIN_URL_OVERSEA = DOMAIN_OVERSEA + "/user/login.html";
    public final static String API_USER_LOGIN_URL_CHINA = DOMAIN_CHINA + "/user/login.html";

    /**
     * Like every non-final DOMAIN field, its path is written twice, here and in updateUrls. A path
     * edited in only one place changes this field's value after the first switch.
     */
    public static String API_USER_TOKEN_LOGIN_URL = DOMAIN + "/user/checktoken.html";
    public static String API_USER_REG_URL = DOMAIN + "/user/reg.html";
    public static String API_USER_VFCODE_URL = DOMAIN + "/user/getvfcode.html";
    public static String API_USER_CHECK_ACCOUNT_URL = DOMAIN + "/user/checkaccount.html";
    public final static String API_USER_CHECK_ACCOUNT_URL_OVERSEA = DOMAIN_OVERSEA + "/user/checkaccount.html";
    /**
     * Written as one literal rather than from DOMAIN_CHINA, but the text equals DOMAIN_CHINA +
     * "/user/checkaccount.html". Like the OVERSEA variant, it is fixed across switches.
     */
    public static final String API_USER_CHECK_ACCOUNT_URL__CHINA = "https://user.cloud-cn.example/user/checkaccount.html";

    public static String API_USER_FORGET_PWD_URL = DOMAIN + "/user/forgetpwd.html";
    public static String API_USER_REG_THIRD_URL = DOMAIN + "/user/third_reg.html";
    public static String CHECK_VFCODE_URL=DOMAIN+"/user/check_vfcode.html";
    /**
     * Built on MALL_URL, not DOMAIN, so after switchToOversea it follows MALL_URL_OVERSEA.
     */
    public static String API_CLOUD_RECORD_SWITCH_URL=MALL_URL+"/suitDevice/switchState";

    public static String API_USER_DELELE_ACCOUNT = DOMAIN + "/user/unregister.html";

    public static String API_DEV_ADD_URL = DOMAIN + "/device/addDev2.html";
    public static String API_DEV_DEL_URL = DOMAIN + "/device/delDev.html";
    public static String API_DEV_GET_URL = DOMAIN + "/device/suit/queryDevs.html";
    public static String API_DEV_UPDATE_NAME_URL = DOMAIN + "/device/editDevName.html";
    public static String API_DEV_UPDATE_PWD_URL = DOMAIN + "/device/editDevPwd.html";
    public static String API_DEV_ISEXIST_URL = DOMAIN + "/device/isexist.html";
    /**
     * The /icp endpoints sit on the fixed push base, so their text is the same in both regions.
     */
    public static String API_MAPPING_URL = DOMAIN_PUSH + "/icp/mapping.html";
    public static String API_ALARM_PUSH_SWITCH_URL = DOMAIN_PUSH + "/icp/updatepush.html";
    public static String API_SOUND_PUSH_URL = DOMAIN_PUSH + "/icp/updatesound.html";
    public static String API_UPDATE_TOKEN_URL = DOMAIN_PUSH + "/icp/updatetoken.html";
    public static String API_SYNC_MID_URL = DOMAIN_PUSH + "/icp/sync.html";
    public static String API_UNMAPING_URL = DOMAIN_PUSH + "/icp/unmapping.html";
    /**
     * Ends with a question mark, so whatever is appended starts the query string. Region does not
     * affect it, and updateUrls rewrites the same literal.
     */
    public static String API_BAIDU_PUSH_URL = "https://api.map.baidu.com/location/ip?";
    public static String API_GET_BASE_INFO_URL = DOMAIN+"/user/info.html";
    public static String API_CHANG_NICK_NAME_URL = DOMAIN+"/user/modename.html";
    public static String API_CHANG_EAMIL_URL = DOMAIN+"/user/modemail.html";
    public static String API_CHANG_PHONE_URL = DOMAIN+"/user/modphone.html";
    /**
     * Another MALL_URL path; after switchToChina it reads MALL_URL_CHINA + "/drp/welfare/change".
     */
    public static String API_Reward_Video_URL = MALL_URL+"/drp/welfare/change";

    public static String API_GET_RECEIPT_URL = DOMAIN+"/receipt/list.html";
    public static String API_CHANGE_ADDRESS_URL = DOMAIN+"/receipt/modify.html";
    public static String API_ADD_ADDRESS_URL = DOMAIN+"/receipt/add.html";
    public static String API_DELETE_ADDRESS_URL = DOMAIN+"/receipt/del.html";
    public static String API_GET_ORDER_URL = DOMAIN+"/order/list.html";
    public static String API_SURE_GET_PRODUCT_URL = DOMAIN+"/order/state.html";
    public static String API_SURE_GET_PRODUCT_BYORDERNO_URL = DOMAIN+"/order/updatestatebyorderno.html";

    /**
     * Same path as API_UPDATE_MORE_SERVICE_STATUE_URL, and updateUrls rebuilds both the same way,
     * so the two fields always hold equal text.
     */
    public static String API_SURE_GET_SERVICE_PRODUCT_URL = DOMAIN+"/service/upserorderstate.html";
    public static String API_SURE_GET_SERVICE_PRODUCT_BY_ORDERNO_URL = DOMAIN+ "/service/upserorderstatebyorderno.html";

    public static String API_SURE_GET_PRODUCT2_URL = DOMAIN+"/order/state2.html";
    public static String API_CHECK_APP_UPDATA_URL = DOMAIN_PUSH + "/app/checkversion.html";
    /**
     * Fixed store address, independent of region; updateUrls rewrites the same literal.
     */
    public static String API_CHECK_GOOGLE_APP_UPDATA_URL = "https://play.google.com/store/apps/details";
    public static String API_UPLOAD_IMAGE_URL = DOMAIN+"/user/photo.html";
    public static String API_GET_PRODUCT_LIST_URL = DOMAIN+"/prod/list.html";
    public static String API_GET_PRODUCT_PHOTO_URL = DOMAIN+"/prod/image.html";
    public static String API_GET_PRODUCT_COLOR_URL = DOMAIN+"/prod/color.html";
    public static String API_GET_SHOP_CAR_LIST_URL = DOMAIN+"/cart/list.html";
    public static String API_GET_DELETE_SHOP_CAR_URL = DOMAIN+"/cart/delete.html";
    public static String API_CHANGE_PRODUCT_NUMBER_URL = DOMAIN+"/cart/update.html";
    public static String API_ADD_TO_SHOP_CAR_URL = DOMAIN+"/cart/add.html";
    public static String API_DELETE_MORE_URL = DOMAIN+"/cart/delete2.html";
    public static String API_GET_COLOR_URL = DOMAIN+"/color/list.html";
    public static String API_PRODUCT_MESSAGE_URL = DOMAIN+"/prod/info.html";
    public static String API_CHECK_FINISHED_URL = DOMAIN+"/order/checkpay.html";
    public static String API_PAY_URL = DOMAIN+"/order/pay.html";
    public static String API_INSERT_ORDER_URL = DOMAIN+"/order/add.html";
    public static String API_ALI_PAY_URL = DOMAIN+"/order/alipay.html";
    public static String API_PAYPALA_VERIFY_URL = DOMAIN+"/paypal/verification.html";
    public static String API_PAYPALA_GETORDERNO_URL = DOMAIN+"/order/getorderno.html";
    public static String API_GET_MORE_SERVICE_URL = DOMAIN+"/service/list.html";
    public static String API_GET_SOME_ONE_MORE_SERVICE_URL = DOMAIN+"/service/info.html";
    public static String API_BUY_MORE_SERVICE_URL = DOMAIN+"/service/addorder.html";
    public static String API_UPDATE_MORE_SERVICE_STATUE_URL = DOMAIN+"/service/upserorderstate.html";
    public static String API_GET_MORE_SERVICE_LIST_URL = DOMAIN+"/service/serorders.html";
    /**
     * On DOMAIN_PUSH, while the service order fields just above use DOMAIN, so only the DOMAIN
     * ones move when the region changes.
     */
    public static String API_SYNC_SERVICE_ID_URL = DOMAIN_PUSH+"/cloudservice/sync.html";
    public static String API_BUY_RECODE_URL = DOMAIN_PUSH+"/cloudservice/buy.html";
    public static String API_CHANGE_NOTIFY_NUMBER_URL = DOMAIN_PUSH+"/cloudservice/updatenotifyphone.html";
    public static String API_GET_MORE_SERVICE_PICTURE_URL = DOMAIN+"/service/detailimgs.html";

    /**
     * Mixes bases: the alioss paths use DOMAIN and follow the region, while the cloudservice paths
     * use DOMAIN_PUSH and do not.
     */
    public static String API_YUN_VIDEO_URL = DOMAIN+"/alioss/getfiles.html";
    public static String API_YUN_INFO_URL = DOMAIN_PUSH+"/cloudservice/storageinfo.html";
    public static String API_YUN_STOREAGE_SWITCH_URL = DOMAIN_PUSH+"/cloudservice/storageswtich.html";
    public static String API_YUN_NOTIFY_URL = DOMAIN_PUSH+"/cloudservice/getnotifys.html";

    public static String API_YUN_NOTIFY_INFO_URL = DOMAIN_PUSH+"/cloudservice/notifyinfo.html";
    public static String API_YUN_NOTIFY_SWITCH_URL = DOMAIN_PUSH+"/cloudservice/notifyswtich.html";

    public static String API_YUN_DATA_FLAG_URL_NOTIFY = DOMAIN_PUSH+"/cloudservice/whichdayofmonth.html";
    public static String API_YUN_DATA_FLAG_URL = DOMAIN+"/alioss/whichdayofmonth.html";
    public static String API_YUN_SIGN_ALI_URL = DOMAIN+"/alioss/geturl.html";

    public static String API_YUN_DEL_OBJ_URL = DOMAIN+"/alioss/delobj.html";



    /**
     * DOMAIN_BBS is final, so these forum addresses are the same in both regions.
     */
    public static String API_BBS_SEND_TOPIC = DOMAIN_BBS+"/topic/add.html";
    public static String API_BBS_LIST_TOPIC = DOMAIN_BBS+"/topic/list.html";
    public static String API_BBS_LIST_CIRCLE = DOMAIN_BBS+"/circle/list.html";
    public static String API_BBS_ZAN_CIRCLE = DOMAIN_BBS+"/circle/zan.html";
    public static String API_BBS_REPLY_CIRCLE = DOMAIN_BBS+"/circle/reply.html";
    public static String API_BBS_SHARE_CIRCLE = DOMAIN_BBS+"/circle/share.html";
    public static String API_BBS_DELETE_REPLY_CIRCLE = DOMAIN_BBS+"/circle/deletereply.html";

    public static String API_BBS_FOLLOW_CONCERN_CIRCLE = DOMAIN_BBS+"/follow/concern.html";
    public static String API_BBS_FOLLOW_LIST_CIRCLE = DOMAIN_BBS+"/follow/list.html";
    public static String API_BBS_TOPIC_DELETE_CIRCLE = DOMAIN_BBS+"/topic/delete.html";
    public static String API_BATCH_SET_PUSH_SWITCH_URL = DOMAIN_PUSH + "/icp/delmappings.html";
    /**
     * Private copy of DOMAIN taken at class initialization. It does not follow later changes to
     * DOMAIN by itself; updateUrls copies DOMAIN into it again before rebuilding the sharing
     * fields.
     */
    private static String shareDomain = DOMAIN;
    public static String API_DEV_SHARE_URL = shareDomain + "/deviceShare/v2/share.html";
    public static String API_DEV_UNSHARE_URL = shareDomain + "/deviceShare/unshare.html";
    public static String API_DEV_SHARE_USER_LIST_URL = shareDomain + "/deviceShare/shareUserList.html";
    public static String API_DEV_SHARE_EDIT_AUTHORITY = shareDomain + "/deviceShare/updateaccess.html";
    public static String API_DEV_SHARE_SIGN_URL = shareDomain + "/deviceShare/getSign.html";
    public static String API_DEV_SHARE_BY_QRCODE_URL = shareDomain + "/deviceShare/v2/shareByQrcode.html";




    /**
     * MALL_URL based, and the last field updateUrls rebuilds.
     */
    public static String API_MALL_ORDER_INFO = MALL_URL + "/order/getInfo";





    /**
     * The bases must be assigned before updateUrls runs, because it reads them. Calling this while
     * already on China rebuilds identical strings, so repeated calls give the same result.
     */
    public static void switchToChina() {
        DOMAIN = DOMAIN_CHINA;
        MALL_URL = MALL_URL_CHINA;
        Help_Center = Help_Center_CHINA;
        updateUrls();
    }

    /**
     * For example, after this call API_USER_LOGIN_URL holds DOMAIN_OVERSEA + "/user/login.html"
     * and API_CLOUD_AUTH_URL holds MALL_URL_OVERSEA + "/access/ast". API_MAPPING_URL still holds
     * DOMAIN_PUSH + "/icp/mapping.html", and API_USER_LOGIN_URL_CHINA is untouched.
     */
    public static void switchToOversea() {
        DOMAIN = DOMAIN_OVERSEA;
        MALL_URL = MALL_URL_OVERSEA;
        Help_Center = Help_Center_OVERSEA;
        updateUrls();
    }

    /**
     * Reads whatever DOMAIN and MALL_URL hold at call time and assumes the caller has already set
     * them. It is private and runs only at the end of the two switch methods. Each assignment
     * repeats the path used by the matching initializer above.
     */
    private static void updateUrls() {
        AliZhibo = "https://cdn.aliyuncs.com";

        // Region-dependent mall fields are rebuilt first from the new MALL_URL, and the DOMAIN
        // fields follow.
        API_CLOUD_AUTH_URL = MALL_URL + "/access/ast";
        API_USER_LOGIN_URL = DOMAIN + "/user/login.html";
        API_USER_TOKEN_LOGIN_URL = DOMAIN + "/user/checktoken.html";
        API_USER_REG_URL = DOMAIN + "/user/reg.html";
        API_USER_VFCODE_URL = DOMAIN + "/user/getvfcode.html";
        API_USER_CHECK_ACCOUNT_URL = DOMAIN + "/user/checkaccount.html";
        API_USER_FORGET_PWD_URL = DOMAIN + "/user/forgetpwd.html";
        API_USER_REG_THIRD_URL = DOMAIN + "/user/third_reg.html";
        CHECK_VFCODE_URL = DOMAIN + "/user/check_vfcode.html";
        API_CLOUD_RECORD_SWITCH_URL = MALL_URL + "/suitDevice/switchState";
        API_USER_DELELE_ACCOUNT = DOMAIN + "/user/unregister.html";
        API_DEV_ADD_URL = DOMAIN + "/device/addDev2.html";
        API_DEV_DEL_URL = DOMAIN + "/device/delDev.html";
        API_DEV_GET_URL = DOMAIN + "/device/suit/queryDevs.html";
        API_DEV_UPDATE_NAME_URL = DOMAIN + "/device/editDevName.html";
        API_DEV_UPDATE_PWD_URL = DOMAIN + "/device/editDevPwd.html";
        API_DEV_ISEXIST_URL = DOMAIN + "/device/isexist.html";
        // DOMAIN_PUSH cannot change, so this group is recomputed with the same values it had
        // before the call.
        API_MAPPING_URL = DOMAIN_PUSH + "/icp/mapping.html";
        API_ALARM_PUSH_SWITCH_URL = DOMAIN_PUSH + "/icp/updatepush.html";
        API_SOUND_PUSH_URL = DOMAIN_PUSH + "/icp/updatesound.html";
        API_UPDATE_TOKEN_URL = DOMAIN_PUSH + "/icp/updatetoken.html";
        API_SYNC_MID_URL = DOMAIN_PUSH + "/icp/sync.html";
        API_UNMAPING_URL = DOMAIN_PUSH + "/icp/unmapping.html";
        API_BAIDU_PUSH_URL = "https://api.map.baidu.com/location/ip?";
        API_GET_BASE_INFO_URL = DOMAIN + "/user/info.html";
        API_CHANG_NICK_NAME_URL = DOMAIN + "/user/modename.html";
        API_CHANG_EAMIL_URL = DOMAIN + "/user/modemail.html";
        API_CHANG_PHONE_URL = DOMAIN + "/user/modphone.html";

        // MALL_URL is read here after the switch method set it, so the reward address moves with
        // the region together with the auth and record-switch addresses.
        API_Reward_Video_URL = MALL_URL + "/drp/welfare/change";

        API_GET_RECEIPT_URL = DOMAIN + "/receipt/list.html";
        API_CHANGE_ADDRESS_URL = DOMAIN + "/receipt/modify.html";
        API_ADD_ADDRESS_URL = DOMAIN + "/receipt/add.html";
        API_DELETE_ADDRESS_URL = DOMAIN + "/receipt/del.html";
        API_GET_ORDER_URL = DOMAIN + "/order/list.html";
        API_SURE_GET_PRODUCT_URL = DOMAIN + "/order/state.html";
        API_SURE_GET_PRODUCT_BYORDERNO_URL = DOMAIN + "/order/updatestatebyorderno.html";

        API_SURE_GET_SERVICE_PRODUCT_URL = DOMAIN + "/service/upserorderstate.html";
        API_SURE_GET_SERVICE_PRODUCT_BY_ORDERNO_URL = DOMAIN + "/service/upserorderstatebyorderno.html";

        API_SURE_GET_PRODUCT2_URL = DOMAIN + "/order/state2.html";
        API_CHECK_APP_UPDATA_URL = DOMAIN_PUSH + "/app/checkversion.html";
        // Fixed literal rewritten unchanged, so any value assigned to this field from elsewhere is
        // lost on a switch.
        API_CHECK_GOOGLE_APP_UPDATA_URL = "https://play.google.com/store/apps/details";
        API_UPLOAD_IMAGE_URL = DOMAIN + "/user/photo.html";
        API_GET_PRODUCT_LIST_URL = DOMAIN + "/prod/list.html";
        API_GET_PRODUCT_PHOTO_URL = DOMAIN + "/prod/image.html";
        API_GET_PRODUCT_COLOR_URL = DOMAIN + "/prod/color.html";
        API_GET_SHOP_CAR_LIST_URL = DOMAIN + "/cart/list.html";
        API_GET_DELETE_SHOP_CAR_URL = DOMAIN + "/cart/delete.html";
        API_CHANGE_PRODUCT_NUMBER_URL = DOMAIN + "/cart/update.html";
        API_ADD_TO_SHOP_CAR_URL = DOMAIN + "/cart/add.html";
        API_DELETE_MORE_URL = DOMAIN + "/cart/delete2.html";
        API_GET_COLOR_URL = DOMAIN + "/color/list.html";
        API_PRODUCT_MESSAGE_URL = DOMAIN + "/prod/info.html";
        API_CHECK_FINISHED_URL = DOMAIN + "/order/checkpay.html";
        API_PAY_URL = DOMAIN + "/order/pay.html";
        API_INSERT_ORDER_URL = DOMAIN + "/order/add.html";
        API_ALI_PAY_URL = DOMAIN + "/order/alipay.html";
        API_PAYPALA_VERIFY_URL = DOMAIN + "/paypal/verification.html";
        API_PAYPALA_GETORDERNO_URL = DOMAIN + "/order/getorderno.html";
        API_GET_MORE_SERVICE_URL = DOMAIN + "/service/list.html";
        API_GET_SOME_ONE_MORE_SERVICE_URL = DOMAIN + "/service/info.html";
        API_BUY_MORE_SERVICE_URL = DOMAIN + "/service/addorder.html";
        API_UPDATE_MORE_SERVICE_STATUE_URL = DOMAIN + "/service/upserorderstate.html";
        API_GET_MORE_SERVICE_LIST_URL = DOMAIN + "/service/serorders.html";
        API_SYNC_SERVICE_ID_URL = DOMAIN_PUSH + "/cloudservice/sync.html";
        API_BUY_RECODE_URL = DOMAIN_PUSH + "/cloudservice/buy.html";
        API_CHANGE_NOTIFY_NUMBER_URL = DOMAIN_PUSH + "/cloudservice/updatenotifyphone.html";
        API_GET_MORE_SERVICE_PICTURE_URL = DOMAIN + "/service/detailimgs.html";

        // Rebuilt from DOMAIN, so cloud video listing follows the region. The next three lines use
        // DOMAIN_PUSH and keep their text.
        API_YUN_VIDEO_URL = DOMAIN + "/alioss/getfiles.html";
        API_YUN_INFO_URL = DOMAIN_PUSH + "/cloudservice/storageinfo.html";
        API_YUN_STOREAGE_SWITCH_URL = DOMAIN_PUSH + "/cloudservice/storageswtich.html";
        API_YUN_NOTIFY_URL = DOMAIN_PUSH + "/cloudservice/getnotifys.html";

        API_YUN_NOTIFY_INFO_URL = DOMAIN_PUSH + "/cloudservice/notifyinfo.html";
        API_YUN_NOTIFY_SWITCH_URL = DOMAIN_PUSH + "/cloudservice/notifyswtich.html";

        API_YUN_DATA_FLAG_URL_NOTIFY = DOMAIN_PUSH + "/cloudservice/whichdayofmonth.html";
        // Two similarly named fields: this one follows DOMAIN, while API_YUN_DATA_FLAG_URL_NOTIFY
        // above stays on DOMAIN_PUSH.
        API_YUN_DATA_FLAG_URL = DOMAIN + "/alioss/whichdayofmonth.html";
        API_YUN_SIGN_ALI_URL = DOMAIN + "/alioss/geturl.html";

        API_YUN_DEL_OBJ_URL = DOMAIN + "/alioss/delobj.html";


        // DOMAIN_BBS is final, so the forum lines from here down reproduce the values they were
        // given at initialization.
        API_BBS_SEND_TOPIC = DOMAIN_BBS + "/topic/add.html";
        API_BBS_LIST_TOPIC = DOMAIN_BBS + "/topic/list.html";
        API_BBS_ZAN_CIRCLE = DOMAIN_BBS + "/circle/zan.html";
        API_BBS_REPLY_CIRCLE = DOMAIN_BBS + "/circle/reply.html";
        API_BBS_SHARE_CIRCLE = DOMAIN_BBS + "/circle/share.html";
        API_BBS_DELETE_REPLY_CIRCLE = DOMAIN_BBS + "/circle/deletereply.html";

        API_BBS_FOLLOW_CONCERN_CIRCLE = DOMAIN_BBS + "/follow/concern.html";
        API_BBS_FOLLOW_LIST_CIRCLE = DOMAIN_BBS + "/follow/list.html";
        API_BBS_TOPIC_DELETE_CIRCLE = DOMAIN_BBS + "/topic/delete.html";

        API_BATCH_SET_PUSH_SWITCH_URL = DOMAIN_PUSH + "/icp/delmappings.html";

        // Must come before the sharing fields below. Placed after them, they would be rebuilt from
        // the previous region's domain held in shareDomain.
        shareDomain = DOMAIN;
        API_DEV_SHARE_URL = shareDomain + "/deviceShare/v2/share.html";
        API_DEV_UNSHARE_URL = shareDomain + "/deviceShare/unshare.html";
        API_DEV_SHARE_USER_LIST_URL = shareDomain + "/deviceShare/shareUserList.html";
        API_DEV_SHARE_EDIT_AUTHORITY = shareDomain + "/deviceShare/updateaccess.html";
        API_DEV_SHARE_SIGN_URL = shareDomain + "/deviceShare/getSign.html";
        API_DEV_SHARE_BY_QRCODE_URL = shareDomain + "/deviceShare/v2/shareByQrcode.html";

        // Final rebuild; once it returns, each field updateUrls assigns reflects the bases the
        // switch method set.
        API_MALL_ORDER_INFO = MALL_URL + "/order/getInfo";

    }
}
