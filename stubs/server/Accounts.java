/* Stand-in for the app backend's account service (api/CommonAccount/*): a plain in-memory
 * sign-in. Verification codes are not sent by SMS but answered in the reply; accounts live only
 * as long as the server runs. Replies use the field names of the app's result beans. */
package server;

import java.security.SecureRandom;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;

final class Accounts {

    static final int KIND_REGISTER = 0;
    static final int KIND_BIND = 1;
    static final int KIND_FIND = 2;
    private static final long CODE_LIFE_MS = 10 * 60 * 1000L;

    private static final class User {
        String uid;
        String token;
        String mobile = "";
        String password = "";
        String nickName;
        String headUrl = "";
        String wxId;
        boolean disabled;
    }

    private static final class Code {
        String code;
        int kind;
        long expires;
    }

    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, Code> codes = new LinkedHashMap<>();
    private final Map<String, byte[]> avatars = new LinkedHashMap<>();
    private final SecureRandom random = new SecureRandom();
    private final Billing billing;
    private int avatarVersion;

    Accounts(Billing billing) {
        this.billing = billing;
    }

    synchronized void reset() {
        users.clear();
        codes.clear();
        avatars.clear();
    }

    synchronized boolean isDisabled(String uid) {
        User u = users.get(uid);
        return u != null && u.disabled;
    }

    synchronized byte[] avatar(String name) {
        return avatars.get(name);
    }

    /** kind 0 register, 1 bind a phone, 2 find the password (-1: any use). */
    synchronized Map<String, Object> sendCode(String mobile, int kind) {
        if (!mobile.matches("1\\d{10}")) {
            return BackendServer.status(0, "手机号格式不正确");
        }
        User owner = byMobile(mobile);
        if ((kind == KIND_REGISTER || kind == KIND_BIND) && owner != null) {
            return BackendServer.status(0, kind == KIND_REGISTER ? "该手机号已注册" : "该手机号已被绑定");
        }
        if (kind == KIND_FIND && owner == null) {
            return BackendServer.status(0, "该手机号未注册");
        }
        Code c = new Code();
        c.code = String.format("%06d", random.nextInt(1000000));
        c.kind = kind;
        c.expires = System.currentTimeMillis() + CODE_LIFE_MS;
        codes.put(mobile, c);
        Map<String, Object> m = BackendServer.status(1, "验证码已发送：" + c.code);
        m.put("Code", c.code);
        return m;
    }

    synchronized Map<String, Object> register(String mobile, String password, String again, String code) {
        String err = checkNewPassword(mobile, password, again);
        if (err == null && byMobile(mobile) != null) {
            err = "该手机号已注册";
        }
        if (err == null) {
            err = useCode(mobile, code, KIND_REGISTER);
        }
        if (err != null) {
            return BackendServer.status(0, err);
        }
        User u = newUser("P" + hex(6));
        u.mobile = mobile;
        u.password = password;
        u.nickName = "用户" + mobile.substring(7);
        return loginReply(u, "注册成功");
    }

    synchronized Map<String, Object> login(String mobile, String password) {
        User u = byMobile(mobile);
        if (mobile.isEmpty() || password.isEmpty()) {
            return BackendServer.status(0, "请输入手机号和密码");
        }
        if (u == null) {
            return BackendServer.status(0, "该手机号未注册");
        }
        if (!u.password.equals(password)) {
            return BackendServer.status(0, "密码错误");
        }
        return loginReply(u, "登录成功");
    }

    synchronized Map<String, Object> resetPassword(String mobile, String password, String again, String code) {
        String err = checkNewPassword(mobile, password, again);
        User u = byMobile(mobile);
        if (err == null && u == null) {
            err = "该手机号未注册";
        }
        if (err == null) {
            err = useCode(mobile, code, KIND_FIND);
        }
        if (err != null) {
            return BackendServer.status(0, err);
        }
        u.password = password;
        return BackendServer.status(1, "密码修改成功");
    }

    synchronized Map<String, Object> bindMobile(String uid, String mobile, String password, String again, String code) {
        User u = active(uid);
        String err = u == null ? "请先登录" : checkNewPassword(mobile, password, again);
        User owner = byMobile(mobile);
        if (err == null && owner != null && owner != u) {
            err = "该手机号已被绑定";
        }
        if (err == null) {
            err = useCode(mobile, code, KIND_BIND);
        }
        if (err != null) {
            return BackendServer.status(0, err);
        }
        u.mobile = mobile;
        u.password = password;
        Map<String, Object> m = BackendServer.status(1, "绑定成功");
        m.put("Token", u.token);
        m.put("UnionId", u.uid);
        m.put("HeadUrl", u.headUrl);
        m.put("Province", "");
        m.put("City", "");
        m.put("NickName", u.nickName);
        return m;
    }

