/*
 * Declares an empty abstract class with no members or behaviour.
 */
package com.tencent.rflutter.apm.base.connectivity;

public abstract class ConnectivityBase {
}
