package com.torrevan.baselib.https.core;

/**
 * A request failure raised by the request itself (unchecked).
 */
public class AppException extends RuntimeException {
}
