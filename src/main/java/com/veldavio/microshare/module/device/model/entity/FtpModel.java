/*
 * Carries FTP upload settings for a device: server, port, login, directory, mode and an upload
 * interval. jsonToModel reads them from a JSON object string and toJson writes the same seven keys
 * back, so a value that is parsed and then serialized keeps every field.
 */
package com.veldavio.microshare.module.device.model.entity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class FtpModel {
    public String ftpDir;
    public int ftpMode;
    public int ftpPort;
    public String ftpPwd;
    public String ftpServer;
    public String ftpUser;
    public int uploadIntervalTime;


    public String getFtpDir() {
        return this.ftpDir;
    }

    public int getFtpMode() {
        return this.ftpMode;
    }

    public int getFtpPort() {
        return this.ftpPort;
    }

    public String getFtpPwd() {
        return this.ftpPwd;
    }

    public String getFtpServer() {
        return this.ftpServer;
    }

    public String getFtpUser() {
        return this.ftpUser;
    }

    public int getUploadIntervalTime() {
        return this.uploadIntervalTime;
    }

    public FtpModel() {
    }

    /**
     * Each setter takes one key; absent integer keys such as "port" or "mode" become 0 and absent
     * string keys become null, so a partial object like {"server":"h"} yields port 0 and dir null.
     */
    public static FtpModel jsonToModel(String json) {
        FtpModel ftpModel = new FtpModel();
        JSONObject object = JSON.parseObject(json);
        ftpModel.setFtpServer(object.getString("server"));
        ftpModel.setFtpUser(object.getString("user"));
        ftpModel.setFtpPwd(object.getString("pwd"));
        ftpModel.setFtpPort(object.getIntValue("port"));
        ftpModel.setFtpDir(object.getString("dir"));
        ftpModel.setFtpMode(object.getIntValue("mode"));
        ftpModel.setUploadIntervalTime(object.getIntValue("upload_interval"));
        return ftpModel;
    }

    /**
     * Puts the seven fields into a HashMap under the keys jsonToModel reads and lets fastjson
     * serialize it; with default features, null-valued entries such as an unset ftpDir are
     * omitted.
     */
    public static String toJson(FtpModel ftpModel) {
        Map<String, Object> param = new HashMap<>();
        param.put("server", ftpModel.getFtpServer());
        param.put("upload_interval", ftpModel.getUploadIntervalTime());
        param.put("user", ftpModel.getFtpUser());
        param.put("pwd", ftpModel.getFtpPwd());
        param.put("port", ftpModel.getFtpPort());
        param.put("dir", ftpModel.getFtpDir());
        param.put("mode", ftpModel.getFtpMode());
        return JSON.toJSONString(param);
    }

    public void setFtpDir(String ftpDir) {
        this.ftpDir = ftpDir;
    }

    public void setFtpMode(int ftpMode) {
        this.ftpMode = ftpMode;
    }

    public void setFtpPort(int ftpPort) {
        this.ftpPort = ftpPort;
    }

    public void setFtpPwd(String ftpPwd) {
        this.ftpPwd = ftpPwd;
    }

    public void setFtpServer(String ftpServer) {
        this.ftpServer = ftpServer;
    }

    public void setFtpUser(String ftpUser) {
        this.ftpUser = ftpUser;
    }

    public void setUploadIntervalTime(int uploadIntervalTime) {
        this.uploadIntervalTime = uploadIntervalTime;
    }
}
