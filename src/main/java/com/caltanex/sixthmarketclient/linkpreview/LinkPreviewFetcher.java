/*
 * Downloads a web page with Jsoup and builds a LinkPreview from its meta and link tags: URL, site
 * name, image, type, title, description, media type and favicon. load turns the input into one or
 * two candidate URLs. tryCandidates fetches them in order, stops at the first that parses, and
 * reports once to the listener with either the preview or an error. The fetch blocks the calling
 * thread for up to the timeout per candidate, and the preview field holds the latest attempt's
 * result between these steps.
 */
package com.caltanex.sixthmarketclient.linkpreview;

import android.text.TextUtils;
import android.webkit.URLUtil;

import com.caltanex.sixthmarketclient.messages.model.LinkPreview;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import timber.log.Timber;

public final class LinkPreviewFetcher {

    public static final Companion Companion = new Companion();

    private final LinkPreviewListener listener;
    /**
     * Overwritten on each attempt, so after the loop it holds the first success, or null when
     * every candidate failed.
     */
    private LinkPreview preview;

    private static final int TIMEOUT_MS;

    static {
        // Thirty seconds, applied to each Jsoup connection, so two failing candidates can take up
        // to about a minute.
        TIMEOUT_MS = 30 * 1000;
    }

    public LinkPreviewFetcher(LinkPreviewListener responseListener) {
        this.listener = responseListener;
    }

    private List<String> buildCandidateUrls(String url) {
        return url.contains("://") ? Arrays.asList(url)
                : Arrays.asList("https://" + url, "http://" + url);
    }

    private void tryCandidates(List<String> candidates) {
        int size = candidates.size();
        int nextIndex;
        for (int index = 0; index < size; index = nextIndex) {
            nextIndex = index + 1;
            LinkPreview fetched = fetchPreview(candidates.get(index));
            this.preview = fetched;
            if (fetched != null) {
                break;
            }
        }
        LinkPreview linkPreview = this.preview;
        if (linkPreview != null) {
            this.listener.onPreviewReady(linkPreview);
            return;
        }
        this.listener.onError(new Exception("Error on web crowler of " + candidates));
    }

