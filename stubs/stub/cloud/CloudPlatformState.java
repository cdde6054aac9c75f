/*
 * Stands in for the vendor's cloud platform (see CloudPlatformStub): the in-memory accounts,
 * devices, shares, messages, cloud services, push settings and firmware/IoT state, and the command
 * handlers that read and change them. Every answer is built from what earlier requests stored.
 */
package stub.cloud;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

class CloudPlatformState {

    // Error codes of this stand-in. 80020/80021 are the token codes the app reacts to.
    static final int OK = 0;
    static final int TOKEN_INVALID = 80021;
    static final int LOGGED_IN_ELSEWHERE = 80022;
    static final int BAD_REQUEST = 10001;
    static final int UNKNOWN_COMMAND = 10002;
    static final int ACCOUNT_EXISTS = 20001;
    static final int ACCOUNT_NOT_FOUND = 20002;
    static final int WRONG_PASSWORD = 20003;
    static final int WRONG_VERIFY_CODE = 20004;
    static final int DEVICE_NOT_FOUND = 30001;
    static final int DEVICE_BOUND_TO_OTHER = 30002;
    static final int NOT_DEVICE_OWNER = 30003;

    static final int VERIFY_REGISTER = 1;
    static final int VERIFY_RESET_PASSWORD = 2;

    static final int SYS_MSG_SHARE = 1;

    interface Command {
        JsonElement run(Call call) throws Failure;
    }

    static class Failure extends Exception {
        final int code;

