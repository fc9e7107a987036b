/*
 * Stand-in for the app's own server: its state and its endpoints (bqms/api/v2/<name>, see
 * ApiServer). Everything lives in memory, seeded from stubs/server/data/seed.json: users and
 * passwords (as the app sends them), profiles and avatars, follows, emoji packs, DIY and funny
 * templates, posts and their images, praises, favourites with pin-to-top, replies, the messages
 * replies and follows produce, reports, suggestions, device tokens, download counts, interests.
 */
package stubserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;

/**
 * call runs every endpoint under the store's lock and turns a Fail into a status-400 reply; other
 * exceptions pass up to the server. Seed records are indexed by id in seed order, and new ids come
 * from one counter whose first value is 1001. Posts, replies, messages and follows are listed
 * newest first, by reversing insertion order before paging. A favourite records a user, a type (1
 * group, 2 image, 3 post) and an object id. Pinning gives each chosen favourite a higher pin
 * number, which sorts it ahead of the others.
 */
class Store {

    /** A file part of a multipart request. */
    static class Upload {
        final String name;
        final byte[] data;

        Upload(String name, byte[] data) {
            this.name = name;
            this.data = data;
        }
    }

    /** Ends an endpoint with a non-200 status and this message. */
    private static class Fail extends RuntimeException {
        Fail(String message) {
            super(message);
        }
    }

    private final String base;
    private final JSONObject seed;
    private final Map<String, JSONObject> users;
    private final Map<String, JSONObject> authors;
    private final Map<String, JSONObject> groups;
    private final Map<String, JSONObject> images = new LinkedHashMap<>();
    private final Map<String, JSONObject> models;
    private final Map<String, JSONObject> funny;
    private final Map<String, JSONObject> posts;
    private final Map<String, JSONObject> illegalTypes;
    private final Map<String, JSONObject> interests;
    private final Map<String, JSONObject> favorites = new LinkedHashMap<>();
    private final List<String[]> follows = new ArrayList<>();
    private final List<JSONObject> replies;
    private final List<JSONObject> messages;
    private final List<JSONObject> reports = new ArrayList<>();
    private final List<JSONObject> suggestions = new ArrayList<>();
    private final Map<String, Set<String>> chosenInterests = new HashMap<>();
    private final Map<String, byte[]> uploads = new HashMap<>();
    private int seq = 1000;
    private int pins;

    Store(String base, File seedFile) throws IOException, JSONException {
        this.base = base;
        seed = new JSONObject(new String(Files.readAllBytes(seedFile.toPath()), StandardCharsets.UTF_8));
        users = index("users", "userName");
        authors = index("authors", "id");
        groups = index("groups", "id");
        models = index("models", "id");
        funny = index("funny", "id");
        posts = index("posts", "id");
        illegalTypes = index("illegal_types", "id");
        interests = index("interests", "id");
        replies = list(seed.getJSONArray("replies"));
        messages = list(seed.getJSONArray("messages"));
        JSONArray pairs = seed.getJSONArray("follows");
        for (int i = 0; i < pairs.length(); i++) {
            follows.add(new String[]{pairs.getJSONArray(i).getString(0), pairs.getJSONArray(i).getString(1)});
        }
        for (JSONObject g : groups.values()) {
            for (JSONObject img : list(g.getJSONArray("imgs"))) {
                images.put(img.getString("id"), img.put("face_id", g.getString("id")));
            }
        }
        for (JSONObject post : posts.values()) {
            for (JSONObject img : list(post.getJSONArray("imgs"))) {
                File file = new File(seedFile.getParentFile(), "files/" + img.getString("url"));
                measure(img.put("img_type", 1), Files.readAllBytes(file.toPath()));
            }
        }
    }

    synchronized byte[] upload(String name) {
        return uploads.get(name);
    }

    /** The endpoint name (path after bqms/api/v2/), its path argument or null, and the fields. */
    synchronized JSONObject call(String name, String arg, Map<String, String> p, Map<String, Upload> files)
            throws JSONException {
        try {
            return endpoint(name, arg, p, files);
        } catch (Fail e) {
            return new JSONObject().put("status", 400).put("message", e.getMessage());
        }
    }

