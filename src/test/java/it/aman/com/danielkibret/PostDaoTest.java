/*
 * Checks the favourites DAO against a fresh database: insert, refused duplicate, lookup by postId,
 * listing, count and delete.
 */
package it.aman.com.danielkibret;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import it.aman.com.danielkibret.db.IPostDao;
import it.aman.com.danielkibret.db.Post;
import it.aman.com.danielkibret.db.PostDao;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class PostDaoTest extends AppTestBase {

    @Test
    public void storesFindsCountsAndDeletesPosts() {
        IPostDao dao = new PostDao(RuntimeEnvironment.getApplication());
        Post post = new Post(0, "post-1", "First", "<p>First</p>", "https://www.blog.example/1.html",
                "2026-12-01", "https://www.blog.example/1.png");

        assertTrue(dao.addPost(post));
        // A second add with the same postId returns false, and the count below stays at one.
        assertFalse(dao.addPost(post));
        // Compares every field except _id, since the key of the stored row need not match the 0
        // passed in.
        assertEquals(fields(post), fields(dao.getPostById("post-1")));
        assertEquals(fields(post), fields(dao.getAllPosts().get(0)));
        assertEquals(1, dao.getPostsCount());

        // deletePost gets the same object that was added, whose _id is still 0.
        assertTrue(dao.deletePost(post));
        assertNull(dao.getPostById("post-1"));
        assertEquals(0, dao.getPostsCount());
    }

    private static String fields(Post p) {
        return String.join("|", p.getPostId(), p.getTitle(), p.getContent(), p.getLink(), p.getPubDate(),
                p.getThumbImgURL());
    }
}
