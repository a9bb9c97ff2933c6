package com.torlanor.yunyao.model;

import lombok.Data;

/**
 * A news item: its poster image and the url of its page.
 */
@Data
public class NewsBean {
    private String poster;
    private String content_url;
}
