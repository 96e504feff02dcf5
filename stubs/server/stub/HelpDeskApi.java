/* Stub server: help-desk and incident endpoints of registry.example: employee location, calls, categories, locations, photo upload, feedback (see StubServer). */
package stub;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

public class HelpDeskApi {

    /** Every employee's calls, each with all the keys that api/MycallLog answers. */
    public final JSONArray calls;
    /** Uploaded pictures by the URL at which they are served. */
    public final Map<String, byte[]> uploads = new LinkedHashMap<>();
    /** The posted feedback ratings, as posted. */
    public final JSONArray ratings = new JSONArray();

    private final StubServer server;
    private final JSONObject data;
    private final JSONArray statuses, sites, buildings, floors, wings, flats, groups, services, categories;
    /**
     * Keys and call numbers ("HD" plus the key) continue from the larger of 1000 and the highest
     * seeded key, so the first posted call gets 1001 when no seeded key is higher; they live only
     * in memory and restart from the data file on each run.
     */
    private int nextKey = 1000;

    HelpDeskApi(StubServer server) throws Exception {
        this.server = server;
        data = StubServer.data("helpdesk");
        statuses = data.getJSONArray("statuses");
        sites = data.getJSONArray("sites");
        buildings = data.getJSONArray("buildings");
        floors = data.getJSONArray("floors");
        wings = data.getJSONArray("wings");
        flats = data.getJSONArray("flats");
        groups = data.getJSONArray("serviceGroups");
        services = data.getJSONArray("services");
        categories = data.getJSONArray("categories");
        calls = new JSONArray();
        JSONArray seeded = data.getJSONArray("calls");
        for (int i = 0; i < seeded.length(); i++) {
            JSONObject call = complete(seeded.getJSONObject(i));
            nextKey = Math.max(nextKey, call.getInt("iKey"));
            calls.put(call);
        }
        String r = StubServer.REGISTRY;
        server.route(r, "api/EmpLocation", q -> new JSONArray().put(server.login.employee("iEmpStaffKey", q.q("iEmpKey")).getJSONObject("location")));
        server.route(r, "api/MycallLog", q -> StubServer.where(calls, "iEmpKey", q.q("iEmpKey")));
        server.route(r, "api/HelpDesk/AddNewCalls", this::addNewCalls);
        server.route(r, "api/HelpDeskUpdate/UpdateAllCalls", this::updateAllCalls);
        server.route(r, "api/HelpDeskStatus/UpdateCallStatus", this::updateCallStatus);
        server.route(r, "api/ImageUpoad/uploadfile", this::upload);
        server.route(r, "api/CallCategory/GetServiceGroup", q -> groups);
        server.route(r, "api/CallCategory/GetService", q -> q.intQ("iSerGrpKey") == 0 ? services : StubServer.where(services, "iServiceGroupKey", q.q("iSerGrpKey")));
        server.route(r, "api/CallCategory/GetCallCategory", q -> categories(q.intQ("iSerGrpKey"), q.intQ("iServiceKey")));
        server.route(r, "api/Site", q -> StubServer.where(sites, "iCityKey", q.q("iCityKey")));
        server.route(r, "api/Building", q -> StubServer.where(buildings, "iSiteKey", q.q("iSiteKey")));
        server.route(r, "api/Floor", q -> StubServer.where(floors, "iBuildingKey", q.q("iBuildingKey")));
        server.route(r, "api/Wing", q -> StubServer.where(wings, "iFloorKey", q.q("iFloorKey")));
        server.route(r, "api/Flat", q -> StubServer.where(flats, "iWingKey", q.q("iWingKey")));
        server.route(r, "api/CabBooking/GetFeedBackDetails", q -> StubServer.where(data.getJSONArray("feedbackQuestions"), "iSoftKey", q.q("iSoftKey")));
        server.route(r, "api/GuestHouse/FeedBack", this::feedBack);
    }

    /** The stored call with this key, or null. */
    public JSONObject call(Object iKey) {
        JSONArray found = StubServer.where(calls, "iKey", String.valueOf(iKey).trim());
        return found.length() == 0 ? null : found.optJSONObject(0);
    }

    /** Categories of a service, else of a service group's services, else all (keys 0). */
    private JSONArray categories(int group, int service) throws Exception {
        if (service != 0) {
            return StubServer.where(categories, "iServiceKey", service);
        }
        JSONArray found = new JSONArray();
        for (int i = 0; i < categories.length(); i++) {
            JSONObject category = categories.getJSONObject(i);
            if (group == 0 || row(services, "iServiceKey", category.get("iServiceKey")).getInt("iServiceGroupKey") == group) {
                found.put(category);
            }
        }
        return found;
    }

