/*
 * Stand-in for the router library libRalbeZo_connect.so.
 *
 * The real library talks to the home Wi-Fi router (a device) over the network. This one does not
 * touch the network: every native method of jp.belviren.bufpkt2.Bufpkt2 forwards, with the same
 * arguments (the Bufpkt2 instance first, then each argument unchanged), to the static Java method
 * of the same name in routerstub.Bufpkt2StandIn (stubs/java), which keeps one router's state, and
 * returns the int status that method returns.
 */
#include <jni.h>
#include <stdarg.h>

#define STANDIN_CLASS "routerstub/Bufpkt2StandIn"

/*
 * Calls STANDIN_CLASS.name(sig) with the arguments that follow. FindClass runs inside a native
 * method of Bufpkt2, so it uses Bufpkt2's class loader (under Robolectric, the sandbox's), which is
 * why the class is looked up on every call instead of being cached. jboolean, jchar and jshort
 * arguments are promoted to int in the va_list, and the V call reads them as such.
 * On a missing class or method the pending Java exception is left to be thrown on return.
 */
static jint forward(JNIEnv *env, const char *name, const char *sig, ...)
{
    jclass cls = (*env)->FindClass(env, STANDIN_CLASS);
    if (cls == NULL) {
        return -1;
    }
    jmethodID mid = (*env)->GetStaticMethodID(env, cls, name, sig);
    if (mid == NULL) {
        (*env)->DeleteLocalRef(env, cls);
        return -1;
    }
    va_list args;
    va_start(args, sig);
    jint result = (*env)->CallStaticIntMethodV(env, cls, mid, args);
    va_end(args);
    (*env)->DeleteLocalRef(env, cls);
    return result;
}

JNIEXPORT jint JNICALL Java_jp_belviren_bufpkt2_Bufpkt2_bufpkt2Open(JNIEnv *env, jobject self)
{
    return forward(env, "bufpkt2Open", "(Ljp/belviren/bufpkt2/Bufpkt2;)I", self);
}

JNIEXPORT jint JNICALL Java_jp_belviren_bufpkt2_Bufpkt2_bufpkt2Close(JNIEnv *env, jobject self)
{
    return forward(env, "bufpkt2Close", "(Ljp/belviren/bufpkt2/Bufpkt2;)I", self);
}

JNIEXPORT jint JNICALL Java_jp_belviren_bufpkt2_Bufpkt2_senddiscoverpacket(JNIEnv *env, jobject self)
{
    return forward(env, "senddiscoverpacket", "(Ljp/belviren/bufpkt2/Bufpkt2;)I", self);
}

JNIEXPORT jint JNICALL Java_jp_belviren_bufpkt2_Bufpkt2_getdiscoverreply(JNIEnv *env, jobject self, jobject ap_list)
{
    return forward(env, "getdiscoverreply", "(Ljp/belviren/bufpkt2/Bufpkt2;Ljava/util/List;)I", self, ap_list);
}

JNIEXPORT jint JNICALL Java_jp_belviren_bufpkt2_Bufpkt2_getdiscoverreplyTCP(JNIEnv *env, jobject self, jint dst_ip, jint dst_port, jbyteArray request_key, jbyteArray request_iv, jobject ap_list)
{
    return forward(env, "getdiscoverreplyTCP", "(Ljp/belviren/bufpkt2/Bufpkt2;II[B[BLjava/util/List;)I", self, dst_ip, dst_port, request_key, request_iv, ap_list);
}

JNIEXPORT jint JNICALL Java_jp_belviren_bufpkt2_Bufpkt2_queryRequestAPSimpleInfoList(JNIEnv *env, jobject self, jint dst_ip, jint dst_port, jbyteArray request_key, jbyteArray request_iv, jstring serial, jbyteArray l_challenge, jobject out_info)
{
    return forward(env, "queryRequestAPSimpleInfoList", "(Ljp/belviren/bufpkt2/Bufpkt2;II[B[BLjava/lang/String;[BLjava/util/List;)I", self, dst_ip, dst_port, request_key, request_iv, serial, l_challenge, out_info);
}

JNIEXPORT jint JNICALL Java_jp_belviren_bufpkt2_Bufpkt2_queryRequestSecurityStatus(JNIEnv *env, jobject self, jint dst_ip, jint dst_port, jbyteArray request_key, jbyteArray request_iv, jstring serial, jbyteArray l_challenge, jobject security_status_pairing, jobject security_status_license, jobject security_status_enable)
{
    return forward(env, "queryRequestSecurityStatus", "(Ljp/belviren/bufpkt2/Bufpkt2;II[B[BLjava/lang/String;[BLjp/belviren/bufpkt2/JNIInterface/SecurityStatusPairing;Ljp/belviren/bufpkt2/JNIInterface/SecurityStatusLicense;Ljp/belviren/bufpkt2/JNIInterface/SecurityStatusEnable;)I", self, dst_ip, dst_port, request_key, request_iv, serial, l_challenge, security_status_pairing, security_status_license, security_status_enable);
}

JNIEXPORT jint JNICALL Java_jp_belviren_bufpkt2_Bufpkt2_queryRequestSecurityStatusPairing(JNIEnv *env, jobject self, jint dst_ip, jint dst_port, jbyteArray request_key, jbyteArray request_iv, jstring serial, jbyteArray l_challenge, jobject securityStatusPairing)
{
    return forward(env, "queryRequestSecurityStatusPairing", "(Ljp/belviren/bufpkt2/Bufpkt2;II[B[BLjava/lang/String;[BLjp/belviren/bufpkt2/JNIInterface/SecurityStatusPairing;)I", self, dst_ip, dst_port, request_key, request_iv, serial, l_challenge, securityStatusPairing);
}

JNIEXPORT jint JNICALL Java_jp_belviren_bufpkt2_Bufpkt2_queryRequestSecurityStatusLicense(JNIEnv *env, jobject self, jint dst_ip, jint dst_port, jbyteArray request_key, jbyteArray request_iv, jstring serial, jbyteArray l_challenge, jobject securityStatusLicense)
{
    return forward(env, "queryRequestSecurityStatusLicense", "(Ljp/belviren/bufpkt2/Bufpkt2;II[B[BLjava/lang/String;[BLjp/belviren/bufpkt2/JNIInterface/SecurityStatusLicense;)I", self, dst_ip, dst_port, request_key, request_iv, serial, l_challenge, securityStatusLicense);
}

JNIEXPORT jint JNICALL Java_jp_belviren_bufpkt2_Bufpkt2_queryRequestSecurityStatusEnable(JNIEnv *env, jobject self, jint dst_ip, jint dst_port, jbyteArray request_key, jbyteArray request_iv, jstring serial, jbyteArray l_challenge, jobject securityStatusEnable)
{
    return forward(env, "queryRequestSecurityStatusEnable", "(Ljp/belviren/bufpkt2/Bufpkt2;II[B[BLjava/lang/String;[BLjp/belviren/bufpkt2/JNIInterface/SecurityStatusEnable;)I", self, dst_ip, dst_port, request_key, request_iv, serial, l_challenge, securityStatusEnable);
}

JNIEXPORT jint JNICALL Java_jp_belviren_bufpkt2_Bufpkt2_queryRequestSecurityStatusRunning(JNIEnv *env, jobject self, jint dst_ip, jint dst_port, jbyteArray request_key, jbyteArray request_iv, jstring serial, jbyteArray l_challenge, jobject securityStatusRunning)
{
    return forward(env, "queryRequestSecurityStatusRunning", "(Ljp/belviren/bufpkt2/Bufpkt2;II[B[BLjava/lang/String;[BLjp/belviren/bufpkt2/JNIInterface/SecurityStatusRunning;)I", self, dst_ip, dst_port, request_key, request_iv, serial, l_challenge, securityStatusRunning);
}

JNIEXPORT jint JNICALL Java_jp_belviren_bufpkt2_Bufpkt2_queryRequestSecurityStatusRouterID(JNIEnv *env, jobject self, jint dst_ip, jint dst_port, jbyteArray request_key, jbyteArray request_iv, jstring serial, jbyteArray l_challenge, jobject securityStatusRouterID)
{
    return forward(env, "queryRequestSecurityStatusRouterID", "(Ljp/belviren/bufpkt2/Bufpkt2;II[B[BLjava/lang/String;[BLjp/belviren/bufpkt2/JNIInterface/SecurityStatusRouterID;)I", self, dst_ip, dst_port, request_key, request_iv, serial, l_challenge, securityStatusRouterID);
}

JNIEXPORT jint JNICALL Java_jp_belviren_bufpkt2_Bufpkt2_queryRequestActionSecurityEnable(JNIEnv *env, jobject self, jint dst_ip, jint dst_port, jbyteArray request_key, jbyteArray request_iv, jstring serial, jbyteArray data, jboolean parentalblocking, jboolean securityblocking, jboolean vulnerability, jobject out_action)
{
    return forward(env, "queryRequestActionSecurityEnable", "(Ljp/belviren/bufpkt2/Bufpkt2;II[B[BLjava/lang/String;[BZZZLjp/belviren/bufpkt2/JNIInterface/ReplyAction;)I", self, dst_ip, dst_port, request_key, request_iv, serial, data, parentalblocking, securityblocking, vulnerability, out_action);
}

JNIEXPORT jint JNICALL Java_jp_belviren_bufpkt2_Bufpkt2_queryRequestSecurityStatisticsDay(JNIEnv *env, jobject self, jint dst_ip, jint dst_port, jbyteArray request_key, jbyteArray request_iv, jstring serial, jbyteArray l_challenge, jint num, jobject cur_security_statistis_day)
{
    return forward(env, "queryRequestSecurityStatisticsDay", "(Ljp/belviren/bufpkt2/Bufpkt2;II[B[BLjava/lang/String;[BILjp/belviren/bufpkt2/JNIInterface/SecurityStatisticsDay;)I", self, dst_ip, dst_port, request_key, request_iv, serial, l_challenge, num, cur_security_statistis_day);
}

JNIEXPORT jint JNICALL Java_jp_belviren_bufpkt2_Bufpkt2_queryRequestSecurityNotificationList(JNIEnv *env, jobject self, jint dst_ip, jint dst_port, jbyteArray request_key, jbyteArray request_iv, jstring serial, jbyteArray l_challenge, jobject out_list)
{
    return forward(env, "queryRequestSecurityNotificationList", "(Ljp/belviren/bufpkt2/Bufpkt2;II[B[BLjava/lang/String;[BLjava/util/List;)I", self, dst_ip, dst_port, request_key, request_iv, serial, l_challenge, out_list);
}

JNIEXPORT jint JNICALL Java_jp_belviren_bufpkt2_Bufpkt2_queryRequestActionSecurityUnpairing(JNIEnv *env, jobject self, jint dst_ip, jint dst_port, jbyteArray request_key, jbyteArray request_iv, jstring serial, jbyteArray r_challenge, jbyteArray data, jobject action_securityunpairing)
{
    return forward(env, "queryRequestActionSecurityUnpairing", "(Ljp/belviren/bufpkt2/Bufpkt2;II[B[BLjava/lang/String;[B[BLjp/belviren/bufpkt2/JNIInterface/ReplyAction;)I", self, dst_ip, dst_port, request_key, request_iv, serial, r_challenge, data, action_securityunpairing);
}

JNIEXPORT jint JNICALL Java_jp_belviren_bufpkt2_Bufpkt2_queryRequestActionExecutePBC(JNIEnv *env, jobject self, jint dst_ip, jint dst_port, jbyteArray request_key, jbyteArray request_iv, jstring serial, jbyteArray l_challenge, jint pbc_mode, jobject execute_pbc)
{
    return forward(env, "queryRequestActionExecutePBC", "(Ljp/belviren/bufpkt2/Bufpkt2;II[B[BLjava/lang/String;[BILjp/belviren/bufpkt2/JNIInterface/ReplyAction;)I", self, dst_ip, dst_port, request_key, request_iv, serial, l_challenge, pbc_mode, execute_pbc);
}

