/*
 * Collects one security notification: incident id and category, local and remote endpoints and
 * ports, protocol, detection counts and times, an action, and a list of error codes. Scalar fields
 * are set one by one, while each of the three lists can either be replaced whole or grown one item
 * at a time through the singular setters, which append to whichever list is currently held. A new
 * instance starts with three empty lists.
 */
package jp.belviren.ralbezo.JNIInterface;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("serial")
public class SecurityNotificationDetail implements Serializable {


    public int getAction() {
        return action;
    }

    public int getApplication() {
        return application;
    }

    public long getDaily_detect_count() {
        return daily_detect_count;
    }

    public int getDetect_count() {
        return detect_count;
    }

    public long getDetect_first_time() {
        return detect_first_time;
    }

    public long getDetect_last_time() {
        return detect_last_time;
    }

    /**
     * Returns the stored list itself, so edits by the caller change this notification's contents.
     */
    public List<Integer> getError_codes() {
        return error_codes;
    }

    public int getExternal_port() {
        return external_port;
    }

    public int getId() {
        return id;
    }

    public String getIncident_category() {
        return incident_category;
    }

    public String getIncident_id() {
        return incident_id;
    }

    public int getInternal_port() {
        return internal_port;
    }

    public String getLocal_ip() {
        return local_ip;
    }

    public String getLocal_mac() {
        return local_mac;
    }

    public List<Integer> getLocal_ports() {
        return local_ports;
    }

    public int getProtocol() {
        return protocol;
    }

    public String getRemote_fqdn() {
        return remote_fqdn;
    }

    public String getRemote_ip() {
        return remote_ip;
    }

    public List<Integer> getRemote_ports() {
        return remote_ports;
    }

    public long getTime() {
        return time;
    }

    public int getType() {
        return type;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public void setApplication(int application) {
        this.application = application;
    }

    public void setDaily_detect_count(long daily_detect_count) {
        this.daily_detect_count = daily_detect_count;
    }

    public void setDetect_count(int detect_count) {
        this.detect_count = detect_count;
    }

    public void setDetect_first_time(long detect_first_time) {
        this.detect_first_time = detect_first_time;
    }
    public void setDetect_last_time(long detect_last_time) {
        this.detect_last_time = detect_last_time;
    }

    /**
     * Appends rather than replaces: calling it with 5 and then 7 leaves [5, 7]. If setError_codes
     * stored null, the code is dropped; if it stored a caller's list, the code is appended to that
     * caller's list.
     */
    public void setError_code(int error_code) {
        if (error_codes != null) error_codes.add(error_code);
    }
    public void setError_codes(List<Integer> error_codes) {
        this.error_codes = error_codes;
    }

    public void setExternal_port(int external_port) {
        this.external_port = external_port;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIncident_category(String incident_category) {
        this.incident_category = incident_category;
    }

    public void setIncident_id(String incident_id) {
        this.incident_id = incident_id;
    }

    public void setInternal_port(int internal_port) {
        this.internal_port = internal_port;
    }

    public void setLocal_ip(String local_ip) {
        this.local_ip = local_ip;
    }

    public void setLocal_mac(String local_mac) {
        this.local_mac = local_mac;
    }

    /**
     * Same append rule as setError_code, applied to local ports; duplicates are kept, so adding 80
     * twice gives [80, 80].
     */
    public void setLocal_port(int port) {
        if (local_ports != null) local_ports.add(port);
    }
    public void setLocal_ports(List<Integer> local_ports) {
        this.local_ports = local_ports;
    }

    public void setProtocol(int protocol) {
        this.protocol = protocol;
    }

    public void setRemote_fqdn(String remote_fqdn) {
        this.remote_fqdn = remote_fqdn;
    }

    public void setRemote_ip(String remote_ip) {
        this.remote_ip = remote_ip;
    }

    /**
     * Same append rule as setError_code, applied to remote ports.
     */
    public void setRemote_port(int port) {
        if (remote_ports != null) remote_ports.add(port);
    }
    public void setRemote_ports(List<Integer> remote_ports) {
        this.remote_ports = remote_ports;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * action and the two single-port fields start at 0 explicitly; the other numeric fields start
     * at 0 by default, and the string fields start null.
     */
    private int action = 0;
    private int application;
    private long daily_detect_count;
    private int detect_count;
    private long detect_first_time;
    private long detect_last_time;
    /**
     * Each instance creates its own empty list, so appends on one notification start out
     * independent of any other.
     */
    private List<Integer> error_codes = new ArrayList<Integer>();
    private int external_port = 0;
    private int id;
    private String incident_category;
    private String incident_id;
    private int internal_port = 0;
    private String local_ip;
    private String local_mac;
    private List<Integer> local_ports = new ArrayList<Integer>();
    private int protocol;
    private String remote_fqdn;
    private String remote_ip;
    private List<Integer> remote_ports = new ArrayList<Integer>();
    private long time;
    private int type;

}