    /** Stores each posted call under a new key and number; its assignee, service and expected date come from its category. */
    private Object addNewCalls(StubServer.Request q) throws Exception {
        JSONArray posted = new JSONArray(q.body), data = new JSONArray();
        for (int i = 0; i < posted.length(); i++) {
            JSONObject p = posted.getJSONObject(i);
            JSONObject reply = new JSONObject().put("iDumKey", p.optString("iDumKey"));
            JSONObject category = row(categories, "iKey", p.opt("iCallCategorykey"));
            if (category == null) {
                data.put(reply.put("IsSuccess", 0));
                continue;
            }
            int key = ++nextKey;
            JSONObject call = new JSONObject().put("iKey", key).put("vcCallNo", "HD" + key).put("iEmpKey", p.getInt("iEmpKey"))
                    .put("iStatus", category.getString("vcAssignEmpName").isEmpty() ? 0 : 1)
                    .put("dtCallDttm", p.getString("dtCallDttm")).put("vcImagePath", p.optString("vcImagePath"));
            copy(p, call);
            calls.put(complete(call));
            for (String field : new String[]{"iKey", "vcCallNo", "dtExpDttm", "vcAssignEmpName", "vcAssignMobile", "iStatus", "vcServiceName"}) {
                reply.put(field, call.get(field));
            }
            data.put(reply.put("IsSuccess", 1));
        }
        return new JSONObject().put("Status", 1).put("data", data);
    }

    /** Applies each posted call's fields (category, details, location, status, picture) to the stored call. */
    private Object updateAllCalls(StubServer.Request q) throws Exception {
        JSONArray posted = new JSONArray(q.body), data = new JSONArray();
        for (int i = 0; i < posted.length(); i++) {
            JSONObject p = posted.getJSONObject(i);
            JSONObject call = call(p.opt("iKey"));
            int status = p.optInt("iStatus", -2);
            if (call != null && row(categories, "iKey", p.opt("iCallCategorykey")) != null) {
                copy(p, call);
                // The statuses table is read at status + 1, so status -1 maps to its first entry;
                // a post without iStatus defaults to -2, fails this check and keeps the stored
                // status.
                if (status >= -1 && status + 1 < statuses.length()) {
                    call.put("iStatus", status);
                }
                if (!p.optString("vcImagePath").isEmpty()) {
                    call.put("vcImagePath", p.getString("vcImagePath"));
                }
                complete(call);
            }
            data.put(new JSONObject().put("IsSuccess", call == null ? 0 : 1).put("iKey", p.opt("iKey")));
        }
        return new JSONObject().put("Status", 1).put("data", data);
    }

    /** Sets the posted status, with its remark as the cancel or re-open reason, of the stored call. */
    private Object updateCallStatus(StubServer.Request q) throws Exception {
        JSONArray posted = new JSONArray(q.body), data = new JSONArray();
        for (int i = 0; i < posted.length(); i++) {
            JSONObject p = posted.getJSONObject(i);
            JSONObject call = call(p.opt("iKey"));
            int status = p.getInt("iStatus");
            if (call != null && status >= -1 && status + 1 < statuses.length()) {
                String remark = p.has("vcCancelRem") ? p.getString("vcCancelRem") : p.optString("vcRemarks");
                call.put("iStatus", status).put("vcStatusFlg", statuses.getString(status + 1)).put("Remarks", remark)
                        .put("iFeedBackType", p.optInt("iFeedBackType", call.getInt("iFeedBackType")));
                if (status == 11) {
                    call.put("vcCancelRem", remark);
                } else if (status == 6) {
                    call.put("vcReOpenRem", remark);
                }
                data.put(new JSONObject().put("IsSuccess", 1).put("iKey", call.getInt("iKey")));
            } else {
                data.put(new JSONObject().put("IsSuccess", 0).put("iKey", p.opt("iKey")));
            }
        }
        return new JSONObject().put("data", data);
    }

    /** Keeps each posted picture, serves it at its own URL and gives the call the first one's URL. */
    private Object upload(StubServer.Request q) throws Exception {
        JSONArray posted = new JSONArray(q.body), data = new JSONArray();
        JSONObject call = call(q.q("iKey"));
        for (int i = 0; call != null && i < posted.length(); i++) {
            byte[] picture = Base64.getMimeDecoder().decode(posted.getJSONObject(i).getString("vcImageValue"));
            String path = "Uploads/" + call.getString("vcCallNo") + "_" + (uploads.size() + 1) + ".png";
            String url = "https://" + StubServer.REGISTRY + "/" + path;
            uploads.put(url, picture);
            // Each picture is kept in memory and gets its own route, numbered by the count of all
            // uploads so far: the third picture stored overall, if it belongs to call HD1001, is
            // served at Uploads/HD1001_3.png.
            server.route(StubServer.REGISTRY, path, r -> picture);
            if (i == 0) {
                call.put("vcImagePath", url);
            }
            data.put(new JSONObject().put("IsSuccess", 1).put("iKey", call.getInt("iKey")).put("vcImagePath", url));
        }
        if (data.length() == 0) {
            data.put(new JSONObject().put("IsSuccess", 0).put("iKey", q.q("iKey")).put("vcImagePath", ""));
        }
        return new JSONObject().put("data", data);
    }

