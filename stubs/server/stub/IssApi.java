/* Stub server: knowledge bank and notification endpoints of mobile.helpdesk.example (see StubServer). */
package stub;

import org.json.JSONArray;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;

public class IssApi {

    public final JSONArray people, articles, likes, comments, notifications, reads;

    IssApi(StubServer server) throws Exception {
        JSONObject data = StubServer.data("iss");
        people = data.getJSONArray("people");
        articles = data.getJSONArray("articles");
        likes = data.getJSONArray("likes");
        comments = data.getJSONArray("comments");
        notifications = data.getJSONArray("notifications");
        reads = data.getJSONArray("reads");
        String h = StubServer.HELPDESK;
        server.route(h, "api/KnowledgeBank/GetKBDetails", r -> StubServer.where(articles, "iKBKey", r.q("iKBKey")));
        server.route(h, "api/KnowledgeBank/GetKnowledgeBankLikeCount", this::likeCount);
        server.route(h, "api/KnowledgeBank/UpdateLike", this::updateLike);
        server.route(h, "api/KnowledgeBank/GetKnowledgeBankComment", r -> StubServer.where(comments, "iKnowledgeBankKey", r.q("iKBKey")));
        server.route(h, "api/KnowledgeBank/UpdateComments", this::updateComments);
        server.route(h, "api/Notification/GetNotificationDetails", this::notificationPage);
        server.route(h, "api/Notification/UpdateNotificationReadFlag", this::updateReadFlag);
        for (JSONArray rows : new JSONArray[]{articles, notifications}) {
            for (int i = 0; i < rows.length(); i++) {
                JSONObject row = rows.getJSONObject(i);
                if (row.has("picture")) {
                    byte[] png = picture(row.getString("picture"));
                    // Pictures are made here as 64 by 48 PNGs of the row's single colour and
                    // served from memory at the path of its vcImagePath.
                    server.route(h, path(row.getString("vcImagePath")), r -> png);
                }
            }
        }
    }

    /** The path of a URL on this host as a request names it. */
    private static String path(String url) {
        return url.replaceFirst("^http://[^/]+/", "").replace(" ", "%20");
    }

    /** A small PNG of one colour. */
    private static byte[] picture(String color) throws Exception {
        BufferedImage image = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 48; y++) {
                image.setRGB(x, y, Color.decode(color).getRGB());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** The reply to a post: IsSuccess 0 when it was taken, else 1. */
    private static JSONObject result(boolean taken) throws Exception {
        return new JSONObject().put("data", new JSONArray().put(new JSONObject().put("IsSuccess", taken ? 0 : 1)));
    }

    private Object likeCount(StubServer.Request r) throws Exception {
        JSONArray liked = StubServer.where(likes, "iKnowledgeBankKey", r.q("iKBKey"));
        int mine = StubServer.where(liked, "iEmpKey", r.q("iEmpKey")).length();
        return new JSONArray().put(new JSONObject().put("iCount", liked.length()).put("iLikeFlg", mine > 0 ? 1 : 0));
    }

    /** A like is stored once per article and employee. */
    private Object updateLike(StubServer.Request r) throws Exception {
        JSONObject like = new JSONArray(r.body).getJSONObject(0);
        int key = like.getInt("iKnowledgeBankKey");
        boolean taken = StubServer.where(articles, "iKnowledgeBankKey", key).length() > 0
                && StubServer.where(StubServer.where(likes, "iKnowledgeBankKey", key), "iEmpKey", like.getInt("iEmpKey")).length() == 0;
        if (taken) {
            likes.put(new JSONObject().put("iKnowledgeBankKey", key).put("iEmpKey", like.getInt("iEmpKey")).put("vcLikeDtTM", like.getString("vcLikeDtTM")));
        }
        return result(taken);
    }

    /** A comment is stored with the name of the employee who wrote it. */
    private Object updateComments(StubServer.Request r) throws Exception {
        JSONObject comment = new JSONArray(r.body).getJSONObject(0);
        int key = comment.getInt("iKnowledgeBankKey");
        JSONArray employee = StubServer.where(people, "iEmpKey", comment.getInt("iEmpKey"));
        boolean taken = StubServer.where(articles, "iKnowledgeBankKey", key).length() > 0 && employee.length() > 0
                && comment.getString("vcComments").trim().length() > 0;
        if (taken) {
            comments.put(new JSONObject().put("iKnowledgeBankKey", key).put("iEmpKey", comment.getInt("iEmpKey"))
                    .put("vcEmployee", employee.getJSONObject(0).getString("vcEmployee"))
                    .put("vcCommentDtTm", comment.getString("vcCommentDtTm")).put("vcComments", comment.getString("vcComments")));
        }
        return result(taken);
    }

    /**
     * RowCount notifications of the group from row StartNo on (counted from 1; 0 is the first row too) whose name,
     * spaces left out, holds the search text, any case; each with the employee's read flag.
     */
    private Object notificationPage(StubServer.Request r) throws Exception {
        String search = r.q("search") == null ? "" : r.q("search").replace(" ", "").toLowerCase();
        JSONArray found = new JSONArray();
        JSONArray group = StubServer.where(notifications, "iNotificationGroupKey", r.q("iNotificationGroupKey"));
        for (int i = 0; i < group.length(); i++) {
            JSONObject row = new JSONObject(group.getJSONObject(i).toString());
            if (row.getString("vcNotificationName").replace(" ", "").toLowerCase().contains(search)) {
                boolean read = StubServer.where(StubServer.where(reads, "iNotificationKey", row.getInt("iNotificationKey")), "iEmpKey", r.q("iEmpKey")).length() > 0;
                found.put(row.put("iReadFlg", read ? 1 : 0));
            }
        }
        JSONArray page = new JSONArray();
        // StartNo 0 and 1 both begin at the first matching row: StartNo 11 with RowCount 10
        // returns rows 11 to 20, or fewer at the end.
        for (int i = Math.max(r.intQ("StartNo"), 1) - 1; i < found.length() && page.length() < r.intQ("RowCount"); i++) {
            page.put(found.get(i));
        }
        return page;
    }

    private Object updateReadFlag(StubServer.Request r) throws Exception {
        JSONObject read = new JSONArray(r.body).getJSONObject(0);
        int key = read.getInt("iNotificationKey");
        boolean known = StubServer.where(notifications, "iNotificationKey", key).length() > 0;
        if (known && StubServer.where(StubServer.where(reads, "iNotificationKey", key), "iEmpKey", read.getInt("iEmpKey")).length() == 0) {
            reads.put(new JSONObject().put("iNotificationKey", key).put("iEmpKey", read.getInt("iEmpKey")));
        }
        return result(known);
    }
}
