package app.dialog;

import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * The parser runs with namespace processing off, so prefixed tags such as content:encoded are
 * matched by their full name.
 */
public class FeedParser {

    /**
     * Feed's namespace.
     */
    private static final String namespace = null;

    /**
     * Reads a date from an XML parser.
     *
     * @param parser  The parser.
     * @param tagName The date's tag name.
     * @param format  The date format.
     * @return Date.
     * @throws IOException            IOException.
     * @throws XmlPullParserException Parser exception.
     */
    private Date readDate(XmlPullParser parser, String tagName, String format) throws IOException, XmlPullParserException {
        // Text is read between the two require checks; reordering leaves the parser off the
        // END_TAG and the second check throws.
        parser.require(XmlPullParser.START_TAG, namespace, tagName);
        String dateString = readText(parser);
        parser.require(XmlPullParser.END_TAG, namespace, tagName);

        SimpleDateFormat sdf = new SimpleDateFormat(format, LocaleUtils.getAppLocale());
        Date date = null;
        // The date is parsed in the app locale; text that fails to parse is logged and null is
        // returned, not thrown.
        try {
            date = sdf.parse(dateString);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return date;
    }

    /**
     * Reads a {@link FeedItem} data.
     *
     * @param parser The parser.
     * @return {@link FeedItem} data.
     * @throws IOException            Parser IO Exception.
     * @throws XmlPullParserException Parser Exception.
     */
    private FeedItem readItem(XmlPullParser parser) throws IOException, XmlPullParserException {
        parser.require(XmlPullParser.START_TAG, namespace, "item");

        String title = null;
        String link = null;
        String content = null;
        Date date = null;

        while (true) {
            // The loop stops at this item's own END_TAG; nested end tags are consumed by the read
            // and skip helpers.
            if (!(parser.next() != XmlPullParser.END_TAG)) break;

            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }

            String tag = parser.getName();
            switch (tag) {
                case "title":
                    title = this.readTagText(parser, tag);
                    break;
                case "link":
                    link = this.readTagText(parser, tag);
                    break;
                case "description":
                    date = this.readDate(parser, tag, "yyyy-MM-dd HH:mm:ss");
                    break;
                // This matches only because namespace processing is off, which keeps the prefix in
                // the name.
                case "content:encoded":
                    content = this.readTagText(parser, tag);
                    break;
                default:
                    // Unknown children are skipped whole, nested tags included.
                    this.skipTag(parser);
                    break;
            }
        }

        return new FeedItem(title, link, content, date);
    }

    /**
     * Reads all {@link FeedItem FeedItems} from an XML parser.
     *
     * @param parser The parser.
     * @return List of FeedItem.
     * @throws IOException            IO Exception.
     * @throws XmlPullParserException Parser Exception.
     */
    private List<FeedItem> readItems(XmlPullParser parser) throws IOException, XmlPullParserException {
        List<FeedItem> items = new ArrayList<>();
        // Advances once past the current event before scanning; the loop stops at the first
        // END_TAG at this level, and elements other than item are skipped whole.
        parser.next();

        while (true) {
            if (!(parser.next() != XmlPullParser.END_TAG)) break;

            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }

            String tag = parser.getName();
            if (tag.equals("item")) {
                items.add(this.readItem(parser));
            } else {
                this.skipTag(parser);
            }
        }

        return items;
    }

    /**
     * Reads a tag's text.
     *
     * @param parser  The parser
     * @param tagName The tag name
     * @return The tag's text.
     * @throws IOException            IO Exception.
     * @throws XmlPullParserException Parser Exception.
     */
    private String readTagText(XmlPullParser parser, String tagName) throws IOException, XmlPullParserException {
        parser.require(XmlPullParser.START_TAG, namespace, tagName);
        String prettyTitle = readText(parser);
        parser.require(XmlPullParser.END_TAG, namespace, tagName);
        return prettyTitle;
    }

    /**
     * Returns a node's text.
     *
     * @param parser The parser.
     * @return Node's text.
     * @throws IOException            IO Exception.
     * @throws XmlPullParserException Parser Exception.
     */
    private String readText(XmlPullParser parser) throws IOException, XmlPullParserException {
        String result = "";
        // An empty element yields "", since next() already lands on its END_TAG; with text,
        // nextTag() moves there, so callers can require END_TAG either way.
        if (parser.next() == XmlPullParser.TEXT) {
            result = parser.getText();
            parser.nextTag();
        }
        return result;
    }

    /**
     * Skip the current tag.
     *
     * @param parser The parser.
     * @throws XmlPullParserException Parser Exception.
     * @throws IOException            IO Exception.
     */
    private void skipTag(XmlPullParser parser) throws XmlPullParserException, IOException {
        // Must start on a START_TAG. Depth counts open tags until the matching end, e.g.
        // <a><b/></a> goes 1, 2, 1, 0.
        if (parser.getEventType() != XmlPullParser.START_TAG) {
            throw new IllegalStateException();
        }
        int depth = 1;
        while (depth != 0) {
            switch (parser.next()) {
                case XmlPullParser.END_TAG:
                    depth--;
                    break;
                case XmlPullParser.START_TAG:
                    depth++;
                    break;
            }
        }
    }

    /**
     * Parse the RSS InputStream and return a list of FeedItem objects.
     *
     * @param inputStream The InputStream.
     * @return Parsed items.
     * @throws IOException            Input Stream Exception.
     * @throws XmlPullParserException Parser Exception.
     */
    public List<FeedItem> parse(InputStream inputStream) throws IOException, XmlPullParserException {
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
            // A null encoding lets the parser detect it from the stream.
            parser.setInput(inputStream, null);
            parser.nextTag();
            return this.readItems(parser);
        } finally {
            // The stream is closed even when parsing throws, so callers must not reuse it.
            inputStream.close();
        }
    }
}