    /** Keeps the ratings; a help-desk call's feedback confirms and closes it. */
    private Object feedBack(StubServer.Request q) throws Exception {
        JSONArray posted = new JSONArray(q.body), data = new JSONArray();
        for (int i = 0; i < posted.length(); i++) {
            JSONObject p = posted.getJSONObject(i);
            ratings.put(p);
            JSONObject call = p.optInt("iSoftKey") == 1 ? call(p.opt("iTransKey")) : null;
            if (call != null) {
                // Status 10 reads statuses entry 11, the same offset of one that the other status
                // updates use.
                call.put("iStatus", 10).put("vcStatusFlg", statuses.getString(11)).put("vcConfirmationDate", p.optString("vcLogDttm"));
            }
            data.put(new JSONObject().put("IsSuccess", 1));
        }
        return new JSONObject().put("data", data);
    }

    /** Copies the posted category, details and location keys (numbers, possibly posted as text). */
    private static void copy(JSONObject posted, JSONObject call) throws Exception {
        for (String key : new String[]{"iCallCategorykey", "iSiteKey", "iBuildingKey", "iFloorKey", "iFlatKey"}) {
            call.put(key, posted.optInt(key));
        }
        call.put("vcCallDetails", posted.getString("vcCallDetails"));
    }

    /** Fills in the blank keys and the names, assignee, dates and status text that follow from the call's keys and employee. */
    private JSONObject complete(JSONObject call) throws Exception {
        JSONObject blank = data.getJSONObject("callBlank");
        for (Iterator<String> keys = blank.keys(); keys.hasNext(); ) {
            String key = keys.next();
            if (!call.has(key)) {
                call.put(key, blank.get(key));
            }
        }
        JSONObject employee = server.login.employee("iEmpStaffKey", call.get("iEmpKey"));
        call.put("iLogByKey", employee.getInt("iUserKey")).put("vcEmployeeName", employee.getString("vcDisplayName"))
                .put("iBrnKey", employee.getInt("iBranchKey")).put("vcBranch", employee.getString("vcBranchName"))
                .put("iCompKey", employee.getInt("iCompanyKey")).put("vcCompName", employee.getString("vcCompanyName"));
        JSONObject category = row(categories, "iKey", call.get("iCallCategorykey"));
        JSONObject service = row(services, "iServiceKey", category.get("iServiceKey"));
        call.put("vcCallCatName", category.getString("vcCallCategoryName")).put("vcServiceName", service.getString("vcServiceName"))
                .put("vcAssignEmpName", category.getString("vcAssignEmpName")).put("vcAssignMobile", category.getString("vcAssignMobile"))
                .put("vcStatusFlg", statuses.getString(call.getInt("iStatus") + 1));
        if (call.getString("dtExpDttm").isEmpty()) {
            SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.US);
            Date logged = format.parse(call.getString("dtCallDttm"));
            // The expected date is the call time plus the category's iResolveHours: a call logged
            // at 09:30 with 4 resolve hours expects 13:30 that day.
            call.put("dtExpDttm", format.format(new Date(logged.getTime() + category.getInt("iResolveHours") * 3600000L)));
        }
        JSONObject flat = row(flats, "iKey", call.get("iFlatKey"));
        if (flat != null) {
            call.put("iWingKey", flat.getInt("iWingKey"));
        }
        StringBuilder where = new StringBuilder();
        String[][] levels = {{"iSiteKey", "vcSiteName"}, {"iBuildingKey", "vcBuildingName"}, {"iFloorKey", "vcFloorName"},
                {"iWingKey", "vcWingName"}, {"iFlatKey", "vcFlatName"}};
        JSONArray[] tables = {sites, buildings, floors, wings, flats};
        for (int i = 0; i < levels.length; i++) {
            JSONObject place = row(tables[i], "iKey", call.get(levels[i][0]));
            call.put(levels[i][1], place == null ? "" : place.getString(levels[i][1]));
            if (place != null) {
                where.append(where.length() == 0 ? "" : ", ").append(place.getString(levels[i][1]));
            }
        }
        JSONObject site = row(sites, "iKey", call.get("iSiteKey"));
        if (site != null) {
            call.put("iCityKey", site.getInt("iCityKey"))
                    .put("vcCityName", row(data.getJSONArray("cities"), "iKey", site.get("iCityKey")).getString("vcCityName"));
        }
        return call.put("vcLocationDetails", where.toString());
    }

    private static JSONObject row(JSONArray rows, String field, Object value) {
        JSONArray found = StubServer.where(rows, field, value == null ? null : String.valueOf(value).trim());
        return found.length() == 0 ? null : found.optJSONObject(0);
    }
}
