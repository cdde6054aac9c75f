/*
 * Carries SMTP mail settings for a device: server, port, SSL flag, login, sender, up to four
 * receivers and an upload time value. jsonToModel builds an instance from a JSON object string
 * using short keys such as "server" and "receiver1", and toJson turns an instance back into a JSON
 * string through a map with the same keys. Fields are public and the accessors only read or assign
 * them, so a value can be changed either way before calling toJson.
 */
package com.veldavio.microshare.module.device.model.entity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class EmailModel {
    public String receiverFour;
    public String receiverOne;
    public String receiverThree;
    public String receiverTwo;
    public String sender;
    /**
     * Filled from the "port" key; fastjson's getIntValue gives 0 when that key is absent.
     */
    public int smtpPort;
    public String smtpPwd;
    public String smtpServer;
    public int smtpSsl;
    /**
     * Filled from the "smtpupload" key by jsonToModel; toJson leaves it out of its output.
     */
    public int smtpUploadTime;
    public String smtpUser;


    public String getReceiverFour() {
        return this.receiverFour;
    }

    public String getReceiverOne() {
        return this.receiverOne;
    }

    public String getReceiverThree() {
        return this.receiverThree;
    }

    public String getReceiverTwo() {
        return this.receiverTwo;
    }

    public String getSender() {
        return this.sender;
    }

    public int getSmtpPort() {
        return this.smtpPort;
    }

    public String getSmtpPwd() {
        return this.smtpPwd;
    }

    public String getSmtpServer() {
        return this.smtpServer;
    }

    public int getSmtpSsl() {
        return this.smtpSsl;
    }

    public int getSmtpUploadTime() {
        return this.smtpUploadTime;
    }

    public String getSmtpUser() {
        return this.smtpUser;
    }

    public EmailModel() {
    }

    /**
     * Maps each JSON key to one setter; getString leaves a String field null when its key is
     * missing, while getIntValue leaves port, ssl and upload time at 0.
     */
    public static EmailModel jsonToModel(String json) {
        EmailModel emailModel = new EmailModel();
        JSONObject object = JSON.parseObject(json);
        emailModel.setSender(object.getString("sender"));
        emailModel.setSmtpServer(object.getString("server"));
        emailModel.setSmtpPort(object.getIntValue("port"));
        emailModel.setSmtpUser(object.getString("user"));
        emailModel.setSmtpPwd(object.getString("pwd"));
        emailModel.setSmtpUploadTime(object.getIntValue("smtpupload"));
        emailModel.setSmtpSsl(object.getIntValue("ssl"));
        emailModel.setReceiverOne(object.getString("receiver1"));
        emailModel.setReceiverTwo(object.getString("receiver2"));
        emailModel.setReceiverThree(object.getString("receiver3"));
        emailModel.setReceiverFour(object.getString("receiver4"));
        return emailModel;
    }

    /**
     * Writes ten keys: server, user, pwd, sender, receiver1 to receiver4, port and ssl. With
     * fastjson's default features, map entries whose value is null, such as an unset receiver, are
     * left out of the resulting string.
     */
    public static String toJson(EmailModel emailModel) {
        Map<String, Object> param = new HashMap<>();
        param.put("server", emailModel.getSmtpServer());
        param.put("user", emailModel.getSmtpUser());
        param.put("pwd", emailModel.getSmtpPwd());
        param.put("sender", emailModel.getSender());
        param.put("receiver1", emailModel.getReceiverOne());
        param.put("receiver2", emailModel.getReceiverTwo());
        param.put("receiver3", emailModel.getReceiverThree());
        param.put("receiver4", emailModel.getReceiverFour());
        param.put("port", emailModel.getSmtpPort());
        param.put("ssl", emailModel.getSmtpSsl());
        return JSON.toJSONString(param);
    }

    public void setReceiverFour(String receiverFour) {
        this.receiverFour = receiverFour;
    }

    public void setReceiverOne(String receiverOne) {
        this.receiverOne = receiverOne;
    }

    public void setReceiverThree(String receiverThree) {
        this.receiverThree = receiverThree;
    }

    public void setReceiverTwo(String receiverTwo) {
        this.receiverTwo = receiverTwo;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public void setSmtpPort(int smtpPort) {
        this.smtpPort = smtpPort;
    }

    public void setSmtpPwd(String smtpPwd) {
        this.smtpPwd = smtpPwd;
    }

    public void setSmtpServer(String smtpServer) {
        this.smtpServer = smtpServer;
    }

    public void setSmtpSsl(int smtpSsl) {
        this.smtpSsl = smtpSsl;
    }

    public void setSmtpUploadTime(int smtpUploadTime) {
        this.smtpUploadTime = smtpUploadTime;
    }

    public void setSmtpUser(String smtpUser) {
        this.smtpUser = smtpUser;
    }
}
