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
import java.util.function.BiConsumer;
import java.util.function.Predicate;

class CloudPlatformState {

    // Error codes of this stand-in. 80020/80021 are the token codes the app reacts to.
    static final int OK = 0;
    static final int TOKEN_INVALID = 80021;
    static final int LOGGED_IN_ELSEWHERE = 2;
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
    /** Share actions (the SDK's ShareActionType): the owner shares, the owner takes the share back. */
    static final int SHARE_ACTION_SHARE = 1;
    static final int SHARE_ACTION_OWNER_CANCEL = 4;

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
        String location;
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
        // A bound camera is on the network (it binds itself from there) until a test takes it off.
        boolean online = true;
        int suspendLevel;
        int cloudServiceState;
        String romCurVer = "1.0.0";
        String romNewVer = "1.0.0";
        int romStatus;
        String wifiRomCurVer = "1.0.0";
        int wifiRomStatus;
        final Map<String, JsonObject> reported = new LinkedHashMap<>();
        // What the product is: its class code (type), feature numbers and product config.
        String classCode = "";
        String features = "";
        String productConfig = "";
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
    /** The latest app release published for each client id. */
    private final Map<String, JsonObject> appReleases = new HashMap<>();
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
        commands.put("UserEdit", this::userEdit);
        // devices bound to accounts
        commands.put("UserDeviceAdd", this::userDeviceAdd);
        commands.put("UserDeviceEdit", this::userDeviceEdit);
        commands.put("UserDeviceDel", this::userDeviceDel);
        commands.put("UserDeviceShare", this::userDeviceShare);
        commands.put("UserDeviceShareDel", this::userDeviceShareDel);
        commands.put("MyAllDeviceList", this::myAllDeviceList);
        commands.put("GetDeviceSharedUser", this::getDeviceSharedUser);
        commands.put("GetProductConfig", this::getProductConfig);
        commands.put("SetSuspend", this::setSuspend);
        commands.put("SetLocation", this::setLocation);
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
        commands.put("UserDeviceRecordList", this::userDeviceRecordList);
        commands.put("GetPayWebServers", this::getPayWebServers);
        commands.put("GetClientToken", this::getClientToken);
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
        // app releases
        commands.put("AppUpdateCheck", this::appUpdateCheck);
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

