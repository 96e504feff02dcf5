/* Stand-in for Google Play services (not served by any registry here): only what the app calls. */
package com.google.android.gms.location;

public class LocationSettingsRequest {

    public static class Builder {
        /**
         * The request is dropped; Play services checks settings against the requests added.
         */
        public Builder addLocationRequest(LocationRequest request) {
            return this;
        }

        public LocationSettingsRequest build() {
            return new LocationSettingsRequest();
        }
    }
}
