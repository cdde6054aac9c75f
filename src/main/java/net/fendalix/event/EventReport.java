/*
 * Flat, serializable record of one reported event: which pecker produced it and its version, the
 * app and terminal it came from, the network used, and the action with its result and error
 * details. It has no behaviour beyond storing values. Every field is public and also has a getter
 * and setter that read or write that same field, so direct assignment and bean-style access always
 * agree. String codes from enums in the type package, such as NetworkType or CarrierType, can be
 * stored through getTypeValue(), but nothing here checks that a stored value matches any enum.
 */
package net.fendalix.event;

import java.io.Serializable;

/**
 * Java computes this class's serialVersionUID from its structure, so adding, removing or renaming
 * a field changes it, and instances serialized earlier can no longer be read back.
 */
public class EventReport implements Serializable {
    /**
     * Unset fields keep Java defaults: null for each String and 0 for each int or long. So a 0 in
     * action_result, err_code or signal_intensity cannot be told apart from a value that was never
     * assigned.
     */
    public String cmd;
    public int pecker_type;//探针类型
    public String ver;//探针版本
    /**
     * Kept as a raw long; no unit or clock is enforced here, so producers and readers must agree
     * on one.
     */
    public long event_timestamp;//事件发生时间
    public String app_id;//应用id
    public int app_type;//应用类型
    public String app_ver_id;//应用版本id
    public String app_ver;//应用版本
    public String action_type;//动作类型 事件类型
    public int action_result;//动作结果
    public int err_code;//错误码
    public String err_type;//错误类型string
    public String company_code;//公司代码
    public String terminal_id;//终端唯一id
    public String terminal_model;//终端型号
    public int terminal_os_type;//操作系统类型
    public String terminal_os_ver;//操作系统版本
    public int terminal_os_bit;//操作系统位数
    /**
     * A single String holds either address family, and nothing parses or validates the text.
     */
    public String terminal_ip;//终端ip地址,2,ipv4/ipv6
    public String net_type;//网络类型 WIFI\APN
    public String net_operator;//运营商 ISP
    public String domain;//域名
    public int signal_intensity;//信号强度
    /**
     * pecker_action, pecker_category, detail, terminal_band and package_name are free-form Strings
     * with no checks.
     */
    public String pecker_action;
    public String pecker_category;
    public String detail;
    public String terminal_band;
    public String package_name;

    /**
     * Getter and setter names keep the underscore, e.g. getAction_result, so bean introspection
     * derives the property name action_result, spelled the same as the public field. Renaming only
     * one side would split the names seen by field-based and property-based mappers.
     */
    public int getAction_result() {
        return action_result;
    }

    public String getAction_type() {
        return action_type;
    }

    public String getApp_id() {
        return app_id;
    }

    public int getApp_type() {
        return app_type;
    }

    public String getApp_ver() {
        return app_ver;
    }

    public String getApp_ver_id() {
        return app_ver_id;
    }

    public String getCmd() {
        return cmd;
    }

    public String getCompany_code() {
        return company_code;
    }

    public String getDetail() {
        return detail;
    }

    public String getDomain() {
        return domain;
    }

    public int getErr_code() {
        return err_code;
    }

    public String getErr_type() {
        return err_type;
    }

    public long getEvent_timestamp() {
        return event_timestamp;
    }

    public String getNet_operator() {
        return net_operator;
    }

    public String getNet_type() {
        return net_type;
    }

    public String getPackage_name() {
        return package_name;
    }

    public String getPecker_action() {
        return pecker_action;
    }

    public String getPecker_category() {
        return pecker_category;
    }

    public int getPecker_type() {
        return pecker_type;
    }

    public int getSignal_intensity() {
        return signal_intensity;
    }

    public String getTerminal_band() {
        return terminal_band;
    }

    public String getTerminal_id() {
        return terminal_id;
    }

    public String getTerminal_ip() {
        return terminal_ip;
    }

    public String getTerminal_model() {
        return terminal_model;
    }

    public int getTerminal_os_bit() {
        return terminal_os_bit;
    }

    public int getTerminal_os_type() {
        return terminal_os_type;
    }

    public String getTerminal_os_ver() {
        return terminal_os_ver;
    }

    public String getVer() {
        return ver;
    }

    /**
     * Setters assign without validation: a null String or any int, negatives included, is stored
     * as given.
     */
    public void setAction_result(int action_result) {
        this.action_result = action_result;
    }

    public void setAction_type(String action_type) {
        this.action_type = action_type;
    }

    public void setApp_id(String app_id) {
        this.app_id = app_id;
    }

    public void setApp_type(int app_type) {
        this.app_type = app_type;
    }

    public void setApp_ver(String app_ver) {
        this.app_ver = app_ver;
    }

    public void setApp_ver_id(String app_ver_id) {
        this.app_ver_id = app_ver_id;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public void setCompany_code(String company_code) {
        this.company_code = company_code;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public void setErr_code(int err_code) {
        this.err_code = err_code;
    }

    public void setErr_type(String err_type) {
        this.err_type = err_type;
    }

    public void setEvent_timestamp(long event_timestamp) {
        this.event_timestamp = event_timestamp;
    }

    public void setNet_operator(String net_operator) {
        this.net_operator = net_operator;
    }

    public void setNet_type(String net_type) {
        this.net_type = net_type;
    }

    public void setPackage_name(String package_name) {
        this.package_name = package_name;
    }

    public void setPecker_action(String pecker_action) {
        this.pecker_action = pecker_action;
    }

    public void setPecker_category(String pecker_category) {
        this.pecker_category = pecker_category;
    }

    public void setPecker_type(int pecker_type) {
        this.pecker_type = pecker_type;
    }

    public void setSignal_intensity(int signal_intensity) {
        this.signal_intensity = signal_intensity;
    }

    public void setTerminal_band(String terminal_band) {
        this.terminal_band = terminal_band;
    }

    public void setTerminal_id(String terminal_id) {
        this.terminal_id = terminal_id;
    }

    public void setTerminal_ip(String terminal_ip) {
        this.terminal_ip = terminal_ip;
    }

    public void setTerminal_model(String terminal_model) {
        this.terminal_model = terminal_model;
    }

    public void setTerminal_os_bit(int terminal_os_bit) {
        this.terminal_os_bit = terminal_os_bit;
    }

    public void setTerminal_os_type(int terminal_os_type) {
        this.terminal_os_type = terminal_os_type;
    }

    public void setTerminal_os_ver(String terminal_os_ver) {
        this.terminal_os_ver = terminal_os_ver;
    }

    public void setVer(String ver) {
        this.ver = ver;
    }
}
