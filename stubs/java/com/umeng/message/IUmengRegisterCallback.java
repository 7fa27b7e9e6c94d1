/*
 * Stand-in for Umeng push's registration callback (its package is served only as an AAR whose
 * set-up calls the vendor's servers).
 */
package com.umeng.message;

public interface IUmengRegisterCallback {

    void onSuccess(String deviceToken);

    void onFailure(String s, String s1);
}
