/* Stub server: sign-in endpoints of registry.example (see StubServer). */
package stub;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;

public class LoginApi {

    public final JSONArray employees;
    /** The last OTP made per employee staff key, as an SMS gateway would have sent it. */
    public final Map<String, String> otps = new HashMap<>();
    private final Random random = new Random();

    LoginApi(StubServer server) throws Exception {
        employees = StubServer.data("employees").getJSONArray("employees");
        server.route(StubServer.REGISTRY, "api/validateEmployee", this::validateEmployee);
        server.route(StubServer.REGISTRY, "api/OTP", this::otp);
        server.route(StubServer.REGISTRY, "api/UserRights/GetUserMenuRights", r -> employee("iUserKey", r.q("iUserKey")).getJSONArray("rights"));
    }

    /** The employee whose field holds the value, or null. */
    public JSONObject employee(String field, Object value) throws Exception {
        JSONArray found = StubServer.where(employees, field, value);
        return found.length() == 0 ? null : found.getJSONObject(0);
    }

    /** By employee id, or else by e-mail: [] when none matches, else the employee's own fields. */
    private Object validateEmployee(StubServer.Request r) throws Exception {
        String id = r.q("EmpID") == null ? "" : r.q("EmpID").trim();
        String email = r.q("Email") == null ? "" : r.q("Email").trim();
        JSONArray reply = new JSONArray();
        for (int i = 0; i < employees.length(); i++) {
            JSONObject e = employees.getJSONObject(i);
            // A non-blank id decides alone, and only the first match is returned.
            boolean match = id.length() > 0 ? e.getString("vcEmpID").equalsIgnoreCase(id) : e.getString("vcEmail").equalsIgnoreCase(email);
            if (match) {
                JSONObject record = new JSONObject();
                for (Iterator<String> keys = e.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    if (!(e.get(key) instanceof JSONArray || e.get(key) instanceof JSONObject)) {
                        record.put(key, e.get(key));
                    }
                }
                reply.put(record);
                break;
            }
        }
        return reply;
    }

    private Object otp(StubServer.Request r) throws Exception {
        JSONObject e = employee("iEmpStaffKey", r.q("iEmpKey"));
        if (e == null || !e.getString("vcMobile").equals(r.q("MobileNo"))) {
            return null;
        }
        // The OTP is a random number from 1000 to 9999, returned in the reply as well as kept.
        String otp = String.valueOf(1000 + random.nextInt(9000));
        otps.put(r.q("iEmpKey"), otp);
        return new JSONObject().put("OTP", otp);
    }
}