JNIEXPORT jint JNICALL Java_jp_belviren_bufpkt2_Bufpkt2_queryRequestSecurityDbStatus(JNIEnv *env, jobject self, jint dst_ip, jint dst_port, jbyteArray request_key, jbyteArray request_iv, jstring serial, jbyteArray l_challenge, jobject out_status)
{
    return forward(env, "queryRequestSecurityDbStatus", "(Ljp/belviren/bufpkt2/Bufpkt2;II[B[BLjava/lang/String;[BLjp/belviren/bufpkt2/JNIInterface/SecurityDbStatus;)I", self, dst_ip, dst_port, request_key, request_iv, serial, l_challenge, out_status);
}

JNIEXPORT jint JNICALL Java_jp_belviren_bufpkt2_Bufpkt2_queryRequestActionSecurityPairing(JNIEnv *env, jobject self, jint dst_ip, jint dst_port, jbyteArray request_key, jbyteArray request_iv, jstring serial, jbyteArray r_challenge, jbyteArray adddata, jshort status, jobject action_securitypairing)
{
    return forward(env, "queryRequestActionSecurityPairing", "(Ljp/belviren/bufpkt2/Bufpkt2;II[B[BLjava/lang/String;[B[BSLjp/belviren/bufpkt2/JNIInterface/ReplyAction;)I", self, dst_ip, dst_port, request_key, request_iv, serial, r_challenge, adddata, status, action_securitypairing);
}

JNIEXPORT jint JNICALL Java_jp_belviren_bufpkt2_Bufpkt2_queryRequestActionSecurityUpdateUPnPBlockDevice(JNIEnv *env, jobject self, jint dst_ip, jint dst_port, jbyteArray request_key, jbyteArray request_iv, jstring serial, jbyteArray r_challenge, jobjectArray device_list, jobject action_securityupnpupdate)
{
    return forward(env, "queryRequestActionSecurityUpdateUPnPBlockDevice", "(Ljp/belviren/bufpkt2/Bufpkt2;II[B[BLjava/lang/String;[B[Ljp/belviren/bufpkt2/JNIInterface/SecurityUPnPBlockDevice;Ljp/belviren/bufpkt2/JNIInterface/ReplyAction;)I", self, dst_ip, dst_port, request_key, request_iv, serial, r_challenge, device_list, action_securityupnpupdate);
}

JNIEXPORT jint JNICALL Java_jp_belviren_bufpkt2_Bufpkt2_queryRequestActionConfigureStaBand(JNIEnv *env, jobject self, jint dst_ip, jint dst_port, jbyteArray request_key, jbyteArray request_iv, jstring serial, jbyteArray r_challenge, jbyteArray adddata, jchar use_5G, jobject action_configurestaband)
{
    return forward(env, "queryRequestActionConfigureStaBand", "(Ljp/belviren/bufpkt2/Bufpkt2;II[B[BLjava/lang/String;[B[BCLjp/belviren/bufpkt2/JNIInterface/ReplyAction;)I", self, dst_ip, dst_port, request_key, request_iv, serial, r_challenge, adddata, use_5G, action_configurestaband);
}

JNIEXPORT jint JNICALL Java_jp_belviren_bufpkt2_Bufpkt2_queryRequestConfigureUserDefinedRoute(JNIEnv *env, jobject self, jint dst_ip, jint dst_port, jbyteArray request_key, jbyteArray request_iv, jstring serial, jbyteArray l_challenge, jobject configuredefineroute, jobject out_cudrmanagelist)
{
    return forward(env, "queryRequestConfigureUserDefinedRoute", "(Ljp/belviren/bufpkt2/Bufpkt2;II[B[BLjava/lang/String;[BLjp/belviren/bufpkt2/JNIInterface/ConfigureUserDefinedRoute;Ljava/util/List;)I", self, dst_ip, dst_port, request_key, request_iv, serial, l_challenge, configuredefineroute, out_cudrmanagelist);
}

JNIEXPORT jint JNICALL Java_jp_belviren_bufpkt2_Bufpkt2_queryRequestActionConfigureUserDefinedRoute(JNIEnv *env, jobject self, jint dst_ip, jint dst_port, jbyteArray request_key, jbyteArray request_iv, jstring serial, jbyteArray r_challenge, jint rulecount, jobjectArray cudrmanagelist, jobject action_configuredefineroute)
{
    return forward(env, "queryRequestActionConfigureUserDefinedRoute", "(Ljp/belviren/bufpkt2/Bufpkt2;II[B[BLjava/lang/String;[BI[Ljp/belviren/bufpkt2/JNIInterface/ConfigureUserDefinedRouteMacList;Ljp/belviren/bufpkt2/JNIInterface/ReplyAction;)I", self, dst_ip, dst_port, request_key, request_iv, serial, r_challenge, rulecount, cudrmanagelist, action_configuredefineroute);
}

JNIEXPORT jint JNICALL Java_jp_belviren_bufpkt2_Bufpkt2_queryRequestActionConfigureDevicetype(JNIEnv *env, jobject self, jint dst_ip, jint dst_port, jbyteArray request_key, jbyteArray request_iv, jstring serial, jbyteArray r_challenge, jbyteArray adddata, jchar devicetype, jobject action_configuredevicetype)
{
    return forward(env, "queryRequestActionConfigureDevicetype", "(Ljp/belviren/bufpkt2/Bufpkt2;II[B[BLjava/lang/String;[B[BCLjp/belviren/bufpkt2/JNIInterface/ReplyAction;)I", self, dst_ip, dst_port, request_key, request_iv, serial, r_challenge, adddata, devicetype, action_configuredevicetype);
}

JNIEXPORT jint JNICALL Java_jp_belviren_bufpkt2_Bufpkt2_queryRequestSecurityBlockDeviceList(JNIEnv *env, jobject self, jint dst_ip, jint dst_port, jbyteArray request_key, jbyteArray request_iv, jstring serial, jbyteArray l_challenge, jobject out_list)
{
    return forward(env, "queryRequestSecurityBlockDeviceList", "(Ljp/belviren/bufpkt2/Bufpkt2;II[B[BLjava/lang/String;[BLjava/util/List;)I", self, dst_ip, dst_port, request_key, request_iv, serial, l_challenge, out_list);
}

JNIEXPORT jint JNICALL Java_jp_belviren_bufpkt2_Bufpkt2_queryRequestActionSecurityDeleteBlockDevice(JNIEnv *env, jobject self, jint dst_ip, jint dst_port, jbyteArray request_key, jbyteArray request_iv, jstring serial, jbyteArray r_challenge, jobjectArray delete_device, jobject action_securitydeleteblockdevice)
{
    return forward(env, "queryRequestActionSecurityDeleteBlockDevice", "(Ljp/belviren/bufpkt2/Bufpkt2;II[B[BLjava/lang/String;[B[Ljp/belviren/bufpkt2/JNIInterface/SecurityBlockDevice;Ljp/belviren/bufpkt2/JNIInterface/ReplyAction;)I", self, dst_ip, dst_port, request_key, request_iv, serial, r_challenge, delete_device, action_securitydeleteblockdevice);
}

JNIEXPORT jint JNICALL Java_jp_belviren_bufpkt2_Bufpkt2_queryRequestActionSecurityAddBlockDevice(JNIEnv *env, jobject self, jint dst_ip, jint dst_port, jbyteArray request_key, jbyteArray request_iv, jstring serial, jbyteArray r_challenge, jobjectArray new_add_device, jobject action_securityaddblockdevice)
{
    return forward(env, "queryRequestActionSecurityAddBlockDevice", "(Ljp/belviren/bufpkt2/Bufpkt2;II[B[BLjava/lang/String;[B[Ljp/belviren/bufpkt2/JNIInterface/SecurityBlockDevice;Ljp/belviren/bufpkt2/JNIInterface/ReplyAction;)I", self, dst_ip, dst_port, request_key, request_iv, serial, r_challenge, new_add_device, action_securityaddblockdevice);
}

JNIEXPORT jint JNICALL Java_jp_belviren_bufpkt2_Bufpkt2_queryRequestSecurityBlockURLList(JNIEnv *env, jobject self, jint dst_ip, jint dst_port, jbyteArray request_key, jbyteArray request_iv, jstring serial, jbyteArray l_challenge, jobject out_list)
{
    return forward(env, "queryRequestSecurityBlockURLList", "(Ljp/belviren/bufpkt2/Bufpkt2;II[B[BLjava/lang/String;[BLjava/util/List;)I", self, dst_ip, dst_port, request_key, request_iv, serial, l_challenge, out_list);
}

JNIEXPORT jint JNICALL Java_jp_belviren_bufpkt2_Bufpkt2_queryRequestSecurityBlockURLSecondaryList(JNIEnv *env, jobject self, jint dst_ip, jint dst_port, jbyteArray request_key, jbyteArray request_iv, jstring serial, jbyteArray l_challenge, jobject out_list)
{
    return forward(env, "queryRequestSecurityBlockURLSecondaryList", "(Ljp/belviren/bufpkt2/Bufpkt2;II[B[BLjava/lang/String;[BLjava/util/List;)I", self, dst_ip, dst_port, request_key, request_iv, serial, l_challenge, out_list);
}

JNIEXPORT jint JNICALL Java_jp_belviren_bufpkt2_Bufpkt2_queryRequestActionSecurityDelBlockUrl(JNIEnv *env, jobject self, jint dst_ip, jint dst_port, jbyteArray request_key, jbyteArray request_iv, jstring serial, jbyteArray r_challenge, jint del_url_count, jintArray del_block_url_id, jobject action_securitydelblockurl)
{
    return forward(env, "queryRequestActionSecurityDelBlockUrl", "(Ljp/belviren/bufpkt2/Bufpkt2;II[B[BLjava/lang/String;[BI[ILjp/belviren/bufpkt2/JNIInterface/ReplyAction;)I", self, dst_ip, dst_port, request_key, request_iv, serial, r_challenge, del_url_count, del_block_url_id, action_securitydelblockurl);
}

JNIEXPORT jint JNICALL Java_jp_belviren_bufpkt2_Bufpkt2_queryRequestActionSecurityAddBlockUrl(JNIEnv *env, jobject self, jint dst_ip, jint dst_port, jbyteArray request_key, jbyteArray request_iv, jstring serial, jbyteArray r_challenge, jint add_block_url_count, jobject new_add_blockurl, jobject action_securityaddblockurl)
{
    return forward(env, "queryRequestActionSecurityAddBlockUrl", "(Ljp/belviren/bufpkt2/Bufpkt2;II[B[BLjava/lang/String;[BILjp/belviren/bufpkt2/JNIInterface/SecurityBlockURLDetail;Ljp/belviren/bufpkt2/JNIInterface/ReplyAction;)I", self, dst_ip, dst_port, request_key, request_iv, serial, r_challenge, add_block_url_count, new_add_blockurl, action_securityaddblockurl);
}

JNIEXPORT jint JNICALL Java_jp_belviren_bufpkt2_Bufpkt2_queryRequestActionSecurityUpdateBlockUrl(JNIEnv *env, jobject self, jint dst_ip, jint dst_port, jbyteArray request_key, jbyteArray request_iv, jstring serial, jbyteArray r_challenge, jint update_block_url_count, jobject update_blockurl, jobject action_securityupdateblockurl)
{
    return forward(env, "queryRequestActionSecurityUpdateBlockUrl", "(Ljp/belviren/bufpkt2/Bufpkt2;II[B[BLjava/lang/String;[BILjp/belviren/bufpkt2/JNIInterface/SecurityBlockURLDetail;Ljp/belviren/bufpkt2/JNIInterface/ReplyAction;)I", self, dst_ip, dst_port, request_key, request_iv, serial, r_challenge, update_block_url_count, update_blockurl, action_securityupdateblockurl);
}

