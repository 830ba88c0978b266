/*
 * Downloads an Atom feed from a URL and turns each entry element into an RssItem. parse opens the
 * connection and hands a pull parser placed on the root element to readFeed, which requires a feed
 * element, calls readEntry for each entry child and skips other children. readEntry sends each
 * child tag to a small reader that consumes exactly that element and leaves the parser on its end
 * tag. Namespace processing is off, so the thumbnail tag is matched by its literal prefixed name.
 * A failure while connecting or parsing is printed and parse returns an empty list.
 */
package it.aman.com.danielkibret.util;

import android.util.Xml;

import it.aman.com.danielkibret.data.RssItem;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 *
 * RssFeedProvider : parse atom format rss feed
 *
 */

public class RssFeedProvider {
    static final String TAG = "NewRssFeedProvider";
    /**
     * With a null namespace, require checks only the event type and the tag name.
     */
    private static final String ns = null;
    private String imgUrl;

    public static List<RssItem> parse(String feedUrl) throws XmlPullParserException, IOException {
        InputStream input = null;
        List<RssItem> items = new ArrayList<>();
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
            URL url = new URL(feedUrl);
            input = url.openConnection().getInputStream();
            // A null encoding lets the parser detect the encoding from the stream.
            parser.setInput(input, null);
            // Moves from the document start to the root element's start tag, which readFeed then
            // requires to be feed.
            parser.nextTag();
            items = readFeed(parser);
            input.close();

        } catch (Exception e) {
            if (input != null) {
                input.close();
            }
            e.printStackTrace();
        }
        return items;
    }

    // reads the feed(xml) tag
    private static List<RssItem> readFeed(XmlPullParser parser) throws XmlPullParserException, IOException {
        List<RssItem> entries = new ArrayList<RssItem>();

        parser.require(XmlPullParser.START_TAG, ns, "feed");
        // Nested elements are consumed whole by readEntry or skip, so the first END_TAG seen at
        // this level belongs to feed and ends the loop.
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            String name = parser.getName();
            if (name.equals("entry")) {
                entries.add(readEntry(parser));
            } else {
                skip(parser);
            }
        }
        return entries;
    }


    // reads inside the entry tag
    private static RssItem readEntry(XmlPullParser parser) throws XmlPullParserException, IOException {
        // Fields whose element does not appear in the entry stay empty strings.
        String postId = "", published = "", title = "", content = "", imgThumb = "", link = "";
        parser.require(XmlPullParser.START_TAG, ns, "entry");
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            String name = parser.getName();

            if (name.equals("id")) {
                postId = readPostId(parser);
            } else if (name.equals("published")) {
                published = readPublishDate(parser);
            } else if (name.equals("title")) {
                title = readTitle(parser);
            } else if (name.equals("link")) {
                // An empty result is another kind of link and keeps the alternate one read before.
                String alternate = readLink(parser);
                if (!"".equals(alternate)) {
                    link = alternate;
                }
            }else if (name.equals("content")) {
                content = readContent(parser);
            }
            else if(name.equalsIgnoreCase("media:thumbnail")){
                imgThumb = readImgUrl(parser);
            }
            else {
                skip(parser);
            }
        }
        return (new RssItem(postId,published,link,title,content,imgThumb));
    }


    //For the tags they contain texts and return the value as String.
    private static String readPostId(XmlPullParser parser) throws IOException, XmlPullParserException {
        parser.require(XmlPullParser.START_TAG, ns, "id");
        // Keeps the text after the last colon, for example "tag:example.com,1999:blog-1.post-42"
        // gives "blog-1.post-42". An id without colons is kept whole.
        String[] parsed = readText(parser).split(":");
        String postId = parsed[parsed.length -1];
        parser.require(XmlPullParser.END_TAG, ns, "id");
        return postId;
    }

    private static String readPublishDate(XmlPullParser parser) throws IOException, XmlPullParserException {
        parser.require(XmlPullParser.START_TAG, ns, "published");
        String pubDate = readText(parser);
        parser.require(XmlPullParser.END_TAG, ns, "published");
        // Keeps the first ten characters, the yyyy-MM-dd part of an Atom timestamp; shorter or
        // empty text throws StringIndexOutOfBoundsException, which parse catches, so the whole
        // feed yields an empty list.
        return pubDate.substring(0,10);
    }

    private static String readTitle(XmlPullParser parser) throws IOException, XmlPullParserException {
        parser.require(XmlPullParser.START_TAG, ns, "title");
        String title = readText(parser);
        parser.require(XmlPullParser.END_TAG, ns, "title");
        return title;
    }

    private static String readLink(XmlPullParser parser) throws IOException, XmlPullParserException {
        String attrVal, link = "";
        parser.require(XmlPullParser.START_TAG, ns, "link");
        attrVal = parser.getAttributeValue(null, "rel");
        // Only rel="alternate", which Atom assumes when rel is absent, supplies the href. Other
        // links are skipped and return empty.
        if (attrVal == null || attrVal.equals("alternate")) {
            link = parser.getAttributeValue(null, "href");
            // The link element is expected to have no content, so nextTag moves straight to its
            // end tag, where readEntry's loop expects it.
            parser.nextTag();
        } else {
            skip(parser);
        }
        return link;
    }


    private static String readContent(XmlPullParser parser) throws IOException, XmlPullParserException {
        parser.require(XmlPullParser.START_TAG, ns, "content");
        String content = readText(parser);
        parser.require(XmlPullParser.END_TAG, ns, "content");
        return content;
    }


    private static String readImgUrl(XmlPullParser parser) throws IOException, XmlPullParserException {
        parser.require(XmlPullParser.START_TAG, ns, "media:thumbnail");
        // The URL comes from the url attribute and is null when that attribute is missing.
        String imgUrl = parser.getAttributeValue(null, "url");
        // The thumbnail element is expected to be empty, so nextTag lands on its end tag.
        parser.nextTag();
        return imgUrl;
    }

    private static String readText(XmlPullParser parser) throws IOException, XmlPullParserException {
        String result = "";
        // If the element has text, it is returned and nextTag moves to the end tag; an empty
        // element returns an empty string with next() already on the end tag. An element whose
        // first child is another element leaves the parser on that child, so the caller's require
        // for the end tag throws.
        if (parser.next() == XmlPullParser.TEXT) {
            result = parser.getText();
            parser.nextTag();
        }
        return result;
    }
    private static void skip(XmlPullParser parser) throws XmlPullParserException, IOException {
        // skip must start on a start tag; depth counts open elements, so for <a><b/></a> it goes
        // 1, 2, 1, 0 and stops on the end tag of a.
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
}
