package com.torlanor.yunyao.pages.fragments.func;

public class TwoCheckAdapter {
}
