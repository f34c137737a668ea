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
