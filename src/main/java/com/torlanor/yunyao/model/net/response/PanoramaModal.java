package com.torlanor.yunyao.model.net.response;

public class PanoramaModal {
}