JNIEXPORT jint JNICALL Java_jp_belviren_bufpkt2_Bufpkt2_queryRequestSecurityContentFilterSettingList(JNIEnv *env, jobject self, jint dst_ip, jint dst_port, jbyteArray request_key, jbyteArray request_iv, jstring serial, jbyteArray l_challenge, jobject out_filterlist)
{
    return forward(env, "queryRequestSecurityContentFilterSettingList", "(Ljp/belviren/bufpkt2/Bufpkt2;II[B[BLjava/lang/String;[BLjava/util/List;)I", self, dst_ip, dst_port, request_key, request_iv, serial, l_challenge, out_filterlist);
}

JNIEXPORT jint JNICALL Java_jp_belviren_bufpkt2_Bufpkt2_queryRequestActionSecurityAddFilter(JNIEnv *env, jobject self, jint dst_ip, jint dst_port, jbyteArray request_key, jbyteArray request_iv, jstring serial, jbyteArray r_challenge, jobjectArray new_add_filter_list, jobject action_securityaddfilter)
{
    return forward(env, "queryRequestActionSecurityAddFilter", "(Ljp/belviren/bufpkt2/Bufpkt2;II[B[BLjava/lang/String;[B[Ljp/belviren/bufpkt2/JNIInterface/SecurityContentFilterDeviceSetting;Ljp/belviren/bufpkt2/JNIInterface/ReplyAction;)I", self, dst_ip, dst_port, request_key, request_iv, serial, r_challenge, new_add_filter_list, action_securityaddfilter);
}

JNIEXPORT jint JNICALL Java_jp_belviren_bufpkt2_Bufpkt2_queryRequestActionSecurityUpdateFilter(JNIEnv *env, jobject self, jint dst_ip, jint dst_port, jbyteArray request_key, jbyteArray request_iv, jstring serial, jbyteArray r_challenge, jobjectArray update_filter_list, jobject action_securityupdatefilter)
{
    return forward(env, "queryRequestActionSecurityUpdateFilter", "(Ljp/belviren/bufpkt2/Bufpkt2;II[B[BLjava/lang/String;[B[Ljp/belviren/bufpkt2/JNIInterface/SecurityContentFilterDeviceSetting;Ljp/belviren/bufpkt2/JNIInterface/ReplyAction;)I", self, dst_ip, dst_port, request_key, request_iv, serial, r_challenge, update_filter_list, action_securityupdatefilter);
}

JNIEXPORT jint JNICALL Java_jp_belviren_bufpkt2_Bufpkt2_queryRequestActionSecurityDeleteFilter(JNIEnv *env, jobject self, jint dst_ip, jint dst_port, jbyteArray request_key, jbyteArray request_iv, jstring serial, jbyteArray r_challenge, jobjectArray delete_filter_list, jobject action_securitydeletefilter)
{
    return forward(env, "queryRequestActionSecurityDeleteFilter", "(Ljp/belviren/bufpkt2/Bufpkt2;II[B[BLjava/lang/String;[B[Ljp/belviren/bufpkt2/JNIInterface/SecurityContentFilterDeviceSetting;Ljp/belviren/bufpkt2/JNIInterface/ReplyAction;)I", self, dst_ip, dst_port, request_key, request_iv, serial, r_challenge, delete_filter_list, action_securitydeletefilter);
}

JNIEXPORT jint JNICALL Java_jp_belviren_bufpkt2_Bufpkt2_queryRequestActionSecurityUPnPBlockSetSetting(JNIEnv *env, jobject self, jint dst_ip, jint dst_port, jbyteArray request_key, jbyteArray request_iv, jstring serial, jbyteArray data, jobject upnpblocksetting, jobject action_securityupnpblocksetsetting)
{
    return forward(env, "queryRequestActionSecurityUPnPBlockSetSetting", "(Ljp/belviren/bufpkt2/Bufpkt2;II[B[BLjava/lang/String;[BLjp/belviren/bufpkt2/JNIInterface/SecurityUPnPBlockSetting;Ljp/belviren/bufpkt2/JNIInterface/ReplyAction;)I", self, dst_ip, dst_port, request_key, request_iv, serial, data, upnpblocksetting, action_securityupnpblocksetsetting);
}

JNIEXPORT jint JNICALL Java_jp_belviren_bufpkt2_Bufpkt2_queryRequestActionSecurityAddUPnPBlockDevice(JNIEnv *env, jobject self, jint dst_ip, jint dst_port, jbyteArray request_key, jbyteArray request_iv, jstring serial, jbyteArray r_challenge, jobjectArray new_upnp_add_device, jobject action_securityaddupnpblockdevice)
{
    return forward(env, "queryRequestActionSecurityAddUPnPBlockDevice", "(Ljp/belviren/bufpkt2/Bufpkt2;II[B[BLjava/lang/String;[B[Ljp/belviren/bufpkt2/JNIInterface/SecurityUPnPBlockDevice;Ljp/belviren/bufpkt2/JNIInterface/ReplyAction;)I", self, dst_ip, dst_port, request_key, request_iv, serial, r_challenge, new_upnp_add_device, action_securityaddupnpblockdevice);
}

JNIEXPORT jint JNICALL Java_jp_belviren_bufpkt2_Bufpkt2_queryRequestSecurityUPnPBlockDeviceSettingList(JNIEnv *env, jobject self, jint dst_ip, jint dst_port, jbyteArray request_key, jbyteArray request_iv, jstring serial, jbyteArray l_challenge, jobject out_upnplist)
{
    return forward(env, "queryRequestSecurityUPnPBlockDeviceSettingList", "(Ljp/belviren/bufpkt2/Bufpkt2;II[B[BLjava/lang/String;[BLjava/util/List;)I", self, dst_ip, dst_port, request_key, request_iv, serial, l_challenge, out_upnplist);
}

JNIEXPORT jint JNICALL Java_jp_belviren_bufpkt2_Bufpkt2_queryRequestSecurityUPnPBlockSetting(JNIEnv *env, jobject self, jint dst_ip, jint dst_port, jbyteArray request_key, jbyteArray request_iv, jstring serial, jbyteArray l_challenge, jobject upnpblocksetting)
{
    return forward(env, "queryRequestSecurityUPnPBlockSetting", "(Ljp/belviren/bufpkt2/Bufpkt2;II[B[BLjava/lang/String;[BLjp/belviren/bufpkt2/JNIInterface/SecurityUPnPBlockSetting;)I", self, dst_ip, dst_port, request_key, request_iv, serial, l_challenge, upnpblocksetting);
}

JNIEXPORT jint JNICALL Java_jp_belviren_bufpkt2_Bufpkt2_queryRequestActionSecurityDeleteUPnPBlockDevice(JNIEnv *env, jobject self, jint dst_ip, jint dst_port, jbyteArray request_key, jbyteArray request_iv, jstring serial, jbyteArray r_challenge, jobjectArray delete_upnp_device, jobject action_securitydeleteupnpblockdevice)
{
    return forward(env, "queryRequestActionSecurityDeleteUPnPBlockDevice", "(Ljp/belviren/bufpkt2/Bufpkt2;II[B[BLjava/lang/String;[B[Ljp/belviren/bufpkt2/JNIInterface/SecurityUPnPBlockDevice;Ljp/belviren/bufpkt2/JNIInterface/ReplyAction;)I", self, dst_ip, dst_port, request_key, request_iv, serial, r_challenge, delete_upnp_device, action_securitydeleteupnpblockdevice);
}

JNIEXPORT jint JNICALL Java_jp_belviren_bufpkt2_Bufpkt2_queryRequestActionReservedAction(JNIEnv *env, jobject self, jint dst_ip, jint dst_port, jbyteArray request_key, jbyteArray request_iv, jstring serial, jbyteArray data, jobject action_reservedaction)
{
    return forward(env, "queryRequestActionReservedAction", "(Ljp/belviren/bufpkt2/Bufpkt2;II[B[BLjava/lang/String;[BLjp/belviren/bufpkt2/JNIInterface/ReplyAction;)I", self, dst_ip, dst_port, request_key, request_iv, serial, data, action_reservedaction);
}

JNIEXPORT jint JNICALL Java_jp_belviren_bufpkt2_Bufpkt2_queryRequestMovingServiceAccessToken(JNIEnv *env, jobject self, jint dst_ip, jint dst_port, jbyteArray request_key, jbyteArray request_iv, jstring serial, jbyteArray data, jobject moving_service_access_token)
{
    return forward(env, "queryRequestMovingServiceAccessToken", "(Ljp/belviren/bufpkt2/Bufpkt2;II[B[BLjava/lang/String;[BLjp/belviren/bufpkt2/JNIInterface/MovingServiceAccessToken;)I", self, dst_ip, dst_port, request_key, request_iv, serial, data, moving_service_access_token);
}

JNIEXPORT jint JNICALL Java_jp_belviren_bufpkt2_Bufpkt2_queryRequestStationDeviceList(JNIEnv *env, jobject self, jint dst_ip, jint dst_port, jbyteArray request_key, jbyteArray request_iv, jstring serial, jbyteArray l_challenge, jobject out_station_list, jobject out_device_list)
{
    return forward(env, "queryRequestStationDeviceList", "(Ljp/belviren/bufpkt2/Bufpkt2;II[B[BLjava/lang/String;[BLjava/util/List;Ljava/util/List;)I", self, dst_ip, dst_port, request_key, request_iv, serial, l_challenge, out_station_list, out_device_list);
}

JNIEXPORT jint JNICALL Java_jp_belviren_bufpkt2_Bufpkt2_getNapicdProxyDevicesAndTemplate(JNIEnv *env, jobject self, jint dst_ip, jint dst_port, jbyteArray request_key, jbyteArray request_iv, jstring serial, jbyteArray data, jobject out_result, jobject out_list, jobject out_template)
{
    return forward(env, "getNapicdProxyDevicesAndTemplate", "(Ljp/belviren/bufpkt2/Bufpkt2;II[B[BLjava/lang/String;[BLjp/belviren/bufpkt2/JNIInterface/NapicdResult;Ljava/util/List;Ljava/util/List;)I", self, dst_ip, dst_port, request_key, request_iv, serial, data, out_result, out_list, out_template);
}

JNIEXPORT jint JNICALL Java_jp_belviren_bufpkt2_Bufpkt2_getNapicdProxyChildTimer(JNIEnv *env, jobject self, jint dst_ip, jint dst_port, jbyteArray request_key, jbyteArray request_iv, jstring serial, jbyteArray data, jobject out_result, jobject out_enable)
{
    return forward(env, "getNapicdProxyChildTimer", "(Ljp/belviren/bufpkt2/Bufpkt2;II[B[BLjava/lang/String;[BLjp/belviren/bufpkt2/JNIInterface/NapicdResult;Ljp/belviren/bufpkt2/JNIInterface/ChildTimerEnable;)I", self, dst_ip, dst_port, request_key, request_iv, serial, data, out_result, out_enable);
}

JNIEXPORT jint JNICALL Java_jp_belviren_bufpkt2_Bufpkt2_getNapicdProxyCategoryBand(JNIEnv *env, jobject self, jint dst_ip, jint dst_port, jbyteArray request_key, jbyteArray request_iv, jstring serial, jbyteArray data, jint use_5G, jobject out_use_band, jobject out_result)
{
    return forward(env, "getNapicdProxyCategoryBand", "(Ljp/belviren/bufpkt2/Bufpkt2;II[B[BLjava/lang/String;[BILjp/belviren/bufpkt2/JNIInterface/SettingExBand;Ljp/belviren/bufpkt2/JNIInterface/NapicdResult;)I", self, dst_ip, dst_port, request_key, request_iv, serial, data, use_5G, out_use_band, out_result);
}

JNIEXPORT jint JNICALL Java_jp_belviren_bufpkt2_Bufpkt2_getNapicdProxyCategoryWireless(JNIEnv *env, jobject self, jint dst_ip, jint dst_port, jbyteArray request_key, jbyteArray request_iv, jstring serial, jbyteArray data, jint use_5G, jobject out_wireless, jobject out_result)
{
    return forward(env, "getNapicdProxyCategoryWireless", "(Ljp/belviren/bufpkt2/Bufpkt2;II[B[BLjava/lang/String;[BILjp/belviren/bufpkt2/JNIInterface/SettingExSSID;Ljp/belviren/bufpkt2/JNIInterface/NapicdResult;)I", self, dst_ip, dst_port, request_key, request_iv, serial, data, use_5G, out_wireless, out_result);
}