    private JSONObject endpoint(String name, String arg, Map<String, String> p, Map<String, Upload> files)
            throws JSONException {
        String viewer = p.get("userName");
        switch (name) {
            case "login": {
                JSONObject u = user(viewer);
                if (!u.getString("password").equals(p.get("password"))) {
                    throw new Fail("密码错误");
                }
                return ok("登录成功", userJson(u));
            }
            case "register": {
                String userName = need(p, "userName");
                if (users.containsKey(userName)) {
                    throw new Fail("该手机号已注册");
                }
                JSONObject u = new JSONObject().put("id", next()).put("userName", userName)
                        .put("password", need(p, "password"))
                        .put("nickName", "用户" + userName.substring(Math.max(0, userName.length() - 4)))
                        .put("icon", "avatar_default.png").put("mark", "")
                        .put("mobile", userName.matches("\\d{11}") ? userName : "").put("sex", 1)
                        .put("create_time", now());
                users.put(userName, u);
                return ok("注册成功", userJson(u));
            }
            case "findUserExist":
                user(viewer);
                return ok("用户存在", null);
            case "updatePwd":
                user(viewer).put("password", need(p, "password"));
                return ok("修改密码成功", null);
            case "getUserInfo": {
                JSONObject u = user(p.get("user_be_follow"));
                String n = u.getString("userName");
                int followNum = 0, fanNum = 0, favNum = 0;
                for (String[] f : follows) {
                    followNum += f[0].equals(n) ? 1 : 0;
                    fanNum += f[1].equals(n) ? 1 : 0;
                }
                for (JSONObject f : favorites.values()) {
                    favNum += f.getString("user").equals(n) && f.getInt("type") == 3 ? 1 : 0;
                }
                JSONObject o = userJson(u).put("user_name", n).put("nick_name", u.getString("nickName"))
                        .put("articles_num", String.valueOf(postList(n, null).size()))
                        .put("follow_num", String.valueOf(followNum)).put("be_follow_num", String.valueOf(fanNum))
                        .put("articles_fav_num", String.valueOf(favNum));
                return ok("成功", new JSONArray().put(o));
            }
            case "addUserBase": {
                JSONObject u = user(viewer);
                for (String key : new String[]{"nickName", "mark", "mobile"}) {
                    if (p.containsKey(key)) {
                        u.put(key, p.get(key));
                    }
                }
                if (p.containsKey("sex")) {
                    u.put("sex", toInt(p.get("sex"), 1));
                }
                return ok("修改成功", null);
            }
            case "addUserHead": {
                JSONObject u = user(viewer);
                if (!files.containsKey("figure")) {
                    throw new Fail("没有收到头像文件");
                }
                u.put("icon", save(files.get("figure")));
                return ok("头像已保存", url(u.getString("icon")));
            }
            case "updateToken":
                user(viewer).put("token", need(p, "token"));
                return ok("成功", null);
            case "addFollow":
            case "delFollow": {
                String a = user(viewer).getString("userName");
                String b = user(p.get("user_be_follow")).getString("userName");
                if (a.equals(b)) {
                    throw new Fail("不能关注自己");
                }
                if (name.equals("addFollow")) {
                    if (!follows(a, b)) {
                        follows.add(new String[]{a, b});
                        message(b, 5, a, a, "关注了你", "");
                    }
                    return ok("关注成功", null);
                }
                for (Iterator<String[]> it = follows.iterator(); it.hasNext(); ) {
                    String[] f = it.next();
                    if (f[0].equals(a) && f[1].equals(b)) {
                        it.remove();
                    }
                }
                return ok("已取消关注", null);
            }
            case "getFaceDetail":
                return ok("成功", groupJson(find(groups, arg, "表情包不存在"), viewer));
            case "getFaceDetailByImgId":
                return ok("成功", groupJson(groups.get(find(images, arg, "表情不存在").getString("face_id")), viewer));
            case "addDownNum": {
                JSONObject g = find(groups, p.get("face_id"), "表情包不存在");
                g.put("down_num", g.getInt("down_num") + 1);
                return ok("成功", null);
            }
            case "getModelTypeId": {
                List<JSONObject> items = new ArrayList<>();
                for (JSONObject m : models.values()) {
                    items.add(modelJson(m));
                }
                return ok("成功", new JSONObject().put("model_img", page(items, p)));
            }
            case "getFaceModelDetail": {
                String id = find(groups, p.get("faceId"), "模板分组不存在").getString("id");
                JSONArray a = new JSONArray();
                for (JSONObject m : models.values()) {
                    if (m.getString("face_id").equals(id)) {
                        a.put(modelJson(m));
                    }
                }
                return ok("成功", a);
            }
            case "getFaceModelDetailByImg": {
                JSONObject m = find(models, p.get("face_img_id"), "模板不存在");
                return ok("成功", new JSONObject().put("face_model_word", words(m))
                        .put("face_model", new JSONArray().put(modelJson(m))));
            }
            case "getFaceModelWord":
                return ok("成功", words(find(models, p.get("face_img_id"), "模板不存在")));
            case "funnyInfo": {
                JSONObject f = find(funny, p.get("id"), "模板不存在");
                JSONObject info = funnyJson(f).put("img", url(f.getString("img")));
                return ok("成功", new JSONObject().put("funny", new JSONArray().put(info))
                        .put("img", f.getJSONArray("img_frames")).put("word", f.getJSONArray("word_frames")));
            }
            case "funnyList": {
                JSONArray a = new JSONArray();
                for (JSONObject c : list(seed.getJSONArray("funny_categories"))) {
                    JSONArray templates = new JSONArray();
                    JSONArray ids = c.getJSONArray("templates");
                    for (int i = 0; i < ids.length(); i++) {
                        templates.put(funnyJson(funny.get(ids.getString(i))));
                    }
                    a.put(new JSONObject().put("name", c.getString("name")).put("icon", url(c.getString("icon")))
                            .put("templates", templates));
                }
                return ok("成功", a);
            }
            case "addArticles": {
                JSONObject post = new JSONObject().put("id", next()).put("user_name", user(viewer).getString("userName"))
                        .put("content", opt(p, "content")).put("create_time", now())
                        .put("source_type", toInt(p.get("source_type"), 1)).put("img_source_id", opt(p, "img_source_id"))
                        .put("praise_num", 0);
                JSONArray imgs = new JSONArray();
                for (Upload f : files.values()) {
                    imgs.put(measure(new JSONObject().put("id", next()).put("url", save(f)).put("img_type", 1), f.data));
                }
                posts.put(post.getString("id"), post.put("imgs", imgs));
                return ok("发布成功", null);
            }
            case "getArticlesDiy":
                return ok("成功", page(postList(null, viewer), p));
            case "getArticlesByUser":
                return ok("成功", page(postList(user(p.get("user_name")).getString("userName"), viewer), p));
            case "getArticlesById":
                return ok("成功", postJson(find(posts, p.get("articles_id"), "帖子不存在"), viewer));
            case "addPraiseNum": {
                JSONObject post = find(posts, p.get("articles_id"), "帖子不存在");
                post.put("praise_num", post.getInt("praise_num") + 1);
                return ok("点赞成功", null);
            }
            case "findIllegalType":
                return ok("成功", seed.getJSONArray("illegal_types"));
            case "addIllegal":
                find(illegalTypes, p.get("type_id"), "请选择举报类型");
                find(posts, p.get("articles_id"), "帖子不存在");
                reports.add(new JSONObject(p).put("create_time", now()));
                return ok("举报成功", null);
            case "getArticlesReply": {
                String id = find(posts, p.get("articles_id"), "帖子不存在").getString("id");
                List<JSONObject> items = new ArrayList<>();
                for (JSONObject r : reversed(replies)) {
                    if (r.getString("articles_id").equals(id)) {
                        items.add(replyJson(r));
                    }
                }
                return ok("成功", page(items, p));
            }
            case "addArticlesReply": {
                String from = user(p.get("from_user_id")).getString("userName");
                JSONObject post = find(posts, p.get("articles_id"), "帖子不存在");
                String content = need(p, "content");
                String to = opt(p, "to_user_id").isEmpty() ? "" : user(p.get("to_user_id")).getString("userName");
                String postId = post.getString("id");
                replies.add(new JSONObject().put("id", next()).put("articles_id", postId).put("from", from)
                        .put("to", to).put("content", content).put("create_time", now()));
                String target = to.isEmpty() ? post.getString("user_name") : to;
                if (!target.equals(from)) {
                    message(target, to.isEmpty() ? 2 : 4, from, postId,
                            (to.isEmpty() ? "评论了你的帖子：" : "回复了你的评论：") + content,
                            post.getJSONArray("imgs").length() > 0 ? post.getJSONArray("imgs").getJSONObject(0).getString("url") : "");
                }
                return ok("评论成功", null);
            }
            case "addFavorites": {
                String u = user(viewer).getString("userName");
                int type = toInt(p.get("type"), 0);
                String id = need(p, "faceId");
                find(type == 1 ? groups : type == 2 ? images : type == 3 ? posts : null, id, "收藏的内容不存在");
                JSONObject fav = favorite(u, type, id);
                if (fav == null) {
                    fav = new JSONObject().put("id", next()).put("user", u).put("type", type).put("obj", id)
                            .put("create_time", now()).put("pin", 0);
                    favorites.put(fav.getString("id"), fav);
                }
                return ok("收藏成功", new JSONObject().put("id", fav.getString("id"))
                        .put("create_time", fav.getString("create_time")));
            }
            case "delFavorites": {
                String u = user(viewer).getString("userName");
                for (String id : need(p, "faceId").split(",")) {
                    JSONObject fav = favorite(u, toInt(p.get("type"), 0), id);
                    if (fav != null) {
                        favorites.remove(fav.getString("id"));
                    }
                }
                return ok("已取消收藏", null);
            }
            case "findFavorites": {
                String u = user(viewer).getString("userName");
                int type = toInt(p.get("type"), 0);
                List<JSONObject> mine = new ArrayList<>();
                for (JSONObject f : reversed(favorites.values())) {
                    if (f.getString("user").equals(u) && f.getInt("type") == type) {
                        mine.add(f);
                    }
                }
                Collections.sort(mine, new Comparator<JSONObject>() {
                    @Override
                    public int compare(JSONObject a, JSONObject b) {
                        return b.optInt("pin") - a.optInt("pin");
                    }
                });
                List<JSONObject> items = new ArrayList<>();
                for (JSONObject f : mine) {
                    items.add(favoriteJson(f, u));
                }
                return ok("成功", page(items, p));
            }
            case "totopFavorites": {
                String u = user(viewer).getString("userName");
                List<JSONObject> chosen = new ArrayList<>();
                for (String id : need(p, "id").split(",")) {
                    JSONObject f = favorites.get(id);
                    if (f == null || !f.getString("user").equals(u) || f.getInt("type") != toInt(p.get("type"), 0)) {
                        throw new Fail("收藏不存在");
                    }
                    chosen.add(f);
                }
                for (JSONObject f : chosen) {
                    f.put("pin", ++pins);
                }
                return ok("置顶成功", null);
            }
            case "getMsg": {
                String u = viewer == null ? "" : user(viewer).getString("userName");
                List<JSONObject> items = new ArrayList<>();
                for (JSONObject m : reversed(messages)) {
                    if (m.getString("to").isEmpty() || m.getString("to").equals(u)) {
                        items.add(messageJson(m));
                    }
                }
                return ok("成功", page(items, p));
            }
            case "addSuggest":
                need(p, "content");
                suggestions.add(new JSONObject(p).put("create_time", now()));
                return ok("感谢您的反馈！", null);
            case "findFollow":
            case "findFans": {
                String u = user(p.get("user_name")).getString("userName");
                int side = name.equals("findFans") ? 1 : 0;
                List<JSONObject> items = new ArrayList<>();
                for (String[] f : reversed(follows)) {
                    if (f[side].equals(u)) {
                        JSONObject other = users.get(f[1 - side]);
                        items.add(new JSONObject().put("user_name", other.getString("userName"))
                                .put("nick_name", other.getString("nickName")).put("icon", url(other.getString("icon")))
                                .put("is_follow", viewer != null && follows(viewer, other.getString("userName"))));
                    }
                }
                return ok("成功", page(items, p));
            }
            case "findInterests": {
                Set<String> chosen = chosenInterests.get(user(viewer).getString("userName"));
                JSONArray a = new JSONArray();
                for (JSONObject i : interests.values()) {
                    a.put(new JSONObject().put("id", i.getString("id")).put("name", i.getString("name"))
                            .put("icon", url(i.getString("icon")))
                            .put("is_choice", chosen != null && chosen.contains(i.getString("id"))));
                }
                return ok("成功", a);
            }
            case "updateInterests": {
                String u = user(viewer).getString("userName");
                Set<String> chosen = new LinkedHashSet<>();
                for (String id : opt(p, "ids").split(",")) {
                    if (!id.isEmpty()) {
                        chosen.add(find(interests, id, "兴趣不存在").getString("id"));
                    }
                }
                chosenInterests.put(u, chosen);
                return ok("保存成功", null);
            }
            case "getAuthor": {
                JSONObject a = find(authors, arg, "作者不存在");
                JSONArray faces = new JSONArray();
                for (JSONObject g : groups.values()) {
                    if (g.getString("author_id").equals(a.getString("id"))) {
                        faces.put(new JSONObject().put("id", g.getString("id")).put("name", g.getString("name"))
                                .put("icon", url(g.getString("icon"))).put("img_num", g.getJSONArray("imgs").length()));
                    }
                }
                return ok("成功", new JSONObject().put("id", a.getString("id")).put("name", a.getString("name"))
                        .put("icon", url(a.getString("icon"))).put("description", a.getString("description"))
                        .put("faces", faces));
            }
            default:
                throw new Fail("接口不存在：" + name);
        }
    }