    /**
     * Returns null on any Throwable, whether from the network, parsing or a later step, which lets
     * tryCandidates move on to the next candidate.
     */
    private LinkPreview fetchPreview(String url) {
        try {
            String content;
            Iterator<Element> it;
            Document document = Jsoup.connect(url).timeout(TIMEOUT_MS).get();
            // The requested URL is the starting url, so images found before any og:url tag resolve
            // against it.
            LinkPreview linkPreview = new LinkPreview(url, null, null, null, null, null, null, null, 254, null);
            // Image tags found later overwrite earlier ones, so the last og:image, og:itemprop or
            // itemprop=image tag in the page wins.
            it = document.getElementsByTag("meta").iterator();
            while (it.hasNext()) {
                Element element = it.next();
                if (element.hasAttr("property")) {
                    String property = element.attr("property").trim();
                    switch (property) {
                        case "og:url":
                            String ogUrl = element.attr("content");
                            linkPreview.setUrl(ogUrl);
                            continue;
                        case "og:site_name":
                            linkPreview.setSitename(element.attr("content"));
                            continue;
                        case "og:image":
                            // Resolved against the url known at this point, which depends on
                            // whether og:url came earlier in the page.
                            String ogImage = linkPreview.getUrl();
                            String ogImgAttr = element.attr("content");
                            content = resolveUrl(ogImage, ogImgAttr);
                            break;
                        case "og:itemprop":
                            content = element.attr("content");
                            break;
                        default:
                            //do nothing
                            continue;
                    }
                }
                else if (element.hasAttr("itemprop")) {
                    if (!"image".equals(element.attr("itemprop").trim())) {
                        continue;
                    }
                    String itemImg = element.attr("content");
                    if (itemImg.length() == 0) {
                        continue;
                    }
                    content = resolveUrl(linkPreview.getUrl(), itemImg);
                }
                else {
                    continue;
                }
                // Reached only by branches that assigned content; the others continue before this
                // line.
                linkPreview.setImage(content);
            }

            // A plain substring test on the whole URL, so any address containing "youtube" or
            // "vimeo" counts as video.
            linkPreview.setType(linkPreview.getUrl().contains("youtube") || linkPreview.getUrl().contains("vimeo") ? "video" : "generic");
            String ogTitle = document.select("meta[property=og:title]").attr("content");
            linkPreview.setTitle(TextUtils.isEmpty(ogTitle) ? document.title() : ogTitle);
            // Description falls back from name=description to name=Description to og:description,
            // and ends as an empty string when none has content.
            String ogDescription = document.select("meta[name=description]").attr("content");
            ogDescription = TextUtils.isEmpty(ogDescription) ? document.select("meta[name=Description]").attr("content") : ogDescription;
            ogDescription = TextUtils.isEmpty(ogDescription) ? document.select("meta[property=og:description]").attr("content") : ogDescription;
            linkPreview.setDescription(TextUtils.isEmpty(ogDescription) ? "" : ogDescription);
            // This fallback tests the requested url, not an og:url read from the page.
            if (TextUtils.isEmpty(linkPreview.getSitename())) {
                String siteName = url.contains("youtube") ? "Youtube" : url.contains("vimeo") ? "Vimeo" : "";
                linkPreview.setSitename(siteName);
            }
            // ogDescription is reused as a scratch value from here on; a name=medium tag wins over
            // og:type, with "image" reported as "photo".
            Elements mediumImg = document.select("meta[name=medium]");
            if (mediumImg.size() > 0) {
                ogDescription = mediumImg.attr("content");
                if ("image".equals(ogDescription)) {
                    ogDescription = "photo";
                }
            } else {
                ogDescription = document.select("meta[property=og:type]").attr("content");
            }
            linkPreview.setMediaType(ogDescription);
            // These image fallbacks run only when the image is an empty string; a null image skips
            // them.
            if (linkPreview.getImage() != null && linkPreview.getImage().length() == 0) {
                Elements ogImgElem = document.select("meta[property=og:image]");
                if (ogImgElem.size() > 0) {
                    ogDescription = ogImgElem.attr("content");
                    if (ogDescription.length() > 0) {
                        linkPreview.setImage(resolveUrl(linkPreview.getUrl(), ogDescription));
                    }
                }
            }
            // Tries image_src, then apple-touch-icon, then icon; the two icon choices also set the
            // favicon.
            if (linkPreview.getImage() != null && linkPreview.getImage().length() == 0) {
                ogDescription = document.select("link[rel=image_src]").attr("href");
                if (ogDescription.length() > 0) {
                    linkPreview.setImage(resolveUrl(linkPreview.getUrl(), ogDescription));
                } else {
                    ogDescription = document.select("link[rel=apple-touch-icon]").attr("href");
                    if (ogDescription.length() > 0) {
                        linkPreview.setImage(resolveUrl(linkPreview.getUrl(), ogDescription));
                        linkPreview.setFavicon(resolveUrl(linkPreview.getUrl(), ogDescription));
                    } else {
                        ogDescription = document.select("link[rel=icon]").attr("href");
                        if (ogDescription.length() > 0) {
                            linkPreview.setImage(resolveUrl(linkPreview.getUrl(), ogDescription));
                            linkPreview.setFavicon(resolveUrl(linkPreview.getUrl(), ogDescription));
                        }
                    }
                }
            }
            // The favicon is set again here, preferring apple-touch-icon over icon and replacing
            // any value set above; with neither tag it stays as it was.
            ogDescription = document.select("link[rel=apple-touch-icon]").attr("href");
            if (ogDescription.length() > 0) {
                linkPreview.setFavicon(resolveUrl(linkPreview.getUrl(), ogDescription));
            } else {
                ogDescription = document.select("link[rel=icon]").attr("href");
                if (ogDescription.length() > 0) {
                    linkPreview.setFavicon(resolveUrl(linkPreview.getUrl(), ogDescription));
                }
            }
            return linkPreview;
        } catch (Throwable e) {
            Timber.e(e, "Error while trying web crawler of " + url + ". Check Internet connection.", new Object[0]);
            return null;
        }
    }

    private String resolveUrl(String base, String part) {
        if (!URLUtil.isValidUrl(part)) {
            try {
                part = new URI(base).resolve(part.trim()).toString();
            } catch (URISyntaxException e) {
                Timber.e(e, "Unable to resolve URL: " + base + " with part " + part, new Object[0]);
            }
        }
        return part;
    }

    /**
     * Runs on the calling thread and returns only after the listener has been called once.
     */
    public final void load(String url) {
        // The URL is fetched as given, since its path and query may be case-sensitive.
        tryCandidates(buildCandidateUrls(url));
    }

    public static final class Companion {
        private Companion() {
        }

    }
}
