// Stand-in for the ad service's AdRequest (stubs/, see README): no registry serves this API.
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