    /** A small HTML page for a share_url, or null when there is no such group or post. */
    synchronized String sharePage(String kind, String id) throws JSONException {
        JSONObject o = kind.equals("group") ? groups.get(id) : kind.equals("article") ? posts.get(id) : null;
        if (o == null) {
            return null;
        }
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>")
                .append(o.optString("name", o.optString("content"))).append("</title></head><body>");
        JSONArray imgs = o.getJSONArray("imgs");
        for (int i = 0; i < imgs.length(); i++) {
            html.append("<img src=\"").append(url(imgs.getJSONObject(i).getString("url"))).append("\">");
        }
        return html.append("</body></html>").toString();
    }

    private JSONObject userJson(JSONObject u) throws JSONException {
        return new JSONObject().put("id", u.getString("id")).put("userName", u.getString("userName"))
                .put("nickName", u.getString("nickName")).put("icon", url(u.getString("icon")))
                .put("mark", u.getString("mark")).put("mobile", u.getString("mobile")).put("sex", u.getInt("sex"))
                .put("create_time", u.getString("create_time"));
    }

    private JSONObject groupJson(JSONObject g, String viewer) throws JSONException {
        String id = g.getString("id");
        JSONArray imgs = new JSONArray();
        for (JSONObject img : list(g.getJSONArray("imgs"))) {
            imgs.put(new JSONObject().put("id", img.getString("id")).put("img_type", img.getInt("img_type"))
                    .put("url", url(img.getString("url")))
                    .put("is_fav", viewer != null && favorite(viewer, 2, img.getString("id")) != null));
        }
        JSONObject author = authors.get(g.getString("author_id"));
        return new JSONObject().put("id", id).put("name", g.getString("name"))
                .put("description", g.getString("description")).put("icon", url(g.getString("icon")))
                .put("zip_url", url(g.getString("zip_url"))).put("down_num", g.getInt("down_num"))
                .put("is_fav", viewer != null && favorite(viewer, 1, id) != null)
                .put("share_url", imgs.length() > 0 ? base + "share/group/" + id : "")
                .put("banner_img", url(g.getString("banner_img"))).put("author_id", g.getString("author_id"))
                .put("author_name", author == null ? "" : author.getString("name")).put("img_url", imgs);
    }

