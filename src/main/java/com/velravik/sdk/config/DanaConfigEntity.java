/*
 * Holds client configuration parsed by Gson, where @SerializedName maps hyphenated JSON keys such
 * as "app-http-dns" onto underscore field names. isolation_code, client_id, client_type and
 * app_key have no annotation, so their JSON keys are their own field names. Each of the fourteen
 * fields has a plain getter and setter, and toString prints all of them.
 */
package com.velravik.sdk.config;

import com.google.gson.annotations.SerializedName;

public class DanaConfigEntity {
  public String isolation_code;
  public String client_id;
  /**
   * client_type is a primitive int, so JSON without this key leaves it at 0, while a missing
   * string field stays null.
   */
  public int client_type;
  public String app_key;
  @SerializedName("app-http-dns")
  public String app_http_dns;
  @SerializedName("app-policy")
  public String app_policy;
  @SerializedName("app-api")
  public String app_api;
  @SerializedName("app-blob")
  public String app_blob;
  @SerializedName("app-http-dns-ip")
  public String app_http_dns_ip;
  /**
   * The JSON key keeps its hyphens and the locale suffix zh-Hans-CN; the field name swaps each
   * hyphen for an underscore.
   */
  @SerializedName("app-http-dns-ip-zh-Hans-CN")
  public String app_http_dns_ip_zh_Hans_CN;
  /**
   * For this field and for app_cert_sha1_prod and cmp_code, the JSON key equals the field name, so
   * the annotation leaves the mapping as it would be without it.
   */
  @SerializedName("app_cert_sha1_dev")
  public String app_cert_sha1_dev;
  @SerializedName("app_cert_sha1_prod")
  public String app_cert_sha1_prod;
  @SerializedName("app-face-api")
  public String app_face_api;
  @SerializedName("cmp_code")
  public String cmp_code;

  /**
   * Getters and setters keep the underscore field names, so getApp_api reads the value Gson filled
   * from the "app-api" key.
   */
  public String getApp_api() {
    return app_api;
  }

  public String getApp_blob() {
    return app_blob;
  }

  public String getApp_cert_sha1_dev() {
    return app_cert_sha1_dev;
  }

  public String getApp_cert_sha1_prod() {
    return app_cert_sha1_prod;
  }

  public String getApp_face_api() {
    return app_face_api;
  }

  public String getApp_http_dns() {
    return app_http_dns;
  }

  public String getApp_http_dns_ip() {
    return app_http_dns_ip;
  }

  public String getApp_http_dns_ip_zh_Hans_CN() {
    return app_http_dns_ip_zh_Hans_CN;
  }

  public String getApp_key() {
    return app_key;
  }

  public String getApp_policy() {
    return app_policy;
  }

  public String getClient_id() {
    return client_id;
  }

  public int getClient_type() {
    return client_type;
  }

  public String getCmp_code() {
    return cmp_code;
  }

  public String getIsolation_code() {
    return isolation_code;
  }

  /**
   * Setters store whatever they get, including null or empty strings, with no checks.
   */
  public void setApp_api(String app_api) {
    this.app_api = app_api;
  }

  public void setApp_blob(String app_blob) {
    this.app_blob = app_blob;
  }

  public void setApp_cert_sha1_dev(String app_cert_sha1_dev) {
    this.app_cert_sha1_dev = app_cert_sha1_dev;
  }

  public void setApp_cert_sha1_prod(String app_cert_sha1_prod) {
    this.app_cert_sha1_prod = app_cert_sha1_prod;
  }

  public void setApp_face_api(String app_face_api) {
    this.app_face_api = app_face_api;
  }

  public void setApp_http_dns(String app_http_dns) {
    this.app_http_dns = app_http_dns;
  }

  public void setApp_http_dns_ip(String app_http_dns_ip) {
    this.app_http_dns_ip = app_http_dns_ip;
  }

  public void setApp_http_dns_ip_zh_Hans_CN(String app_http_dns_ip_zh_Hans_CN) {
    this.app_http_dns_ip_zh_Hans_CN = app_http_dns_ip_zh_Hans_CN;
  }

  public void setApp_key(String app_key) {
    this.app_key = app_key;
  }

  public void setApp_policy(String app_policy) {
    this.app_policy = app_policy;
  }

  public void setClient_id(String client_id) {
    this.client_id = client_id;
  }

  public void setClient_type(int client_type) {
    this.client_type = client_type;
  }

  public void setCmp_code(String cmp_code) {
    this.cmp_code = cmp_code;
  }

  public void setIsolation_code(String isolation_code) {
    this.isolation_code = isolation_code;
  }

  @Override
  public String toString() {
    // Every value is printed, app_key and both certificate fields included, so any place that logs
    // this string records the whole configuration.
    return "DanaConfigEntity{" +
        "isolation_code='" + isolation_code + '\'' +
        ", client_id='" + client_id + '\'' +
        ", client_type=" + client_type +
        ", app_key='" + app_key + '\'' +
        ", app_http_dns='" + app_http_dns + '\'' +
        ", app_policy='" + app_policy + '\'' +
        ", app_api='" + app_api + '\'' +
        ", app_blob='" + app_blob + '\'' +
        ", app_http_dns_ip='" + app_http_dns_ip + '\'' +
        ", app_http_dns_ip_zh_Hans_CN='" + app_http_dns_ip_zh_Hans_CN + '\'' +
        ", app_face_api='" + app_face_api + '\'' +
        ", app_cert_sha1_dev='" + app_cert_sha1_dev + '\'' +
        ", app_cert_sha1_prod='" + app_cert_sha1_prod + '\'' +
        ", cmp_code='" + cmp_code + '\'' +
        '}';
  }
}