JNIEXPORT jint JNICALL Java_jp_belviren_bufpkt2_Bufpkt2_getNapicdProxyCategoryAOSS(JNIEnv *env, jobject self, jint dst_ip, jint dst_port, jbyteArray request_key, jbyteArray request_iv, jstring serial, jbyteArray data, jobject out_aoss, jobject out_result)
{
    return forward(env, "getNapicdProxyCategoryAOSS", "(Ljp/belviren/bufpkt2/Bufpkt2;II[B[BLjava/lang/String;[BLjp/belviren/bufpkt2/JNIInterface/SettingExAOSS;Ljp/belviren/bufpkt2/JNIInterface/NapicdResult;)I", self, dst_ip, dst_port, request_key, request_iv, serial, data, out_aoss, out_result);
}

JNIEXPORT jint JNICALL Java_jp_belviren_bufpkt2_Bufpkt2_getGroupKey(JNIEnv *env, jobject self, jint dst_ip, jint dst_port, jbyteArray request_key, jbyteArray request_iv, jstring serial, jstring bssid, jobject out_key)
{
    return forward(env, "getGroupKey", "(Ljp/belviren/bufpkt2/Bufpkt2;II[B[BLjava/lang/String;Ljava/lang/String;Ljp/belviren/bufpkt2/JNIInterface/GroupKey;)I", self, dst_ip, dst_port, request_key, request_iv, serial, bssid, out_key);
}

JNIEXPORT jint JNICALL Java_jp_belviren_bufpkt2_Bufpkt2_setNapicdProxyDevicesAndTemplate(JNIEnv *env, jobject self, jint dst_ip, jint dst_port, jbyteArray request_key, jbyteArray request_iv, jstring serial, jbyteArray data, jobject out_result, jobjectArray devctldevice, jobjectArray childtimer)
{
    return forward(env, "setNapicdProxyDevicesAndTemplate", "(Ljp/belviren/bufpkt2/Bufpkt2;II[B[BLjava/lang/String;[BLjp/belviren/bufpkt2/JNIInterface/NapicdResult;[Ljp/belviren/bufpkt2/JNIInterface/DevctlDevice;[Ljp/belviren/bufpkt2/JNIInterface/ChildTimerTemplate;)I", self, dst_ip, dst_port, request_key, request_iv, serial, data, out_result, devctldevice, childtimer);
}

JNIEXPORT jint JNICALL Java_jp_belviren_bufpkt2_Bufpkt2_setNapicdProxyChildTimer(JNIEnv *env, jobject self, jint dst_ip, jint dst_port, jbyteArray request_key, jbyteArray request_iv, jstring serial, jbyteArray data, jobject out_result, jboolean enable)
{
    return forward(env, "setNapicdProxyChildTimer", "(Ljp/belviren/bufpkt2/Bufpkt2;II[B[BLjava/lang/String;[BLjp/belviren/bufpkt2/JNIInterface/NapicdResult;Z)I", self, dst_ip, dst_port, request_key, request_iv, serial, data, out_result, enable);
}

JNIEXPORT jint JNICALL Java_jp_belviren_bufpkt2_Bufpkt2_setNapicdProxyCategoryBand(JNIEnv *env, jobject self, jint dst_ip, jint dst_port, jbyteArray request_key, jbyteArray request_iv, jstring serial, jbyteArray data, jint use_5G, jobject in_use_band, jobject out_result)
{
    return forward(env, "setNapicdProxyCategoryBand", "(Ljp/belviren/bufpkt2/Bufpkt2;II[B[BLjava/lang/String;[BILjp/belviren/bufpkt2/JNIInterface/SettingExBand;Ljp/belviren/bufpkt2/JNIInterface/NapicdResult;)I", self, dst_ip, dst_port, request_key, request_iv, serial, data, use_5G, in_use_band, out_result);
}

JNIEXPORT jint JNICALL Java_jp_belviren_bufpkt2_Bufpkt2_setNapicdProxyCategoryWireless(JNIEnv *env, jobject self, jint dst_ip, jint dst_port, jbyteArray request_key, jbyteArray request_iv, jstring serial, jbyteArray data, jint use_5G, jobject in_wireless, jobject out_result)
{
    return forward(env, "setNapicdProxyCategoryWireless", "(Ljp/belviren/bufpkt2/Bufpkt2;II[B[BLjava/lang/String;[BILjp/belviren/bufpkt2/JNIInterface/SettingExSSID;Ljp/belviren/bufpkt2/JNIInterface/NapicdResult;)I", self, dst_ip, dst_port, request_key, request_iv, serial, data, use_5G, in_wireless, out_result);
}

JNIEXPORT jint JNICALL Java_jp_belviren_bufpkt2_Bufpkt2_requestNapicdProxyMeshRebuild(JNIEnv *env, jobject self, jint dst_ip, jint dst_port, jbyteArray request_key, jbyteArray request_iv, jstring serial, jbyteArray data, jobject out_result)
{
    return forward(env, "requestNapicdProxyMeshRebuild", "(Ljp/belviren/bufpkt2/Bufpkt2;II[B[BLjava/lang/String;[BLjp/belviren/bufpkt2/JNIInterface/NapicdResult;)I", self, dst_ip, dst_port, request_key, request_iv, serial, data, out_result);
}

JNIEXPORT jint JNICALL Java_jp_belviren_bufpkt2_Bufpkt2_setGroupKey(JNIEnv *env, jobject self, jint dst_ip, jint dst_port, jbyteArray request_key, jbyteArray request_iv, jstring serial, jbyteArray data, jobject in_key)
{
    return forward(env, "setGroupKey", "(Ljp/belviren/bufpkt2/Bufpkt2;II[B[BLjava/lang/String;[BLjp/belviren/bufpkt2/JNIInterface/GroupKey;)I", self, dst_ip, dst_port, request_key, request_iv, serial, data, in_key);
}

JNIEXPORT jint JNICALL Java_jp_belviren_bufpkt2_Bufpkt2_getDiscoverReplyProxy(JNIEnv *env, jobject self, jint dst_ip, jint dst_port, jbyteArray request_key, jbyteArray request_iv, jstring serial, jbyteArray data, jint responsetime, jbyteArray out_data, jobject out_list)
{
    return forward(env, "getDiscoverReplyProxy", "(Ljp/belviren/bufpkt2/Bufpkt2;II[B[BLjava/lang/String;[BI[BLjava/util/List;)I", self, dst_ip, dst_port, request_key, request_iv, serial, data, responsetime, out_data, out_list);
}

JNIEXPORT jint JNICALL Java_jp_belviren_bufpkt2_Bufpkt2_getStationListProxy(JNIEnv *env, jobject self, jint dst_ip, jint dst_port, jbyteArray request_key, jbyteArray request_iv, jstring serial, jbyteArray data, jint responsetime, jbyteArray out_data, jobject out_list, jobject out_devicelist)
{
    return forward(env, "getStationListProxy", "(Ljp/belviren/bufpkt2/Bufpkt2;II[B[BLjava/lang/String;[BI[BLjava/util/List;Ljava/util/List;)I", self, dst_ip, dst_port, request_key, request_iv, serial, data, responsetime, out_data, out_list, out_devicelist);
}

/*
 * The natives of jp.belviren.ralbezo.Bufpkt2 (the same library as the restore wizard and
 * RalbeZoClient reach it) forward the same way, with the ralbezo Bufpkt2 instance first, to the
 * static Java method of the same name in routerstub.RalbeZoStandIn, which answers from the same
 * router state.
 */
#define RALBEZO_STANDIN_CLASS "routerstub/RalbeZoStandIn"

static jint forward_ralbezo(JNIEnv *env, const char *name, const char *sig, ...)
{
    jclass cls = (*env)->FindClass(env, RALBEZO_STANDIN_CLASS);
    if (cls == NULL) {
        return -1;
    }
    jmethodID mid = (*env)->GetStaticMethodID(env, cls, name, sig);
    if (mid == NULL) {
        (*env)->DeleteLocalRef(env, cls);
        return -1;
    }
    va_list args;
    va_start(args, sig);
    jint result = (*env)->CallStaticIntMethodV(env, cls, mid, args);
    va_end(args);
    (*env)->DeleteLocalRef(env, cls);
    return result;
}

JNIEXPORT jint JNICALL Java_jp_belviren_ralbezo_Bufpkt2_bufpkt2Open(JNIEnv *env, jobject self)
{
    return forward_ralbezo(env, "bufpkt2Open", "(Ljp/belviren/ralbezo/Bufpkt2;)I", self);
}

JNIEXPORT jint JNICALL Java_jp_belviren_ralbezo_Bufpkt2_bufpkt2Close(JNIEnv *env, jobject self)
{
    return forward_ralbezo(env, "bufpkt2Close", "(Ljp/belviren/ralbezo/Bufpkt2;)I", self);
}

JNIEXPORT jint JNICALL Java_jp_belviren_ralbezo_Bufpkt2_senddiscoverpacket(JNIEnv *env, jobject self)
{
    return forward_ralbezo(env, "senddiscoverpacket", "(Ljp/belviren/ralbezo/Bufpkt2;)I", self);
}

JNIEXPORT jint JNICALL Java_jp_belviren_ralbezo_Bufpkt2_getdiscoverreply(JNIEnv *env, jobject self, jobject ap_list)
{
    return forward_ralbezo(env, "getdiscoverreply", "(Ljp/belviren/ralbezo/Bufpkt2;Ljava/util/List;)I", self, ap_list);
}

JNIEXPORT jint JNICALL Java_jp_belviren_ralbezo_Bufpkt2_getDiscoverReplyProxy(JNIEnv *env, jobject self, jint seqNum, jint mode, jbyteArray napRoutermac, jbyteArray pid, jstring appToken, jbyteArray rbName, jint rbNameSize, jbyteArray rbID, jobject apinfo)
{
    return forward_ralbezo(env, "getDiscoverReplyProxy", "(Ljp/belviren/ralbezo/Bufpkt2;II[B[BLjava/lang/String;[BI[BLjava/util/List;)I", self, seqNum, mode, napRoutermac, pid, appToken, rbName, rbNameSize, rbID, apinfo);
}

JNIEXPORT jint JNICALL Java_jp_belviren_ralbezo_Bufpkt2_getGroupKey(JNIEnv *env, jobject self, jint seqNum, jint mode, jbyteArray napRoutermac, jbyteArray pid, jstring appToken, jstring rbiv, jobject groupKey)
{
    return forward_ralbezo(env, "getGroupKey", "(Ljp/belviren/ralbezo/Bufpkt2;II[B[BLjava/lang/String;Ljava/lang/String;Ljp/belviren/ralbezo/JNIInterface/GroupKey;)I", self, seqNum, mode, napRoutermac, pid, appToken, rbiv, groupKey);
}

JNIEXPORT jint JNICALL Java_jp_belviren_ralbezo_Bufpkt2_getNapicdProxyCategoryAOSS(JNIEnv *env, jobject self, jint seqNum, jint mode, jbyteArray napRoutermac, jbyteArray pid, jstring appToken, jbyteArray rbiv, jobject aossReply, jobject napicdResult)
{
    return forward_ralbezo(env, "getNapicdProxyCategoryAOSS", "(Ljp/belviren/ralbezo/Bufpkt2;II[B[BLjava/lang/String;[BLjp/belviren/ralbezo/JNIInterface/SettingExAOSS;Ljp/belviren/ralbezo/JNIInterface/NapicdResult;)I", self, seqNum, mode, napRoutermac, pid, appToken, rbiv, aossReply, napicdResult);
}