    /** The account a login token belongs to (for the app backend, AppBackendState), or null. */
    synchronized String userNameOf(String token) {
        return token == null ? null : tokens.get(token);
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

    /** Sets what a bound device is (a test does this when it binds it); false when none is bound. */
    synchronized boolean describeDevice(String deviceId, String classCode, String features, String productConfig) {
        Device device = devices.get(deviceId);
        if (device == null) {
            return false;
        }
        device.classCode = classCode;
        device.features = features;
        device.productConfig = productConfig;
        return true;
    }

    /** Puts a bound device on or off the network; false when none is bound. */
    synchronized boolean setDeviceOnline(String deviceId, boolean online) {
        Device device = devices.get(deviceId);
        if (device == null) {
            return false;
        }
        device.online = online;
        return true;
    }

    // ----------------------------------------------------------------- helpers

    private long now() {
        long t = System.currentTimeMillis() / 1000;
        lastTime = Math.max(t, lastTime + 1);
        return lastTime;
    }

    private String newId() {
        return hex(random, 8);
    }

    /** That many random bytes as hex text. */
    static String hex(SecureRandom random, int count) {
        byte[] bytes = new byte[count];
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

    private Account account(String userName) throws Failure {
        Account account = accounts.get(userName);
        if (account == null) {
            throw new Failure(ACCOUNT_NOT_FOUND, "no such account");
        }
        return account;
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

    /**
     * One item for each device of device_ids that the user can reach (or owns, with owner): its
     * device_id, then what fill adds.
     */
    private JsonArray eachDevice(Call call, boolean owner, BiConsumer<Device, JsonObject> fill) throws Failure {
        Account account = user(call);
        JsonArray list = new JsonArray();
        for (String deviceId : call.strings("device_ids")) {
            Device device = owner ? owned(account, deviceId) : accessible(account, deviceId);
            JsonObject item = new JsonObject();
            item.addProperty("device_id", deviceId);
            fill.accept(device, item);
            list.add(item);
        }
        return list;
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
        account(userName);
        sendCode(userName, VERIFY_RESET_PASSWORD);
        return null;
    }

    private JsonElement userForgetPwdCheck(Call call) throws Failure {
        String userName = call.required("user_name");
        Account account = account(userName);
        checkCode(userName, call.required("verify_code"), VERIFY_RESET_PASSWORD);
        pendingCodes.remove(userName);
        account.password = call.required("user_pass");
        // Old logins end with the old password.
        tokens.values().removeIf(name -> name.equals(userName));
        return null;
    }

    private JsonElement userLogin(Call call) throws Failure {
        String userName = call.required("user_name");
        Account account = account(userName);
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

    /**
     * A logged-in user sets a new password; the login in use stays valid.
     */
    private JsonElement userEdit(Call call) throws Failure {
        Account account = user(call);
        String newPass = call.str("new_pass");
        if (newPass != null && !newPass.isEmpty()) {
            account.password = newPass;
        }
        return null;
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
                shares.add(new String[]{string(share, "device_id"), string(share, "user_name"), string(share, "action")});
            }
        }
        if (call.str("device_id") != null) {
            shares.add(new String[]{call.str("device_id"), call.str("user_name"), null});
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
            // Each share's own action, else the request's; the owner taking a share back drops it.
            int action = share[2] != null ? Integer.parseInt(share[2]) : call.num("action", SHARE_ACTION_SHARE);
            if (action == SHARE_ACTION_OWNER_CANCEL) {
                device.sharedWith.remove(receiver.userName);
            } else {
                device.sharedWith.add(receiver.userName);
            }
            Message message = new Message();
            message.msgId = newId();
            message.owner = receiver.userName;
            message.type = SYS_MSG_SHARE;
            message.createTime = now();
            message.body = new JsonObject();
            message.body.addProperty("action", action);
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
            item.addProperty("get_type", own ? 0 : 1);
            item.addProperty("ipaddr", "");
            // 0 offline, 1 online, 2 put to sleep (SetSuspend level 1) and not woken since
            item.addProperty("online", !device.online ? 0 : device.suspendLevel == 1 ? 2 : 1);
            item.addProperty("owner_name", device.owner);
            item.addProperty("owner_like_name", owner != null ? owner.likeName : null);
            item.addProperty("share_type", own ? 0 : 1);
            item.addProperty("class_code", device.classCode);
            item.addProperty("channel_num", 1);
            item.addProperty("location", device.location);
            // Both are comma-separated number lists in the device list.
            item.addProperty("sup_netset", "");
            item.addProperty("device_feature", device.features);
            item.addProperty("hub_id", "");
            list.add(item);
        }
        return list;
    }

    private JsonElement getProductConfig(Call call) throws Failure {
        return eachDevice(call, false, (device, item) -> item.addProperty("product_config", device.productConfig));
    }

    private JsonElement getDeviceSharedUser(Call call) throws Failure {
        return eachDevice(call, true, (device, item) -> {
            JsonArray users = new JsonArray();
            for (String name : device.sharedWith) {
                users.add(name);
            }
            item.add("share_users", users);
        });
    }

    private JsonElement setSuspend(Call call) throws Failure {
        Device device = accessible(user(call), call.required("device_id"));
        device.suspendLevel = call.num("level", 0);
        return null;
    }

    /**
     * Type 1 places the user, type 3 a device the user can reach (guid is its id). The place is
     * "latitude,longitude".
     */
    private JsonElement setLocation(Call call) throws Failure {
        Account account = user(call);
        String location = call.required("location");
        int type = call.num("type", 0);
        if (type == 3) {
            accessible(account, call.required("guid")).location = location;
        } else if (type == 1) {
            account.location = location;
        } else {
            throw new Failure(BAD_REQUEST, "no such place: " + type);
        }
        return null;
    }

    // ----------------------------------------------------------------- messages

    /**
     * The messages not skipped, newest first, at most total_num of them: each item is its msg_id,
     * then what fill adds.
     */
    private static JsonArray newestFirst(Call call, List<Message> messages, Predicate<Message> skip,
                                         BiConsumer<Message, JsonObject> fill) throws Failure {
        int total = call.num("total_num", 20);
        JsonArray list = new JsonArray();
        for (int i = messages.size() - 1; i >= 0 && list.size() < total; i--) {
            Message message = messages.get(i);
            if (skip.test(message)) {
                continue;
            }
            JsonObject item = new JsonObject();
            item.addProperty("msg_id", message.msgId);
            fill.accept(message, item);
            list.add(item);
        }
        return list;
    }

    private JsonElement getSysMsgList(Call call) throws Failure {
        Account account = user(call);
        long endTime = call.lnum("end_time", 0);
        return newestFirst(call, systemMessages,
                message -> !message.owner.equals(account.userName) || (endTime > 0 && message.createTime >= endTime),
                (message, item) -> {
                    item.add("msg_body", message.body);
                    item.addProperty("msg_type", message.type);
                    item.addProperty("create_time", message.createTime);
                    item.addProperty("status", 0);
                    item.addProperty("is_read", message.read ? 1 : 0);
                });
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
        return newestFirst(call, deviceMessages,
                message -> !message.deviceId.equals(device.deviceId) || message.createTime < start
                        || (end > 0 && message.createTime > end),
                (message, item) -> {
                    item.addProperty("device_id", message.deviceId);
                    item.addProperty("chan_no", message.channel);
                    item.addProperty("msg_type", message.type);
                    item.addProperty("create_time", message.createTime);
                });
    }

    // ----------------------------------------------------------------- cloud

    /**
     * Cloud service is bought through the payment service; the payment stand-in never takes a
     * payment, so every device reports no active service.
     */
    private JsonElement getDeviceServers(Call call) throws Failure {
        return eachDevice(call, false, (device, item) -> {
            item.addProperty("service_type", 1);
            item.addProperty("service_state", device.cloudServiceState);
            item.addProperty("expire_time", 0);
        });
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
     * Where the cloud clip of the channel that covers start_time is stored (see
     * userDeviceRecordList): a URL on this server (the port the app reached it on), which
     * cloudClip serves. None when no clip covers that moment.
     */
    private JsonElement userDeviceGetRecordInfo(Call call) throws Failure {
        Device device = accessible(user(call), call.required("device_id"));
        int channel = call.num("chan_no", 1);
        long time = call.lnum("start_time", 0);
        JsonArray list = new JsonArray();
        for (Message message : deviceMessages) {
            if (device.cloudServiceState != 1 || !message.deviceId.equals(device.deviceId) || message.channel != channel
                    || time < message.createTime || time >= message.createTime + CLOUD_CLIP_SECONDS) {
                continue;
            }
            JsonObject item = new JsonObject();
            item.addProperty("save_site", 3);
            item.addProperty("save_path", "http://127.0.0.1:" + call.port + CLIP_PATH + urlEncode(device.deviceId)
                    + "/" + channel + "/" + message.createTime + ".clip");
            item.addProperty("pos_offset", 0);
            item.addProperty("video_type", 1);
            item.addProperty("audio_type", 104);
            item.addProperty("bucket", "");
            item.addProperty("host_name", "");
            item.addProperty("record_version", "1");
            item.addProperty("file_index", 0);
            item.addProperty("start_time", message.createTime);
            item.addProperty("time_len", CLOUD_CLIP_SECONDS);
            list.add(item);
        }
        return list;
    }

    static final String CLIP_PATH = "/cloud/";
    static final int CLIP_WIDTH = 160;
    static final int CLIP_HEIGHT = 120;

    /**
     * The clip file at path (CLIP_PATH + device id / channel / start time + ".clip"), or null when
     * there is no such clip. It is what the camera uploaded: CLOUD_CLIP_SECONDS of its stream, a raw
     * frame (stub.camera.PlainCamera.rawFrame) every ShadowCloudPlayback.FRAME_MS, each followed by
     * its 20 ms PCM frames as "PCMA", length (int, big endian), PCM. ShadowCloudPlayback plays it.
     */
    synchronized byte[] cloudClip(String path) {
        String[] parts = path.substring(CLIP_PATH.length()).split("/");
        if (parts.length != 3 || !parts[2].endsWith(".clip")) {
            return null;
        }
        for (Message message : deviceMessages) {
            Device device = devices.get(message.deviceId);
            if (device != null && device.cloudServiceState == 1 && urlEncode(message.deviceId).equals(parts[0])
                    && String.valueOf(message.channel).equals(parts[1])
                    && (message.createTime + ".clip").equals(parts[2])) {
                java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
                int frames = CLOUD_CLIP_SECONDS * 1000 / ShadowCloudPlayback.FRAME_MS;
                int first = (int) (message.createTime % 1000) * frames;
                for (int i = first; i < first + frames; i++) {
                    out.writeBytes(stub.camera.PlainCamera.rawFrame(CLIP_WIDTH, CLIP_HEIGHT, i));
                    for (int a = 0; a < ShadowCloudPlayback.FRAME_MS / 20; a++) {
                        byte[] pcm = stub.camera.PlainCamera.pcmFrame(i * (ShadowCloudPlayback.FRAME_MS / 20) + a);
                        out.writeBytes(new byte[]{'P', 'C', 'M', 'A'});
                        out.writeBytes(java.nio.ByteBuffer.allocate(4).putInt(pcm.length).array());
                        out.writeBytes(pcm);
                    }
                }
                return out.toByteArray();
            }
        }
        return null;
    }

    /**
     * Recordings exist only for devices with cloud service: such a camera uploads the clip of each
     * alarm it raises (postDeviceMessage), CLOUD_CLIP_SECONDS long from the alarm's time. Lists the
     * clips of the channel that start between start_time and end_time.
     */
    private JsonElement userDeviceRecordList(Call call) throws Failure {
        Device device = accessible(user(call), call.required("device_id"));
        int channel = call.num("chan_no", 1);
        long start = call.lnum("start_time", 0);
        long end = call.lnum("end_time", Long.MAX_VALUE);
        JsonArray list = new JsonArray();
        for (Message message : deviceMessages) {
            if (device.cloudServiceState != 1 || !message.deviceId.equals(device.deviceId) || message.channel != channel
                    || message.createTime < start || message.createTime >= end) {
                continue;
            }
            JsonObject item = new JsonObject();
            item.addProperty("device_id", message.deviceId);
            item.addProperty("chan_no", message.channel);
            item.addProperty("start_time", message.createTime);
            item.addProperty("time_len", CLOUD_CLIP_SECONDS);
            item.addProperty("record_type", message.type == 1 ? 2 : 3); // motion alarm: motion record, else user-defined
            list.add(item);
        }
        return list;
    }

    static final int CLOUD_CLIP_SECONDS = 15;

    private JsonElement getPayWebServers(Call call) throws Failure {
        user(call);
        JsonArray list = new JsonArray();
        JsonObject item = new JsonObject();
        item.addProperty("server", "http://127.0.0.1");
        item.addProperty("port", call.port);
        item.addProperty("path", "/pay");
        item.addProperty("version", 1);
        list.add(item);
        return list;
    }

    /**
     * The Braintree client token the purchase page needs before it opens. A token lets the app
     * show the card form; the payment itself is never taken (see the pay pages below).
     */
    private JsonElement getClientToken(Call call) throws Failure {
        Account account = user(call);
        JsonObject body = new JsonObject();
        body.addProperty("client_token", newId());
        body.addProperty("customer_id", account.userId);
        return body;
    }

    // ----------------------------------------------------------------- pay pages

    /**
     * The pay server's web pages, served on the path GetPayWebServers names and on the paths the
     * purchase screen adds to it. The page parameters come as the POST body (JSON). No payment is
     * ever taken here: every service shows as not purchased, every order as unpaid, and there is
     * no order history.
     */
    static boolean isPayPage(String path) {
        return path.equals(PAY_PATH) || path.startsWith("/Danapay/") || path.startsWith("/Danacloud/")
                || path.startsWith("/Braintree/");
    }

    static String payPageContentType(String path) {
        return path.endsWith("/updatePaymentMethod") ? "application/json; charset=UTF-8" : "text/html; charset=UTF-8";
    }

    static final String PAY_PATH = "/pay";
    static final String PAY_ACTION = "http://velravik_pay_wap/?action_status=";
    static final int PAYMENT_REFUSED = 40201;

    synchronized String payPage(String path, String text) {
        JsonObject request;
        try {
            JsonElement parsed = JsonParser.parseString(text);
            request = parsed.isJsonObject() ? parsed.getAsJsonObject() : new JsonObject();
        } catch (RuntimeException e) {
            request = new JsonObject();
        }
        // The purchase page parameters come wrapped: a JSON string in "params" (version 1) or an
        // object in "params_obj" (version 2). Other pages send their fields at the top level.
        JsonObject params = request;
        JsonElement wrapped = request.get("params_obj");
        if (wrapped != null && wrapped.isJsonObject()) {
            params = wrapped.getAsJsonObject();
        } else if (request.get("params") != null && !request.get("params").isJsonNull()) {
            try {
                JsonElement inner = JsonParser.parseString(request.get("params").getAsString());
                if (inner.isJsonObject()) {
                    params = inner.getAsJsonObject();
                }
            } catch (RuntimeException e) {
                // top-level fields then
            }
        }
        String token = string(params, "token");
        String userName = token == null ? null : tokens.get(token);
        if (path.endsWith("/updatePaymentMethod")) {
            JsonObject answer = new JsonObject();
            answer.addProperty("code", userName == null ? TOKEN_INVALID : PAYMENT_REFUSED);
            answer.addProperty("msg", userName == null ? "not logged in" : "no payment method can be changed: nothing was bought");
            return answer.toString();
        }
        if (userName == null) {
            return html("Cloud service", "<p>Not logged in.</p>" + link(PAY_ACTION + "1", "Back to the app"));
        }
        Account account = accounts.get(userName);
        String deviceId = string(params, "device_id");
        Device device = deviceId == null ? null : devices.get(deviceId);
        if (device != null && !(device.owner.equals(account.userName) || device.sharedWith.contains(account.userName))) {
            device = null;
        }
        String deviceName = string(params, "device_name");
        if ((deviceName == null || deviceName.isEmpty()) && device != null) {
            deviceName = device.likeName;
        }
        String what = deviceName != null && !deviceName.isEmpty() ? deviceName
                : deviceId != null && !deviceId.isEmpty() ? deviceId : "your account";

        if (path.endsWith("/showOrderlist")) {
            return html("Orders", "<p>No orders for " + escape(what) + ".</p>");
        }
        if (path.endsWith("/orderQuery")) {
            String orderId = string(params, "order_id");
            return html("Order", "<p>Order " + escape(orderId == null || orderId.isEmpty() ? "-" : orderId)
                    + " for " + escape(what) + ": <b>unpaid</b>.</p>"
                    + "<p>The cloud service is not purchased.</p>"
                    + link("danales://purchase", "Back to the purchase page")
                    + link(PAY_ACTION + "1", "Back to the app"));
        }
        if (path.endsWith("/createTransaction") || path.endsWith("/braintreeBackResult")) {
            return html("Payment", "<p>The payment for " + escape(what) + " was not taken: <b>unpaid</b>.</p>"
                    + link("danales://purchase", "Back to the purchase page")
                    + link(PAY_ACTION + "1", "Back to the app"));
        }
        // the purchase page
        boolean active = device != null && device.cloudServiceState == 1;
        int serviceType = params.get("service_type") == null || params.get("service_type").isJsonNull() ? 1
                : params.get("service_type").getAsInt();
        StringBuilder page = new StringBuilder();
        page.append("<p>Cloud storage for ").append(escape(what)).append(": <b>")
                .append(active ? "active" : "not purchased (unpaid)").append("</b>.</p>");
        if (!active) {
            String order = "&service_id=" + serviceType + "&service_type=" + serviceType + "&time_len=30&space_size=0"
                    + "&trial=0&currency=USD&recurring=0&device_id=" + urlEncode(deviceId)
                    + "&device_name=" + urlEncode(deviceName) + "&language=" + urlEncode(string(params, "language"));
            page.append(link(PAY_ACTION + "0&pay_method=braintree&trade_status=3&purpose=create" + order,
                    "Buy 30 days (card)"));
            JsonElement wx = params.get("wxpay_app");
            if (wx != null && !wx.isJsonNull() && wx.getAsInt() == 1) {
                page.append(link(PAY_ACTION + "0&pay_method=wxpay&trade_status=3&appid="
                        + urlEncode(string(params, "wxpay_appid")) + "&partnerid=standin&prepayid=" + newId()
                        + "&noncestr=" + newId() + "&timestamp=" + now() + "&package=Sign%3DWXPay&sign=" + newId()
                        + "&order_id=" + newId() + "&price=0" + order, "Buy 30 days (WeChat)"));
            }
        }
        page.append(link(PAY_ACTION + "1", "Back to the app"));
        return html("Cloud service", page.toString());
    }

    private static String html(String title, String content) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" "
                + "content=\"width=device-width\"><title>" + escape(title) + "</title></head><body><h3>"
                + escape(title) + "</h3>" + content + "</body></html>";
    }

    private static String link(String href, String text) {
        return "<p><a href=\"" + escape(href) + "\">" + escape(text) + "</a></p>";
    }

    private static String escape(String s) {
        if (s == null) {
            return "";
        }
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static String urlEncode(String s) {
        try {
            return java.net.URLEncoder.encode(s == null ? "" : s, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            return "";
        }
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
        return eachDevice(call, false, (device, item) -> {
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
        });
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
        return eachDevice(call, false, (device, item) -> {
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
            item.addProperty("device_config", "");
            item.addProperty("product_config", device.productConfig);
            item.addProperty("class_code", "");
            item.add("device_cmds", cmds);
        });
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

    // ----------------------------------------------------------------- app releases

    synchronized void publishAppRelease(String clientId, int versionCode, String versionName, String fullUrl,
                                        String fullMd5, boolean force) {
        JsonObject release = new JsonObject();
        release.addProperty("new_version_code", String.valueOf(versionCode));
        release.addProperty("new_version_name", versionName);
        release.addProperty("full_url", fullUrl);
        release.addProperty("full_md5", fullMd5);
        release.addProperty("change_log", "");
        release.addProperty("release_time", String.valueOf(now()));
        release.addProperty("is_force_update", force ? 1 : 0);
        appReleases.put(clientId, release);
    }

    /**
     * Tells an app of its client id about the latest published release when that is newer than
     * the version it runs.
     */
    private JsonElement appUpdateCheck(Call call) throws Failure {
        JsonObject release = appReleases.get(call.required("client_id"));
        boolean newer = release != null
                && Integer.parseInt(release.get("new_version_code").getAsString()) > call.num("version_code", 0);
        JsonObject body = newer ? release.deepCopy() : new JsonObject();
        body.addProperty("has_new", newer ? 1 : 0);
        body.addProperty("update_method", newer ? 1 : 0);
        if (!newer) {
            body.addProperty("is_force_update", 0);
        }
        return body;
    }

    // ----------------------------------------------------------------- JSON helpers

    static String string(JsonObject object, String key) {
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