    private JSONObject modelJson(JSONObject m) throws JSONException {
        JSONObject g = groups.get(m.getString("face_id"));
        return new JSONObject().put("id", m.getString("id")).put("img_type", m.getInt("img_type"))
                .put("url", url(m.getString("url"))).put("face_id", g.getString("id"))
                .put("name", g.getString("name")).put("icon", url(g.getString("icon")));
    }

    private static JSONArray words(JSONObject m) throws JSONException {
        JSONArray words = new JSONArray();
        for (int i = 0; i < m.getJSONArray("words").length(); i++) {
            words.put(new JSONObject().put("word", m.getJSONArray("words").getString(i)));
        }
        return words;
    }

    private JSONObject funnyJson(JSONObject f) throws JSONException {
        return new JSONObject().put("id", f.getString("id")).put("f_name", f.getString("f_name"))
                .put("icon", url(f.getString("icon")));
    }

    /** Posts newest first, of one author or (author null) of all. */
    private List<JSONObject> postList(String author, String viewer) throws JSONException {
        List<JSONObject> items = new ArrayList<>();
        for (JSONObject post : reversed(posts.values())) {
            if (author == null || post.getString("user_name").equals(author)) {
                items.add(postJson(post, viewer));
            }
        }
        return items;
    }

    private JSONObject postJson(JSONObject post, String viewer) throws JSONException {
        String id = post.getString("id");
        JSONObject author = users.get(post.getString("user_name"));
        int favNum = 0, replyNum = 0;
        for (JSONObject f : favorites.values()) {
            favNum += f.getInt("type") == 3 && f.getString("obj").equals(id) ? 1 : 0;
        }
        for (JSONObject r : replies) {
            replyNum += r.getString("articles_id").equals(id) ? 1 : 0;
        }
        JSONArray imgs = new JSONArray();
        for (JSONObject img : list(post.getJSONArray("imgs"))) {
            imgs.put(new JSONObject().put("id", img.getString("id")).put("img_type", img.getInt("img_type"))
                    .put("url", url(img.getString("url"))).put("img_w", img.getInt("img_w"))
                    .put("img_h", img.getInt("img_h")).put("img_source_id", post.getString("img_source_id")));
        }
        return new JSONObject().put("id", id).put("user_name", author.getString("userName"))
                .put("nick_name", author.getString("nickName")).put("icon", url(author.getString("icon")))
                .put("create_time", post.getString("create_time")).put("content", post.getString("content"))
                .put("share_url", base + "share/article/" + id).put("praise_num", post.getInt("praise_num"))
                .put("fav_num", favNum).put("reply_num", replyNum).put("img_num", imgs.length())
                .put("source_type", post.getInt("source_type"))
                .put("is_follow", viewer != null && follows(viewer, author.getString("userName"))).put("imgs", imgs);
    }