JNIEXPORT jint JNICALL Java_jp_belviren_ralbezo_Bufpkt2_getNapicdProxyCategoryBand(JNIEnv *env, jobject self, jint seqNum, jint mode, jbyteArray napRoutermac, jbyteArray pid, jstring appToken, jbyteArray rbiv, jint settingCategory, jobject bandReply, jobject napicdResult)
{
    return forward_ralbezo(env, "getNapicdProxyCategoryBand", "(Ljp/belviren/ralbezo/Bufpkt2;II[B[BLjava/lang/String;[BILjp/belviren/ralbezo/JNIInterface/SettingExBand;Ljp/belviren/ralbezo/JNIInterface/NapicdResult;)I", self, seqNum, mode, napRoutermac, pid, appToken, rbiv, settingCategory, bandReply, napicdResult);
}

JNIEXPORT jint JNICALL Java_jp_belviren_ralbezo_Bufpkt2_getNapicdProxyCategoryWireless(JNIEnv *env, jobject self, jint seqNum, jint mode, jbyteArray napRoutermac, jbyteArray pid, jstring appToken, jbyteArray rbiv, jint settingCategory, jobject wirelessReply, jobject napicdResult)
{
    return forward_ralbezo(env, "getNapicdProxyCategoryWireless", "(Ljp/belviren/ralbezo/Bufpkt2;II[B[BLjava/lang/String;[BILjp/belviren/ralbezo/JNIInterface/SettingExSSID;Ljp/belviren/ralbezo/JNIInterface/NapicdResult;)I", self, seqNum, mode, napRoutermac, pid, appToken, rbiv, settingCategory, wirelessReply, napicdResult);
}

JNIEXPORT jint JNICALL Java_jp_belviren_ralbezo_Bufpkt2_getNapicdProxyChildTimer(JNIEnv *env, jobject self, jint seqNum, jint mode, jbyteArray napRoutermac, jbyteArray pid, jstring appToken, jbyteArray rbiv, jobject napicdResult, jobject enableReply)
{
    return forward_ralbezo(env, "getNapicdProxyChildTimer", "(Ljp/belviren/ralbezo/Bufpkt2;II[B[BLjava/lang/String;[BLjp/belviren/ralbezo/JNIInterface/NapicdResult;Ljp/belviren/bufpkt2/JNIInterface/ChildTimerEnable;)I", self, seqNum, mode, napRoutermac, pid, appToken, rbiv, napicdResult, enableReply);
}

JNIEXPORT jint JNICALL Java_jp_belviren_ralbezo_Bufpkt2_getNapicdProxyDevicesAndTemplate(JNIEnv *env, jobject self, jint seqNum, jint mode, jbyteArray napRoutermac, jbyteArray pid, jstring appToken, jbyteArray rbiv, jobject napicdResult, jobject deviceListReply, jobject templateListReply)
{
    return forward_ralbezo(env, "getNapicdProxyDevicesAndTemplate", "(Ljp/belviren/ralbezo/Bufpkt2;II[B[BLjava/lang/String;[BLjp/belviren/ralbezo/JNIInterface/NapicdResult;Ljava/util/List;Ljava/util/List;)I", self, seqNum, mode, napRoutermac, pid, appToken, rbiv, napicdResult, deviceListReply, templateListReply);
}

JNIEXPORT jint JNICALL Java_jp_belviren_ralbezo_Bufpkt2_getStationListProxy(JNIEnv *env, jobject self, jint seqNum, jint mode, jbyteArray napRoutermac, jbyteArray pid, jstring appToken, jbyteArray rbiv, jint appMode, jbyteArray deviceID, jobject napStationList, jobject rbDeviceList)
{
    return forward_ralbezo(env, "getStationListProxy", "(Ljp/belviren/ralbezo/Bufpkt2;II[B[BLjava/lang/String;[BI[BLjava/util/List;Ljava/util/List;)I", self, seqNum, mode, napRoutermac, pid, appToken, rbiv, appMode, deviceID, napStationList, rbDeviceList);
}

JNIEXPORT jint JNICALL Java_jp_belviren_ralbezo_Bufpkt2_requestNapicdProxyMeshRebuild(JNIEnv *env, jobject self, jint seqNum, jint mode, jbyteArray napRoutermac, jbyteArray pid, jstring appToken, jbyteArray rbiv, jobject napicdResult)
{
    return forward_ralbezo(env, "requestNapicdProxyMeshRebuild", "(Ljp/belviren/ralbezo/Bufpkt2;II[B[BLjava/lang/String;[BLjp/belviren/ralbezo/JNIInterface/NapicdResult;)I", self, seqNum, mode, napRoutermac, pid, appToken, rbiv, napicdResult);
}

JNIEXPORT jint JNICALL Java_jp_belviren_ralbezo_Bufpkt2_setGroupKey(JNIEnv *env, jobject self, jint seqNum, jint mode, jbyteArray napRoutermac, jbyteArray pid, jstring appToken, jbyteArray rbiv, jobject groupKey)
{
    return forward_ralbezo(env, "setGroupKey", "(Ljp/belviren/ralbezo/Bufpkt2;II[B[BLjava/lang/String;[BLjp/belviren/ralbezo/JNIInterface/GroupKey;)I", self, seqNum, mode, napRoutermac, pid, appToken, rbiv, groupKey);
}

JNIEXPORT jint JNICALL Java_jp_belviren_ralbezo_Bufpkt2_setNapicdProxyCategoryBand(JNIEnv *env, jobject self, jint seqNum, jint mode, jbyteArray napRoutermac, jbyteArray pid, jstring appToken, jbyteArray rbiv, jint settingCategory, jobject bandReply, jobject napicdResult)
{
    return forward_ralbezo(env, "setNapicdProxyCategoryBand", "(Ljp/belviren/ralbezo/Bufpkt2;II[B[BLjava/lang/String;[BILjp/belviren/ralbezo/JNIInterface/SettingExBand;Ljp/belviren/ralbezo/JNIInterface/NapicdResult;)I", self, seqNum, mode, napRoutermac, pid, appToken, rbiv, settingCategory, bandReply, napicdResult);
}

JNIEXPORT jint JNICALL Java_jp_belviren_ralbezo_Bufpkt2_setNapicdProxyCategoryWireless(JNIEnv *env, jobject self, jint seqNum, jint mode, jbyteArray napRoutermac, jbyteArray pid, jstring appToken, jbyteArray rbiv, jint settingCategory, jobject wirelessReply, jobject napicdResult)
{
    return forward_ralbezo(env, "setNapicdProxyCategoryWireless", "(Ljp/belviren/ralbezo/Bufpkt2;II[B[BLjava/lang/String;[BILjp/belviren/ralbezo/JNIInterface/SettingExSSID;Ljp/belviren/ralbezo/JNIInterface/NapicdResult;)I", self, seqNum, mode, napRoutermac, pid, appToken, rbiv, settingCategory, wirelessReply, napicdResult);
}

JNIEXPORT jint JNICALL Java_jp_belviren_ralbezo_Bufpkt2_setNapicdProxyChildTimer(JNIEnv *env, jobject self, jint seqNum, jint mode, jbyteArray napRoutermac, jbyteArray pid, jstring appToken, jbyteArray rbiv, jobject napicdResult, jboolean enableReply)
{
    return forward_ralbezo(env, "setNapicdProxyChildTimer", "(Ljp/belviren/ralbezo/Bufpkt2;II[B[BLjava/lang/String;[BLjp/belviren/ralbezo/JNIInterface/NapicdResult;Z)I", self, seqNum, mode, napRoutermac, pid, appToken, rbiv, napicdResult, enableReply);
}

JNIEXPORT jint JNICALL Java_jp_belviren_ralbezo_Bufpkt2_setNapicdProxyDevicesAndTemplate(JNIEnv *env, jobject self, jint seqNum, jint mode, jbyteArray napRoutermac, jbyteArray pid, jstring appToken, jbyteArray rbiv, jobject napicdResult, jobjectArray deviceListReply, jobjectArray templateListReply)
{
    return forward_ralbezo(env, "setNapicdProxyDevicesAndTemplate", "(Ljp/belviren/ralbezo/Bufpkt2;II[B[BLjava/lang/String;[BLjp/belviren/ralbezo/JNIInterface/NapicdResult;[Ljp/belviren/ralbezo/JNIInterface/DevctlDevice;[Ljp/belviren/ralbezo/JNIInterface/ChildTimerTemplate;)I", self, seqNum, mode, napRoutermac, pid, appToken, rbiv, napicdResult, deviceListReply, templateListReply);
}

JNIEXPORT jint JNICALL Java_jp_belviren_ralbezo_Bufpkt2_getdiscoverreplyTCP(JNIEnv *env, jobject self, jint seqNum, jint mode, jbyteArray pid, jbyteArray addr, jobject napInfo)
{
    return forward_ralbezo(env, "getdiscoverreplyTCP", "(Ljp/belviren/ralbezo/Bufpkt2;II[B[BLjava/util/List;)I", self, seqNum, mode, pid, addr, napInfo);
}

JNIEXPORT jint JNICALL Java_jp_belviren_ralbezo_Bufpkt2_queryRequestAPSimpleInfoList(JNIEnv *env, jobject self, jint seqNum, jint mode, jbyteArray pid, jbyteArray addr, jstring appToken, jbyteArray addrHint, jobject apSimpleInfo)
{
    return forward_ralbezo(env, "queryRequestAPSimpleInfoList", "(Ljp/belviren/ralbezo/Bufpkt2;II[B[BLjava/lang/String;[BLjava/util/List;)I", self, seqNum, mode, pid, addr, appToken, addrHint, apSimpleInfo);
}

JNIEXPORT jint JNICALL Java_jp_belviren_ralbezo_Bufpkt2_queryRequestActionConfigureDevicetype(JNIEnv *env, jobject self, jint seqNum, jint mode, jbyteArray pid, jbyteArray addr, jstring appToken, jbyteArray routerip, jbyteArray changeJson, jchar requestID, jobject changeJsonReplyAction)
{
    return forward_ralbezo(env, "queryRequestActionConfigureDevicetype", "(Ljp/belviren/ralbezo/Bufpkt2;II[B[BLjava/lang/String;[B[BCLjp/belviren/ralbezo/JNIInterface/ReplyAction;)I", self, seqNum, mode, pid, addr, appToken, routerip, changeJson, requestID, changeJsonReplyAction);
}

JNIEXPORT jint JNICALL Java_jp_belviren_ralbezo_Bufpkt2_queryRequestActionConfigureStaBand(JNIEnv *env, jobject self, jint seqNum, jint mode, jbyteArray pid, jbyteArray addr, jstring appToken, jbyteArray routerip, jbyteArray changeJson, jchar requestID, jobject changeJsonReplyAction)
{
    return forward_ralbezo(env, "queryRequestActionConfigureStaBand", "(Ljp/belviren/ralbezo/Bufpkt2;II[B[BLjava/lang/String;[B[BCLjp/belviren/ralbezo/JNIInterface/ReplyAction;)I", self, seqNum, mode, pid, addr, appToken, routerip, changeJson, requestID, changeJsonReplyAction);
}

JNIEXPORT jint JNICALL Java_jp_belviren_ralbezo_Bufpkt2_queryRequestActionExecutePBC(JNIEnv *env, jobject self, jint seqNum, jint mode, jbyteArray pid, jbyteArray addr, jstring appToken, jbyteArray routerip, jint idleSec, jobject executePBCReplyAction)
{
    return forward_ralbezo(env, "queryRequestActionExecutePBC", "(Ljp/belviren/ralbezo/Bufpkt2;II[B[BLjava/lang/String;[BILjp/belviren/ralbezo/JNIInterface/ReplyAction;)I", self, seqNum, mode, pid, addr, appToken, routerip, idleSec, executePBCReplyAction);
}

