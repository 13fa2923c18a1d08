// Stand-in for the TapTap login SDK (not served); sign-in service, not rebuilt.
package com.taptap.sdk;

public class AccessToken {
    public String access_token;
    public String kid;
    public String token_type;
    public String mac_key;
    public String mac_algorithm;
}