    private JSONObject replyJson(JSONObject r) throws JSONException {
        JSONObject from = users.get(r.getString("from"));
        JSONObject to = users.get(r.getString("to"));
        return new JSONObject().put("id", r.getString("id")).put("articles_id", r.getString("articles_id"))
                .put("from_user_id", from.getString("userName")).put("from_nick_name", from.getString("nickName"))
                .put("to_user_id", to == null ? "" : to.getString("userName"))
                .put("to_nick_name", to == null ? "" : to.getString("nickName")).put("icon", url(from.getString("icon")))
                .put("content", r.getString("content")).put("create_time", r.getString("create_time"));
    }

    private void message(String to, int type, String from, String openId, String content, String img)
            throws JSONException {
        messages.add(new JSONObject().put("id", next()).put("to", to).put("msg_type", type).put("from", from)
                .put("open_id", openId).put("content", content).put("content_img", img).put("create_time", now()));
    }

    private JSONObject messageJson(JSONObject m) throws JSONException {
        JSONObject from = users.get(m.getString("from"));
        return new JSONObject().put("id", m.getString("id")).put("msg_type", m.getInt("msg_type"))
                .put("user_name", from == null ? "" : from.getString("userName"))
                .put("user_id", from == null ? "" : from.getString("id"))
                .put("nick_name", from == null ? m.getString("nick_name") : from.getString("nickName"))
                .put("icon", url(from == null ? m.getString("icon") : from.getString("icon")))
                .put("content", m.getString("content")).put("content_img", url(m.getString("content_img")))
                .put("open_id", m.getString("open_id")).put("open_type", "").put("open_value", "")
                .put("create_time", m.getString("create_time"));
    }