JNIEXPORT jint JNICALL Java_jp_belviren_ralbezo_Bufpkt2_queryRequestActionFirmwareCheckNewVersion(JNIEnv *env, jobject self, jint seqNum, jint mode, jbyteArray pid, jbyteArray addr, jstring appToken, jbyteArray routerip, jint timeout2, jobject newVersionReplyAction)
{
    return forward_ralbezo(env, "queryRequestActionFirmwareCheckNewVersion", "(Ljp/belviren/ralbezo/Bufpkt2;II[B[BLjava/lang/String;[BILjp/belviren/ralbezo/JNIInterface/ReplyAction;)I", self, seqNum, mode, pid, addr, appToken, routerip, timeout2, newVersionReplyAction);
}

JNIEXPORT jint JNICALL Java_jp_belviren_ralbezo_Bufpkt2_queryRequestActionFirmwareOnlineUpdate(JNIEnv *env, jobject self, jint seqNum, jint mode, jbyteArray pid, jbyteArray addr, jstring appToken, jbyteArray routerip, jobject onlineUpdateReplyAction)
{
    return forward_ralbezo(env, "queryRequestActionFirmwareOnlineUpdate", "(Ljp/belviren/ralbezo/Bufpkt2;II[B[BLjava/lang/String;[BLjp/belviren/ralbezo/JNIInterface/ReplyAction;)I", self, seqNum, mode, pid, addr, appToken, routerip, onlineUpdateReplyAction);
}

JNIEXPORT jint JNICALL Java_jp_belviren_ralbezo_Bufpkt2_queryRequestActionInternetDetectionSetMethod(JNIEnv *env, jobject self, jint seqNum, jint mode, jbyteArray pid, jbyteArray addr, jstring appToken, jbyteArray routerip, jbyteArray time, jobject setMethodReplyAction)
{
    return forward_ralbezo(env, "queryRequestActionInternetDetectionSetMethod", "(Ljp/belviren/ralbezo/Bufpkt2;II[B[BLjava/lang/String;[B[BLjp/belviren/ralbezo/JNIInterface/ReplyAction;)I", self, seqNum, mode, pid, addr, appToken, routerip, time, setMethodReplyAction);
}

JNIEXPORT jint JNICALL Java_jp_belviren_ralbezo_Bufpkt2_queryRequestActionInternetDetectionStart(JNIEnv *env, jobject self, jint seqNum, jint mode, jbyteArray pid, jbyteArray addr, jstring appToken, jbyteArray routerip, jint result, jobject startReplyAction)
{
    return forward_ralbezo(env, "queryRequestActionInternetDetectionStart", "(Ljp/belviren/ralbezo/Bufpkt2;II[B[BLjava/lang/String;[BILjp/belviren/ralbezo/JNIInterface/ReplyAction;)I", self, seqNum, mode, pid, addr, appToken, routerip, result, startReplyAction);
}

JNIEXPORT jint JNICALL Java_jp_belviren_ralbezo_Bufpkt2_queryRequestActionMovingServiceSetCommonData(JNIEnv *env, jobject self, jint seqNum, jint mode, jbyteArray pid, jbyteArray addr, jstring appToken, jbyteArray routerip, jobject movingServiceData, jobject servicetoken, jobject setCommonDataReplyAction)
{
    return forward_ralbezo(env, "queryRequestActionMovingServiceSetCommonData", "(Ljp/belviren/ralbezo/Bufpkt2;II[B[BLjava/lang/String;[BLjp/belviren/ralbezo/JNIInterface/MovingServiceData;Ljp/belviren/ralbezo/JNIInterface/ServiceToken;Ljp/belviren/ralbezo/JNIInterface/ReplyAction;)I", self, seqNum, mode, pid, addr, appToken, routerip, movingServiceData, servicetoken, setCommonDataReplyAction);
}

JNIEXPORT jint JNICALL Java_jp_belviren_ralbezo_Bufpkt2_queryRequestActionMovingServiceSetSpecificData(JNIEnv *env, jobject self, jint seqNum, jint mode, jbyteArray pid, jbyteArray addr, jstring appToken, jbyteArray routerip, jobject movingServiceData, jobject servicetoken, jobject setSpecificDataReplyAction)
{
    return forward_ralbezo(env, "queryRequestActionMovingServiceSetSpecificData", "(Ljp/belviren/ralbezo/Bufpkt2;II[B[BLjava/lang/String;[BLjp/belviren/ralbezo/JNIInterface/MovingServiceData;Ljp/belviren/ralbezo/JNIInterface/ServiceToken;Ljp/belviren/ralbezo/JNIInterface/ReplyAction;)I", self, seqNum, mode, pid, addr, appToken, routerip, movingServiceData, servicetoken, setSpecificDataReplyAction);
}

JNIEXPORT jint JNICALL Java_jp_belviren_ralbezo_Bufpkt2_queryRequestActionReboot(JNIEnv *env, jobject self, jint seqNum, jint mode, jbyteArray pid, jbyteArray addr, jstring appToken, jbyteArray routerip, jobject rebootReplyAction)
{
    return forward_ralbezo(env, "queryRequestActionReboot", "(Ljp/belviren/ralbezo/Bufpkt2;II[B[BLjava/lang/String;[BLjp/belviren/ralbezo/JNIInterface/ReplyAction;)I", self, seqNum, mode, pid, addr, appToken, routerip, rebootReplyAction);
}

JNIEXPORT jint JNICALL Java_jp_belviren_ralbezo_Bufpkt2_queryRequestActionReservedAction(JNIEnv *env, jobject self, jint seqNum, jint mode, jbyteArray pid, jbyteArray addr, jstring appToken, jbyteArray addrHint, jobject reservedActionReplyAction)
{
    return forward_ralbezo(env, "queryRequestActionReservedAction", "(Ljp/belviren/ralbezo/Bufpkt2;II[B[BLjava/lang/String;[BLjp/belviren/ralbezo/JNIInterface/ReplyAction;)I", self, seqNum, mode, pid, addr, appToken, addrHint, reservedActionReplyAction);
}

JNIEXPORT jint JNICALL Java_jp_belviren_ralbezo_Bufpkt2_queryRequestActionSecurityAddBlockDevice(JNIEnv *env, jobject self, jint seqNum, jint mode, jbyteArray pid, jbyteArray addr, jstring appToken, jbyteArray routerip, jobjectArray securityBlockDevices, jobject secAddBlockDeviceReplyAction)
{
    return forward_ralbezo(env, "queryRequestActionSecurityAddBlockDevice", "(Ljp/belviren/ralbezo/Bufpkt2;II[B[BLjava/lang/String;[B[Ljp/belviren/bufpkt2/JNIInterface/SecurityBlockDevice;Ljp/belviren/ralbezo/JNIInterface/ReplyAction;)I", self, seqNum, mode, pid, addr, appToken, routerip, securityBlockDevices, secAddBlockDeviceReplyAction);
}

JNIEXPORT jint JNICALL Java_jp_belviren_ralbezo_Bufpkt2_queryRequestActionSecurityAddBlockUrl(JNIEnv *env, jobject self, jint seqNum, jint mode, jbyteArray pid, jbyteArray addr, jstring appToken, jbyteArray routerip, jint syncId, jobject url, jobject secAddBlockUrlReplyAction)
{
    return forward_ralbezo(env, "queryRequestActionSecurityAddBlockUrl", "(Ljp/belviren/ralbezo/Bufpkt2;II[B[BLjava/lang/String;[BILjp/belviren/ralbezo/JNIInterface/SecurityBlockURLDetail;Ljp/belviren/ralbezo/JNIInterface/ReplyAction;)I", self, seqNum, mode, pid, addr, appToken, routerip, syncId, url, secAddBlockUrlReplyAction);
}

JNIEXPORT jint JNICALL Java_jp_belviren_ralbezo_Bufpkt2_queryRequestActionSecurityAddFilter(JNIEnv *env, jobject self, jint seqNum, jint mode, jbyteArray pid, jbyteArray addr, jstring appToken, jbyteArray routerip, jobjectArray securityContentFilterDeviceSetting, jobject secAddFilterReplyAction)
{
    return forward_ralbezo(env, "queryRequestActionSecurityAddFilter", "(Ljp/belviren/ralbezo/Bufpkt2;II[B[BLjava/lang/String;[B[Ljp/belviren/ralbezo/JNIInterface/SecurityContentFilterDeviceSetting;Ljp/belviren/ralbezo/JNIInterface/ReplyAction;)I", self, seqNum, mode, pid, addr, appToken, routerip, securityContentFilterDeviceSetting, secAddFilterReplyAction);
}

JNIEXPORT jint JNICALL Java_jp_belviren_ralbezo_Bufpkt2_queryRequestActionSecurityAddUPnPBlockDevice(JNIEnv *env, jobject self, jint seqNum, jint mode, jbyteArray pid, jbyteArray addr, jstring appToken, jbyteArray routerip, jobjectArray securityUPnPBlockDevices, jobject secAddUPnPBlockDevReplyAction)
{
    return forward_ralbezo(env, "queryRequestActionSecurityAddUPnPBlockDevice", "(Ljp/belviren/ralbezo/Bufpkt2;II[B[BLjava/lang/String;[B[Ljp/belviren/ralbezo/JNIInterface/SecurityUPnPBlockDevice;Ljp/belviren/ralbezo/JNIInterface/ReplyAction;)I", self, seqNum, mode, pid, addr, appToken, routerip, securityUPnPBlockDevices, secAddUPnPBlockDevReplyAction);
}

JNIEXPORT jint JNICALL Java_jp_belviren_ralbezo_Bufpkt2_queryRequestActionSecurityDelBlockUrl(JNIEnv *env, jobject self, jint seqNum, jint mode, jbyteArray pid, jbyteArray addr, jstring appToken, jbyteArray routerip, jint syncId, jintArray urlIds, jobject secDelBlockUrlReplyAction)
{
    return forward_ralbezo(env, "queryRequestActionSecurityDelBlockUrl", "(Ljp/belviren/ralbezo/Bufpkt2;II[B[BLjava/lang/String;[BI[ILjp/belviren/ralbezo/JNIInterface/ReplyAction;)I", self, seqNum, mode, pid, addr, appToken, routerip, syncId, urlIds, secDelBlockUrlReplyAction);
}

JNIEXPORT jint JNICALL Java_jp_belviren_ralbezo_Bufpkt2_queryRequestActionSecurityDeleteBlockDevice(JNIEnv *env, jobject self, jint seqNum, jint mode, jbyteArray pid, jbyteArray addr, jstring appToken, jbyteArray routerip, jobjectArray securityBlockDevices, jobject secDelBlockDevReplyAction)
{
    return forward_ralbezo(env, "queryRequestActionSecurityDeleteBlockDevice", "(Ljp/belviren/ralbezo/Bufpkt2;II[B[BLjava/lang/String;[B[Ljp/belviren/bufpkt2/JNIInterface/SecurityBlockDevice;Ljp/belviren/ralbezo/JNIInterface/ReplyAction;)I", self, seqNum, mode, pid, addr, appToken, routerip, securityBlockDevices, secDelBlockDevReplyAction);
}

JNIEXPORT jint JNICALL Java_jp_belviren_ralbezo_Bufpkt2_queryRequestActionSecurityDeleteFilter(JNIEnv *env, jobject self, jint seqNum, jint mode, jbyteArray pid, jbyteArray addr, jstring appToken, jbyteArray routerip, jobjectArray securityContentFilterDeviceSetting, jobject secDelFilterReplyAction)
{
    return forward_ralbezo(env, "queryRequestActionSecurityDeleteFilter", "(Ljp/belviren/ralbezo/Bufpkt2;II[B[BLjava/lang/String;[B[Ljp/belviren/ralbezo/JNIInterface/SecurityContentFilterDeviceSetting;Ljp/belviren/ralbezo/JNIInterface/ReplyAction;)I", self, seqNum, mode, pid, addr, appToken, routerip, securityContentFilterDeviceSetting, secDelFilterReplyAction);
}

