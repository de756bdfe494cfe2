// Stand-in for the QQ SDK's com.tencent.tauth.UiError.
package com.tencent.tauth;

/**
 * Unlike the QQ SDK's UiError, this carries no error code or message.
 */
public class UiError {
}
