/*
 * Abstract outcome hooks that the mock dialogs invoke: success, fail, or abnormal.
 */
package com.soldetix.supersdk.test;

public abstract class Callback {
	public abstract void success();

	public abstract void fail();

	public abstract void abnormal();

}