JNIEXPORT jint JNICALL Java_jp_belviren_ralbezo_Bufpkt2_queryRequestActionSecurityDeleteUPnPBlockDevice(JNIEnv *env, jobject self, jint seqNum, jint mode, jbyteArray pid, jbyteArray addr, jstring appToken, jbyteArray routerip, jobjectArray securityUPnPBlockDevices, jobject secDelUPnPBlockDevReplyAction)
{
    return forward_ralbezo(env, "queryRequestActionSecurityDeleteUPnPBlockDevice", "(Ljp/belviren/ralbezo/Bufpkt2;II[B[BLjava/lang/String;[B[Ljp/belviren/ralbezo/JNIInterface/SecurityUPnPBlockDevice;Ljp/belviren/ralbezo/JNIInterface/ReplyAction;)I", self, seqNum, mode, pid, addr, appToken, routerip, securityUPnPBlockDevices, secDelUPnPBlockDevReplyAction);
}

JNIEXPORT jint JNICALL Java_jp_belviren_ralbezo_Bufpkt2_queryRequestActionSecurityEnable(JNIEnv *env, jobject self, jint seqNum, jint mode, jbyteArray pid, jbyteArray addr, jstring appToken, jbyteArray routerip, jboolean securityEnable, jboolean contentFilterEnable, jboolean UPnPBlockEnable, jobject secEnableReplyAction)
{
    return forward_ralbezo(env, "queryRequestActionSecurityEnable", "(Ljp/belviren/ralbezo/Bufpkt2;II[B[BLjava/lang/String;[BZZZLjp/belviren/ralbezo/JNIInterface/ReplyAction;)I", self, seqNum, mode, pid, addr, appToken, routerip, securityEnable, contentFilterEnable, UPnPBlockEnable, secEnableReplyAction);
}

JNIEXPORT jint JNICALL Java_jp_belviren_ralbezo_Bufpkt2_queryRequestActionSecurityPairing(JNIEnv *env, jobject self, jint seqNum, jint mode, jbyteArray pid, jbyteArray addr, jstring appToken, jbyteArray routerip, jbyteArray pairingValue, jshort flags, jobject secPairingReplyAction)
{
    return forward_ralbezo(env, "queryRequestActionSecurityPairing", "(Ljp/belviren/ralbezo/Bufpkt2;II[B[BLjava/lang/String;[B[BSLjp/belviren/ralbezo/JNIInterface/ReplyAction;)I", self, seqNum, mode, pid, addr, appToken, routerip, pairingValue, flags, secPairingReplyAction);
}

JNIEXPORT jint JNICALL Java_jp_belviren_ralbezo_Bufpkt2_queryRequestActionSecurityUPnPBlockSetSetting(JNIEnv *env, jobject self, jint seqNum, jint mode, jbyteArray pid, jbyteArray addr, jstring appToken, jbyteArray routerip, jobject securityUPnPBlockSetting, jobject secUPnPSettingReplyAction)
{
    return forward_ralbezo(env, "queryRequestActionSecurityUPnPBlockSetSetting", "(Ljp/belviren/ralbezo/Bufpkt2;II[B[BLjava/lang/String;[BLjp/belviren/ralbezo/JNIInterface/SecurityUPnPBlockSetting;Ljp/belviren/ralbezo/JNIInterface/ReplyAction;)I", self, seqNum, mode, pid, addr, appToken, routerip, securityUPnPBlockSetting, secUPnPSettingReplyAction);
}

JNIEXPORT jint JNICALL Java_jp_belviren_ralbezo_Bufpkt2_queryRequestActionSecurityUnpairing(JNIEnv *env, jobject self, jint seqNum, jint mode, jbyteArray pid, jbyteArray addr, jstring appToken, jbyteArray routerip, jbyteArray pairingValue, jobject secUnPairingReplyAction)
{
    return forward_ralbezo(env, "queryRequestActionSecurityUnpairing", "(Ljp/belviren/ralbezo/Bufpkt2;II[B[BLjava/lang/String;[B[BLjp/belviren/ralbezo/JNIInterface/ReplyAction;)I", self, seqNum, mode, pid, addr, appToken, routerip, pairingValue, secUnPairingReplyAction);
}

JNIEXPORT jint JNICALL Java_jp_belviren_ralbezo_Bufpkt2_queryRequestActionSecurityUpdateBlockUrl(JNIEnv *env, jobject self, jint seqNum, jint mode, jbyteArray pid, jbyteArray addr, jstring appToken, jbyteArray routerip, jint syncId, jobject securityBlockURLDetail, jobject secUpdateBlockUrlReplyAction)
{
    return forward_ralbezo(env, "queryRequestActionSecurityUpdateBlockUrl", "(Ljp/belviren/ralbezo/Bufpkt2;II[B[BLjava/lang/String;[BILjp/belviren/ralbezo/JNIInterface/SecurityBlockURLDetail;Ljp/belviren/ralbezo/JNIInterface/ReplyAction;)I", self, seqNum, mode, pid, addr, appToken, routerip, syncId, securityBlockURLDetail, secUpdateBlockUrlReplyAction);
}

JNIEXPORT jint JNICALL Java_jp_belviren_ralbezo_Bufpkt2_queryRequestActionSecurityUpdateFilter(JNIEnv *env, jobject self, jint seqNum, jint mode, jbyteArray pid, jbyteArray addr, jstring appToken, jbyteArray routerip, jobjectArray securityContentFilterDeviceSetting, jobject secUpdateFilterReplyAction)
{
    return forward_ralbezo(env, "queryRequestActionSecurityUpdateFilter", "(Ljp/belviren/ralbezo/Bufpkt2;II[B[BLjava/lang/String;[B[Ljp/belviren/ralbezo/JNIInterface/SecurityContentFilterDeviceSetting;Ljp/belviren/ralbezo/JNIInterface/ReplyAction;)I", self, seqNum, mode, pid, addr, appToken, routerip, securityContentFilterDeviceSetting, secUpdateFilterReplyAction);
}

JNIEXPORT jint JNICALL Java_jp_belviren_ralbezo_Bufpkt2_queryRequestActionServiceTokenDelete(JNIEnv *env, jobject self, jint seqNum, jint mode, jbyteArray pid, jbyteArray addr, jstring appToken, jbyteArray routerip, jobject serviceToken, jobject setTokenReplyAction)
{
    return forward_ralbezo(env, "queryRequestActionServiceTokenDelete", "(Ljp/belviren/ralbezo/Bufpkt2;II[B[BLjava/lang/String;[BLjp/belviren/ralbezo/JNIInterface/ServiceToken;Ljp/belviren/ralbezo/JNIInterface/ReplyAction;)I", self, seqNum, mode, pid, addr, appToken, routerip, serviceToken, setTokenReplyAction);
}

JNIEXPORT jint JNICALL Java_jp_belviren_ralbezo_Bufpkt2_queryRequestActionServiceTokenSet(JNIEnv *env, jobject self, jint seqNum, jint mode, jbyteArray pid, jbyteArray addr, jstring appToken, jbyteArray routerip, jobject serviceToken, jobject setTokenReplyAction)
{
    return forward_ralbezo(env, "queryRequestActionServiceTokenSet", "(Ljp/belviren/ralbezo/Bufpkt2;II[B[BLjava/lang/String;[BLjp/belviren/ralbezo/JNIInterface/ServiceToken;Ljp/belviren/ralbezo/JNIInterface/ReplyAction;)I", self, seqNum, mode, pid, addr, appToken, routerip, serviceToken, setTokenReplyAction);
}

JNIEXPORT jint JNICALL Java_jp_belviren_ralbezo_Bufpkt2_queryRequestActionSettingsUpdate(JNIEnv *env, jobject self, jint seqNum, jint mode, jbyteArray pid, jbyteArray addr, jstring appToken, jbyteArray routerip, jobject settingsUpdate, jobject settingsUpdateReplyAction)
{
    return forward_ralbezo(env, "queryRequestActionSettingsUpdate", "(Ljp/belviren/ralbezo/Bufpkt2;II[B[BLjava/lang/String;[BLjp/belviren/ralbezo/JNIInterface/SettingsUpdate;Ljp/belviren/ralbezo/JNIInterface/ReplyAction;)I", self, seqNum, mode, pid, addr, appToken, routerip, settingsUpdate, settingsUpdateReplyAction);
}

JNIEXPORT jint JNICALL Java_jp_belviren_ralbezo_Bufpkt2_queryRequestActionWebuiLoginTokenRequest(JNIEnv *env, jobject self, jint seqNum, jint mode, jbyteArray pid, jbyteArray addr, jstring appToken, jbyteArray routerip, jobject reservedActionReplyAction)
{
    return forward_ralbezo(env, "queryRequestActionWebuiLoginTokenRequest", "(Ljp/belviren/ralbezo/Bufpkt2;II[B[BLjava/lang/String;[BLjp/belviren/ralbezo/JNIInterface/ReplyAction;)I", self, seqNum, mode, pid, addr, appToken, routerip, reservedActionReplyAction);
}

JNIEXPORT jint JNICALL Java_jp_belviren_ralbezo_Bufpkt2_queryRequestGenerationId(JNIEnv *env, jobject self, jint seqNum, jint mode, jbyteArray pid, jbyteArray addr, jstring appToken, jbyteArray routerip, jobject generationId)
{
    return forward_ralbezo(env, "queryRequestGenerationId", "(Ljp/belviren/ralbezo/Bufpkt2;II[B[BLjava/lang/String;[BLjp/belviren/ralbezo/JNIInterface/GenerationId;)I", self, seqNum, mode, pid, addr, appToken, routerip, generationId);
}

JNIEXPORT jint JNICALL Java_jp_belviren_ralbezo_Bufpkt2_queryRequestInternet(JNIEnv *env, jobject self, jint seqNum, jint mode, jbyteArray pid, jbyteArray addr, jstring appToken, jbyteArray routerip, jobject internet)
{
    return forward_ralbezo(env, "queryRequestInternet", "(Ljp/belviren/ralbezo/Bufpkt2;II[B[BLjava/lang/String;[BLjp/belviren/ralbezo/JNIInterface/Internet;)I", self, seqNum, mode, pid, addr, appToken, routerip, internet);
}

JNIEXPORT jint JNICALL Java_jp_belviren_ralbezo_Bufpkt2_queryRequestInternetDetectionStatus(JNIEnv *env, jobject self, jint seqNum, jint mode, jbyteArray pid, jbyteArray addr, jstring appToken, jbyteArray routerip, jobject internetStatus)
{
    return forward_ralbezo(env, "queryRequestInternetDetectionStatus", "(Ljp/belviren/ralbezo/Bufpkt2;II[B[BLjava/lang/String;[BLjp/belviren/ralbezo/JNIInterface/InternetDetectionStatus;)I", self, seqNum, mode, pid, addr, appToken, routerip, internetStatus);
}

JNIEXPORT jint JNICALL Java_jp_belviren_ralbezo_Bufpkt2_queryRequestMovingServiceAccessToken(JNIEnv *env, jobject self, jint seqNum, jint mode, jbyteArray pid, jbyteArray addr, jstring appToken, jbyteArray routerip, jobject accessToken)
{
    return forward_ralbezo(env, "queryRequestMovingServiceAccessToken", "(Ljp/belviren/ralbezo/Bufpkt2;II[B[BLjava/lang/String;[BLjp/belviren/ralbezo/JNIInterface/MovingServiceAccessToken;)I", self, seqNum, mode, pid, addr, appToken, routerip, accessToken);
}

JNIEXPORT jint JNICALL Java_jp_belviren_ralbezo_Bufpkt2_queryRequestMovingServiceCapability(JNIEnv *env, jobject self, jint seqNum, jint mode, jbyteArray pid, jbyteArray addr, jstring appToken, jbyteArray routerip, jobject capability)
{
    return forward_ralbezo(env, "queryRequestMovingServiceCapability", "(Ljp/belviren/ralbezo/Bufpkt2;II[B[BLjava/lang/String;[BLjp/belviren/ralbezo/JNIInterface/MovingServiceCapability;)I", self, seqNum, mode, pid, addr, appToken, routerip, capability);
}

