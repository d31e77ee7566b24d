/*
 * Setup and release steps that each SDK screen implements.
 */
package com.valtavo.msdk.ui;

import android.os.Bundle;

/**
 * SDK界面的初始化流程，由XiPuBaseActivity按顺序调用
 */
public interface XiPuBase {

    void initExecute();

    void initData(Bundle savedInstanceState);

    void initView();

    void initListener();

    void releaseView();
}
