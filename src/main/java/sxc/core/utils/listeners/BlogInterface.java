package sxc.core.utils.listeners;

/**
 * Opens a web page (blog or help link) in a browser tab. The blog list reports it as
 * openBlogLink.
 */
public interface BlogInterface {
    void openChromeTab(String url);

    default void openBlogLink(String link) {
        openChromeTab(link);
    }
}
