/*
 * Receives the entered user name and password, or a failure notice.
 */
package com.soldetix.supersdk.test;

public abstract class LoginCallback {
	public abstract void success(String userName, String pwd);

	public abstract void fail();
}