        Failure(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    static class Call {
        JsonObject request;
        JsonElement body;
        String token;
        int port;

        JsonObject obj() throws Failure {
            if (body == null || !body.isJsonObject()) {
                throw new Failure(BAD_REQUEST, "body missing");
            }
            return body.getAsJsonObject();
        }

        String str(String key) throws Failure {
            JsonElement e = obj().get(key);
            return e == null || e.isJsonNull() ? null : e.getAsString();
        }

        String required(String key) throws Failure {
            String value = str(key);
            if (value == null || value.isEmpty()) {
                throw new Failure(BAD_REQUEST, key + " missing");
            }
            return value;
        }

        int num(String key, int def) throws Failure {
            JsonElement e = obj().get(key);
            return e == null || e.isJsonNull() ? def : e.getAsInt();
        }

        long lnum(String key, long def) throws Failure {
            JsonElement e = obj().get(key);
            return e == null || e.isJsonNull() ? def : e.getAsLong();
        }

        List<String> strings(String key) throws Failure {
            List<String> list = new ArrayList<>();
            JsonElement e = obj().get(key);
            if (e != null && e.isJsonArray()) {
                for (JsonElement item : e.getAsJsonArray()) {
                    if (!item.isJsonNull()) {
                        list.add(item.getAsString());
                    }
                }
            }
            return list;
        }
    }

    static class Account {
        String userId;
        String userName;
        String password;
        String phoneCode;
        String likeName;
        final List<PushToken> pushTokens = new ArrayList<>();
    }

    static class PushToken {
        String platformId;
        String token;
        String packageName;
    }

    static class PendingCode {
        String code;
        int type;
    }

    static class Device {
        String deviceId;
        String owner;
        String likeName;
        String location;
        long addTime;
        final Set<String> sharedWith = new LinkedHashSet<>();
        int suspendLevel;
        int cloudServiceState;
        String romCurVer = "1.0.0";
        String romNewVer = "1.0.0";
        int romStatus;
        String wifiRomCurVer = "1.0.0";
        int wifiRomStatus;
        final Map<String, JsonObject> reported = new LinkedHashMap<>();
    }

    static class Message {
        String msgId;
        String owner;
        int type;
        long createTime;
        boolean read;
        JsonObject body;
        String deviceId;
        int channel;
    }

    private final SecureRandom random = new SecureRandom();
    private final Map<String, Command> commands = new HashMap<>();
    private final Map<String, Account> accounts = new LinkedHashMap<>();
    private final Map<String, PendingCode> pendingCodes = new HashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    /** Tokens ended by a login with terminal check on another phone. */
    private final Set<String> takenOver = new HashSet<>();
    private final Map<String, Device> devices = new LinkedHashMap<>();
    private final List<Message> systemMessages = new ArrayList<>();
    private final List<Message> deviceMessages = new ArrayList<>();
    private int nextUserId = 10001;
    private long lastTime;

    CloudPlatformState() {
        commands.put("QueryA", this::queryA);
        // accounts
        commands.put("UserReg", this::userReg);
        commands.put("VerifyUserName", this::verifyUserName);
        commands.put("UserRegCheck", this::userRegCheck);
        commands.put("UserForgetPwd", this::userForgetPwd);
        commands.put("UserForgetPwdCheck", this::userForgetPwdCheck);
        commands.put("UserLogin", this::userLogin);
        // devices bound to accounts
        commands.put("UserDeviceAdd", this::userDeviceAdd);
        commands.put("UserDeviceEdit", this::userDeviceEdit);
        commands.put("UserDeviceDel", this::userDeviceDel);
        commands.put("UserDeviceShare", this::userDeviceShare);
        commands.put("UserDeviceShareDel", this::userDeviceShareDel);
        commands.put("MyAllDeviceList", this::myAllDeviceList);
        commands.put("GetDeviceSharedUser", this::getDeviceSharedUser);
        commands.put("SetSuspend", this::setSuspend);
        // messages
        commands.put("GetSysMsgList", this::getSysMsgList);
        commands.put("SetSysMsgRead", this::setSysMsgRead);
        commands.put("DeleteSystemMsg", this::deleteSystemMsg);
        commands.put("GetDevMsgList", this::getDevMsgList);
        // cloud
        commands.put("GetDeviceServers", this::getDeviceServers);
        commands.put("DeviceGetCloudState", this::deviceGetCloudState);
        commands.put("GetUserCloudToken", this::getUserCloudToken);
        commands.put("GetUserDeviceCloudToken", this::getUserCloudToken);
        commands.put("UserDeviceGetRecordInfo", this::userDeviceGetRecordInfo);
        commands.put("GetPayWebServers", this::getPayWebServers);
        // push
        commands.put("ReportPushMetaData", this::reportPushMetaData);
        commands.put("SelectPushPlatform", this::selectPushPlatform);
        // firmware
        commands.put("DeviceRomCheck", this::deviceRomCheck);
        commands.put("OrderIpcDownloadRom", this::orderIpcDownloadRom);
        commands.put("OrderIpcUpdateRom", this::orderIpcUpdateRom);
        commands.put("OrderIoTUpdateRom", this::orderIoTUpdateRom);
        // IoT
        commands.put("IotRunCmd", this::iotRunCmd);
        commands.put("GetDeviceReportData", this::getDeviceReportData);
        commands.put("GetDeviceCmd", this::getDeviceCmd);
        // regions
        commands.put("GetRegionCodes", this::getRegionCodes);
    }

    synchronized String handle(String path, String token, String text, int port) {
        JsonObject answer = new JsonObject();
        try {
            JsonElement parsed;
            try {
                parsed = JsonParser.parseString(text);
            } catch (RuntimeException e) {
                throw new Failure(BAD_REQUEST, "request is not JSON");
            }
            if (!parsed.isJsonObject()) {
                throw new Failure(BAD_REQUEST, "request is not a JSON object");
            }
            Call call = new Call();
            call.request = parsed.getAsJsonObject();
            call.body = call.request.get("body");
            call.token = token;
            call.port = port;
            Command command = findCommand(call.request);
            if (command == null) {
                // The HTTP-DNS request is told apart by its path as well.
                if (path.endsWith("/query")) {
                    command = commands.get("QueryA");
                } else {
                    throw new Failure(UNKNOWN_COMMAND, "unknown command");
                }
            }
            JsonElement body = command.run(call);
            answer.addProperty("code", OK);
            answer.addProperty("msg", "success");
            if (body != null) {
                answer.add("body", body);
            }
        } catch (Failure f) {
            answer.addProperty("code", f.code);
            answer.addProperty("msg", f.getMessage());
        }
        return answer.toString();
    }

    /**
     * The command name is the first top-level string of the request that names a command.
     */
    private Command findCommand(JsonObject request) {
        for (Map.Entry<String, JsonElement> entry : request.entrySet()) {
            JsonElement value = entry.getValue();
            if (value.isJsonPrimitive() && value.getAsJsonPrimitive().isString()) {
                Command command = commands.get(value.getAsString());
                if (command != null) {
                    return command;
                }
            }
        }
        return null;
    }

    synchronized String verifyCodeSentTo(String userName) {
        PendingCode pending = pendingCodes.get(userName);
        return pending == null ? null : pending.code;
    }

    synchronized String postDeviceMessage(String deviceId, int msgType, int channel) {
        Device device = devices.get(deviceId);
        if (device == null) {
            return null;
        }
        Message message = new Message();
        message.msgId = newId();
        message.deviceId = deviceId;
        message.type = msgType;
        message.channel = channel;
        message.createTime = now();
        deviceMessages.add(message);
        return message.msgId;
    }

    // ----------------------------------------------------------------- helpers

    private long now() {
        long t = System.currentTimeMillis() / 1000;
        lastTime = Math.max(t, lastTime + 1);
        return lastTime;
    }

    private String newId() {
        byte[] bytes = new byte[8];
        random.nextBytes(bytes);
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    private Account user(Call call) throws Failure {
        String userName = call.token == null ? null : tokens.get(call.token);
        if (userName == null) {
            if (call.token != null && takenOver.contains(call.token)) {
                throw new Failure(LOGGED_IN_ELSEWHERE, "logged in on another terminal");
            }
            throw new Failure(TOKEN_INVALID, "not logged in");
        }
        return accounts.get(userName);
    }

    private Device accessible(Account account, String deviceId) throws Failure {
        Device device = devices.get(deviceId);
        if (device == null || !(device.owner.equals(account.userName) || device.sharedWith.contains(account.userName))) {
            throw new Failure(DEVICE_NOT_FOUND, "no such device: " + deviceId);
        }
        return device;
    }

    private Device owned(Account account, String deviceId) throws Failure {
        Device device = accessible(account, deviceId);
        if (!device.owner.equals(account.userName)) {
            throw new Failure(NOT_DEVICE_OWNER, "not the owner of " + deviceId);
        }
        return device;
    }

    private String sendCode(String userName, int type) {
        PendingCode pending = new PendingCode();
        pending.code = String.format("%06d", random.nextInt(1000000));
        pending.type = type;
        pendingCodes.put(userName, pending);
        return pending.code;
    }

    private void checkCode(String userName, String code, int type) throws Failure {
        PendingCode pending = pendingCodes.get(userName);
        if (pending == null || pending.type != type || !pending.code.equals(code)) {
            throw new Failure(WRONG_VERIFY_CODE, "wrong verification code");
        }
    }

    // ----------------------------------------------------------------- HTTP-DNS

    private JsonElement queryA(Call call) throws Failure {
        JsonArray answer = new JsonArray();
        for (String name : call.strings("domain_name")) {
            JsonObject item = new JsonObject();
            item.addProperty("domain_name", name);
            JsonArray addresses = new JsonArray();
            addresses.add(CloudPlatformStub.baseAddress(call.port));
            item.add("ip_addr", addresses);
            answer.add(item);
        }
        return answer;
    }

    // ----------------------------------------------------------------- accounts

    private JsonElement userReg(Call call) throws Failure {
        String userName = call.required("user_name");
        if (accounts.containsKey(userName)) {
            throw new Failure(ACCOUNT_EXISTS, "account exists");
        }
        sendCode(userName, VERIFY_REGISTER);
        return null;
    }

    private JsonElement verifyUserName(Call call) throws Failure {
        checkCode(call.required("user_name"), call.required("verify_code"), call.num("verify_type", VERIFY_REGISTER));
        return null;
    }

    private JsonElement userRegCheck(Call call) throws Failure {
        String userName = call.required("user_name");
        String password = call.required("user_pass");
        if (accounts.containsKey(userName)) {
            throw new Failure(ACCOUNT_EXISTS, "account exists");
        }
        checkCode(userName, call.required("verify_code"), VERIFY_REGISTER);
        pendingCodes.remove(userName);
        Account account = new Account();
        account.userId = String.valueOf(nextUserId++);
        account.userName = userName;
        account.password = password;
        account.phoneCode = call.str("phone_code");
        account.likeName = call.str("like_name");
        accounts.put(userName, account);
        JsonObject body = new JsonObject();
        body.addProperty("user_id", account.userId);
        body.addProperty("user_name", userName);
        return body;
    }

    private JsonElement userForgetPwd(Call call) throws Failure {
        String userName = call.required("user_name");
        if (!accounts.containsKey(userName)) {
            throw new Failure(ACCOUNT_NOT_FOUND, "no such account");
        }
        sendCode(userName, VERIFY_RESET_PASSWORD);
        return null;
    }

    private JsonElement userForgetPwdCheck(Call call) throws Failure {
        String userName = call.required("user_name");
        Account account = accounts.get(userName);
        if (account == null) {
            throw new Failure(ACCOUNT_NOT_FOUND, "no such account");
        }
        checkCode(userName, call.required("verify_code"), VERIFY_RESET_PASSWORD);
        pendingCodes.remove(userName);
        account.password = call.required("user_pass");
        // Old logins end with the old password.
        tokens.values().removeIf(name -> name.equals(userName));
        return null;
    }

    private JsonElement userLogin(Call call) throws Failure {
        String userName = call.required("user_name");
        Account account = accounts.get(userName);
        if (account == null) {
            throw new Failure(ACCOUNT_NOT_FOUND, "no such account");
        }
        if (!account.password.equals(call.str("user_pass"))) {
            throw new Failure(WRONG_PASSWORD, "wrong password");
        }
        if (call.num("terminal_check", 0) == 1) {
            // Terminal check: this login ends the account's logins elsewhere.
            for (Iterator<Map.Entry<String, String>> it = tokens.entrySet().iterator(); it.hasNext(); ) {
                Map.Entry<String, String> entry = it.next();
                if (entry.getValue().equals(userName)) {
                    takenOver.add(entry.getKey());
                    it.remove();
                }
            }
        }
        String token = newId() + newId();
        tokens.put(token, userName);
        JsonObject body = new JsonObject();
        body.addProperty("access_token", token);
        body.addProperty("user_id", account.userId);
        body.addProperty("user_name", userName);
        body.addProperty("is_perfect", account.likeName != null && !account.likeName.isEmpty() ? 1 : 0);
        body.addProperty("is_terminal", 0);
        return body;
    }

    // ----------------------------------------------------------------- devices

    private JsonElement userDeviceAdd(Call call) throws Failure {
        Account account = user(call);
        String deviceId = call.required("device_id");
        Device device = devices.get(deviceId);
        if (device != null && !device.owner.equals(account.userName)) {
            throw new Failure(DEVICE_BOUND_TO_OTHER, "device bound to another account");
        }
        if (device == null) {
            device = new Device();
            device.deviceId = deviceId;
            device.owner = account.userName;
            device.addTime = now();
            devices.put(deviceId, device);
        }
        String likeName = call.str("like_name");
        device.likeName = likeName != null ? likeName : deviceId;
        device.location = call.str("location");
        return null;
    }

    private JsonElement userDeviceEdit(Call call) throws Failure {
        Device device = owned(user(call), call.required("device_id"));
        device.likeName = call.required("like_name");
        return null;
    }

    /**
     * The owner unbinds the device for everyone; a user it was shared with only drops the share.
     */
    private JsonElement userDeviceDel(Call call) throws Failure {
        Account account = user(call);
        Device device = accessible(account, call.required("device_id"));
        if (device.owner.equals(account.userName)) {
            devices.remove(device.deviceId);
            deviceMessages.removeIf(m -> m.deviceId.equals(device.deviceId));
        } else {
            device.sharedWith.remove(account.userName);
        }
        return null;
    }

    private JsonElement userDeviceShare(Call call) throws Failure {
        Account account = user(call);
        List<String[]> shares = new ArrayList<>();
        JsonElement list = call.obj().get("shares");
        if (list != null && list.isJsonArray()) {
            for (JsonElement e : list.getAsJsonArray()) {
                JsonObject share = e.getAsJsonObject();
                shares.add(new String[]{string(share, "device_id"), string(share, "user_name")});
            }
        }
        if (call.str("device_id") != null) {
            shares.add(new String[]{call.str("device_id"), call.str("user_name")});
        }
        if (shares.isEmpty()) {
            throw new Failure(BAD_REQUEST, "nothing to share");
        }
        for (String[] share : shares) {
            Device device = owned(account, share[0]);
            Account receiver = share[1] == null ? null : accounts.get(share[1]);
            if (receiver == null) {
                throw new Failure(ACCOUNT_NOT_FOUND, "no such account: " + share[1]);
            }
            if (receiver.userName.equals(account.userName)) {
                throw new Failure(BAD_REQUEST, "cannot share with oneself");
            }
            device.sharedWith.add(receiver.userName);
            Message message = new Message();
            message.msgId = newId();
            message.owner = receiver.userName;
            message.type = SYS_MSG_SHARE;
            message.createTime = now();
            message.body = new JsonObject();
            message.body.addProperty("action", call.num("action", 1));
            message.body.addProperty("device_id", device.deviceId);
            message.body.addProperty("device_name", device.likeName);
            message.body.addProperty("receiver_name", receiver.userName);
            message.body.addProperty("sender_id", account.userId);
            message.body.addProperty("sender_name", account.userName);
            systemMessages.add(message);
        }
        return null;
    }

    /**
     * The owner takes back every share of the device.
     */
    private JsonElement userDeviceShareDel(Call call) throws Failure {
        Device device = owned(user(call), call.required("device_id"));
        device.sharedWith.clear();
        return null;
    }

    private JsonElement myAllDeviceList(Call call) throws Failure {
        Account account = user(call);
        JsonArray list = new JsonArray();
        for (Device device : devices.values()) {
            boolean own = device.owner.equals(account.userName);
            if (!own && !device.sharedWith.contains(account.userName)) {
                continue;
            }
            Account owner = accounts.get(device.owner);
            JsonObject item = new JsonObject();
            item.addProperty("device_id", device.deviceId);
            item.addProperty("like_name", device.likeName);
            item.addProperty("sn", device.deviceId);
            item.addProperty("is_like", 0);
            item.addProperty("get_type", own ? 1 : 2);
            item.addProperty("ipaddr", "");
            item.addProperty("online", 0);
            item.addProperty("owner_name", device.owner);
            item.addProperty("owner_like_name", owner != null ? owner.likeName : null);
            item.addProperty("share_type", own ? 0 : 1);
            item.addProperty("class_code", "");
            item.addProperty("channel_num", 1);
            item.addProperty("location", device.location);
            item.add("sup_netset", new JsonArray());
            item.add("device_feature", new JsonArray());
            item.addProperty("hub_id", "");
            list.add(item);
        }
        return list;
    }

    private JsonElement getDeviceSharedUser(Call call) throws Failure {
        Account account = user(call);
        JsonArray list = new JsonArray();
        for (String deviceId : call.strings("device_ids")) {
            Device device = owned(account, deviceId);
            JsonObject item = new JsonObject();
            item.addProperty("device_id", deviceId);
            JsonArray users = new JsonArray();
            for (String name : device.sharedWith) {
                users.add(name);
            }
            item.add("share_users", users);
            list.add(item);
        }
        return list;
    }

    private JsonElement setSuspend(Call call) throws Failure {
        Device device = accessible(user(call), call.required("device_id"));
        device.suspendLevel = call.num("level", 0);
        return null;
    }

    // ----------------------------------------------------------------- messages

    private JsonElement getSysMsgList(Call call) throws Failure {
        Account account = user(call);
        long endTime = call.lnum("end_time", 0);
        int total = call.num("total_num", 20);
        JsonArray list = new JsonArray();
        for (int i = systemMessages.size() - 1; i >= 0 && list.size() < total; i--) {
            Message message = systemMessages.get(i);
            if (!message.owner.equals(account.userName) || (endTime > 0 && message.createTime >= endTime)) {
                continue;
            }
            JsonObject item = new JsonObject();
            item.addProperty("msg_id", message.msgId);
            item.add("msg_body", message.body);
            item.addProperty("msg_type", message.type);
            item.addProperty("create_time", message.createTime);
            item.addProperty("status", 0);
            item.addProperty("is_read", message.read ? 1 : 0);
            list.add(item);
        }
        return list;
    }

    private JsonElement setSysMsgRead(Call call) throws Failure {
        Account account = user(call);
        String msgId = call.required("msg_id");
        for (Message message : systemMessages) {
            if (message.msgId.equals(msgId) && message.owner.equals(account.userName)) {
                message.read = true;
                return null;
            }
        }
        throw new Failure(BAD_REQUEST, "no such message");
    }

    private JsonElement deleteSystemMsg(Call call) throws Failure {
        Account account = user(call);
        boolean clearAll = call.num("clear_all", 0) == 1;
        List<String> ids = call.strings("msg_ids");
        int deleted = 0;
        for (Iterator<Message> it = systemMessages.iterator(); it.hasNext(); ) {
            Message message = it.next();
            if (message.owner.equals(account.userName) && (clearAll || ids.contains(message.msgId))) {
                it.remove();
                deleted++;
            }
        }
        JsonObject body = new JsonObject();
        body.addProperty("total", deleted);
        return body;
    }

    private JsonElement getDevMsgList(Call call) throws Failure {
        Account account = user(call);
        Device device = accessible(account, call.required("device_id"));
        long start = call.lnum("start_time", 0);
        long end = call.lnum("end_time", 0);
        int total = call.num("total_num", 20);
        JsonArray list = new JsonArray();
        for (int i = deviceMessages.size() - 1; i >= 0 && list.size() < total; i--) {
            Message message = deviceMessages.get(i);
            if (!message.deviceId.equals(device.deviceId) || message.createTime < start
                    || (end > 0 && message.createTime > end)) {
                continue;
            }
            JsonObject item = new JsonObject();
            item.addProperty("msg_id", message.msgId);
            item.addProperty("device_id", message.deviceId);
            item.addProperty("chan_no", message.channel);
            item.addProperty("msg_type", message.type);
            item.addProperty("create_time", message.createTime);
            list.add(item);
        }
        return list;
    }

    // ----------------------------------------------------------------- cloud

    /**
     * Cloud service is bought through the payment service; the payment stand-in never takes a
     * payment, so every device reports no active service.
     */
    private JsonElement getDeviceServers(Call call) throws Failure {
        Account account = user(call);
        JsonArray list = new JsonArray();
        for (String deviceId : call.strings("device_ids")) {
            Device device = accessible(account, deviceId);
            JsonObject item = new JsonObject();
            item.addProperty("device_id", deviceId);
            item.addProperty("service_type", 1);
            item.addProperty("service_state", device.cloudServiceState);
            item.addProperty("expire_time", 0);
            list.add(item);
        }
        return list;
    }

    private JsonElement deviceGetCloudState(Call call) throws Failure {
        Device device = accessible(user(call), call.required("device_id"));
        JsonArray list = new JsonArray();
        JsonObject item = new JsonObject();
        item.addProperty("device_id", device.deviceId);
        item.addProperty("chan_no", call.num("chan_no", 1));
        item.addProperty("state", device.cloudServiceState);
        list.add(item);
        return list;
    }

    /**
     * Storage tokens are handed out only to a user with a device whose cloud service is active.
     */
    private JsonElement getUserCloudToken(Call call) throws Failure {
        Account account = user(call);
        JsonArray list = new JsonArray();
        for (Device device : devices.values()) {
            if (device.owner.equals(account.userName) && device.cloudServiceState == 1) {
                JsonObject item = new JsonObject();
                item.addProperty("cloud_key_id", account.userId);
                item.addProperty("cloud_key_secret", newId());
                item.addProperty("cloud_token", newId());
                item.addProperty("cloud_expire_time", now() + 3600);
                list.add(item);
                break;
            }
        }
        return list;
    }

    /**
     * Recordings exist only for devices with cloud service, so none is found.
     */
    private JsonElement userDeviceGetRecordInfo(Call call) throws Failure {
        accessible(user(call), call.required("device_id"));
        return new JsonArray();
    }

    private JsonElement getPayWebServers(Call call) throws Failure {
        user(call);
        JsonArray list = new JsonArray();
        JsonObject item = new JsonObject();
        item.addProperty("server", "127.0.0.1");
        item.addProperty("port", call.port);
        item.addProperty("path", "/pay");
        item.addProperty("version", 1);
        list.add(item);
        return list;
    }

    // ----------------------------------------------------------------- push

    private JsonElement reportPushMetaData(Call call) throws Failure {
        Account account = user(call);
        JsonArray answer = new JsonArray();
        if (call.body != null && call.body.isJsonArray()) {
            for (JsonElement e : call.body.getAsJsonArray()) {
                JsonObject info = e.getAsJsonObject();
                PushToken token = new PushToken();
                token.platformId = string(info, "platform_id");
                token.token = string(info, "push_token");
                token.packageName = string(info, "app_package_name");
                account.pushTokens.removeIf(t -> t.platformId != null && t.platformId.equals(token.platformId));
                account.pushTokens.add(token);
                JsonObject item = new JsonObject();
                item.addProperty("platform_id", token.platformId);
                item.addProperty("reported", token.token != null && !token.token.isEmpty() ? 1 : 0);
                answer.add(item);
            }
        }
        return answer;
    }

    /**
     * Every platform the phone offers is one this platform can push through, so all are chosen.
     */
    private JsonElement selectPushPlatform(Call call) throws Failure {
        JsonArray platforms = new JsonArray();
        JsonElement list = call.obj().get("platform_list");
        if (list != null && list.isJsonArray()) {
            for (JsonElement e : list.getAsJsonArray()) {
                platforms.add(e.getAsInt());
            }
        }
        JsonObject body = new JsonObject();
        body.add("platform", platforms);
        return body;
    }

    // ----------------------------------------------------------------- firmware

    private JsonElement deviceRomCheck(Call call) throws Failure {
        Account account = user(call);
        JsonArray list = new JsonArray();
        for (String deviceId : call.strings("device_ids")) {
            Device device = accessible(account, deviceId);
            JsonObject item = new JsonObject();
            item.addProperty("device_id", deviceId);
            item.addProperty("device_rom_cur_ver", device.romCurVer);
            item.addProperty("device_rom_new_ver", device.romNewVer);
            item.addProperty("device_rom_change_log", "");
            item.addProperty("device_rom_status", device.romStatus);
            item.addProperty("wifi_rom_cur_ver", device.wifiRomCurVer);
            item.addProperty("wifi_rom_new_ver", device.wifiRomCurVer);
            item.addProperty("wifi_rom_change_log", "");
            item.addProperty("wifi_rom_status", device.wifiRomStatus);
            item.addProperty("force_update", 0);
            item.addProperty("rom_md5", "");
            item.addProperty("down_url", "");
            list.add(item);
        }
        return list;
    }

    private JsonElement orderIpcDownloadRom(Call call) throws Failure {
        Device device = owned(user(call), call.required("device_id"));
        String version = call.required("rom_ver");
        if (call.num("ver_check", 0) == 1 && version.compareTo(device.romCurVer) <= 0) {
            throw new Failure(BAD_REQUEST, "version not newer");
        }
        device.romNewVer = version;
        // The camera reports the download done (status 4), ready to install.
        device.romStatus = 4;
        return null;
    }

    private JsonElement orderIpcUpdateRom(Call call) throws Failure {
        Device device = owned(user(call), call.required("device_id"));
        if (device.romStatus != 4) {
            throw new Failure(BAD_REQUEST, "no firmware downloaded");
        }
        // Installed: the new version becomes the current one.
        device.romCurVer = device.romNewVer;
        device.romStatus = 0;
        return null;
    }

    private JsonElement orderIoTUpdateRom(Call call) throws Failure {
        Device device = owned(user(call), call.required("device_id"));
        if (call.num("update_sdk", 0) == 1 && call.str("sdk_ver") != null) {
            device.romCurVer = call.str("sdk_ver");
            device.romNewVer = device.romCurVer;
        }
        if (call.num("update_mcu", 0) == 1 && call.str("mcu_ver") != null) {
            device.wifiRomCurVer = call.str("mcu_ver");
        }
        device.romStatus = 0;
        device.wifiRomStatus = 0;
        return null;
    }

    // ----------------------------------------------------------------- IoT

    /**
     * A command's arguments become the device's reported data for that command, and the device
     * answers with them.
     */
    private JsonElement iotRunCmd(Call call) throws Failure {
        Device device = accessible(user(call), call.required("device_id"));
        String cmdId = call.required("cmd_id");
        JsonObject data = new JsonObject();
        data.addProperty("cmd_id", cmdId);
        data.add("data_int32", array(call.obj(), "arg_int32"));
        data.add("data_double", array(call.obj(), "arg_double"));
        data.add("data_string", array(call.obj(), "arg_string"));
        data.add("data_byte", array(call.obj(), "arg_byte"));
        device.reported.put(cmdId, data);
        JsonObject body = new JsonObject();
        body.add("arg_int32", array(call.obj(), "arg_int32"));
        body.add("arg_double", array(call.obj(), "arg_double"));
        body.add("arg_string", array(call.obj(), "arg_string"));
        body.add("arg_byte", array(call.obj(), "arg_byte"));
        body.addProperty("cmd_result", 0);
        JsonArray answer = new JsonArray();
        answer.add(body);
        return answer;
    }

    private JsonElement getDeviceReportData(Call call) throws Failure {
        Account account = user(call);
        JsonArray answer = new JsonArray();
        if (call.body == null || !call.body.isJsonArray()) {
            throw new Failure(BAD_REQUEST, "body missing");
        }
        for (JsonElement e : call.body.getAsJsonArray()) {
            JsonObject query = e.getAsJsonObject();
            Device device = accessible(account, string(query, "device_id"));
            JsonArray data = new JsonArray();
            JsonElement ids = query.get("cmd_ids");
            if (ids != null && ids.isJsonArray()) {
                for (JsonElement id : ids.getAsJsonArray()) {
                    JsonObject reported = device.reported.get(id.getAsString());
                    if (reported != null) {
                        data.add(reported);
                    }
                }
            }
            JsonObject item = new JsonObject();
            item.addProperty("device_id", device.deviceId);
            item.add("device_data", data);
            answer.add(item);
        }
        return answer;
    }

    private JsonElement getDeviceCmd(Call call) throws Failure {
        Account account = user(call);
        JsonArray answer = new JsonArray();
        for (String deviceId : call.strings("device_ids")) {
            Device device = accessible(account, deviceId);
            JsonArray cmds = new JsonArray();
            for (String cmdId : device.reported.keySet()) {
                JsonObject cmd = new JsonObject();
                cmd.addProperty("class_code", "");
                cmd.addProperty("cmd_type", 1);
                cmd.addProperty("cmd_id", cmdId);
                cmd.addProperty("arg_type", "");
                cmd.addProperty("arg_value", "");
                cmd.addProperty("arg_value_restrict", "");
                cmds.add(cmd);
            }
            JsonObject item = new JsonObject();
            item.addProperty("device_id", deviceId);
            item.addProperty("device_config", "");
            item.addProperty("product_config", "");
            item.addProperty("class_code", "");
            item.add("device_cmds", cmds);
            answer.add(item);
        }
        return answer;
    }

    // ----------------------------------------------------------------- regions

    private static final String[][] REGIONS = {
            // region code, phone code, English name, Chinese name
            {"CN", "86", "China", "中国"},
            {"US", "1", "United States", "美国"},
            {"GB", "44", "United Kingdom", "英国"},
            {"DE", "49", "Germany", "德国"},
            {"JP", "81", "Japan", "日本"},
    };

    private JsonElement getRegionCodes(Call call) throws Failure {
        String lang = call.str("app_lang");
        boolean chinese = lang != null && lang.toLowerCase().startsWith("zh");
        JsonArray list = new JsonArray();
        for (String[] region : REGIONS) {
            JsonObject item = new JsonObject();
            item.addProperty("region_name", chinese ? region[3] : region[2]);
            item.addProperty("region_code", region[0]);
            item.addProperty("flag_url", "");
            item.addProperty("phone_code", region[1]);
            item.addProperty("is_default", region[0].equals(chinese ? "CN" : "US") ? 1 : 0);
            list.add(item);
        }
        return list;
    }

    // ----------------------------------------------------------------- JSON helpers

    private static String string(JsonObject object, String key) {
        JsonElement e = object.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static JsonArray array(JsonObject object, String key) {
        JsonElement e = object.get(key);
        if (e != null && e.isJsonArray()) {
            return e.getAsJsonArray().deepCopy();
        }
        return new JsonArray();
    }
}
