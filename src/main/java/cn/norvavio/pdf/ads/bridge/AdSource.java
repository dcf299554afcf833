/*
 * Ad networks, each with a short name that AdUtils.matchesSource looks for in ids.
 */
package cn.norvavio.pdf.ads.bridge;

/**
 * 广告来源
 */
public enum AdSource {
    GOOGLE("ab"), FACEBOOK("fb"), BD("bd"), GDT("gdt"), TT("tt");

    private String sourceName;

    AdSource(String name) {
        this.sourceName = name;
    }

    public String getName() {
        return sourceName;
    }
}
