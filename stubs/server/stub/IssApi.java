/* Stub server: knowledge bank and notification endpoints of mobile.helpdesk.example (see StubServer). */
package stub;

public class IssApi {

    IssApi(StubServer server) throws Exception {
    }
}
