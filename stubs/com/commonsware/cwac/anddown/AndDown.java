/*
 * Stand-in for CWAC AndDown (a native Markdown renderer, not served here): hands the text on to
 * commonmark-java (org.commonmark:commonmark) and returns the HTML it renders.
 */
package com.commonsware.cwac.anddown;

import org.commonmark.parser.Parser;
import org.commonmark.renderer.html.HtmlRenderer;

public class AndDown {

    private final Parser parser = Parser.builder().build();
    private final HtmlRenderer renderer = HtmlRenderer.builder().build();

    /**
     * Null renders as "".
     */
    public String markdownToHtml(String raw) {
        if (raw == null) {
            return "";
        }
        return renderer.render(parser.parse(raw));
    }
}
