package cn.norvavio.pdf.user.about.config;

/**
 * Settings of the about screen.
 */
public class AboutConfig {
}
