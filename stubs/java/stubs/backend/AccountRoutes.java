// Stands in for the app's backend, login-and-account part: the paths of that area that BackendServer
// does not answer itself: the payout-account list of the bind page (v1/user/bind-reward-to-detail), the
// face checks (photo, video, video with name and ID number) and the test build's delete-user.
// A passed face check is kept on the user (BackendServer.User.facePassed).
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

final class AccountRoutes implements BackendServer.Area {

    /** Payout types as the app numbers them (1 Alipay, 2 WeChat, 3 QQ) and the server's key for each. */
    private static final int[][] APP_TO_SERVER_TYPE = {{1, 3}, {2, 1}, {3, 2}};
    private static final String[] APP_TYPE_NAMES = {"", "支付宝", "微信", "QQ"};

    private final BackendServer server;

    AccountRoutes(BackendServer server) {
        this.server = server;
    }

    @Override
    public Object route(BackendServer.Call c) {
        switch (c.path) {
            case "v1/user/bind-reward-to-detail": return bindRewardToDetail(c.requireUser());
            case "v1/risk/verify-face-image": return verifyFace(c, "image");
            case "v1/risk/verify-face-video": return verifyFace(c, "video");
            case "v1/risk/verify-face-identity": return verifyFaceIdentity(c);
            case "v1/test/delete-user": return deleteUser(c);
            default: return null;
        }
    }

    private JsonObject bindRewardToDetail(BackendServer.User u) {
        JsonObject o = new JsonObject();
        o.addProperty("realNameInfo", u.realName.isEmpty() ? "" : "请绑定实名为" + u.realName + "的账户");
        JsonArray list = new JsonArray();
        for (int[] t : APP_TO_SERVER_TYPE) {
            if (t[0] == 3) continue; // the page binds by Alipay or WeChat auth only (types 1 and 2)
            JsonObject r = new JsonObject();
            r.addProperty("isAuthed", u.rewardTo.containsKey(t[1]) ? 1 : 0);
            r.addProperty("name", APP_TYPE_NAMES[t[0]]);
            r.addProperty("type", t[0]);
            list.add(r);
        }
        o.add("rewardToList", list);
        return o;
    }

    /** A face photo or video passes when it is Base64 data of some size (answer true); else the check fails. */
    private Boolean verifyFace(BackendServer.Call c, String kind) {
        BackendServer.User u = c.requireUser();
        String data = c.str("image");
        if (data.isEmpty()) throw new BackendServer.Failure(BackendServer.BAD_REQUEST, "请先拍摄人脸" + ("image".equals(kind) ? "照片" : "视频"));
        if (data.length() < 16 || !data.matches("[A-Za-z0-9+/=]+")) {
            throw new BackendServer.Failure(BackendServer.BAD_REQUEST, "未检测到人脸，请重新拍摄");
        }
        u.facePassed = true;
        return true;
    }

    /** Video plus name and ID number: the name/number must be well formed and match a real name already given. */
    private Boolean verifyFaceIdentity(BackendServer.Call c) {
        BackendServer.User u = c.requireUser();
        String name = c.str("realName").trim();
        String id = c.str("idCardNumber");
        if (name.isEmpty()) throw new BackendServer.Failure(BackendServer.BAD_REQUEST, "请输入真实姓名");
        if (!id.matches("\\d{17}[\\dXx]")) throw new BackendServer.Failure(BackendServer.BAD_REQUEST, "身份证号格式不正确");
        verifyFace(c, "video");
        if (!u.realName.isEmpty() && (!u.realName.equals(name) || !u.idCard.equalsIgnoreCase(id))) {
            throw new BackendServer.Failure(BackendServer.BAD_REQUEST, "人脸与实名信息不一致");
        }
        u.realName = name;
        u.idCard = id.toUpperCase();
        return true;
    }

    /** Test-build path: deletes the account with the given id (its data, token and sign-in identities). */
    private String deleteUser(BackendServer.Call c) {
        String id = c.str("userId").trim();
        BackendServer.User u = id.matches("\\d{1,9}") ? server.user(Integer.parseInt(id)) : null;
        if (u == null) throw new BackendServer.Failure(BackendServer.BAD_REQUEST, "用户" + id + "不存在");
        server.deleteUser(u.id);
        return "用户" + id + "已删除";
    }
}
