// Stand-in for the QQ sign-in SDK (not served); sign-in service, not rebuilt.
package com.tencent.connect.auth;

public class QQToken {
}
