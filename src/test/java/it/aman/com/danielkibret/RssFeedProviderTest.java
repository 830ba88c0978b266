/*
 * Parses an Atom file written by hand through RssFeedProvider.parse and checks which parts of each
 * entry end up in RssItem. The second entry has only an id and a link, which shows the defaults
 * for missing fields.
 */
package it.aman.com.danielkibret;

import static org.junit.Assert.assertEquals;

import it.aman.com.danielkibret.data.RssItem;
import it.aman.com.danielkibret.util.RssFeedProvider;

import java.util.List;

import org.junit.Test;

public class RssFeedProviderTest extends AppTestBase {

    @Test
    public void entriesFollowTheFeedsRules() throws Exception {
        // A title and an author name at feed level are included to show that only the children of
        // an entry are read. The file is passed to parse as a file: URI string.
        String feed = write("<feed><title>skipped</title><entry>"
                + "<id>tag:blog.example,1999:blog-1.post-7</id><published>2026-12-07T10:00:00.000+03:00</published>"
                + "<title>Seven</title><author><name>skipped</name></author>"
                + "<link rel='replies' href='https://www.blog.example/7.html#comments'/>"
                + "<link rel='alternate' href='https://www.blog.example/7.html'/>"
                + "<link rel='self' href='https://www.blog.example/feeds/7'/>"
                + "<content type='html'>&lt;b&gt;7&lt;/b&gt;</content>"
                + "<media:thumbnail url='https://www.blog.example/7.png'/></entry>"
                + "<entry><id>plain</id><link href='https://www.blog.example/p.html'/></entry></feed>").toURI().toString();

        List<RssItem> items = RssFeedProvider.parse(feed);
        assertEquals(2, items.size());
        RssItem full = items.get(0);
        // The expected mapping: the id loses its tag prefix, the date keeps only the part before
        // T, the alternate link wins over the replies and self links, the content is unescaped
        // HTML, and the thumbnail comes from media:thumbnail.
        assertEquals("blog-1.post-7|2026-12-07|https://www.blog.example/7.html|Seven|<b>7</b>|https://www.blog.example/7.png",
                String.join("|", full.getPostId(), full.getPubDate(), full.getLink(), full.getTitle(),
                        full.getContent(), full.getThumbImgUrl()));
        RssItem bare = items.get(1);
        // An id without the tag prefix is kept whole, a link without rel is used, and missing
        // fields become empty strings; String.join would print null for a null field.
        assertEquals("plain||https://www.blog.example/p.html|||", String.join("|", bare.getPostId(), bare.getPubDate(), bare.getLink(),
                bare.getTitle(), bare.getContent(), bare.getThumbImgUrl()));
    }
}
