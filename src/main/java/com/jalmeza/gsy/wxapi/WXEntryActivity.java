package com.jalmeza.gsy.wxapi;

import com.torrevan.logic.login.ui.activity.LoginContainerActivity;

public class WXEntryActivity extends LoginContainerActivity {}