    private JSONObject favorite(String user, int type, String obj) throws JSONException {
        for (JSONObject f : favorites.values()) {
            if (f.getString("user").equals(user) && f.getInt("type") == type && f.getString("obj").equals(obj)) {
                return f;
            }
        }
        return null;
    }

    private JSONObject favoriteJson(JSONObject f, String viewer) throws JSONException {
        String obj = f.getString("obj");
        JSONObject o;
        if (f.getInt("type") == 1) {
            JSONObject g = groups.get(obj);
            o = new JSONObject().put("face_id", obj).put("name", g.getString("name"))
                    .put("description", g.getString("description")).put("icon", url(g.getString("icon")))
                    .put("img_num", g.getJSONArray("imgs").length());
        } else if (f.getInt("type") == 2) {
            JSONObject img = images.get(obj);
            o = new JSONObject().put("img_id", obj).put("icon", url(img.getString("url")))
                    .put("img_type", img.getInt("img_type"));
        } else {
            o = postJson(posts.get(obj), viewer).put("article_id", obj);
        }
        return o.put("id", f.getString("id")).put("create_time", f.getString("create_time"));
    }

    private boolean follows(String a, String b) {
        for (String[] f : follows) {
            if (f[0].equals(a) && f[1].equals(b)) {
                return true;
            }
        }
        return false;
    }

