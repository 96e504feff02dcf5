/* Stub server: help-desk and incident endpoints of registry.example: employee location, calls, categories, locations, photo upload, feedback (see StubServer). */
package stub;

public class HelpDeskApi {

    HelpDeskApi(StubServer server) throws Exception {
    }
}
