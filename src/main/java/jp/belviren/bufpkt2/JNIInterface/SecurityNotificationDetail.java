package jp.belviren.bufpkt2.JNIInterface;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 Security history detail parameters
 */
public class SecurityNotificationDetail implements Serializable {

	public int id;

	public long time;
	public int type;
	public String incident_id;
	public String incident_category;
	public String local_mac;

	public String local_ip;

	/**
	 * Both ports stay 0 until set; 0 is also what an unset port looks like.
	 */
	public int external_port = 0;
	public int internal_port = 0;

	public void setExternal_port(int external_port) {
		this.external_port = external_port;
	}

	public void setInternal_port(int internal_port) {
		this.internal_port = internal_port;
	}
	/**
	 * Raw ArrayList, unchecked. These lists start empty, not null, and only become null if a list
	 * setter stores null.
	 */
	public List<Integer> local_ports = new ArrayList();
	public List<Integer> remote_ports = new ArrayList();
	public String remote_ip;
	public String remote_fqdn;
	public int protocol;
	public int application;
	public long detect_first_time;
	public long detect_last_time;
	public int detect_count;
	public long daily_detect_count;
	public int action = 0;
	public List<Integer> error_codes = new ArrayList();

	/**
	 * @return action
	 */
	public int getAction() {
		return action;
	}

	/**
	 * @return application
	 */
	public int getApplication() {
		return application;
	}

	/**
	 * @return daily_detect_count
	 */
	public long getDaily_detect_count() {
		return daily_detect_count;
	}

	/**
	 * @return detect_count
	 */
	public int getDetect_count() {
		return detect_count;
	}

	/**
	 * @return detect_first_time
	 */
	public long getDetect_first_time() {
		return detect_first_time;
	}

	/**
	 * @return detect_last_time
	 */
	public long getDetect_last_time() {
		return detect_last_time;
	}

	/**
	 * @return error_codes
	 */
	public List<Integer> getError_codes() {
		return error_codes;
	}

	public int getExternal_port() {
		return this.external_port;
	}

	/**
	 * @return id
	 */
	public int getId() {
		return id;
	}

	/**
	 * @return incident_category
	 */
	public String getIncident_category() {
		return incident_category;
	}

	/**
	 * @return incident_id
	 */
	public String getIncident_id() {
		return incident_id;
	}

	public int getInternal_port() {
		return this.internal_port;
	}

	/**
	 * @return local_ip
	 */
	public String getLocal_ip() {
		return local_ip;
	}

	/**
	 * @return local_mac
	 */
	public String getLocal_mac() {
		return local_mac;
	}

	/**
	 * @return local_ports
	 */
	public List<Integer> getLocal_ports() {
		return local_ports;
	}

	/**
	 * @return protocol
	 */
	public int getProtocol() {
		return protocol;
	}

	/**
	 * @return remote_fqdn
	 */
	public String getRemote_fqdn() {
		return remote_fqdn;
	}

	/**
	 * @return remote_ip
	 */
	public String getRemote_ip() {
		return remote_ip;
	}

	/**
	 * @return remote_ports
	 */
	public List<Integer> getRemote_ports() {
		return remote_ports;
	}

	/**
	 * @return time
	 */
	public long getTime() {
		return time;
	}

	/**
	 * @return type
	 */
	public int getType() {
		return type;
	}

	/**
	 * @param action
	 *            the action to set
	 */
	public void setAction(int action) {
		this.action = action;
	}

	/**
	 * @param application
	 *            the application to set
	 */
	public void setApplication(int application) {
		this.application = application;
	}

	/**
	 * @param daily_detect_count
	 *            the daily_detect_count to set
	 */
	public void setDaily_detect_count(long daily_detect_count) {
		this.daily_detect_count = daily_detect_count;
	}

	/**
	 * @param detect_count
	 *            the detect_count to set
	 */
	public void setDetect_count(int detect_count) {
		this.detect_count = detect_count;
	}

	/**
	 * @param detect_first_time
	 *            the detect_first_time to set
	 */
	public void setDetect_first_time(long detect_first_time) {
		this.detect_first_time = detect_first_time;
	}

	/**
	 * @param detect_last_time
	 *            the detect_last_time to set
	 */
	public void setDetect_last_time(long detect_last_time) {
		this.detect_last_time = detect_last_time;
	}

	/**
	 * Appends one code rather than replacing the list. Duplicates are kept, and the call does
	 * nothing once setError_codes has stored null.
	 */
	public void setError_code(int code) {
		if (error_codes != null) {
			this.error_codes.add(code);
		}
	}

	/**
	 * @param error_codes
	 *            the error_codes to set
	 */
	public void setError_codes(List<Integer> error_codes) {
		// Stores the caller's list itself, so later setError_code calls add to that same list.
		this.error_codes = error_codes;
	}

	/**
	 * @param id
	 *            the id to set
	 */
	public void setId(int id) {
		this.id = id;
	}

	/**
	 * @param incident_category
	 *            the incident_category to set
	 */
	public void setIncident_category(String incident_category) {
		this.incident_category = incident_category;
	}

	/**
	 * @param incident_id
	 *            the incident_id to set
	 */
	public void setIncident_id(String incident_id) {
		this.incident_id = incident_id;
	}

	/**
	 * @param local_ip
	 *            the local_ip to set
	 */
	public void setLocal_ip(String local_ip) {
		this.local_ip = local_ip;
	}

	/**
	 * @param local_mac
	 *            the local_mac to set
	 */
	public void setLocal_mac(String local_mac) {
		this.local_mac = local_mac;
	}

	/**
	 * Appends one port and keeps duplicates. It does nothing once setLocal_ports has stored null.
	 */
	public void setLocal_port(int local_port) {
		if (local_ports != null) {
			this.local_ports.add(local_port);
		}
	}

	/**
	 * @param local_ports
	 *            the local_ports to set
	 */
	public void setLocal_ports(List<Integer> local_ports) {
		// Stores the caller's list itself, so setLocal_port then modifies it.
		this.local_ports = local_ports;
	}

	/**
	 * @param protocol
	 *            the protocol to set
	 */
	public void setProtocol(int protocol) {
		this.protocol = protocol;
	}

	/**
	 * @param remote_fqdn
	 *            the remote_fqdn to set
	 */
	public void setRemote_fqdn(String remote_fqdn) {
		this.remote_fqdn = remote_fqdn;
	}

	/**
	 * @param remote_ip
	 *            the remote_ip to set
	 */
	public void setRemote_ip(String remote_ip) {
		this.remote_ip = remote_ip;
	}

	/**
	 * Same append rule as setLocal_port, applied to remote_ports.
	 */
	public void setRemote_port(int remote_port) {
		if (remote_ports != null) {
			this.remote_ports.add(remote_port);
		}
	}

	/**
	 * @param remote_ports
	 *            the remote_ports to set
	 */
	public void setRemote_ports(List<Integer> remote_ports) {
		// Stores the caller's list itself, so setRemote_port then modifies it.
		this.remote_ports = remote_ports;
	}

	/**
	 * @param time
	 *            the time to set
	 */
	public void setTime(long time) {
		this.time = time;
	}

	/**
	 * @param type
	 *            the type to set
	 */
	public void setType(int type) {
		this.type = type;
	}
}