    /** headImg: base64 image data (stored and served under /avatar/), an http(s) URL, or ignored. */
    synchronized Map<String, Object> updateInfo(String uid, String token, String nickName, String headImg, String base) {
        User u = active(uid);
        if (u == null) {
            return BackendServer.status(0, "请先登录");
        }
        if (!token.isEmpty() && !token.equals(u.token)) {
            return BackendServer.status(0, "登录已失效，请重新登录");
        }
        if (!nickName.isEmpty()) {
            u.nickName = nickName;
        }
        if (headImg.startsWith("http://") || headImg.startsWith("https://")) {
            u.headUrl = headImg;
        } else if (headImg.length() > 32) {
            try {
                String name = u.uid + "-" + (++avatarVersion) + ".png";
                avatars.put(name, Base64.getMimeDecoder().decode(headImg.replaceFirst("^data:[^,]*,", "")));
                u.headUrl = base + "/avatar/" + name;
            } catch (IllegalArgumentException notBase64) {
                // a local file path: nothing to store, the head stays as it was
            }
        }
        Map<String, Object> m = BackendServer.status(1, "修改成功");
        m.put("NickName", u.nickName);
        m.put("HeadUrl", u.headUrl);
        return m;
    }

    /** WeChat sign-in: the WeChat user id becomes the account's uid (the app keeps that uid). */
    synchronized Map<String, Object> wxLogin(String wxId, String nickName, String headUrl) {
        Map<String, Object> m = new LinkedHashMap<>();
        if (wxId.isEmpty()) {
            m.put("state", 0);
            m.put("message", "缺少微信用户标识");
            return m;
        }
        User u = active(wxId);
        if (u == null) {
            u = newUser(wxId);
            u.wxId = wxId;
            u.nickName = nickName.isEmpty() ? "微信用户" : nickName;
            u.headUrl = headUrl;
        }
        m.put("state", 1);
        m.put("message", "登录成功");
        m.put("uid", u.uid);
        m.put("token", u.token);
        m.put("nickname", u.nickName);
        m.put("headurl", u.headUrl);
        m.put("mobile", u.mobile);
        return m;
    }

    synchronized Map<String, Object> disable(String uid, String token) {
        User u = active(uid);
        if (u == null) {
            return BackendServer.status(0, "账号不存在");
        }
        if (!token.isEmpty() && !token.equals(u.token)) {
            return BackendServer.status(0, "登录已失效，请重新登录");
        }
        u.disabled = true;
        return BackendServer.status(1, "账号已注销");
    }

    // ------------------------------------------------------------------------------------------

    private User newUser(String uid) {
        User u = new User();
        u.uid = uid;
        u.token = hex(16);
        users.put(uid, u);
        billing.forget(uid);
        return u;
    }

    private User active(String uid) {
        User u = users.get(uid);
        return u == null || u.disabled ? null : u;
    }

    private User byMobile(String mobile) {
        for (User u : users.values()) {
            if (!u.disabled && !mobile.isEmpty() && mobile.equals(u.mobile)) {
                return u;
            }
        }
        return null;
    }

    private static String checkNewPassword(String mobile, String password, String again) {
        if (!mobile.matches("1\\d{10}")) {
            return "手机号格式不正确";
        }
        if (password.length() < 6) {
            return "密码至少6位";
        }
        if (!again.isEmpty() && !again.equals(password)) {
            return "两次输入的密码不一致";
        }
        return null;
    }

    /** Checks and uses up the code last sent to this phone; null when it is good. */
    private String useCode(String mobile, String code, int kind) {
        Code c = codes.get(mobile);
        if (c == null || code.isEmpty() || (c.kind >= 0 && c.kind != kind)) {
            return "请先获取验证码";
        }
        if (System.currentTimeMillis() > c.expires) {
            codes.remove(mobile);
            return "验证码已过期";
        }
        if (!c.code.equals(code)) {
            return "验证码错误";
        }
        codes.remove(mobile);
        return null;
    }

    private static Map<String, Object> loginReply(User u, String message) {
        Map<String, Object> m = BackendServer.status(1, message);
        m.put("Token", u.token);
        m.put("UserUnionId", u.uid);
        m.put("UserHead", u.headUrl);
        m.put("Mobile", u.mobile);
        m.put("Province", "");
        m.put("City", "");
        m.put("NickName", u.nickName);
        m.put("IsBindingWechat", u.wxId != null ? 1 : 0);
        m.put("ShareCode", u.uid);
        return m;
    }

    private String hex(int bytes) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes; i++) {
            sb.append(String.format("%02x", random.nextInt(256)));
        }
        return sb.toString();
    }
}