    private JSONObject user(String userName) {
        return find(users, userName, "用户不存在");
    }

    private static JSONObject find(Map<String, JSONObject> map, String id, String failure) {
        JSONObject o = map == null || id == null ? null : map.get(id);
        if (o == null) {
            throw new Fail(failure);
        }
        return o;
    }

    private static String need(Map<String, String> p, String key) {
        if (opt(p, key).isEmpty()) {
            throw new Fail("缺少参数：" + key);
        }
        return p.get(key);
    }

    private static String opt(Map<String, String> p, String key) {
        return p.get(key) == null ? "" : p.get(key);
    }

    private static int toInt(String s, int fallback) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    /** Items (page-1)*pagesize .. page*pagesize-1; page is 1-based. */
    private static JSONArray page(List<JSONObject> items, Map<String, String> p) {
        int size = toInt(p.get("pagesize"), 20);
        int from = (Math.max(1, toInt(p.get("page"), 1)) - 1) * size;
        JSONArray a = new JSONArray();
        for (int i = from; i < Math.min(items.size(), from + size); i++) {
            a.put(items.get(i));
        }
        return a;
    }

    private static JSONObject ok(String message, Object data) throws JSONException {
        return new JSONObject().put("status", 200).put("message", message).put("data", data);
    }

    /** Absolute URL of a served file name; "" stays "". */
    private String url(String name) {
        return name.isEmpty() ? "" : base + "files/" + name;
    }

    private String save(Upload f) {
        int dot = f.name.lastIndexOf('.');
        String name = "upload_" + next() + (dot < 0 ? ".jpg" : f.name.substring(dot).toLowerCase());
        uploads.put(name, f.data);
        return name;
    }

    /** Sets img_w and img_h from the image's pixel size, 0 when it can't be read. */
    private static JSONObject measure(JSONObject img, byte[] data) throws JSONException {
        BufferedImage image = null;
        try {
            image = ImageIO.read(new ByteArrayInputStream(data));
        } catch (IOException | RuntimeException e) {
            // unreadable: the app measures after loading
        }
        return img.put("img_w", image == null ? 0 : image.getWidth()).put("img_h", image == null ? 0 : image.getHeight());
    }

    private String next() {
        return String.valueOf(++seq);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private Map<String, JSONObject> index(String key, String idKey) throws JSONException {
        Map<String, JSONObject> map = new LinkedHashMap<>();
        for (JSONObject o : list(seed.getJSONArray(key))) {
            map.put(o.getString(idKey), o);
        }
        return map;
    }

    private static List<JSONObject> list(JSONArray a) throws JSONException {
        List<JSONObject> list = new ArrayList<>();
        for (int i = 0; i < a.length(); i++) {
            list.add(a.getJSONObject(i));
        }
        return list;
    }

    private static <T> List<T> reversed(Collection<T> items) {
        List<T> list = new ArrayList<>(items);
        Collections.reverse(list);
        return list;
    }
}