JNIEXPORT jint JNICALL Java_jp_belviren_ralbezo_Bufpkt2_queryRequestSecurityBlockDeviceList(JNIEnv *env, jobject self, jint seqNum, jint mode, jbyteArray pid, jbyteArray addr, jstring appToken, jbyteArray routerip, jobject securityBlockDeviceList)
{
    return forward_ralbezo(env, "queryRequestSecurityBlockDeviceList", "(Ljp/belviren/ralbezo/Bufpkt2;II[B[BLjava/lang/String;[BLjava/util/List;)I", self, seqNum, mode, pid, addr, appToken, routerip, securityBlockDeviceList);
}

JNIEXPORT jint JNICALL Java_jp_belviren_ralbezo_Bufpkt2_queryRequestSecurityBlockURLList(JNIEnv *env, jobject self, jint seqNum, jint mode, jbyteArray pid, jbyteArray addr, jstring appToken, jbyteArray routerip, jobject blockURLList)
{
    return forward_ralbezo(env, "queryRequestSecurityBlockURLList", "(Ljp/belviren/ralbezo/Bufpkt2;II[B[BLjava/lang/String;[BLjava/util/List;)I", self, seqNum, mode, pid, addr, appToken, routerip, blockURLList);
}

JNIEXPORT jint JNICALL Java_jp_belviren_ralbezo_Bufpkt2_queryRequestSecurityBlockURLSecondaryList(JNIEnv *env, jobject self, jint seqNum, jint mode, jbyteArray pid, jbyteArray addr, jstring appToken, jbyteArray routerip, jobject blockURLSecondaryList)
{
    return forward_ralbezo(env, "queryRequestSecurityBlockURLSecondaryList", "(Ljp/belviren/ralbezo/Bufpkt2;II[B[BLjava/lang/String;[BLjava/util/List;)I", self, seqNum, mode, pid, addr, appToken, routerip, blockURLSecondaryList);
}

JNIEXPORT jint JNICALL Java_jp_belviren_ralbezo_Bufpkt2_queryRequestSecurityContentFilterSettingList(JNIEnv *env, jobject self, jint seqNum, jint mode, jbyteArray pid, jbyteArray addr, jstring appToken, jbyteArray routerip, jobject securityConFilterDevSettingList)
{
    return forward_ralbezo(env, "queryRequestSecurityContentFilterSettingList", "(Ljp/belviren/ralbezo/Bufpkt2;II[B[BLjava/lang/String;[BLjava/util/List;)I", self, seqNum, mode, pid, addr, appToken, routerip, securityConFilterDevSettingList);
}

JNIEXPORT jint JNICALL Java_jp_belviren_ralbezo_Bufpkt2_queryRequestSecurityDbStatus(JNIEnv *env, jobject self, jint seqNum, jint mode, jbyteArray pid, jbyteArray addr, jstring appToken, jbyteArray routerip, jobject securityDbStatus)
{
    return forward_ralbezo(env, "queryRequestSecurityDbStatus", "(Ljp/belviren/ralbezo/Bufpkt2;II[B[BLjava/lang/String;[BLjp/belviren/ralbezo/JNIInterface/SecurityDbStatus;)I", self, seqNum, mode, pid, addr, appToken, routerip, securityDbStatus);
}

JNIEXPORT jint JNICALL Java_jp_belviren_ralbezo_Bufpkt2_queryRequestSecurityNotificationList(JNIEnv *env, jobject self, jint seqNum, jint mode, jbyteArray pid, jbyteArray addr, jstring appToken, jbyteArray routerip, jobject securityNotificationList)
{
    return forward_ralbezo(env, "queryRequestSecurityNotificationList", "(Ljp/belviren/ralbezo/Bufpkt2;II[B[BLjava/lang/String;[BLjava/util/List;)I", self, seqNum, mode, pid, addr, appToken, routerip, securityNotificationList);
}

JNIEXPORT jint JNICALL Java_jp_belviren_ralbezo_Bufpkt2_queryRequestSecurityStatus(JNIEnv *env, jobject self, jint seqNum, jint mode, jbyteArray pid, jbyteArray addr, jstring appToken, jbyteArray routerip, jobject securityStatusPairing, jobject securityStatusLicense, jobject securityStatusEnable)
{
    return forward_ralbezo(env, "queryRequestSecurityStatus", "(Ljp/belviren/ralbezo/Bufpkt2;II[B[BLjava/lang/String;[BLjp/belviren/ralbezo/JNIInterface/SecurityStatusPairing;Ljp/belviren/ralbezo/JNIInterface/SecurityStatusLicense;Ljp/belviren/ralbezo/JNIInterface/SecurityStatusEnable;)I", self, seqNum, mode, pid, addr, appToken, routerip, securityStatusPairing, securityStatusLicense, securityStatusEnable);
}

JNIEXPORT jint JNICALL Java_jp_belviren_ralbezo_Bufpkt2_queryRequestSecurityStatusEnable(JNIEnv *env, jobject self, jint seqNum, jint mode, jbyteArray pid, jbyteArray addr, jstring appToken, jbyteArray routerip, jobject securityStatusEnable)
{
    return forward_ralbezo(env, "queryRequestSecurityStatusEnable", "(Ljp/belviren/ralbezo/Bufpkt2;II[B[BLjava/lang/String;[BLjp/belviren/ralbezo/JNIInterface/SecurityStatusEnable;)I", self, seqNum, mode, pid, addr, appToken, routerip, securityStatusEnable);
}

JNIEXPORT jint JNICALL Java_jp_belviren_ralbezo_Bufpkt2_queryRequestSecurityStatusLicense(JNIEnv *env, jobject self, jint seqNum, jint mode, jbyteArray pid, jbyteArray addr, jstring appToken, jbyteArray routerip, jobject securityStatusLicense)
{
    return forward_ralbezo(env, "queryRequestSecurityStatusLicense", "(Ljp/belviren/ralbezo/Bufpkt2;II[B[BLjava/lang/String;[BLjp/belviren/ralbezo/JNIInterface/SecurityStatusLicense;)I", self, seqNum, mode, pid, addr, appToken, routerip, securityStatusLicense);
}

JNIEXPORT jint JNICALL Java_jp_belviren_ralbezo_Bufpkt2_queryRequestSecurityStatusPairing(JNIEnv *env, jobject self, jint seqNum, jint mode, jbyteArray pid, jbyteArray addr, jstring appToken, jbyteArray routerip, jobject securityStatusPairing)
{
    return forward_ralbezo(env, "queryRequestSecurityStatusPairing", "(Ljp/belviren/ralbezo/Bufpkt2;II[B[BLjava/lang/String;[BLjp/belviren/ralbezo/JNIInterface/SecurityStatusPairing;)I", self, seqNum, mode, pid, addr, appToken, routerip, securityStatusPairing);
}

JNIEXPORT jint JNICALL Java_jp_belviren_ralbezo_Bufpkt2_queryRequestSecurityStatusRouterID(JNIEnv *env, jobject self, jint seqNum, jint mode, jbyteArray pid, jbyteArray addr, jstring appToken, jbyteArray routerip, jobject securityStatusRouterID)
{
    return forward_ralbezo(env, "queryRequestSecurityStatusRouterID", "(Ljp/belviren/ralbezo/Bufpkt2;II[B[BLjava/lang/String;[BLjp/belviren/ralbezo/JNIInterface/SecurityStatusRouterID;)I", self, seqNum, mode, pid, addr, appToken, routerip, securityStatusRouterID);
}

JNIEXPORT jint JNICALL Java_jp_belviren_ralbezo_Bufpkt2_queryRequestSecurityStatusRunning(JNIEnv *env, jobject self, jint seqNum, jint mode, jbyteArray pid, jbyteArray addr, jstring appToken, jbyteArray routerip, jobject securityStatusRunning)
{
    return forward_ralbezo(env, "queryRequestSecurityStatusRunning", "(Ljp/belviren/ralbezo/Bufpkt2;II[B[BLjava/lang/String;[BLjp/belviren/ralbezo/JNIInterface/SecurityStatusRunning;)I", self, seqNum, mode, pid, addr, appToken, routerip, securityStatusRunning);
}

JNIEXPORT jint JNICALL Java_jp_belviren_ralbezo_Bufpkt2_queryRequestSecurityUPnPBlockDeviceSettingList(JNIEnv *env, jobject self, jint seqNum, jint mode, jbyteArray pid, jbyteArray addr, jstring appToken, jbyteArray routerip, jobject securityUPnPBlockDeviceList)
{
    return forward_ralbezo(env, "queryRequestSecurityUPnPBlockDeviceSettingList", "(Ljp/belviren/ralbezo/Bufpkt2;II[B[BLjava/lang/String;[BLjava/util/List;)I", self, seqNum, mode, pid, addr, appToken, routerip, securityUPnPBlockDeviceList);
}

JNIEXPORT jint JNICALL Java_jp_belviren_ralbezo_Bufpkt2_queryRequestSecurityUPnPBlockSetting(JNIEnv *env, jobject self, jint seqNum, jint mode, jbyteArray pid, jbyteArray addr, jstring appToken, jbyteArray routerip, jobject securityUPnPBlockSetting)
{
    return forward_ralbezo(env, "queryRequestSecurityUPnPBlockSetting", "(Ljp/belviren/ralbezo/Bufpkt2;II[B[BLjava/lang/String;[BLjp/belviren/ralbezo/JNIInterface/SecurityUPnPBlockSetting;)I", self, seqNum, mode, pid, addr, appToken, routerip, securityUPnPBlockSetting);
}

JNIEXPORT jint JNICALL Java_jp_belviren_ralbezo_Bufpkt2_queryRequestStationDeviceList(JNIEnv *env, jobject self, jint seqNum, jint mode, jbyteArray pid, jbyteArray addr, jstring appToken, jbyteArray routerip, jobject stationList, jobject deviceList)
{
    return forward_ralbezo(env, "queryRequestStationDeviceList", "(Ljp/belviren/ralbezo/Bufpkt2;II[B[BLjava/lang/String;[BLjava/util/List;Ljava/util/List;)I", self, seqNum, mode, pid, addr, appToken, routerip, stationList, deviceList);
}

JNIEXPORT jint JNICALL Java_jp_belviren_ralbezo_Bufpkt2_queryRequestSecurityStatisticsDay(JNIEnv *env, jobject self, jint seqNum, jint mode, jbyteArray pid, jbyteArray addr, jstring appToken, jbyteArray routerip, jint dayAgoSec, jobject securityStatisticsDay)
{
    return forward_ralbezo(env, "queryRequestSecurityStatisticsDay", "(Ljp/belviren/ralbezo/Bufpkt2;II[B[BLjava/lang/String;[BILjp/belviren/ralbezo/JNIInterface/SecurityStatisticsDay;)I", self, seqNum, mode, pid, addr, appToken, routerip, dayAgoSec, securityStatisticsDay);
}

JNIEXPORT jint JNICALL Java_jp_belviren_ralbezo_Bufpkt2_queryRequestWlan(JNIEnv *env, jobject self, jint seqNum, jint mode, jbyteArray pid, jbyteArray addr, jstring appToken, jbyteArray routerip, jobject wlan)
{
    return forward_ralbezo(env, "queryRequestWlan", "(Ljp/belviren/ralbezo/Bufpkt2;II[B[BLjava/lang/String;[BLjp/belviren/ralbezo/JNIInterface/Wlan;)I", self, seqNum, mode, pid, addr, appToken, routerip, wlan);
}

JNIEXPORT jint JNICALL Java_jp_belviren_ralbezo_Bufpkt2_querySetPasswordReply(JNIEnv *env, jobject self, jint seqNum, jint mode, jbyteArray pid, jbyteArray addr, jstring password, jbyteArray routerip, jstring ticket)
{
    return forward_ralbezo(env, "querySetPasswordReply", "(Ljp/belviren/ralbezo/Bufpkt2;II[B[BLjava/lang/String;[BLjava/lang/String;)I", self, seqNum, mode, pid, addr, password, routerip, ticket);
}
